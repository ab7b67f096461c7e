/*
 * Drives MainActivity under Robolectric against Backend's MockWebServer, which serves files under
 * stubs by request path and records every path requested. Each test builds the activity through
 * its lifecycle, then runs the main looper with idleUntil while Retrofit and Glide finish on their
 * own threads. The tests cover the startup ads and grid, the list and image fetches, the failed,
 * offline and unreachable cases, opening a wallpaper, and the exit dialog.
 */
package com.midedor.hotmodel.wallpaper

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.widget.Button

import androidx.recyclerview.widget.GridLayoutManager

import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.midedor.hotmodel.wallpaper.app.MyApplication
import com.midedor.hotmodel.wallpaper.listener.ApiInterface

import kotlinx.android.synthetic.main.activity_main.*

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * JUnit makes a new instance per test, so every test gets fresh recorded paths, BASE_URL and
     * Glide state.
     */
    private val backend = Backend()
    /**
     * Paths at which the three images of the served list are expected to be fetched.
     */
    private val images = listOf("/images/model_one.png", "/images/model_two.png", "/images/model_three.png")

    /**
     * setup() runs create, start, resume and visible before returning the activity.
     */
    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Test
    fun startShowsGridAdsAndSpinnerUntilTheListArrives() {
        // A closed gate holds back every response, so the spinner can be checked while the list
        // request is still pending.
        backend.gate = CountDownLatch(1)
        val activity = start()
        assertTrue(RuntimeEnvironment.getApplication() is MyApplication)
        assertNotNull(MobileAds.getInitializationStatus())
        assertEquals(2, (activity.recyclerView.layoutManager as GridLayoutManager).spanCount)
        assertTrue((activity.findViewById<View>(R.id.adView) as AdView).isLoading)
        // No view exposes the interstitial, so its field is read by reflection.
        val interstitial = MainActivity::class.java.getDeclaredField("interstitialAd")
            .apply { isAccessible = true }.get(activity) as InterstitialAd
        assertEquals(activity.getString(R.string.admob_interstitial_id), interstitial.adUnitId)
        assertTrue(interstitial.isLoading)
        assertEquals(View.VISIBLE, activity.progressBar.visibility)
        // Opening the gate lets dispatch answer; the spinner must then hide once the list result
        // reaches the main looper.
        backend.gate.countDown()
        idleUntil { activity.progressBar.visibility == View.GONE }
        assertEquals(View.GONE, activity.progressBar.visibility)
    }

    @Test
    fun everyListEntryBecomesACellWhoseImageIsFetched() {
        val activity = start()
        // Waits until every image path has been requested, which happens only after the list has
        // arrived.
        idleUntil { backend.paths.containsAll(images) }
        assertEquals(3, activity.recyclerView.adapter!!.itemCount)
        // childCount shows that all three cells were laid out, not just counted by the adapter.
        assertEquals(3, activity.recyclerView.childCount)
        // The set proves that nothing was requested apart from the list and its three images.
        assertEquals(setOf("/apis/hot_model.json") + images, backend.paths.toSet())
    }

    @Test
    fun spinnerGoesOnAFailedListAndNothingIsAskedOffline() {
        // Points Retrofit at a prefix with no files behind it, so the list request gets Backend's
        // 404.
        ApiInterface.BASE_URL = backend.server.url("/missing/").toString()
        val notFound = start()
        idleUntil { notFound.progressBar.visibility == View.GONE }
        // A failed response leaves the adapter empty but still hides the spinner.
        assertEquals(0, notFound.recyclerView.adapter!!.itemCount)
        assertEquals(View.GONE, notFound.progressBar.visibility)

        val connectivity = RuntimeEnvironment.getApplication()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val online = connectivity.activeNetworkInfo
        // With no active network the activity toasts no_internet and leaves the spinner showing.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val offline = start()
        assertEquals(offline.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, offline.progressBar.visibility)
        // Only the earlier 404 request is recorded, so the offline start made no request at all.
        assertEquals(listOf("/missing/apis/hot_model.json"), backend.paths)

        shadowOf(connectivity).setActiveNetworkInfo(online)
        // With the server down the request fails to connect, and the spinner must still hide on
        // that failure path.
        backend.server.shutdown()
        val unreachable = start()
        idleUntil { unreachable.progressBar.visibility == View.GONE }
        assertEquals(View.GONE, unreachable.progressBar.visibility)
    }

    @Test
    fun tappingACellOpensThatWallpaper() {
        val activity = start()
        idleUntil { activity.recyclerView.childCount == 3 }
        // Clicks the second cell, whose list entry is model_two.
        activity.recyclerView.getChildAt(1).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(WallpaperActivity::class.java.name, intent.component!!.className)
        assertEquals("model_two", intent.getStringExtra("name"))
        // The imageUrl extra is the list's path relative to the base URL, with no leading slash.
        assertEquals("images/model_two.png", intent.getStringExtra("imageUrl"))
        // The default of 0 makes a missing extra fail this check.
        assertEquals(1, intent.getIntExtra("type", 0))
    }

    @Test
    fun backAsksBeforeLeaving() {
        val activity = start()
        // Back shows a confirmation dialog instead of finishing, and the ad view inside it starts
        // loading.
        activity.onBackPressed()
        val cancelled = ShadowDialog.getLatestDialog()
        assertTrue((cancelled.findViewById<View>(R.id.adView) as AdView).isLoading)
        cancelled.findViewById<Button>(R.id.btnCancel).performClick()
        assertFalse(cancelled.isShowing || activity.isFinishing)

        activity.onBackPressed()
        val backed = ShadowDialog.getLatestDialog()
        // Dismissing the dialog with back also keeps the activity open.
        backed.onBackPressed()
        assertFalse(backed.isShowing || activity.isFinishing)

        activity.onBackPressed()
        val confirmed = ShadowDialog.getLatestDialog()
        confirmed.findViewById<Button>(R.id.btnOk).performClick()
        assertFalse(confirmed.isShowing)
        // Only OK both closes the dialog and finishes the activity.
        assertTrue(activity.isFinishing)
    }
}
