/*
 * Scans external storage for recording files and lets the user delete them after a server call.
 * initData asks for MANAGE_EXTERNAL_STORAGE. Once it is granted, getData walks the storage tree on
 * the IO dispatcher and fills soundData. setData then hands that list to HomeAdapter on the main
 * thread. Tapping the download icon needs a saved token: upNum posts the item count and deletes
 * the files only if the server answers with status 1. onResume refreshes the user detail and
 * stores upfile_num in size.
 */
package com.belvenor.sjcdsc.ui.activity.file

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toolbar

import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belvenor.sjcdsc.R
import com.belvenor.sjcdsc.base.BaseActivity
import com.belvenor.sjcdsc.bean.FileInfo
import com.belvenor.sjcdsc.bean.UploadVideoResponse
import com.belvenor.sjcdsc.bean.UserDetailBean
import com.belvenor.sjcdsc.constant.ApiConfig
import com.belvenor.sjcdsc.ui.activity.login.LoginActivity
import com.belvenor.sjcdsc.ui.adapter.HomeAdapter
import com.belvenor.sjcdsc.utils.FileUtil
import com.belvenor.sjcdsc.utils.Logger
import com.belvenor.sjcdsc.utils.OkHttpUtils
import com.belvenor.sjcdsc.utils.SaveUtil
import com.belvenor.sjcdsc.utils.toast
import com.belvenor.sjcdsc.utils.isNotNull
import com.belvenor.sjcdsc.utils.click
import com.google.gson.Gson
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.umeng.analytics.MobclickAgent

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

class SoundActivity:BaseActivity() {
    /**
     * Comes from the intent extra "file"; getData and setData do nothing unless it equals "sound".
     */
    private var fileType: String? = null
    private var PERMISSION_STATUS: Int = 0
    /**
     * Filled only by dirAndroidSound or getDocumentData during the scan, then read by setData and
     * trimmed by upNum after a successful report.
     */
    private val soundData = ArrayList<FileInfo>()
    /**
     * Holds the items upNum removes; the download click sets it to the adapter's list just before
     * calling upNum.
     */
    private var deleteData = ArrayList<FileInfo>()
    private var mAdapter = HomeAdapter()
    private var permissionFlag: Boolean = true

    override fun layoutId(): Int {
        return R.layout.activity_document
    }

    override fun initData() {
        intent?.let {
            fileType = intent.getStringExtra("file")
        }
        findViewById<LinearLayout>(R.id.topLin).visibility = View.GONE
        // Scanning starts only when allGranted is true, so partial grants leave the loading view
        // off and the list empty.
        XXPermissions.with(this).permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE).request(object :
            OnPermissionCallback {
            override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                if (allGranted) {
                    showLoading("正在加载中")
                    // The disk scan runs on the IO dispatcher, and setData then runs back on the
                    // main thread, because the lifecycle scope launches there and setData touches
                    // views.
                    lifecycleScope.launch {
                        withContext(Dispatchers.IO) {
                            getData()
                        }
                        setData()
                    }
                }
            }
            override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                // When the user has chosen not to be asked again, the toast is followed by a jump
                // to the app's permission settings page; otherwise only the toast is shown.
                if (doNotAskAgain) {
                    toast(this@SoundActivity, "请打开存储权限")
                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                    XXPermissions.startPermissionActivity(this@SoundActivity, permissions)
                } else {
                    toast(this@SoundActivity, "请打开存储权限")
                }
            }
        })

    }

    /**
     * It is suspend in signature only: the recursive scan blocks, so the caller wraps it in
     * Dispatchers.IO.
     */
    suspend fun getData() {
        if (fileType=="sound"){
            val dirRootFile =
                File(Environment.getExternalStorageDirectory().path)
            // Sets state to 3 before the scan.
            state = 3
            dirAndroidSound(dirRootFile)
        }
    }

    /**
     * Must run on the main thread because it touches views, and it also closes the loading dialog
     * opened in onGranted.
     */
    fun setData() {
        if(fileType=="sound"){

            mAdapter.setList(soundData)
            hideLoading()
            // For example, 0 files found shows the no_more layout and hides the recycler; 3 files
            // show the recycler and the allV marker, with wxV and qqV kept invisible.
            if (soundData.size!=0){
                findViewById<LinearLayout>(R.id.no_more).visibility = View.GONE
                findViewById<RecyclerView>(R.id.recycler).visibility = View.VISIBLE
                findViewById<View>(R.id.allV).visibility = View.VISIBLE
                findViewById<View>(R.id.wxV).visibility = View.INVISIBLE
                findViewById<View>(R.id.qqV).visibility = View.INVISIBLE
            }else{
                findViewById<LinearLayout>(R.id.no_more).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.recycler).visibility = View.GONE
            }
        }
    }

    override fun initView() {
        setTop("文件选择")
        findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(ContextCompat.getColor(this, R.color.toolbar_color))
        findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler).adapter = mAdapter
        findViewById<TextView>(R.id.allTV).visibility = View.GONE
        // Without a token the user is sent to login. With a token and an empty adapter list only a
        // prompt is shown, so upNum always gets a count of at least 1.
        findViewById<ImageView>(R.id.download).click {
            if (isNotNull(SaveUtil.token)){
                if(mAdapter.list.size>0){
                    deleteData = mAdapter.list
                    upNum(mAdapter.list.size)
                }else{
                    toast(this, "请选择文件")
                }
            }else{
                startActivity(Intent(this, LoginActivity::class.java))
            }
        }
        mAdapter.setOnItemClickListener(object : HomeAdapter.OnItemClickListener {
            override fun onItemClick(pos: Int, item: FileInfo, data: Boolean) {
            }
        })

        // A long press opens the file through FileUtil by its path; a short click has an empty
        // handler.
        mAdapter.setLongItemClickListener(object : HomeAdapter.LongItemClickListener {
            override fun onItemLongClick(pos: Int, item: FileInfo) {
                FileUtil.openFileByPath(this@SoundActivity, item.filePath)
            }
        })
    }

    private var size :Int = 0
    private var state = 0//文件类型
    /**
     * Posts the token and the item count as JSON to ApiConfig.upNum; files are touched only inside
     * onSuccess.
     */
    fun upNum(num :Int){
        if(isNotNull(SaveUtil.token)){
            val json = JSONObject()
            json.put("token", SaveUtil.token)
            json.put("upsound_num", num)

            Logger.d("test","upsound_num++++++ upsound_num:$num")
            OkHttpUtils.getInstance().postJson(ApiConfig.upNum, json.toString(), object :
                OkHttpUtils.HttpCallBack {
                @SuppressLint("SetTextI18n")
                override fun onSuccess(data: JSONObject) {
                    Logger.d("test","upsound_num +++++++data:$data")
                    val bean = Gson().fromJson(data.toString(), UploadVideoResponse::class.java)
                    // Any status other than 1 returns early, so nothing is deleted and no
                    // analytics event is sent.
                    if (bean.status!=1)return

                    val map: MutableMap<String, String> = HashMap()
                    map["name"] = "录音文件—立即删除"
                    MobclickAgent.onEvent(this@SoundActivity, "file_click", map)

                    showLoading("删除中")
                    // Each file is deleted from disk and removed from soundData. The adapter is
                    // cleared and refilled only on the last index, so with 3 items the refresh,
                    // hideLoading and success toast run once, at i = 2.
                    for (i in 0 until deleteData.size) {
                        FileUtil.deleteFile(deleteData[i].filePath)
                        soundData.remove(deleteData[i])
                        if (i == deleteData.size-1){
                            mAdapter.clear()
                            mAdapter.setList(soundData)
                            hideLoading()
                            showToastSuccess("删除成功")
                        }
                    }

                }

                // Errors are only logged, so the files stay on disk and in the list.
                override fun onError(meg: String?) {
                    Logger.d("test","upsound_num meg+++++++:$meg")
                }

            })
        }
    }
    /**
     * Runs start on every resume, so the user detail is fetched again each time the screen
     * returns.
     */
    override fun onResume() {
        super.onResume()
        start()
    }
    override fun start() {
        if (isNotNull(SaveUtil.token)){
            val json = JSONObject()
            json.put("token", SaveUtil.token)
            Logger.d("test","用户详情 request")
            OkHttpUtils.getInstance().postJson(ApiConfig.requestUserDetail, json.toString(), object : OkHttpUtils.HttpCallBack{
                @SuppressLint("SetTextI18n")
                override fun onSuccess(data: JSONObject) {
                    Logger.d("test", "用户详情 data:$data")
                    val bean = Gson().fromJson(data.toString(), UserDetailBean::class.java)
                    // The whole response bean is saved as JSON in SaveUtil.userBean before the
                    // null check on data.
                    SaveUtil.userBean = Gson().toJson(bean)
                    if (bean.data==null) return
                    // size gets the upfile_num field of the response.
                    size = bean.data.upfile_num
                }

                override fun onError(meg: String?) {
                    Logger.d("test", "用户详情 meg:$meg")
                }
            })
        }
    }
    /**
     * Depth-first recursion over every subdirectory, which adds matches to soundData as it goes.
     */
    fun dirAndroidSound(dirFile: File) {
        // 检查传入进来的文件夹是否存在
        if (!dirFile.exists()) {
            return
        }
        // listFiles returns null for a directory that cannot be read, and that directory is then
        // skipped.
        val files = dirFile.listFiles() ?: return
        for (file in files) {
            if (file.isDirectory) {
                // 递归循环目录
                dirAndroidSound(file)
                continue
            }
            val fileName = file.name
            // The suffix checks are case sensitive, so "clip.mp3" matches but "CLIP.MP3" does not.
            if (!fileName.endsWith(".amr") && !fileName.endsWith(".wav")
             && !fileName.endsWith(".awb") && !fileName.endsWith(".mp3") && !fileName.endsWith(".m4a")) {
                continue
            }
            // Builds the child path without doubling the separator: "/storage/emulated/0" plus "/"
            // plus "a.wav" gives "/storage/emulated/0/a.wav", and a parent already ending in "/"
            // is joined directly.
            if (dirFile.path.endsWith(File.separator)) {
                val info = FileUtil.getFileInfoFromFile(File(dirFile.path + file.name))
                // Only files larger than 1024 bytes are kept; a file of exactly 1024 bytes is
                // skipped.
                if (info.fileSize > 1024) {
                    soundData.add(info)
                }
            } else {
                val info = FileUtil.getFileInfoFromFile(File(dirFile.path+ File.separator + file.name))
                if (info.fileSize > 1024) {
                    soundData.add(info)
                }
            }
        }
    }

    /**
     * Looks for the same five suffixes through MediaStore instead of walking the disk.
     */
    fun getDocumentData(selectType: Int) {
        val projection = arrayOf(MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.DATE_MODIFIED, MediaStore.Files.FileColumns.DATA)
        var selection = ""
        // Only selectType 1 builds the LIKE filter on the DATA column; any other value leaves the
        // selection empty and adds nothing, because of the check at the add step.
        if (selectType == 1) {
            selection = ("(" + MediaStore.Files.FileColumns.DATA + " LIKE '%" + ".amr" + "' or " + MediaStore.Files.FileColumns.DATA
                    + " LIKE '%" + ".wav" + "' or " + MediaStore.Files.FileColumns.DATA + " LIKE '%" + ".awb" + "' or " + MediaStore.Files.FileColumns.DATA
                    + " LIKE '%" + ".mp3" + "' or " + MediaStore.Files.FileColumns.DATA + " LIKE '%" + ".m4a" + "'" + ")")
        }
        val cursor = contentResolver.query(MediaStore.Files.getContentUri("external"), projection, selection, null, null)
        // Reads the file path column, and each path is turned into a FileInfo through FileUtil.
        val pathIdx = cursor!!.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)
        while (cursor.moveToNext()) {
            // 过滤掉小于1k的文件
            val path = cursor.getString(pathIdx)
            val info = FileUtil.getFileInfoFromFile(File(path))
            if (info.fileSize > 1024 && selectType == 1) {
                soundData.add(info)
            }
        }
        // The cursor is closed after the loop.
        cursor.close()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // PERMISSION_STATUS is 0, so only results for request code 0 count. permissionFlag is set
        // to true only when the first five results are all granted.
        if (requestCode == PERMISSION_STATUS) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED
                    && grantResults[2] == PackageManager.PERMISSION_GRANTED && grantResults[3] == PackageManager.PERMISSION_GRANTED
                    && grantResults[4] == PackageManager.PERMISSION_GRANTED
            ) {
                permissionFlag = true
            }
        }
    }


}
