/*
 * Caches a row's title, image and install button, found once when the holder is made; each is null
 * if the row layout lacks that id.
 */
package com.midedor.hotmodel.wallpaper.applist.view.itemview

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.midedor.hotmodel.wallpaper.R

class DataItemView(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvTitle: TextView? = itemView.findViewById(R.id.tvTitle)
    val imageView: ImageView? = itemView.findViewById(R.id.imageView)
    val btnInstall: Button? = itemView.findViewById(R.id.btnInstall)
}
