/*
 * Robolectric tests of MainActivity's home screen and its Home1Fragment. openHome keeps the
 * ActivityController in home, so a test can later pause, resume or destroy it. click returns the
 * next Intent the activity started, or null. The tests check what home posts to user/detail,
 * app/scrollBar, app/channel and app/statistics with or without SaveUtil.token. They also check
 * how the answers set the fragment's fields, SaveUtil.examine and the notice switcher, and where
 * each entry leads for a given token and examine value.
 */
package com.belvenor.sjcdsc

import android.content.Intent
import android.widget.TextView

import com.belvenor.sjcdsc.ui.activity.MainActivity
import com.belvenor.sjcdsc.ui.activity.VipActivity
import com.belvenor.sjcdsc.ui.activity.file.DocumentActivity
import com.belvenor.sjcdsc.ui.activity.file.PhotoActivity
import com.belvenor.sjcdsc.ui.activity.file.SoundActivity
import com.belvenor.sjcdsc.ui.activity.file.VideoActivity
import com.belvenor.sjcdsc.ui.activity.home.BanerActivity
import com.belvenor.sjcdsc.ui.activity.home.EngineerH5Activity
import com.belvenor.sjcdsc.ui.activity.home.Home1Fragment
import com.belvenor.sjcdsc.ui.activity.home.InformationActivity
import com.belvenor.sjcdsc.ui.activity.login.LoginActivity
import com.belvenor.sjcdsc.utils.SaveUtil
import com.paradoxie.autoscrolltextview.VerticalTextview

import java.time.Duration

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class HomeTest : AppTest() {
    /**
     * Set only by openHome, which a test must call before using home.
     */
    private lateinit var home: ActivityController<MainActivity>

    private fun openHome(): MainActivity {
        home = Robolectric.buildActivity(MainActivity::class.java).setup()
        return home.get()
    }

    /**
     * Reads the started Intent right after the click, so each call sees only what that click
     * started.
     */
    private fun MainActivity.click(id: Int): Intent? {
        requireViewById<android.view.View>(id).performClick()
        return shadowOf(this).nextStartedActivity
    }

    /**
     * Null when the switcher has no current child or no text, as when no notices were loaded.
     */
    private fun notice(activity: MainActivity) =
        (activity.requireViewById<VerticalTextview>(R.id.noticeTV).currentView as TextView?)?.text?.toString()

    @Test
    fun homeFetchesUserNoticesAndChannelOnEveryResume() {
        SaveUtil.token = "t1"
        // A non-VIP user with an avatar, two notice lines and a channel marked as audited.
        answer("user/detail", """{"status":1,"data":{"username":"u","avatar":"a.png","upfile_num":3,"is_vip":0}}""")
        answer("app/scrollBar", """{"data":["第一条","第二条"]}""")
        answer("app/channel", """{"data":[{"isAudit":true}]}""")
        val activity = openHome()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.container) as Home1Fragment
        // Waits until all three answers took effect: the avatar in imgStr, isAudit true in
        // SaveUtil.examine and the first notice shown.
        waitFor { fragment.imgStr == "a.png" && SaveUtil.examine && notice(activity) == "第一条" }
        // Five seconds of main-looper time let the switcher's delayed step run, so the second line
        // shows.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(5000))
        assertEquals("第二条", notice(activity))
        assertEquals(listOf("第一条", "第二条"), fragment.textList)
        // Each request is posted once on the first resume, and each carries the token.
        val channel = posted("app/channel").single()
        assertEquals("t1", channel.getString("token"))
        assertEquals("official", channel.getString("code"))
        assertEquals("t1", posted("user/detail").single().getString("token"))

        answer("app/channel", """{"data":[{"isAudit":false}]}""")
        // Each resume posts app/channel again; isAudit false now clears examine.
        home.pause().resume()
        waitFor { !SaveUtil.examine }
        assertEquals(2, posted("app/channel").size)

        answer("app/channel", """{"data":[]}""")
        // An empty data list must leave examine as it was, so it is set to true first. settle lets
        // that answer be handled, since the wait only saw the post.
        SaveUtil.examine = true
        home.pause().resume()
        waitFor { posted("app/channel").size == 3 }
        settle()
        assertTrue(SaveUtil.examine)
    }

    @Test
    fun noticesAnsweredAfterHomeClosesAreKeptWithoutAView() {
        SaveUtil.token = "t1"
        answer("app/scrollBar", """{"data":["第一条"]}""")
        // The reply is held until after destroy, yet the fragment must still keep the lines.
        hold("app/scrollBar")
        val fragment = openHome().supportFragmentManager.findFragmentById(R.id.container) as Home1Fragment
        home.pause().stop().destroy()
        release()
        waitFor { fragment.textList == listOf("第一条") }
    }

    @Test
    fun signedOutHomeAsksNoNoticesNorChannel() {
        val activity = openHome()
        waitFor { posted("user/detail").isNotEmpty() }
        // Without a token, user/detail goes out with no token field, and scrollBar and channel are
        // not asked at all.
        assertFalse(posted("user/detail").single().has("token"))
        assertEquals(null, notice(activity))
        assertEquals(0, posted("app/scrollBar").size + posted("app/channel").size)
    }

    @Test
    fun weChatEntriesOpenTheEngineerPageAndCountTheUse() {
        SaveUtil.token = "t1"
        val activity = openHome()
        for (id in listOf(R.id.home_bt1, R.id.home_bt2)) {
            assertEquals(EngineerH5Activity::class.java.name, activity.click(id)!!.component!!.className)
        }
        // One statistics post per click; the second is checked for the token, type and name.
        waitFor { posted("app/statistics").size == 2 }
        val statistic = posted("app/statistics")[1]
        assertEquals("t1", statistic.getString("token"))
        assertEquals("engineer", statistic.getString("type"))
        assertEquals("微信删除", statistic.getString("name"))
    }

    @Test
    fun fileEntriesOpenTheirListWithTheirSource() {
        val activity = openHome()
        val entries = listOf(
            Triple(R.id.home_bt3, VideoActivity::class.java, "qqvideo"),
            Triple(R.id.home_bt4, VideoActivity::class.java, "video"),
            Triple(R.id.home_bt5, DocumentActivity::class.java, "qqFile"),
            Triple(R.id.home_bt6, PhotoActivity::class.java, "img"),
            Triple(R.id.home_wx1, DocumentActivity::class.java, "allFile"),
            Triple(R.id.home_wx2, SoundActivity::class.java, "sound")
        )
        // Each entry must pass the same file extra that FileListTest opens that screen with.
        for ((id, screen, file) in entries) {
            val intent = activity.click(id)!!
            assertEquals(screen.name, intent.component!!.className)
            assertEquals(file, intent.getStringExtra("file"))
        }
    }

    @Test
    fun bannerNeedsSignInAndTheChannelsAudit() {
        val activity = openHome()
        assertEquals(LoginActivity::class.java.name, activity.click(R.id.home_top)!!.component!!.className)

        SaveUtil.token = "t1"
        SaveUtil.examine = false
        // Signed in but with examine false, the banner starts nothing.
        assertNull(activity.click(R.id.home_top))

        SaveUtil.examine = true
        assertEquals(BanerActivity::class.java.name, activity.click(R.id.home_top)!!.component!!.className)
    }

    @Test
    fun vipAndSettingsNeedSignIn() {
        val activity = openHome()
        assertEquals(LoginActivity::class.java.name, activity.click(R.id.go_vip)!!.component!!.className)
        assertEquals(LoginActivity::class.java.name, activity.click(R.id.set_up)!!.component!!.className)

        SaveUtil.token = "t1"
        assertEquals(VipActivity::class.java.name, activity.click(R.id.go_vip)!!.component!!.className)
        assertEquals(InformationActivity::class.java.name, activity.click(R.id.set_up)!!.component!!.className)
    }
}
