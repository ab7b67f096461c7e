/*
 * Drives WallpaperActivity under Robolectric with the extras MainActivity sends, with every
 * request answered by Backend. The tests cover showing the image, the storage permission flow
 * before a download, saving into the app's pictures folder, sharing through the FileProvider, and
 * setting the home, lock or both wallpapers from a bottom sheet. Downloads and Glide finish off
 * the main thread, so results are awaited with idleUntil or by waiting for a new toast.
 */
package com.midedor.hotmodel.wallpaper

import android.Manifest
import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetDialog

import kotlinx.android.synthetic.main.activity_wallpaper.*

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

import java.io.File

@RunWith(RobolectricTestRunner::class)
class WallpaperActivityTest {
    /**
     * A new Backend per test resets BASE_URL, the recorded paths and the Glide state.
     */
    private val backend = Backend()
    private val app = RuntimeEnvironment.getApplication()

    /** Starts the screen with the extras MainActivity gives it. */
    private fun open(imageUrl: String? = "images/model_one.png"): WallpaperActivity {
        // type is always put, so open(null) leaves out only name and imageUrl.
        val intent = Intent(app, WallpaperActivity::class.java).putExtra("type", 1)
        imageUrl?.let { intent.putExtra("name", "model_one").putExtra("imageUrl", it) }
        return Robolectric.buildActivity(WallpaperActivity::class.java, intent).setup().get()
    }

    /**
     * The action buttons are found by their position in the buttons container; the tests use 0 to
     * download, 1 to share and 2 to set the wallpaper.
     */
    private fun WallpaperActivity.click(button: Int) =
        findViewById<ViewGroup>(R.id.buttons).getChildAt(button).performClick()

    /**
     * Counts the toasts before acting, so an older toast can't end the wait, and then returns the
     * newest toast's text.
     */
    private fun waitForToast(action: () -> Unit): String {
        val shown = ShadowToast.shownToastCount()
        action()
        idleUntil { ShadowToast.shownToastCount() > shown }
        return ShadowToast.getTextOfLatestToast()
    }

    private fun granted(): WallpaperActivity {
        // The grant comes before open, so download and share run without asking for permission.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        return open()
    }

    @Test
    fun showsItsImageUnderTheTitleUnlessOfflineOrMissing() {
        val activity = open()
        // The title comes from the super_model string, not from the name extra.
        assertEquals(activity.getString(R.string.super_model), activity.title)
        idleUntil { "/images/model_one.png" in backend.paths }
        // Exactly one request is made: the image path resolved against BASE_URL.
        assertEquals(listOf("/images/model_one.png"), backend.paths)
        activity.onSupportNavigateUp()
        assertTrue(activity.isFinishing)

        // With no imageUrl extra, no image is loaded.
        assertNull(open(null).imageView.drawable)
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Offline, the screen toasts no_internet and requests nothing.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val offline = open()
        assertEquals(offline.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast())
        assertNull(offline.imageView.drawable)
        // The paths still hold only the first screen's fetch.
        assertEquals(listOf("/images/model_one.png"), backend.paths)
    }

    @Test
    fun downloadWaitsForTheStoragePermission() {
        val activity = open()
        activity.click(0)
        val asked = shadowOf(activity).lastRequestedPermission.requestedPermissions
        // The first click without a grant requests READ_EXTERNAL_STORAGE and nothing else.
        assertEquals(listOf(Manifest.permission.READ_EXTERNAL_STORAGE), asked.toList())

        // Once a rationale is due, the next click shows a dialog with the
        // external_storage_permission text.
        shadowOf(app.packageManager)
            .setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true)
        activity.click(0)
        val rationale = ShadowDialog.getLatestDialog()
        assertEquals(activity.getString(R.string.external_storage_permission),
            rationale.findViewById<TextView>(android.R.id.message).text.toString())
        assertTrue(rationale.isShowing)
        // The spinner stays hidden, because no download has started.
        assertEquals(View.GONE, activity.progressBar.visibility)
    }

    @Test
    fun downloadSavesTheImageOrToastsTheError() {
        val activity = granted()
        assertEquals("Downloaded Successfully..!!", waitForToast { activity.click(0) })
        // The image is saved to a subfolder of the app's own pictures folder and keeps its file
        // name.
        val saved = File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Hot Model Wallpapers/model_one.png")
        assertTrue(saved.isFile)
        assertEquals(View.GONE, activity.progressBar.visibility)

        val missing = open("images/missing.png")
        // A 404 ends in a toast that names ClientError, and the spinner still hides.
        assertTrue(waitForToast { missing.click(0) }.contains("ClientError"))
        assertEquals(View.GONE, missing.progressBar.visibility)
    }

    @Test
    fun shareOffersTheSavedFileThroughTheFileProvider() {
        val activity = granted()
        activity.click(1)
        // Sharing first goes through the download, so the chooser starts only later and has to be
        // waited for.
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("content", uri.scheme)
        // The URI comes from the FileProvider registered under the package name as its authority.
        assertEquals("com.midedor.hotmodel.wallpaper", uri.authority)
        // The shared file keeps the image's own name.
        assertEquals("model_one.png", uri.lastPathSegment)
    }

    @Test
    fun setWallpaperTargetsHomeLockOrBoth() {
        val activity = granted()
        // Robolectric's shadow keeps the bitmap set for each flag.
        val manager = shadowOf(WallpaperManager.getInstance(activity))
        fun choose(entry: Int) {
            activity.click(2)
            val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
            // Each choice must toast "Wallpaper set" and close the sheet.
            assertEquals("Wallpaper set", waitForToast { sheet.findViewById<View>(entry)!!.performClick() })
            assertFalse(sheet.isShowing)
        }
        choose(R.id.tvHomeScreen)
        val home = manager.getBitmap(WallpaperManager.FLAG_SYSTEM)
        assertNotNull(home)
        // Home only: the lock slot stays empty.
        assertNull(manager.getBitmap(WallpaperManager.FLAG_LOCK))

        choose(R.id.tvLockScreen)
        // Lock only: the lock slot gets a new bitmap, while home keeps the earlier one.
        assertNotSame(home, manager.getBitmap(WallpaperManager.FLAG_LOCK))
        assertSame(home, manager.getBitmap(WallpaperManager.FLAG_SYSTEM))

        choose(R.id.tvHomeLockScreen)
        // Both: home gets a new bitmap, and both slots then hold the same bitmap object.
        assertNotSame(home, manager.getBitmap(WallpaperManager.FLAG_SYSTEM))
        assertSame(manager.getBitmap(WallpaperManager.FLAG_SYSTEM), manager.getBitmap(WallpaperManager.FLAG_LOCK))
    }
}
