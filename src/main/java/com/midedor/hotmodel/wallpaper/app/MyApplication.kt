/*
 * Starts the Mobile Ads SDK when the application process is created, before any activity runs.
 */
package com.midedor.hotmodel.wallpaper.app

import android.app.Application

import com.google.android.gms.ads.MobileAds

class MyApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        MobileAds.initialize(this)
    }
}
