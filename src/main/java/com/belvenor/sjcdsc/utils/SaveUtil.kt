/*
 * Each property reads or writes the private "sjcdsc" preferences file on every access; nothing is
 * cached in memory.
 */
package com.belvenor.sjcdsc.utils

import android.content.Context
import android.content.SharedPreferences

/** The signed-in token, the channel's audit flag and the last user detail, kept in SharedPreferences. */
object SaveUtil {
    private val sp: SharedPreferences
        get() = AppGlobals.getApplication().getSharedPreferences("sjcdsc", Context.MODE_PRIVATE)

    var token: String?
        get() = sp.getString("token", null)
        set(value) = sp.edit().putString("token", value).apply()

    var examine: Boolean
        get() = sp.getBoolean("examine", false)
        set(value) = sp.edit().putBoolean("examine", value).apply()

    var userBean: String?
        get() = sp.getString("userBean", null)
        set(value) = sp.edit().putString("userBean", value).apply()
}
