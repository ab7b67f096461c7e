/*
 * Shows a two-column grid of images fetched from a remote list and opens a detail screen when one
 * is tapped. onCreate sets up an empty adapter on the grid, registers this activity as its click
 * listener, starts the list request only when the network is available, and then begins loading an
 * interstitial and a banner ad. The Retrofit callback in getImageList fills the adapter and hides
 * the progress bar. Back presses are routed to an exit dialog.
 */
package com.midedor.hotmodel.wallpaper

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.midedor.hotmodel.wallpaper.adapter.ImageAdapter
import com.midedor.hotmodel.wallpaper.admob.AdmobAds
import com.midedor.hotmodel.wallpaper.listener.ApiInterface
import com.midedor.hotmodel.wallpaper.applist.listener.OnItemClickListener
import com.midedor.hotmodel.wallpaper.model.Image
import com.midedor.hotmodel.wallpaper.model.ImageList
import com.midedor.hotmodel.wallpaper.utils.CustomExitAlertDialog
import com.midedor.hotmodel.wallpaper.utils.Utility

import kotlinx.android.synthetic.main.activity_main.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MainActivity : AppCompatActivity(), OnItemClickListener<Image> {
    private var imageAdapter: ImageAdapter? = null
    private var interstitialAd: InterstitialAd? = null

    /**
     * The detail screen is started first, and the interstitial is shown only if it has already
     * finished loading, so an ad that is still loading is skipped rather than awaited. The
     * interstitial is assigned in onCreate.
     */
    override fun onItemClick(view: View, item: Image) {
        WallpaperActivity.launchWallpaperActivity(this, item, 1)
        if (interstitialAd!!.isLoaded)
            interstitialAd!!.show()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val imageList = ArrayList<Image>()
        // The adapter starts empty and is filled later by the getImageList callback.
        imageAdapter = ImageAdapter(imageList)
        recyclerView?.let {
            it.layoutManager = GridLayoutManager(applicationContext, 2)
        }

        imageAdapter?.setListener(this)
        recyclerView?.adapter = imageAdapter

        val context: Context = applicationContext
        // When offline, the grid stays empty and only a toast is shown.
        if (Utility.isNetworkAvailable(context))
            getImageList() else
            Toast.makeText(context, getString(R.string.no_internet), Toast.LENGTH_SHORT).show()

        // The ad is requested once here so that it can be ready by the first tap, where isLoaded
        // decides whether it is shown.
        interstitialAd = InterstitialAd(this).apply {
            adUnitId = getString(R.string.admob_interstitial_id)
        }
        val adRequest = AdRequest.Builder().build()
        interstitialAd?.loadAd(adRequest)
        // load banner
        AdmobAds(this).loadAdmobBanner(window.decorView)
    }

    private fun getImageList() {
        ApiInterface.create()
            .getImageList().enqueue(object : Callback<ImageList> {
                override fun onResponse(call: Call<ImageList>, response: Response<ImageList>) {
                    // A null body leaves the adapter unchanged, but the progress bar below is
                    // hidden in either case.
                    if (response.body() != null) {
                        imageAdapter?.run {
                            notifyDataChanged(response.body()!!.hotModel!!)
                        }
                    }
                    progressBar?.run {
                        visibility = View.GONE
                    }
                    Log.d("response", response.body().toString())
                }

                // A network or parsing failure is only logged and the grid stays empty.
                override fun onFailure(call: Call<ImageList>, t: Throwable?) {
                    Log.d("failed", t?.message.toString())
                    progressBar?.visibility = View.GONE
                }
            })
    }

    /**
     * super.onBackPressed is not called, so the activity does not finish on Back by itself.
     */
    override fun onBackPressed() {
        CustomExitAlertDialog(this).customAlertDialog(this)
    }
}
