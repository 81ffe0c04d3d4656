/*
 * Robolectric tests for the four file-list screens: DocumentActivity, SoundActivity, VideoActivity
 * and PhotoActivity. Each test writes zero-filled files under the emulated external storage and
 * opens a screen with its file extra. It then checks the sorted names held by the screen's
 * HomeAdapter, how the qq, wx and all views switch tabs, and what the download button posts to
 * user/upNum. Before every test the all-files app-op is set to allowed; one test sets it to
 * errored instead. Deleting always goes through deleteAll, which sets SaveUtil.token first.
 */
package com.belvenor.sjcdsc

import android.app.Activity
import android.app.AppOpsManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.view.View.MeasureSpec

import androidx.recyclerview.widget.RecyclerView

import com.belvenor.sjcdsc.ui.activity.file.DocumentActivity
import com.belvenor.sjcdsc.ui.activity.file.PhotoActivity
import com.belvenor.sjcdsc.ui.activity.file.SoundActivity
import com.belvenor.sjcdsc.ui.activity.file.VideoActivity
import com.belvenor.sjcdsc.ui.activity.login.LoginActivity
import com.belvenor.sjcdsc.ui.adapter.HomeAdapter
import com.belvenor.sjcdsc.utils.SaveUtil

import java.io.File

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FileListTest : AppTest() {
    /**
     * Relative to external storage. The tests expect files here and under tencent/MobileQQ in the
     * qqFile and qqvideo lists, and expect wxFile to skip them.
     */
    private val qq = "Android/data/com.tencent.mobileqq/Tencent"
    /**
     * Relative to external storage; the tests expect wxFile to read this folder and qqFile to skip
     * it.
     */
    private val wx = "tencent/MicroMsg"

    @Before
    fun grant() = allFilesAccess(AppOpsManager.MODE_ALLOWED)

    /**
     * Sets the MANAGE_EXTERNAL_STORAGE app-op for this app's own uid and package. The screens'
     * permission check is expected to follow it, so MODE_ERRORED sends them down the refused path.
     */
    private fun allFilesAccess(mode: Int) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, mode)
    }

    /**
     * Writes size zero bytes and creates parent folders. The default of 2048 bytes gets listed,
     * while the tests expect 1024 bytes or fewer to be skipped: small.doc at 1024, c.pdf at 100,
     * c.mp3 at 1000, c.png at 10.
     */
    private fun file(path: String, size: Int = 2048): File {
        val file = File(Environment.getExternalStorageDirectory(), path)
        file.parentFile!!.mkdirs()
        file.writeBytes(ByteArray(size))
        return file
    }

    /** Opens a list with the Intent its home entry sends, and waits for the scan. */
    private fun <T : Activity> open(screen: Class<T>, source: String): T {
        val activity = Robolectric.buildActivity(screen, Intent().putExtra("file", source)).setup().get()
        // Either condition ends the wait, so a scan that finds nothing ends it too.
        waitFor { activity.requireViewById<View>(R.id.no_more).visibility == View.VISIBLE || names(activity).isNotEmpty() }
        return activity
    }

    private fun adapter(activity: Activity) = activity.requireViewById<RecyclerView>(R.id.recycler).adapter as HomeAdapter

    /**
     * Sorted so assertions do not depend on scan order.
     */
    private fun names(activity: Activity) = adapter(activity).list.map { it.fileName }.sorted()

    /**
     * The token keeps the download click from going to LoginActivity, and status is what the
     * server answers for user/upNum. With status 1 the test waits for the toast shown after
     * deleting; for any other status it waits on no toast and only settles.
     */
    private fun deleteAll(activity: Activity, status: Int) {
        SaveUtil.token = "t1"
        answer("user/upNum", """{"status":$status}""")
        activity.requireViewById<View>(R.id.download).performClick()
        waitFor { posted("user/upNum").isNotEmpty() }
        if (status == 1) {
            waitFor { ShadowToast.getTextOfLatestToast() == "删除成功" }
        } else {
            settle()
        }
    }

    @Test
    fun qqFilesAreListedPerTabFromBothFolders() {
        // The first tab should hold only .doc and .docx files from both folders, subfolders
        // included. small.doc is too small, d.DOC shows the extension match is case-sensitive,
        // w.doc lies in the wx path and c.pptx belongs to another tab.
        file("$qq/a.doc"); file("tencent/MobileQQ/x/b.docx"); file("$qq/c.pptx")
        file("$qq/small.doc", 1024); file("$qq/d.DOC"); file("$wx/w.doc")
        val activity = open(DocumentActivity::class.java, "qqFile")
        assertEquals(listOf("a.doc", "b.docx"), names(activity))
        // The wx view switches to the presentation tab and shows the wxV marker.
        activity.requireViewById<View>(R.id.wx).performClick()
        assertEquals(listOf("c.pptx"), names(activity))
        assertEquals(View.VISIBLE, activity.requireViewById<View>(R.id.wxV).visibility)
        // The qq view's tab lists .pdf files, and there are none here, so the list is hidden and
        // no_more shows.
        activity.requireViewById<View>(R.id.qq).performClick()
        assertEquals(View.VISIBLE, activity.requireViewById<View>(R.id.no_more).visibility)
        assertEquals(View.GONE, activity.requireViewById<View>(R.id.recycler).visibility)
    }

    @Test
    fun weChatFilesAndVoiceComeFromWeChatsFolders() {
        file("$wx/a.pdf"); file("Android/data/com.tencent.mm/MicroMsg/v/b.amr"); file("$qq/q.pdf")
        val files = open(DocumentActivity::class.java, "wxFile")
        // wxFile opens on the word tab, so the qq view is clicked to reach the .pdf tab, where
        // q.pdf from the qq path must not appear.
        files.requireViewById<View>(R.id.qq).performClick()
        assertEquals(listOf("a.pdf"), names(files))
        // The same screen with the sound extra lists .amr from the other package folder and hides
        // the topLin tab bar; SoundActivity with that extra reads all storage instead.
        val voice = open(DocumentActivity::class.java, "sound")
        assertEquals(listOf("b.amr"), names(voice))
        assertEquals(View.GONE, voice.requireViewById<View>(R.id.topLin).visibility)
    }

    @Test
    fun allFilesAreReadFromMediaStore() {
        val rows = listOf(file("Download/a.docx"), file("b.pdf"), file("c.pdf", 100), file("d.txt")).map { it.path }
        // Serves MediaStore queries for the allFile source. Its cursor has only the DATA column
        // and holds only the written paths that end in an extension named in the selection.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, object : ContentProvider() {
            override fun onCreate() = true
            override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
                MatrixCursor(arrayOf(MediaStore.Files.FileColumns.DATA)).apply {
                    // Pulls each extension out of the LIKE '%.ext' clauses. A selection with LIKE
                    // '%.doc' OR LIKE '%.docx' gives [.doc, .docx], so only a.docx matches. A null
                    // selection throws here.
                    val ends = Regex("LIKE '%(\\.\\w+)'").findAll(selection!!).map { it.groupValues[1] }.toList()
                    rows.filter { path -> ends.any { path.endsWith(it) } }.forEach { addRow(arrayOf(it)) }
                }
            override fun getType(uri: Uri): String? = null
            override fun insert(uri: Uri, values: ContentValues?): Uri? = null
            override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
            override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
        })
        // c.pdf is too small and d.txt matches no tab.
        val activity = open(DocumentActivity::class.java, "allFile")
        assertEquals(listOf("a.docx"), names(activity))
        activity.requireViewById<View>(R.id.qq).performClick()
        assertEquals(listOf("b.pdf"), names(activity))
    }

    @Test
    fun refusedPermissionToastsAndOpensSettings() {
        allFilesAccess(AppOpsManager.MODE_ERRORED)
        file("$qq/a.doc")
        // Built directly rather than with open, since no scan is expected and open's wait would
        // not be met.
        val activity = Robolectric.buildActivity(DocumentActivity::class.java, Intent().putExtra("file", "qqFile")).setup().get()
        assertEquals("请打开存储权限", ShadowToast.getTextOfLatestToast())
        // The XXPermissions stub's startPermissionActivity starts this page when a permission is
        // refused.
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(activity).nextStartedActivity.action)
        assertTrue(names(activity).isEmpty())
    }

    @Test
    fun deleteCountsTheShownTabThenDeletesItsFiles() {
        val word = file("$qq/a.doc"); val ppt = file("$qq/b.ppt"); val ppt2 = file("$qq/c.pptx")
        val activity = open(DocumentActivity::class.java, "qqFile")
        // Counting and deleting cover only the shown tab. Here the wx tab holds b.ppt and c.pptx,
        // so upfile_num is 2 and a.doc survives.
        activity.requireViewById<View>(R.id.wx).performClick()
        deleteAll(activity, 1)
        val post = posted("user/upNum").single()
        assertEquals(2, post.getInt("upfile_num"))
        assertEquals("t1", post.getString("token"))
        assertFalse(ppt.exists() || ppt2.exists())
        assertTrue(word.exists())
        assertTrue(names(activity).isEmpty())
        activity.requireViewById<View>(R.id.all).performClick()
        assertEquals(listOf("a.doc"), names(activity))
    }

    @Test
    fun deleteNeedsStatusOneATokenAndFiles() {
        val word = file("$qq/a.doc")
        val activity = open(DocumentActivity::class.java, "qqFile")
        // No token is set before this click, so download must lead to LoginActivity.
        activity.requireViewById<View>(R.id.download).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // Status 0 still posts the count, but the file must stay and stay listed.
        deleteAll(activity, 0)
        assertTrue(word.exists())
        assertEquals(listOf("a.doc"), names(activity))

        // The wx tab is empty, so download only shows a toast. The post count stays at the one
        // from the status-0 run, so an empty tab posts nothing.
        activity.requireViewById<View>(R.id.wx).performClick()
        activity.requireViewById<View>(R.id.download).performClick()
        assertEquals("请选择文件", ShadowToast.getTextOfLatestToast())
        assertEquals(1, posted("user/upNum").size)
    }

    @Test
    fun longPressOpensTheFileInTheViewer() {
        file("$qq/a.pdf")
        val activity = open(DocumentActivity::class.java, "qqFile")
        activity.requireViewById<View>(R.id.qq).performClick()
        val recycler = activity.requireViewById<RecyclerView>(R.id.recycler)
        // Measuring and laying out at 1080 by 1920 makes the RecyclerView create its row views, so
        // getChildAt(0) is the a.pdf row.
        recycler.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 1920)
        recycler.getChildAt(0).performLongClick()
        // The view Intent travels inside EXTRA_INTENT. Its Uri joins the fileprovider authority,
        // the external root and the file's path under storage.
        val view = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("application/pdf", view.type)
        assertEquals("content://com.belvenor.sjcdsc.fileprovider/external/$qq/a.pdf", view.data.toString())
    }

    @Test
    fun voiceNotesAreScannedFromAllStorageAndDeleted() {
        // .mp3 and .m4a files are found at any depth; c.mp3 at 1000 bytes is too small and d.txt
        // is not audio.
        val notes = listOf(file("Music/a.mp3"), file("x/y/b.m4a"))
        file("c.mp3", 1000); file("d.txt")
        val activity = open(SoundActivity::class.java, "sound")
        assertEquals(listOf("a.mp3", "b.m4a"), names(activity))
        deleteAll(activity, 1)
        assertEquals(2, posted("user/upNum").single().getInt("upsound_num"))
        assertTrue(notes.none { it.exists() })
        assertTrue(names(activity).isEmpty())
    }

    @Test
    fun videosComeFromQqsFoldersOrAllStorage() {
        file("$qq/v/a.mp4"); file("tencent/MobileQQ/b.mov"); file("DCIM/c.mkv"); file("DCIM/d.jpg")
        // qqvideo reads only the qq folders, so DCIM/c.mkv is left out; video reads all storage,
        // and d.jpg is no video.
        assertEquals(listOf("a.mp4", "b.mov"), names(open(VideoActivity::class.java, "qqvideo")))
        val activity = open(VideoActivity::class.java, "video")
        assertEquals(listOf("a.mp4", "b.mov", "c.mkv"), names(activity))
        deleteAll(activity, 1)
        assertEquals(3, posted("user/upNum").single().getInt("upvideo_num"))
        assertTrue(names(activity).isEmpty() && activity.requireViewById<View>(R.id.no_more).visibility == View.VISIBLE)
    }

    @Test
    fun photosComeFromAllStorage() {
        val photo = file("DCIM/a.jpg"); file("Pictures/b.webp"); file("c.png", 10); file("d.mp4")
        val activity = open(PhotoActivity::class.java, "img")
        assertEquals(listOf("a.jpg", "b.webp"), names(activity))
        // Status 0 keeps a.jpg, yet upimg_num 2 is still posted, since the status is the answer to
        // that post.
        deleteAll(activity, 0)
        assertTrue(photo.exists())
        assertEquals(2, posted("user/upNum").single().getInt("upimg_num"))
    }
}
