/*
 * Shows the account name and delete count from the user detail, refreshed on each resume; signing
 * out clears the token.
 */
package com.belvenor.sjcdsc.ui.activity.home

import com.belvenor.sjcdsc.R
import com.belvenor.sjcdsc.base.BaseActivity
import com.belvenor.sjcdsc.utils.SaveUtil
import com.belvenor.sjcdsc.utils.click

import kotlinx.android.synthetic.main.activity_information.*

/** The user's account and upload count, and signing out. */
class InformationActivity : BaseActivity() {
    override fun layoutId(): Int = R.layout.activity_information

    override fun initView() {
        setTop("设置")
        logout.click {
            // Storing null removes the key, so SaveUtil.token then reads null and other screens
            // treat the user as signed out.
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
        requestUserDetail { user ->
            account.text = "账号：${user.username}"
            upNum.text = "已删除文件：${user.upfile_num}"
        }
    }
}
