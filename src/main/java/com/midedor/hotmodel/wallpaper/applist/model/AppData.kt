/*
 * Gson fills appList from the JSON key; reading it unset throws.
 */
package com.midedor.hotmodel.wallpaper.applist.model

import com.google.gson.annotations.SerializedName

class AppData {
    @SerializedName("appList")
    lateinit var appList: ArrayList<AppList>
}
