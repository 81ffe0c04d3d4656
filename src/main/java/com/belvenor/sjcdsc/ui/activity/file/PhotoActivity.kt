/*
 * Lists image files for the "img" extra; any other extra gives no folders, so nothing is scanned
 * and the empty view shows.
 */
package com.belvenor.sjcdsc.ui.activity.file

import android.os.Environment.getExternalStorageDirectory

import java.io.File

/** Images: "img" scans all external storage. */
class PhotoActivity : MediaActivity() {
    override val key = "upimg_num"
    override val eventName = "图片文件—立即删除"
    override val extensions = listOf(".jpg", ".jpeg", ".png", ".gif", ".webp")

    override fun folders(file: String?): List<File> =
        if (file == "img") listOf(getExternalStorageDirectory()) else emptyList()
}
