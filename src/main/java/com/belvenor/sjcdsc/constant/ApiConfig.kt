/*
 * Builds every endpoint by appending a fixed path to baseUrl each time it is read.
 */
package com.belvenor.sjcdsc.constant

/**
 * The server's addresses, all on one base address. It is a setting: the system property
 * sjcdsc.server, else the stand-in server on this machine (stubs/server.py); tests set baseUrl.
 */
object ApiConfig {
    /**
     * Because every address below is a getter, changing baseUrl later redirects them all; it must
     * end with a slash, as the paths are appended as they are.
     */
    var baseUrl: String = System.getProperty("sjcdsc.server") ?: "http://localhost:8765/"

    val login get() = baseUrl + "user/login"
    val requestUserDetail get() = baseUrl + "user/detail"
    val upNum get() = baseUrl + "user/upNum"
    val openVip get() = baseUrl + "user/openVip"
    val scrollBar get() = baseUrl + "app/scrollBar"
    val requestChannel get() = baseUrl + "app/channel"
    val statistics get() = baseUrl + "app/statistics"
    val engineerH5 get() = baseUrl + "h5/engineer.html"
    val banner get() = baseUrl + "h5/banner.html"
}
