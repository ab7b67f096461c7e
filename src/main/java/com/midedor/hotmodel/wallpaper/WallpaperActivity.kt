/*
 * Shows one image at full size and lets the user download it, share it or set it as a wallpaper.
 * The image arrives through intent extras built by launchWallpaperActivity and is rebuilt in
 * onCreate, then stored in the image field by setImageItem. Each of downloadView, shareView and
 * the bottom-sheet options calls setImageWallpaper with a pair of integer codes. That method reads
 * the stored image to build the URL and name passed to ImageUtils.
 */
package com.midedor.hotmodel.wallpaper

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.midedor.hotmodel.wallpaper.listener.ApiInterface
import com.midedor.hotmodel.wallpaper.model.Image
import com.midedor.hotmodel.wallpaper.utils.ImageUtils
import com.midedor.hotmodel.wallpaper.utils.Utility

import kotlinx.android.synthetic.main.activity_wallpaper.*
import kotlinx.android.synthetic.main.bottom_sheet.*

class WallpaperActivity : AppCompatActivity() {
    // Set only by setImageItem, and it stays null if the extras produced no image.
    private var image: Image? = null

    companion object {
        /**
         * The image fields and the viewType go into the same extras, with viewType stored under
         * the "type" key.
         */
        fun launchWallpaperActivity(context: Context, image: Image, viewType: Int) {
            val intent = Intent(context, WallpaperActivity::class.java)
            intent.putExtras(image.getBundle())
            intent.putExtra("type", viewType)
            context.startActivity(intent)
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallpaper)

        setTitle(R.string.super_model)
        // The action bar can be absent depending on the theme, so it is checked before the Up
        // arrow is enabled.
        if (supportActionBar != null) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }

        setImageItem(Image.fromBundle(intent.extras))
    }

    private fun setImageItem(image: Image?) {
        // A null image returns early, so nothing is loaded and the image field keeps its previous
        // value.
        image ?: return
        this.image = image
        val options = RequestOptions()
            .placeholder(R.drawable.ic_camera)
            .error(R.drawable.ic_error)
        val context = this@WallpaperActivity
        // The full URL is BASE_URL followed by the relative path from getImageUrl. When offline,
        // the field is still set even though no image is loaded.
        if (Utility.isNetworkAvailable(context)) {
            Glide.with(this)
                .load(ApiInterface.BASE_URL + image.getImageUrl())
                .apply(options)
                .into(imageView)
        } else {
            Utility.showToast(context, getString(R.string.no_internet))
        }
    }


    // Download uses status 0 with setType 0. Share uses status 1 with setType 0.
    fun downloadView(view: View) {
        setImageWallpaper(0, 0)
    }

    fun shareView(view: View) {
        setImageWallpaper(1, 0)
    }

    // A new sheet is built on each call. Each option passes status 2, with setType 1, 2 or 3 for
    // home, lock or both, and then dismisses the sheet.
    fun setWallpaperView(view: View) {
        val sheetView = layoutInflater.inflate(R.layout.bottom_sheet, null)
        val dialog = BottomSheetDialog(this)
        dialog.setContentView(sheetView)

        dialog.tvHomeScreen?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                setImageWallpaper(2, 1)
                dialog.dismiss()
            }
        })

        dialog.tvLockScreen?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                setImageWallpaper(2, 2)
                dialog.dismiss()
            }
        })

        dialog.tvHomeLockScreen?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                setImageWallpaper(2, 3)
                dialog.dismiss()
            }
        })

        dialog.show()
    }

    // Nothing happens when checkPermission returns false. Otherwise the progress bar is made
    // visible and handed to imageVolleyDownload together with both codes.
    private fun setImageWallpaper(status: Int, setType: Int) {
        val context = this@WallpaperActivity
        if (ImageUtils.checkPermission(context)) {
            progressBar.visibility = View.VISIBLE
            val imageUrl = ApiInterface.BASE_URL + this.image?.getImageUrl()
            ImageUtils.imageVolleyDownload(
                context,
                imageUrl,
                this.image!!.name,
                progressBar,
                status,
                setType
            )
        }
    }

    // Up is handled the same way as Back.
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }

}
