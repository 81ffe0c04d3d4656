/*
 * Reads membership from the user detail on every resume. After a paid purchase it posts the token
 * to openVip and reads the detail again.
 */
package com.belvenor.sjcdsc.ui.activity

import com.belvenor.sjcdsc.R
import com.belvenor.sjcdsc.base.BaseActivity
import com.belvenor.sjcdsc.bean.UploadVideoResponse
import com.belvenor.sjcdsc.constant.ApiConfig
import com.belvenor.sjcdsc.pay.Billing
import com.belvenor.sjcdsc.utils.Logger
import com.belvenor.sjcdsc.utils.OkHttpUtils
import com.belvenor.sjcdsc.utils.SaveUtil
import com.belvenor.sjcdsc.utils.click
import com.belvenor.sjcdsc.utils.toast
import com.google.gson.Gson

import kotlinx.android.synthetic.main.activity_vip.*

import org.json.JSONObject

/** Shows whether the user is a member and sells membership through the store's billing. */
class VipActivity : BaseActivity() {
    override fun layoutId(): Int = R.layout.activity_vip

    override fun initView() {
        setTop("会员")
        buy.click {
            // Only a true result reaches the server; false shows a toast and posts nothing.
            Billing.pay(this, "vip") { paid ->
                if (paid) openVip() else toast(this, "支付未完成")
            }
        }
    }

    override fun initData() {}

    /**
     * Refreshing here also updates the label after the user comes back from another screen.
     */
    override fun onResume() {
        super.onResume()
        start()
    }

    override fun start() {//用户详情
        requestUserDetail { user ->
            vipState.text = if (user.is_vip == 1) "已开通会员" else "未开通会员"
        }
    }

    private fun openVip() {
        val json = JSONObject()
        json.put("token", SaveUtil.token)
        OkHttpUtils.getInstance().postJson(ApiConfig.openVip, json.toString(), object : OkHttpUtils.HttpCallBack {
            override fun onSuccess(data: JSONObject) {
                // Any status other than 1 ends here silently, with no toast and no refresh.
                if (Gson().fromJson(data.toString(), UploadVideoResponse::class.java).status != 1) return
                showToastSuccess("开通成功")
                // Reading the detail again is what switches the label to member.
                start()
            }

            override fun onError(meg: String?) {
                // Network failures are only logged, and the user sees nothing.
                Logger.d("test", "开通会员 meg:$meg")
            }
        })
    }
}
