/*
 * One app entry from the app list; being Serializable lets it go into an Intent or Bundle.
 */
package com.midedor.hotmodel.wallpaper.applist.model

import java.io.Serializable

class AppList(
    val id: Int,
    val title: String,
    val packageName: String,
    val imageurl: String
) : Serializable
