/*
 * Lists one kind of media and deletes it once the server has counted it. initData reads the "file"
 * extra and asks for all-files access; when that is granted, start fills data from
 * folders(fileType) and setData copies it into the adapter. The delete button needs a token and
 * sends the adapter's count to upNum. Only a status-1 answer deletes the files and takes them out
 * of data before the list is redrawn.
 */
package com.belvenor.sjcdsc.ui.activity.file

import android.Manifest
import android.content.Intent
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.belvenor.sjcdsc.R
import com.belvenor.sjcdsc.base.BaseActivity
import com.belvenor.sjcdsc.bean.FileInfo
import com.belvenor.sjcdsc.bean.UploadVideoResponse
import com.belvenor.sjcdsc.constant.ApiConfig
import com.belvenor.sjcdsc.ui.activity.login.LoginActivity
import com.belvenor.sjcdsc.ui.adapter.HomeAdapter
import com.belvenor.sjcdsc.utils.FileUtil
import com.belvenor.sjcdsc.utils.Logger
import com.belvenor.sjcdsc.utils.OkHttpUtils
import com.belvenor.sjcdsc.utils.SaveUtil
import com.belvenor.sjcdsc.utils.click
import com.belvenor.sjcdsc.utils.isNotNull
import com.belvenor.sjcdsc.utils.toast
import com.google.gson.Gson
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.umeng.analytics.MobclickAgent

import java.io.File

import kotlinx.android.synthetic.main.activity_document.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

/**
 * One kind of media on activity_document without its tabs: the folders that the "file" extra
 * names are scanned for the extensions, files over 1 KB listed; the listed files are deleted once
 * upNum has counted them under key.
 */
abstract class MediaActivity : BaseActivity() {
    /**
     * The JSON field under which upNum sends the count.
     */
    protected abstract val key: String
    protected abstract val eventName: String
    protected abstract val extensions: List<String>
    protected abstract fun folders(file: String?): List<File>

    private var fileType: String? = null
    /**
     * Filled by scan on an IO thread, then read and shrunk on the main thread only after the scan
     * has finished.
     */
    private val data = ArrayList<FileInfo>()
    /**
     * Once the button is pressed this is the same list object as mAdapter.list, not a copy.
     */
    private var deleteData = ArrayList<FileInfo>()
    private val mAdapter = HomeAdapter()

    override fun layoutId(): Int = R.layout.activity_document

    override fun initView() {
        setTop("文件选择")
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.toolbar_color))
        topLin.visibility = View.GONE
        allTV.visibility = View.GONE
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = mAdapter
        download.click {
            if (isNotNull(SaveUtil.token)) {
                // Every listed file is counted, since the adapter holds the whole scan; an empty
                // list posts nothing.
                if (mAdapter.list.size > 0) {
                    deleteData = mAdapter.list
                    upNum(mAdapter.list.size)
                } else {
                    toast(this, "请选择文件")
                }
            } else {
                // Without a token the user is sent to sign in and nothing is counted.
                startActivity(Intent(this, LoginActivity::class.java))
            }
        }
        mAdapter.setLongItemClickListener(object : HomeAdapter.LongItemClickListener {
            override fun onItemLongClick(pos: Int, item: FileInfo) {
                FileUtil.openFileByPath(this@MediaActivity, item.filePath)
            }
        })
    }

    override fun initData() {
        fileType = intent.getStringExtra("file")
        XXPermissions.with(this)
            .permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                    if (allGranted) start()
                }

                override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                    toast(this@MediaActivity, "请打开存储权限")
                    // When the system will no longer prompt, the library's permission settings
                    // page is opened instead.
                    if (doNotAskAgain) XXPermissions.startPermissionActivity(this@MediaActivity, permissions)
                }
            })
    }

    /** Scans off the main thread, then lists what it found. */
    override fun start() {
        showLoading("正在加载中")
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                folders(fileType).forEach { scan(it) }
            }
            // This runs on the main thread after every folder has been scanned, so views are
            // touched only here.
            hideLoading()
            setData()
        }
    }

    private fun scan(dir: File) {
        // listFiles gives null for a missing or unreadable folder; that folder then adds nothing,
        // and the scan goes on with its siblings.
        for (file in dir.listFiles() ?: return) {
            if (file.isDirectory) {
                scan(file)
            } else if (extensions.any { file.name.endsWith(it) }) {
                val info = FileUtil.getFileInfoFromFile(file)
                // The size must be strictly above 1 KB: a 1024-byte file is dropped and a
                // 1025-byte one is listed.
                if (info.fileSize > 1024) data.add(info)
            }
        }
    }

    private fun setData() {
        mAdapter.setList(data)
        no_more.visibility = if (data.isEmpty()) View.VISIBLE else View.GONE
        recycler.visibility = if (data.isEmpty()) View.GONE else View.VISIBLE
    }

    fun upNum(num: Int) {
        val json = JSONObject()
        json.put("token", SaveUtil.token)
        // For example, PhotoActivity with 3 listed files sends {token, upimg_num: 3}.
        json.put(key, num)
        Logger.d("test", "$key json:$json")
        OkHttpUtils.getInstance().postJson(ApiConfig.upNum, json.toString(), object : OkHttpUtils.HttpCallBack {
            override fun onSuccess(data: JSONObject) {
                // Any status other than 1 leaves every file in place and shows no message.
                if (Gson().fromJson(data.toString(), UploadVideoResponse::class.java).status != 1) return
                MobclickAgent.onEvent(this@MediaActivity, "file_click", mapOf("name" to eventName))
                showLoading("删除中")
                // This loop must run before setData, because deleteData is mAdapter.list, which
                // setList clears.
                for (item in deleteData) {
                    FileUtil.deleteFile(item.filePath)
                    // Removal is by identity, as FileInfo does not override equals; these are the
                    // same objects that scan put into data.
                    this@MediaActivity.data.remove(item)
                }
                setData()
                hideLoading()
                showToastSuccess("删除成功")
            }

            override fun onError(meg: String?) {
                // On failure nothing is deleted, and the error is only logged.
                Logger.d("test", "$key meg:$meg")
            }
        })
    }
}
