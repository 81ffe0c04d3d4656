/*
 * Loads a server page into a WebView; subclasses change pageTitle and url.
 */
package com.belvenor.sjcdsc.ui.activity.home

import android.webkit.WebViewClient

import com.belvenor.sjcdsc.R
import com.belvenor.sjcdsc.base.BaseActivity
import com.belvenor.sjcdsc.constant.ApiConfig

import kotlinx.android.synthetic.main.activity_web.*

/** The engineer's page (微信删除), shown in a WebView. */
open class EngineerH5Activity : BaseActivity() {
    open val pageTitle = "微信删除"
    // This is a getter, so the address follows ApiConfig.baseUrl at the moment of loading.
    open val url get() = ApiConfig.engineerH5

    override fun layoutId(): Int = R.layout.activity_web

    override fun initView() {
        setTop(pageTitle)
        // With a WebViewClient set, links open inside this WebView rather than in a browser.
        webView.webViewClient = WebViewClient()
    }

    override fun initData() {
        start()
    }

    override fun start() {
        webView.loadUrl(url)
    }
}
