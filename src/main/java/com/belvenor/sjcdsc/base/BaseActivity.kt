/*
 * Gives every screen the same start-up order, one loading dialog at a time, a toolbar with a back
 * arrow and a shared user-detail request. onCreate sets the layout before initView and initData
 * run, and onDestroy closes any dialog still open. requestUserDetail posts the saved token and
 * hands the parsed detail to the caller's lambda on the main thread.
 */
package com.belvenor.sjcdsc.base

import android.app.ProgressDialog
import android.os.Bundle
import android.widget.Toast
import android.widget.Toolbar

import androidx.fragment.app.FragmentActivity

import com.belvenor.sjcdsc.R
import com.belvenor.sjcdsc.bean.UserDetailBean
import com.belvenor.sjcdsc.constant.ApiConfig
import com.belvenor.sjcdsc.utils.Logger
import com.belvenor.sjcdsc.utils.OkHttpUtils
import com.belvenor.sjcdsc.utils.SaveUtil
import com.google.gson.Gson

import org.json.JSONObject

/**
 * Every screen: onCreate sets layoutId(), then runs initView() and initData(). start() is the
 * screen's own request, called where the screen chooses.
 */
abstract class BaseActivity : FragmentActivity() {
    private var loading: ProgressDialog? = null

    abstract fun layoutId(): Int
    abstract fun initView()
    abstract fun initData()
    abstract fun start()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set first, because a subclass's initView looks up views straight
        // away.
        setContentView(layoutId())
        initView()
        initData()
    }

    /** Titles the toolbar and gives it a back arrow that closes the screen. */
    fun setTop(title: String) {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = title
        toolbar.setNavigationIcon(R.drawable.ic_back)
        toolbar.setNavigationOnClickListener { finish() }
    }

    fun showLoading(msg: String) {
        // Closing the previous dialog first keeps at most one on screen, so a second call replaces
        // the message instead of leaving the old dialog behind.
        hideLoading()
        // The dialog is indeterminate and not cancelable, so the back key cannot close it and only
        // hideLoading can.
        loading = ProgressDialog.show(this, null, msg, true, false)
    }

    fun hideLoading() {
        loading?.dismiss()
        loading = null
    }

    fun showToastSuccess(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    /** Asks the signed-in user's detail; show gets its data when the server knows the token. */
    fun requestUserDetail(show: (UserDetailBean.DataBean) -> Unit) {
        val json = JSONObject()
        json.put("token", SaveUtil.token)
        OkHttpUtils.getInstance().postJson(ApiConfig.requestUserDetail, json.toString(), object : OkHttpUtils.HttpCallBack {
            override fun onSuccess(data: JSONObject) {
                // If the data block is null, show is never called and the screen keeps its old
                // text.
                Gson().fromJson(data.toString(), UserDetailBean::class.java).data?.let(show)
            }

            override fun onError(meg: String?) {
                Logger.d("test", "用户详情 meg:$meg")
            }
        })
    }

    override fun onDestroy() {
        hideLoading()
        super.onDestroy()
    }
}
