/*
 * Lets the user browse document or audio files found on external storage and delete a batch of
 * them after reporting the count to a server. initData reads the source kind from the launching
 * intent and asks for all-files storage access. It then runs getData on the IO dispatcher to fill
 * four in-memory lists, and setData on the main thread to show one of them. The three tabs swap
 * which list the adapter shows and record that choice in state, which the delete path reads to
 * know which list to prune. Deleting needs a saved token, and files are removed only after the
 * server replies with status 1.
 */
package com.belvenor.sjcdsc.ui.activity.file

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Environment.getExternalStorageDirectory
import android.provider.MediaStore
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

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

import kotlinx.android.synthetic.main.activity_document.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

/**
 * Screen host whose shared state is the four FileInfo lists, state and deleteData. The scan fills
 * the lists, the tab clicks read them, and the delete path prunes and reshows them.
 */
class DocumentActivity : BaseActivity() {
    private var fileType: String? = null
    /**
     * Sets permissionFlag only when the request code equals PERMISSION_STATUS, which holds 0, and
     * the first five results are all granted. Any other outcome leaves the flag as it was, and it
     * starts out true.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only a request made with code 0 is handled here. Results for other codes are passed to
        // super and otherwise ignored.
        if (requestCode == PERMISSION_STATUS) {
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED &&
                grantResults[2] == PackageManager.PERMISSION_GRANTED &&
                grantResults[3] == PackageManager.PERMISSION_GRANTED
                && grantResults[4] == PackageManager.PERMISSION_GRANTED
            ) {
                permissionFlag = true
            }
        }
    }

    /**
     * Found .doc and .docx files. For every source except sound, setData and the first tab show
     * this list.
     */
    private val wordData = ArrayList<FileInfo>()
    /**
     * Found .ppt and .pptx files, shown by the second tab.
     */
    private val pptData = ArrayList<FileInfo>()
    /**
     * Found .pdf files, shown by the third tab.
     */
    private val pdfData = ArrayList<FileInfo>()
    /**
     * Filled only when the source is sound.
     */
    private val soundData = ArrayList<FileInfo>()//音频
    private var mAdapter = HomeAdapter()
    private var permissionFlag = true

    /**
     * Request code compared in onRequestPermissionsResult.
     */
    private var PERMISSION_STATUS = 0

    override fun layoutId(): Int = R.layout.activity_document

    /**
     * Must run before any scan, because the fileType read here decides what getData and setData
     * do. A missing extra leaves fileType null, so neither method loads or shows anything.
     */
    override fun initData() {
        intent?.apply {
            fileType=getStringExtra("file")
        }
        //判断权限
        XXPermissions.with(this)
            .permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
            .request(object : OnPermissionCallback {
                override fun onGranted(
                    permissions: MutableList<String>,
                    allGranted: Boolean
                ) {
                    // A partial grant shows nothing and starts no scan. The loading dialog shown
                    // here is hidden by setData for each of the four known sources.
                    if (allGranted) {
                        showLoading("正在加载中")
                        // The scan runs on the IO dispatcher, and setData runs only after it
                        // returns, back on the main thread, so the view updates see the finished
                        // lists.
                        lifecycleScope.launch {
                            withContext(Dispatchers.IO) {
                                getData()
                            }
                            setData()
                        }

                    }
                }

                override fun onDenied(
                    permissions: MutableList<String>,
                    doNotAskAgain: Boolean
                ) {
                    // When the user has blocked further prompts, the permission settings page is
                    // opened after the toast. Otherwise only the toast is shown.
                    if (doNotAskAgain) {
                        toast(this@DocumentActivity, "请打开存储权限")
                        XXPermissions.startPermissionActivity(this@DocumentActivity, permissions)
                    } else {
                        toast(this@DocumentActivity, "请打开存储权限")
                    }
                }
            })
    }

    /**
     * Fills the lists for the source named by fileType; a null or unlisted value loads nothing. Each
     * call appends to whatever the lists already hold.
     */
    suspend fun getData() {
        if(fileType!=null){
            when (fileType) {

                "qqFile" -> {//qq文件
                    // Each of these sources scans two fixed roots under external storage. Each
                    // root is walked three times, once per document kind, so a file lands only in
                    // the list that matches its extension.
                    val path =
                        getExternalStorageDirectory().path + "/Android/data/com.tencent.mobileqq/Tencent"
                    val paths =
                        getExternalStorageDirectory().path + "/tencent/MobileQQ"
                    dirAndroidWord(File(path))
                    dirAndroidWord(File(paths))

                    dirAndroidPpt(File(path))
                    dirAndroidPpt(File(paths))

                    dirAndroidPdf(File(path))
                    dirAndroidPdf(File(paths))
                }
                "allFile" -> {//全部文件
                    // Reads the media index instead of walking folders. The codes 1, 3 and 4
                    // select word, ppt and pdf, the same mapping getDocumentData uses.
                    getDocumentData(1)
                    getDocumentData(3)
                    getDocumentData(4)
                }
                "wxFile" -> {//微信文件
                    val path =
                        getExternalStorageDirectory().path + "/Android/data/com.tencent.mm/MicroMsg"
                    val paths =
                        getExternalStorageDirectory().path + "/tencent/MicroMsg"
                    dirAndroidWord(File(path))
                    dirAndroidWord(File(paths))

                    dirAndroidPpt(File(path))
                    dirAndroidPpt(File(paths))

                    dirAndroidPdf(File(path))
                    dirAndroidPdf(File(paths))
                }
                "sound" -> {//音频内容读取
                    val path =
                        getExternalStorageDirectory().path + "/Android/data/com.tencent.mm/MicroMsg"
                    val paths =
                        getExternalStorageDirectory().path + "/tencent/MicroMsg"
                    // Set here because no tab click ever selects the sound list, so a later delete
                    // prunes soundData.
                    state = 3
                    dirAndroidSound(File(path))
                    dirAndroidSound(File(paths))

                }
            }
        }

    }

    /**
     * Runs on the main thread after the scan has finished. Each document source opens on the word
     * list with the first tab marked, which matches state's initial 0, while sound shows soundData
     * instead. An empty list hides the recycler and shows the no_more view.
     */
    fun setData() {
        if(fileType!=null){
            when (fileType) {

                "qqFile" -> {//qq文件
                    hideLoading()
                    mAdapter.setList(wordData)
                    if (wordData.size == 0) {
                        no_more.visibility = View.VISIBLE
                        recycler.visibility = View.GONE
                    } else {
                        no_more.visibility = View.GONE
                        recycler.visibility = View.VISIBLE
                        allV.visibility = View.VISIBLE
                        wxV.visibility = View.INVISIBLE
                        qqV.visibility = View.INVISIBLE
                    }
                }
                "allFile" -> {//全部文件
                    hideLoading()
                    mAdapter.setList(wordData)
                    if (wordData.size == 0) {
                        no_more.visibility = View.VISIBLE
                        recycler.visibility = View.GONE
                    } else {
                        no_more.visibility = View.GONE
                        recycler.visibility = View.VISIBLE
                        allV.visibility = View.VISIBLE
                        wxV.visibility = View.INVISIBLE
                        qqV.visibility = View.INVISIBLE
                    }
                }
                "wxFile" -> {//微信文件
                    hideLoading()
                    mAdapter.setList(wordData)
                    if (wordData.size == 0) {
                        no_more.visibility = View.VISIBLE
                        recycler.visibility = View.GONE
                    } else {
                        no_more.visibility = View.GONE
                        recycler.visibility = View.VISIBLE
                        allV.visibility = View.VISIBLE
                        wxV.visibility = View.INVISIBLE
                        qqV.visibility = View.INVISIBLE
                    }
                }
                "sound" -> {//音频内容读取
                    // With the tab bar hidden, the user cannot switch tabs, so the state 3 set in
                    // getData stays in force for deletes.
                    topLin.visibility = View.GONE
                    mAdapter.setList(soundData)
                    hideLoading()
                    if (soundData.size == 0) {
                        no_more.visibility = View.VISIBLE
                        recycler.visibility = View.GONE
                    } else {
                        no_more.visibility = View.GONE
                        recycler.visibility = View.VISIBLE
                        allV.visibility = View.VISIBLE
                        wxV.visibility = View.INVISIBLE
                        qqV.visibility = View.INVISIBLE
                    }

                }
            }
        }
    }

    /**
     * Wires the tabs, the delete button and the item gestures. The tab handlers only switch the
     * adapter's list and never rescan.
     */
    override fun initView() {
        setTop("文件选择")
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.toolbar_color))
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = mAdapter
        allTV.visibility = View.GONE
        allTV.click {
            var intent = Intent(this, DocumentActivity::class.java)
            startActivity(intent)
        }
        // First tab shows the word list and sets state 0.
        all.click {
            mAdapter.setList(wordData)
            allV.visibility = View.VISIBLE
            wxV.visibility = View.INVISIBLE
            qqV.visibility = View.INVISIBLE
            state = 0
            if (wordData.size == 0) {
                no_more.visibility = View.VISIBLE
                recycler.visibility = View.GONE
            } else {
                no_more.visibility = View.GONE
                recycler.visibility = View.VISIBLE
            }
        }
        // Second tab shows the ppt list and sets state 1. The adapter list is replaced before the
        // empty check picks which view to show.
        wx.click {
            mAdapter.setList(pptData)
            state = 1
            allV.visibility = View.INVISIBLE
            wxV.visibility = View.VISIBLE
            qqV.visibility = View.INVISIBLE
            if (pptData.size == 0) {
                no_more.visibility = View.VISIBLE
                recycler.visibility = View.GONE
            } else {
                no_more.visibility = View.GONE
                recycler.visibility = View.VISIBLE
            }
        }
        // Third tab shows the pdf list and sets state 2.
        qq.click {
            mAdapter.setList(pdfData)
            state = 2
            allV.visibility = View.INVISIBLE
            wxV.visibility = View.INVISIBLE
            qqV.visibility = View.VISIBLE
            if (pdfData.size == 0) {
                no_more.visibility = View.VISIBLE
                recycler.visibility = View.GONE
            } else {
                no_more.visibility = View.GONE
                recycler.visibility = View.VISIBLE
            }
        }
        // Whatever mAdapter.list holds becomes the batch to delete, and its size is the number
        // upNum reports. Without a token, the login screen opens instead.
        download.click {
            if (isNotNull(SaveUtil.token)) {
                if (mAdapter.list.size > 0) {
                    deleteData = mAdapter.list
                    upNum(mAdapter.list.size)
                } else {
                    toast(this, "请选择文件")
                }
            } else {
                startActivity(Intent(this, LoginActivity::class.java))
            }
        }
        mAdapter.setOnItemClickListener(object : HomeAdapter.OnItemClickListener {
            override fun onItemClick(pos: Int, item: FileInfo, data: Boolean) {

            }
        })
        // A long press opens the file through FileUtil. A short tap does nothing on this screen.
        mAdapter.setLongItemClickListener(object : HomeAdapter.LongItemClickListener {
            override fun onItemLongClick(pos: Int, item: FileInfo) {
                FileUtil.openFileByPath(this@DocumentActivity, item.filePath)//打开文件
            }
        })
    }

    /**
     * Selects which list the delete path prunes and reshows. The tab clicks and the sound branch
     * of getData keep it set.
     */
    private var state = 0// 0 == word, 1 == ppt, 2 == pdf, 3 == 音频
    /**
     * Upload count taken from the user detail reply and refreshed on every resume.
     */
    private var size = 0

    /**
     * Refreshes the user detail each time the screen returns to the foreground, for example after
     * coming back from login.
     */
    override fun onResume() {
        super.onResume()
        start()
    }

    /**
     * Posts the token and caches the reply's user bean in SaveUtil.userBean as JSON. Nothing is
     * sent without a token, and network errors are only logged.
     */
    override fun start() {//用户详情
        if (isNotNull(SaveUtil.token)) {
            val json = JSONObject()
            json.put("token", SaveUtil.token)

            Logger.d("test", "用户详情 json:$json")
            OkHttpUtils.getInstance()
                .postJson(ApiConfig.requestUserDetail, json.toString(), object :
                    OkHttpUtils.HttpCallBack {
                    @SuppressLint("SetTextI18n")
                    override fun onSuccess(data: JSONObject) {
                        Logger.d("test", "用户详情 data:$data")
                        val bean = Gson().fromJson(
                            data.toString(),
                            UserDetailBean::class.java
                        )
                        // Stored before the null check, so a reply without data still overwrites
                        // the cached bean while size keeps its old value.
                        SaveUtil.userBean = Gson().toJson(bean)

                        if (bean.data == null) return
                        size = bean.data.upfile_num
                    }

                    override fun onError(meg: String?) {
                        Logger.d("test", "用户详情 meg:$meg")

                    }
                })
        }
    }

    /**
     * Depth-first walk that appends audio files to soundData. A missing root, or a folder whose
     * listing comes back null, is skipped without error. The suffix check is case-sensitive, so a
     * name ending in .MP3 does not match.
     */
    private fun dirAndroidSound(dirFile: File) {//读取手机上面音频
        if (dirFile.exists()) {
            val files: Array<File>? = dirFile.listFiles()
            if (files != null) {
                for (file in files) {
                    if (file.isDirectory()) {
                        dirAndroidSound(file)
                    } else {
                        val fileName: String = file.name
                        // Five audio suffixes are accepted, and every other file in these folders
                        // is skipped.
                        if (fileName.endsWith(".amr") ||
                            fileName.endsWith(".wav") ||
                            fileName.endsWith(".awb") ||
                            fileName.endsWith(".mp3") ||
                            fileName.endsWith(".m4a")
                        ) {
                            // Rebuilds the child path from the parent without doubling the
                            // separator. A parent of /a/b gives /a/b/x.mp3, and a parent of /a/b/
                            // also gives /a/b/x.mp3.
                            if (dirFile.path.endsWith(File.separator)) {
                                val fileInfo = FileUtil.getFileInfoFromFile(File(dirFile.path + file.name))
                                // An entry whose fileSize is 1024 or less is dropped, so a size of
                                // exactly 1024 is excluded too.
                                if (fileInfo.fileSize>1024) {
                                    soundData.add(fileInfo)
                                }
                            } else {

                                val fileInfo = FileUtil.getFileInfoFromFile(File(dirFile.path + File.separator + file.name))
                                if (fileInfo.fileSize>1024) {
                                    soundData.add(fileInfo)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same recursive walk, path rebuild and size filter as the audio walk, matching .ppt and .pptx
     * and appending to pptData.
     */
    private fun dirAndroidPpt(dirFile: File) {//读取手机上面ppt
        if (dirFile.exists()) {
            val files: Array<File>? = dirFile.listFiles()
            if (files != null) {
                for (file in files) {
                    if (file.isDirectory()) {
                        dirAndroidPpt(file)
                    } else {
                        val fileName: String = file.name
                        // Case-sensitive suffix test, so a name ending in .PPTX is not matched.
                        if (fileName.endsWith(".ppt") ||
                            fileName.endsWith(".pptx")
                        ) {
                            if (dirFile.path.endsWith(File.separator)) {
                                val fileInfo = FileUtil.getFileInfoFromFile(File(dirFile.path + file.name))
                                if (fileInfo.fileSize>1024) {
                                    pptData.add(fileInfo)
                                }
                            } else {
                                val fileInfo = FileUtil.getFileInfoFromFile(File(dirFile.path + File.separator + file.name))
                                if (fileInfo.fileSize>1024) {
                                    pptData.add(fileInfo)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same recursive walk as the others, matching only .pdf and appending to pdfData.
     */
    private fun dirAndroidPdf(dirFile: File) {//读取手机上面pdf
        if (dirFile.exists()) {
            val files: Array<File>? = dirFile.listFiles()
            if (files != null) {
                for (file in files) {
                    if (file.isDirectory()) {
                        dirAndroidPdf(file)
                    } else {
                        val fileName: String = file.name
                        if (fileName.endsWith(".pdf")) {
                            if (dirFile.path.endsWith(File.separator)) {
                                val fileInfo = FileUtil.getFileInfoFromFile(File(dirFile.path + file.name))
                                if (fileInfo.fileSize>1024) {
                                    pdfData.add(fileInfo)
                                }
                            } else {
                                val fileInfo = FileUtil.getFileInfoFromFile(File(dirFile.path + File.separator + file.name))
                                if (fileInfo.fileSize>1024) {
                                    pdfData.add(fileInfo)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same recursive walk as the others, matching .doc and .docx and appending to wordData.
     */
    private fun dirAndroidWord(dirFile: File) {//读取手机上面word
        if (dirFile.exists()) {
            val files: Array<File>? = dirFile.listFiles()
            if (files != null) {
                for (file in files) {
                    if (file.isDirectory()) {
                        dirAndroidWord(file)
                    } else {
                        val fileName: String = file.name
                        if (fileName.endsWith(".doc") ||
                            fileName.endsWith(".docx")
                        ) {
                            if (dirFile.path.endsWith(File.separator)) {
                                val fileInfo = FileUtil.getFileInfoFromFile(File(dirFile.path + file.name))
                                if (fileInfo.fileSize>1024) {
                                    wordData.add(fileInfo)
                                }
                            } else {
                                val fileInfo = FileUtil.getFileInfoFromFile(File(dirFile.path + File.separator + file.name))
                                if (fileInfo.fileSize>1024) {
                                    wordData.add(fileInfo)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The batch chosen by the delete button, walked by upNum's success path.
     */
    private var deleteData = ArrayList<FileInfo>()
    // selectType: 1 == word, 3 == ppt, 4 == pdf
    fun getDocumentData(selectType: Int) {
        // Queries the external media files table, where DATA holds the absolute path. SQLite LIKE
        // ignores ASCII case, so a name ending in .PDF still matches the pdf pattern, unlike the
        // folder walks. Any code other than 1, 3 or 4 gives an empty selection and adds nothing.
        val fileProjection = arrayOf(
            MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.DATE_MODIFIED,
            MediaStore.Files.FileColumns.DATA
        )
        val selection = when (selectType) {
            1 ->
                "(" + MediaStore.Files.FileColumns.DATA + " LIKE '%.doc' or " + MediaStore.Files.FileColumns.DATA + " LIKE '%.docx')"
            3 ->
                "(" + MediaStore.Files.FileColumns.DATA + " LIKE '%.ppt' or " + MediaStore.Files.FileColumns.DATA + " LIKE '%.pptx')"
            4 ->
                "(" + MediaStore.Files.FileColumns.DATA + " LIKE '%.pdf')"
            else -> ""
        }
        // No selection arguments are passed, because the extension patterns are written literally
        // into the selection string.
        val cursor = contentResolver.query(
            MediaStore.Files.getContentUri("external"),
            fileProjection,
            selection,
            null,
            null
        )
        // Only the DATA column is read back from each row.
        val pathIdx = cursor!!.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)
        while (cursor.moveToNext()) {
            val fileAbsolutePath = cursor.getString(pathIdx)
            // Each row's path becomes a FileInfo through FileUtil and passes the same size filter
            // as the folder walks, so both kinds of source produce the same entries.
            val fileInfo = FileUtil.getFileInfoFromFile(File(fileAbsolutePath))
            if (fileInfo.fileSize>1024) {
                when (selectType) {
                    1 -> wordData.add(fileInfo)
                    3 -> pptData.add(fileInfo)
                    4 -> pdfData.add(fileInfo)
                    else -> {}
                }
            }

        }
        cursor.close()
    }

    /**
     * Reports num to the server. Only a reply with status 1 deletes every file in deleteData,
     * removes each one from the list chosen by state and reloads that list into the adapter. Any
     * other reply or a network error leaves the files and lists untouched.
     */
    fun upNum(num: Int) {//用户上传
        if (isNotNull(SaveUtil.token)) {
            val json = JSONObject()
            json.put("token", SaveUtil.token)
            json.put("upfile_num", num)

            Logger.d("test", "upvideo_num json:$json")
            OkHttpUtils.getInstance()
                .postJson(ApiConfig.upNum, json.toString(), object :
                    OkHttpUtils.HttpCallBack {
                    @SuppressLint("SetTextI18n")
                    override fun onSuccess(data: JSONObject) {
                        Logger.d("test", "upvideo_num data:$data")
                        val bean = Gson().fromJson(
                            data.toString(),
                            UploadVideoResponse::class.java
                        )
                        // Status 1 is the only reply that leads to deletion.
                        if (bean.status == 1) {
                            val map: MutableMap<String, String> = HashMap()
                            // The sound source has no entry here, so its event goes out with an
                            // empty map.
                            when (fileType) {
                                "qqFile" -> {//qq文件
                                    map["name"] = "qq文件—立即删除"
                                }
                                "allFile" -> {//全部文件
                                    map["name"] = "全部文件—立即删除"
                                }
                                "wxFile" -> {//微信文件
                                    map["name"] = "微信文件—立即删除"
                                }
                            }
                            // The analytics event is sent before any file is touched.
                            MobclickAgent.onEvent(this@DocumentActivity, "file_click", map)
                            showLoading("删除中")
                            // The adapter is cleared and refilled once, at the last index. With
                            // three items this happens at i == 2, after all three deletions, and
                            // it is also where the loading dialog is hidden.
                            if (deleteData.size > 0) {
                                for (i in 0 until deleteData.size) {
                                    // The in-memory entry is removed whatever deleteFile reports,
                                    // since its result is not checked.
                                    FileUtil.deleteFile(deleteData[i].filePath)//删除文件
                                    when (state) {// 0 == word, 1 == ppt, 2 == pdf, 3 == 音频
                                        0 -> {
                                            // remove drops the first element equal to the deleted
                                            // entry, and an entry that is not in the list is
                                            // ignored.
                                            wordData.remove(deleteData[i])
                                        }
                                        1 -> {
                                            pptData.remove(deleteData[i])
                                        }
                                        2 -> {
                                            pdfData.remove(deleteData[i])
                                        }
                                        3 -> {
                                            soundData.remove(deleteData[i])
                                        }
                                    }

                                    if (i == deleteData.size - 1) {
                                        mAdapter.clear()
                                        when (state) {// 0 == word, 1 == ppt, 2 == pdf, 3 == 音频
                                            0 -> {
                                                mAdapter.setList(wordData)
                                            }
                                            1 -> {
                                                mAdapter.setList(pptData)
                                            }
                                            2 -> {
                                                mAdapter.setList(pdfData)
                                            }
                                            3 -> {
                                                mAdapter.setList(soundData)
                                            }
                                        }
                                        hideLoading()
                                        showToastSuccess("删除成功")
                                    }
                                }
                            }
                        }
                    }

                    override fun onError(meg: String?) {
                        Logger.d("test", "用户详情 meg:$meg")

                    }
                })
        }
    }
}
