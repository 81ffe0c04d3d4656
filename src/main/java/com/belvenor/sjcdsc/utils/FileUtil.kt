/*
 * Turns files into FileInfo rows, deletes files by path and hands files to other apps for viewing.
 */
package com.belvenor.sjcdsc.utils

import android.content.Context
import android.content.Intent
import android.webkit.MimeTypeMap

import androidx.core.content.FileProvider

import com.belvenor.sjcdsc.bean.FileInfo

import java.io.File

object FileUtil {
    fun getFileInfoFromFile(file: File): FileInfo {
        val info = FileInfo()
        info.fileName = file.name
        info.filePath = file.absolutePath
        info.fileSize = file.length()
        info.time = file.lastModified()
        return info
    }

    /**
     * Returns false when nothing was deleted, for example for a missing path or a non-empty
     * folder.
     */
    fun deleteFile(path: String): Boolean = File(path).delete()

    /** Opens the file in the system viewer, typed by its extension, through the app's FileProvider. */
    fun openFileByPath(context: Context, path: String) {
        val file = File(path)
        val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase()) ?: "*/*"
        // The authority must match a FileProvider declared as packageName + ".fileprovider" with a
        // path that covers the file, or this call throws.
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, type)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(intent, "打开文件"))
    }
}
