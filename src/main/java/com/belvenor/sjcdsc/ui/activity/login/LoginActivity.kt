/*
 * Posts the typed name and password to login. On status 1 the token from the answer is saved and
 * the screen closes; otherwise the server's msg, or a fallback, is shown as a toast.
 */
package com.belvenor.sjcdsc.ui.activity.login

import com.belvenor.sjcdsc.R
import com.belvenor.sjcdsc.base.BaseActivity
import com.belvenor.sjcdsc.bean.UploadVideoResponse
import com.belvenor.sjcdsc.constant.ApiConfig
import com.belvenor.sjcdsc.utils.Logger
import com.belvenor.sjcdsc.utils.OkHttpUtils
import com.belvenor.sjcdsc.utils.SaveUtil
import com.belvenor.sjcdsc.utils.click
import com.belvenor.sjcdsc.utils.toast
import com.google.gson.Gson

import kotlinx.android.synthetic.main.activity_login.*

import org.json.JSONObject

class LoginActivity : BaseActivity() {
    override fun layoutId(): Int = R.layout.activity_login

    override fun initView() {
        setTop("登录")
        login.click { start() }
    }

    override fun initData() {}

    /** Signs in: an empty field sends nothing; status 1 keeps the token and closes the screen. */
    override fun start() {
        // The name is trimmed but the password is sent exactly as typed, so a name of only spaces
        // counts as empty.
        val name = account.text.toString().trim()
        val pwd = password.text.toString()
        if (name.isEmpty() || pwd.isEmpty()) {
            toast(this, "请输入账号和密码")
            return
        }
        val json = JSONObject()
        json.put("username", name)
        json.put("password", pwd)
        OkHttpUtils.getInstance().postJson(ApiConfig.login, json.toString(), object : OkHttpUtils.HttpCallBack {
            override fun onSuccess(data: JSONObject) {
                val bean = Gson().fromJson(data.toString(), UploadVideoResponse::class.java)
                if (bean.status == 1) {
                    // The token is read from the top level of the answer, next to status, not from
                    // a data block.
                    SaveUtil.token = data.getString("token")
                    finish()
                } else {
                    // A missing msg falls back to a general failure text.
                    toast(this@LoginActivity, bean.msg ?: "登录失败")
                }
            }

            override fun onError(meg: String?) {
                Logger.d("test", "登录 meg:$meg")
                // Network and HTTP failures also show a toast here, whereas the other screens only
                // log them.
                toast(this@LoginActivity, "登录失败")
            }
        })
    }
}
