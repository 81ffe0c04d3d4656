/*
 * Stand-in for the app store's billing service (not rebuilt here): every purchase answers unpaid.
 * Only a test's own call to setPaidForTest makes it answer paid.
 */
package com.belvenor.sjcdsc.pay

import android.app.Activity

object Billing {
    private var paid = false

    fun setPaidForTest(value: Boolean) {
        paid = value
    }

    /** Asks to buy product; callback gets whether it was paid. */
    fun pay(activity: Activity, product: String, callback: (Boolean) -> Unit) {
        activity.runOnUiThread { callback(paid) }
    }
}
