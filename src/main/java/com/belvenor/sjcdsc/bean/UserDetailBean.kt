/*
 * Read by VipActivity (is_vip 1 means member) and by InformationActivity (username, upfile_num).
 */
package com.belvenor.sjcdsc.bean

/** The user detail answer: {status, data{username, avatar, upfile_num, is_vip}}; data is null for an unknown token. */
class UserDetailBean(val status: Int, val data: DataBean?) {
    class DataBean(val username: String, val avatar: String, val upfile_num: Int, val is_vip: Int)
}
