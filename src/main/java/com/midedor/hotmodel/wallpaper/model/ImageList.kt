/*
 * Gson target of the list JSON; hotModel stays null when absent.
 */
package com.midedor.hotmodel.wallpaper.model

import com.google.gson.annotations.SerializedName

class ImageList {
    @SerializedName("hotModel")
    var hotModel: List<Image>? = null
}
