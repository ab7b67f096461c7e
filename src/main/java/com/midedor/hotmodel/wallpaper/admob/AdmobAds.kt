/*
 * Loads a banner ad with a default AdRequest into the AdView found under R.id.adView in the given
 * view.
 */
package com.midedor.hotmodel.wallpaper.admob

import android.content.Context
import android.view.View

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.midedor.hotmodel.wallpaper.R

class AdmobAds(context: Context) {

    private lateinit var mAdView: AdView

    fun loadAdmobBanner(view: View) {
        mAdView = view.findViewById(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
    }
}
