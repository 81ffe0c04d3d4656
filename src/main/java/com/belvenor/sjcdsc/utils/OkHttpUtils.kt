/*
 * One shared OkHttpClient sends each JSON body asynchronously. Every outcome is posted to the main
 * looper as exactly one callback: a network failure, a non-2xx status, a body that cannot be
 * parsed, or a parsed object.
 */
package com.belvenor.sjcdsc.utils

import android.os.Handler
import android.os.Looper

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import org.json.JSONException
import org.json.JSONObject

/** Posts JSON to the server; the answer's JSON object, or a failure's message, comes back on the main thread. */
class OkHttpUtils private constructor() {
    interface HttpCallBack {
        fun onSuccess(data: JSONObject)
        fun onError(meg: String?)
    }

    private val client = OkHttpClient()

    fun postJson(url: String, json: String, callBack: HttpCallBack) {
        val body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), json)
        val main = Handler(Looper.getMainLooper())
        client.newCall(Request.Builder().url(url).post(body).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                main.post { callBack.onError(e.message) }
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response even if reading throws, and the body is read before the
                // status check so it is consumed either way.
                val text = response.use { it.body()?.string() }
                if (!response.isSuccessful) {
                    // For a 404, the message is the code followed by the server's reason phrase.
                    main.post { callBack.onError("${response.code()} ${response.message()}") }
                    return
                }
                try {
                    // An empty body becomes "", which JSONObject rejects, so an empty answer or an
                    // array goes to onError, not onSuccess.
                    val data = JSONObject(text ?: "")
                    main.post { callBack.onSuccess(data) }
                } catch (e: JSONException) {
                    main.post { callBack.onError(e.message) }
                }
            }
        })
    }

    companion object {
        /**
         * Created on first use, so every screen shares one client.
         */
        private val okHttpUtils by lazy { OkHttpUtils() }

        fun getInstance(): OkHttpUtils = okHttpUtils
    }
}
