/*
 * Reaches the Application object from anywhere without a Context, and sends usage reports to the
 * statistics endpoint.
 */
package com.belvenor.sjcdsc.utils

import android.annotation.SuppressLint
import android.app.Application

import com.belvenor.sjcdsc.constant.ApiConfig

import org.json.JSONObject

object AppGlobals {
    /** The running Application, as android.app.ActivityThread holds it. */
    @SuppressLint("PrivateApi")
    fun getApplication(): Application =
        Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application

    /** Reports one use of an entry to the server: {token, type, name}. */
    fun setStatistics(type: String, name: String) {
        val json = JSONObject()
        // A signed-out user has a null token, and JSONObject.put with null drops the key, so the
        // report then carries only type and name.
        json.put("token", SaveUtil.token)
        json.put("type", type)
        json.put("name", name)
        OkHttpUtils.getInstance().postJson(ApiConfig.statistics, json.toString(), object : OkHttpUtils.HttpCallBack {
            // The answer is only logged, and callers get no result.
            override fun onSuccess(data: JSONObject) {
                Logger.d("test", "statistics data:$data")
            }

            override fun onError(meg: String?) {
                Logger.d("test", "statistics meg:$meg")
            }
        })
    }
}
