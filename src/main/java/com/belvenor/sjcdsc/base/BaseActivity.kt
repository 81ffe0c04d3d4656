package com.belvenor.sjcdsc.base

import android.app.ProgressDialog
import android.os.Bundle
import android.widget.Toast
import android.widget.Toolbar

import androidx.fragment.app.FragmentActivity

import com.belvenor.sjcdsc.R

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
        hideLoading()
        loading = ProgressDialog.show(this, null, msg, true, false)
    }

    fun hideLoading() {
        loading?.dismiss()
        loading = null
    }

    fun showToastSuccess(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    fun getTAG(): String = javaClass.simpleName

    override fun onDestroy() {
        hideLoading()
        super.onDestroy()
    }
}
