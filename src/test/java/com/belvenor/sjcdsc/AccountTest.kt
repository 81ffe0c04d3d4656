/*
 * Drives the account screens under Robolectric against AppTest's recording server: sign-in, the
 * membership purchase, the profile screen and the two web pages. Each test sets answers per path,
 * builds a screen and pumps the main looper until the answer lands. It then checks views, toasts,
 * the saved token and what was posted.
 */
package com.belvenor.sjcdsc

import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView

import com.belvenor.sjcdsc.constant.ApiConfig
import com.belvenor.sjcdsc.pay.Billing
import com.belvenor.sjcdsc.ui.activity.MainActivity
import com.belvenor.sjcdsc.ui.activity.VipActivity
import com.belvenor.sjcdsc.ui.activity.home.BanerActivity
import com.belvenor.sjcdsc.ui.activity.home.EngineerH5Activity
import com.belvenor.sjcdsc.ui.activity.home.InformationActivity
import com.belvenor.sjcdsc.ui.activity.login.LoginActivity
import com.belvenor.sjcdsc.utils.SaveUtil

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AccountTest : AppTest() {
    /**
     * %d is the is_vip value, so user.format(0) answers a non-member and user.format(1) a member;
     * upfile_num 7 is what the profile screen must show.
     */
    private val user = """{"status":1,"data":{"username":"lee","avatar":"","upfile_num":7,"is_vip":%d}}"""

    @After
    fun unpaid() = Billing.setPaidForTest(false)

    private fun login(account: String, password: String): LoginActivity {
        // setup() runs create, start and resume, so the screen is ready before the fields are
        // filled.
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.requireViewById<EditText>(R.id.account).setText(account)
        activity.requireViewById<EditText>(R.id.password).setText(password)
        activity.requireViewById<View>(R.id.login).performClick()
        return activity
    }

    @Test
    fun loginSavesTheTokenAndCloses() {
        answer("user/login", """{"status":1,"token":"t9"}""")
        val activity = login("lee", "pw")
        // The login answer arrives from another thread, so the main looper is pumped until finish
        // has been called.
        waitFor { activity.isFinishing }
        assertEquals("t9", SaveUtil.token)
        val post = posted("user/login").single()
        assertEquals("lee", post.getString("username"))
        assertEquals("pw", post.getString("password"))
    }

    @Test
    fun loginRefusedOrEmptyKeepsTheUserOut() {
        login("lee", "")
        // The empty password is rejected before any request, which the later count of 1 confirms.
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast())

        answer("user/login", """{"status":0,"msg":"密码错误"}""")
        val activity = login("lee", "bad")
        waitFor { ShadowToast.getTextOfLatestToast() == "密码错误" }
        assertEquals(1, posted("user/login").size)
        assertNull(SaveUtil.token)
        // A refused login must not close the screen.
        assertFalse(activity.isFinishing)
    }

    @Test
    fun vipShowsMembershipAndUnpaidChangesNothing() {
        SaveUtil.token = "t1"
        answer("user/detail", user.format(0))
        val activity = Robolectric.buildActivity(VipActivity::class.java).setup().get()
        val state = activity.requireViewById<TextView>(R.id.vipState)
        waitFor { state.text == "未开通会员" }
        activity.requireViewById<View>(R.id.buy).performClick()
        // Runs pending main-thread work so the toast for the unpaid result is shown before the
        // check.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast())
        assertTrue(posted("user/openVip").isEmpty())

        Billing.setPaidForTest(true)
        // The detail answer is changed before the click because a successful openVip reads the
        // detail again, and that is what switches the label to member.
        answer("user/openVip", """{"status":1}""")
        answer("user/detail", user.format(1))
        activity.requireViewById<View>(R.id.buy).performClick()
        waitFor { state.text == "已开通会员" }
        assertEquals("t1", posted("user/openVip").single().getString("token"))
    }

    @Test
    fun informationShowsTheUserAndSignsOut() {
        SaveUtil.token = "t1"
        answer("user/detail", user.format(0))
        val activity = Robolectric.buildActivity(InformationActivity::class.java).setup().get()
        waitFor { activity.requireViewById<TextView>(R.id.upNum).text.contains("7") }
        assertTrue(activity.requireViewById<TextView>(R.id.account).text.contains("lee"))
        activity.requireViewById<View>(R.id.logout).performClick()
        // Signing out takes effect at once, with no server call.
        assertNull(SaveUtil.token)
        assertTrue(activity.isFinishing)

        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // With the token gone, the home screen's membership entry must lead to the login screen.
        home.requireViewById<View>(R.id.go_vip).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun webPagesLoadTheirAddresses() {
        // Each web screen must load exactly the address that ApiConfig builds from the test
        // server.
        for ((screen, url) in listOf(EngineerH5Activity::class.java to ApiConfig.engineerH5, BanerActivity::class.java to ApiConfig.banner)) {
            val activity = Robolectric.buildActivity(screen).setup().get()
            assertEquals(url, shadowOf(activity.requireViewById<WebView>(R.id.webView)).lastLoadedUrl)
        }
    }
}
