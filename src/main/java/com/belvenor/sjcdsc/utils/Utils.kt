/*
 * Small helpers for null-or-empty checks, short toasts and click listeners that take a lambda.
 */
package com.belvenor.sjcdsc.utils

import android.content.Context
import android.view.View
import android.widget.Toast

fun isNotNull(s: String?): Boolean = !s.isNullOrEmpty()

fun toast(context: Context, msg: String) {
    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
}

fun View.click(action: () -> Unit) {
    setOnClickListener { action() }
}
