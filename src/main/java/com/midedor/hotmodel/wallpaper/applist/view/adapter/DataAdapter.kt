/*
 * Shows AppList entries in a RecyclerView, one data_item row each with a title and an icon. Icons
 * load with Glide from ApiClient.BASE_URL plus the entry's imageurl and are cached on disk in
 * every form. Only the install button forwards clicks, passing the row view and entry to the
 * listener from setListener. notifyDataChanged replaces the held list's contents and redraws all
 * rows.
 */
package com.midedor.hotmodel.wallpaper.applist.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.midedor.hotmodel.wallpaper.R
import com.midedor.hotmodel.wallpaper.applist.api.ApiClient
import com.midedor.hotmodel.wallpaper.applist.listener.OnItemClickListener
import com.midedor.hotmodel.wallpaper.applist.model.AppList
import com.midedor.hotmodel.wallpaper.applist.view.itemview.DataItemView

class DataAdapter(private val dataList: ArrayList<AppList>) : RecyclerView.Adapter<DataItemView>() {
    private var listener: OnItemClickListener<AppList>? = null

    fun setListener(clickListener: OnItemClickListener<AppList>) {
        listener = clickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataItemView {
        return DataItemView(
            LayoutInflater.from(parent.context).inflate(R.layout.data_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: DataItemView, position: Int) {
        val appData = dataList[position]
        holder.tvTitle?.text = appData.title
        holder.tvTitle?.isSelected = true
        Glide.with(holder.itemView.context)
            .load(ApiClient.BASE_URL + appData.imageurl)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .error(R.drawable.ic_more_vert_black)
            .into(holder.imageView!!)
        holder.btnInstall?.setOnClickListener {
            listener?.onItemClick(holder.itemView, appData)
        }
    }

    override fun getItemCount() = dataList.size
    /**
     * Clears then refills dataList, so passing dataList itself leaves it empty.
     */
    fun notifyDataChanged(list: List<AppList>) {
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }
}
