/*
 * Reuses the web screen with its own title and the banner address.
 */
package com.belvenor.sjcdsc.ui.activity.home

import com.belvenor.sjcdsc.constant.ApiConfig

/** The banner's page, shown as the engineer's page is. */
class BanerActivity : EngineerH5Activity() {
    override val pageTitle = "专业恢复"
    override val url get() = ApiConfig.banner
}
