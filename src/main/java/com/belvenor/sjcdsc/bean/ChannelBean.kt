/*
 * Gson fills it, and data may be null when the answer has no list.
 */
package com.belvenor.sjcdsc.bean

/** The channel check's answer: {data: [{isAudit}]}. */
class ChannelBean(val data: List<DataBean>?) {
    class DataBean(val isAudit: Boolean)
}
