/*
 * Lists video files, with the extra choosing which folders are scanned.
 */
package com.belvenor.sjcdsc.ui.activity.file

import android.os.Environment.getExternalStorageDirectory

import java.io.File

/** Videos: "qqvideo" scans QQ's two folders, "video" all external storage. */
class VideoActivity : MediaActivity() {
    override val key = "upvideo_num"
    override val eventName = "视频文件—立即删除"
    override val extensions = listOf(".mp4", ".3gp", ".avi", ".mkv", ".mov")

    /**
     * A missing or unknown extra gives no folders, so nothing is found; a QQ folder that does not
     * exist is skipped, because scan stops on a null listing.
     */
    override fun folders(file: String?): List<File> = when (file) {
        "qqvideo" -> listOf(
            File(getExternalStorageDirectory(), "Android/data/com.tencent.mobileqq/Tencent"),
            File(getExternalStorageDirectory(), "tencent/MobileQQ")
        )
        "video" -> listOf(getExternalStorageDirectory())
        else -> emptyList()
    }
}
