/*
 * Reads the account and password from system properties, both demo by default. After sign-in it
 * prints every shown label of the home window, then each distinct notice line. It has its own
 * waitFor because it does not extend AppTest.
 */
package com.belvenor.sjcdsc

import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import com.belvenor.sjcdsc.ui.activity.MainActivity
import com.belvenor.sjcdsc.ui.activity.login.LoginActivity
import com.paradoxie.autoscrolltextview.VerticalTextview

import java.time.Duration

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Not a test: the start of the program (./start.sh), left out of `mvn test`. Robolectric is the
 * host here. It types the account into LoginActivity as a user would, opens MainActivity, waits for
 * the server's answers and prints what the home screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class Launcher {
    private fun waitFor(cond: () -> Boolean) {
        // Each round idles the main looper, checks, then sleeps 10 ms, so 1000 rounds give about
        // 10 seconds before the exception.
        repeat(1000) {
            shadowOf(getMainLooper()).idle()
            if (cond()) return
            Thread.sleep(10)
        }
        throw IllegalStateException("no answer from the server at the address ApiConfig names")
    }

    private fun labels(view: View): List<String> = when {
        // Checked before ViewGroup because the switcher is itself a ViewGroup; its lines are
        // printed separately below.
        view is VerticalTextview -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { labels(view.getChildAt(it)) }
        // isShown drops labels hidden by the view or by any parent.
        view is TextView && view.isShown -> listOf(view.text.toString())
        else -> emptyList()
    }

    @Test
    fun start() {
        val account = System.getProperty("account", "demo")
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.requireViewById<EditText>(R.id.account).setText(account)
        login.requireViewById<EditText>(R.id.password).setText(System.getProperty("password", "demo"))
        login.requireViewById<View>(R.id.login).performClick()
        waitFor { login.isFinishing }

        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val notice = home.requireViewById<VerticalTextview>(R.id.noticeTV)
        waitFor { (notice.currentView as TextView?)?.text?.isNotEmpty() == true }
        println("== 主页 ($account) ==")
        println(labels(home.window.decorView).joinToString(" | "))
        println("== 通知 (noticeTV) ==")
        val seen = LinkedHashSet<String>()
        // add returns false at the first repeated line, so the loop ends after one cycle: with
        // lines A and B it adds A, idles 5 s, adds B, idles, meets A again and stops. The wait
        // above ensures the cast has a current view.
        while (seen.add((notice.currentView as TextView).text.toString())) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(5000))
        }
        seen.forEach { println(it) }
    }
}
