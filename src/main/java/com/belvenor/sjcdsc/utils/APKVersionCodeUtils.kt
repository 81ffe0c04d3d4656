/*
 * Looks up the running app through AppGlobals; the result is null when the manifest has no
 * meta-data block or no such key.
 */
package com.belvenor.sjcdsc.utils

import android.content.pm.PackageManager

object APKVersionCodeUtils {
    /** The channel the app was built for: the manifest's UMENG_CHANNEL meta-data. */
    fun getFlavor(): String? {
        val app = AppGlobals.getApplication()
        return app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString("UMENG_CHANNEL")
    }
}
