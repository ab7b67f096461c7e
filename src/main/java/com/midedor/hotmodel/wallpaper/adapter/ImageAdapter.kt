/*
 * Shows a list of Image items as picture rows in a RecyclerView, loading each picture with Glide
 * from ApiInterface.BASE_URL followed by the item's imageUrl. The adapter works on the ArrayList
 * it was given, and notifyDataChanged clears and refills that same list. Row clicks go to the
 * listener set through setListener.
 */
package com.midedor.hotmodel.wallpaper.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.midedor.hotmodel.wallpaper.R
import com.midedor.hotmodel.wallpaper.listener.ApiInterface
import com.midedor.hotmodel.wallpaper.applist.listener.OnItemClickListener
import com.midedor.hotmodel.wallpaper.model.Image

class ImageAdapter(private val list: ArrayList<Image>) :
    RecyclerView.Adapter<ImageAdapter.MyViewHolder>() {
    /**
     * Null until setListener is called, so clicks before then do nothing.
     */
    private var listener: OnItemClickListener<Image>? = null

    fun setListener(onItemClickListener: OnItemClickListener<Image>) {
        listener = onItemClickListener
    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.video_img)
        val tvDescription: TextView = itemView.findViewById(R.id.video_url)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item, parent, false)
        return MyViewHolder(view)
    }

    @SuppressLint("CheckResult")
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val image = list[position]
        // The description view is hidden on every bind, so only the picture shows.
        holder.tvDescription.visibility = View.GONE
        val requestOptions = RequestOptions()
            .placeholder(R.drawable.ic_camera)
            .error(R.drawable.ic_error)
            .centerCrop()
        // Glide shows ic_camera while loading and ic_error if the load fails; the URL is the base
        // string with imageUrl appended directly.
        Glide.with(holder.itemView.context)
            .load(ApiInterface.BASE_URL + image.imageUrl)
            .apply(requestOptions)
            .into(holder.imageView)


        holder.itemView.setOnClickListener {
            if (listener != null) {
                listener?.onItemClick(holder.itemView, image)
            }
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Clears and refills the held list, so passing that same list as asList leaves it empty.
     */
    fun notifyDataChanged(asList: List<Image>) {
        list.clear()
        list.addAll(asList)
        notifyDataSetChanged()
    }
}
