package com.belvenor.sjcdsc.ui.activity.home

import com.belvenor.sjcdsc.R
import com.belvenor.sjcdsc.base.BaseActivity
import com.belvenor.sjcdsc.bean.UserDetailBean
import com.belvenor.sjcdsc.constant.ApiConfig
import com.belvenor.sjcdsc.utils.Logger
import com.belvenor.sjcdsc.utils.OkHttpUtils
import com.belvenor.sjcdsc.utils.SaveUtil
import com.belvenor.sjcdsc.utils.click
import com.google.gson.Gson

import kotlinx.android.synthetic.main.activity_information.*

import org.json.JSONObject

/** The user's account and upload count, and signing out. */
class InformationActivity : BaseActivity() {
    override fun layoutId(): Int = R.layout.activity_information

    override fun initView() {
        setTop("设置")
        logout.click {
            SaveUtil.token = null
            finish()
        }
    }

    override fun initData() {}

    override fun onResume() {
        super.onResume()
        start()
    }

    override fun start() {//用户详情
        val json = JSONObject()
        json.put("token", SaveUtil.token)
        OkHttpUtils.getInstance().postJson(ApiConfig.requestUserDetail, json.toString(), object : OkHttpUtils.HttpCallBack {
            override fun onSuccess(data: JSONObject) {
                val user = Gson().fromJson(data.toString(), UserDetailBean::class.java).data ?: return
                account.text = "账号：${user.username}"
                upNum.text = "已删除文件：${user.upfile_num}"
            }

            override fun onError(meg: String?) {
                Logger.d("test", "用户详情 meg:$meg")
            }
        })
    }
}
