/*
 * Callback for a click on a list row, given the row view and its item.
 */
package com.midedor.hotmodel.wallpaper.applist.listener

import android.view.View

interface OnItemClickListener<T> {
    fun onItemClick(view: View, item: T)
}
