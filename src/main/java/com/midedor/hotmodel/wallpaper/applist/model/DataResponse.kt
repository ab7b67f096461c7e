/*
 * Gson target for the app list reply; if the reply lacks data, the field stays unset and throws
 * when read.
 */
package com.midedor.hotmodel.wallpaper.applist.model

import com.google.gson.annotations.SerializedName

class DataResponse {
    @SerializedName("data")
    lateinit var data: AppData
}
