/*
 * Hosts Home1Fragment in its container.
 */
package com.belvenor.sjcdsc.ui.activity

import com.belvenor.sjcdsc.R
import com.belvenor.sjcdsc.base.BaseActivity
import com.belvenor.sjcdsc.ui.activity.home.Home1Fragment

/** The start: hosts the home screen. */
class MainActivity : BaseActivity() {
    override fun layoutId(): Int = R.layout.activity_main

    override fun initView() {
        // Adding only when the container is empty keeps a recreated screen from stacking a second
        // home fragment over the restored one.
        if (supportFragmentManager.findFragmentById(R.id.container) == null) {
            supportFragmentManager.beginTransaction().add(R.id.container, Home1Fragment.newInstance()).commit()
        }
    }

    override fun initData() {}

    override fun start() {}
}
