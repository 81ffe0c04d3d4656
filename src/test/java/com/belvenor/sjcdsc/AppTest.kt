/*
 * Points ApiConfig at a local MockWebServer before each test and shuts the server down after it.
 * The dispatcher records every posted body by path, can block held paths on one gate, and replies
 * with the stored answer. The helpers pump the main looper because OkHttpUtils delivers its
 * results there.
 */
package com.belvenor.sjcdsc

import android.os.Looper.getMainLooper

import com.belvenor.sjcdsc.constant.ApiConfig

import java.util.Collections
import java.util.concurrent.CountDownLatch

import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

import org.json.JSONObject
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.robolectric.Shadows.shadowOf

/** The server for a test: each path answers the JSON set for it ({} otherwise); what was posted is kept. */
abstract class AppTest {
    private val server = MockWebServer()
    private val answers = Collections.synchronizedMap(HashMap<String, String>())
    private val requests = Collections.synchronizedList(ArrayList<Pair<String, JSONObject>>())
    private val held = Collections.synchronizedSet(HashSet<String>())
    /**
     * One gate serves all held paths: a single release frees them all, and later requests to those
     * paths no longer wait.
     */
    private val gate = CountDownLatch(1)

    @Before
    fun startServer() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path.removePrefix("/")
                // A request with no body is recorded as an empty object.
                requests.add(path to JSONObject(request.body.readUtf8().ifEmpty { "{}" }))
                if (path in held) gate.await()
                return MockResponse().setBody(answers[path] ?: "{}")
            }
        }
        server.start()
        // server.url("/") ends with a slash, which the paths ApiConfig appends need.
        ApiConfig.baseUrl = server.url("/").toString()
    }

    @After
    fun stopServer() {
        // Opening the gate first lets blocked dispatcher threads finish, so shutdown is not left
        // waiting on them.
        release()
        server.shutdown()
    }

    fun answer(path: String, json: String) {
        answers[path] = json
    }

    /** Answers to path wait until release(). */
    fun hold(path: String) {
        held.add(path)
    }

    fun release() = gate.countDown()

    /**
     * Iterating a synchronized list needs its own lock, which is why the block is synchronized.
     */
    fun posted(path: String): List<JSONObject> = synchronized(requests) { requests.filter { it.first == path }.map { it.second } }

    /** Runs the main looper for about 0.5 s, where no answer marks that a callback has run. */
    fun settle() = repeat(50) {
        shadowOf(getMainLooper()).idle()
        Thread.sleep(10)
    }

    /** Runs the main looper until cond holds (answers and scans arrive from other threads). */
    fun waitFor(cond: () -> Boolean) {
        // 500 rounds of 10 ms give about 5 s before the test fails.
        repeat(500) {
            shadowOf(getMainLooper()).idle()
            if (cond()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }
}
