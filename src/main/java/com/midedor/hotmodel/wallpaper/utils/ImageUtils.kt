/*
 * Downloads an image with Volley, writes it into an app-specific pictures folder, and then shares
 * it, sets it as the wallpaper, or just reports the download, depending on a status code.
 * imageVolleyDownload passes the decoded bitmap to saveImage. saveImage picks the file name and
 * format, gets a FileProvider URI for the file, and hands off to setWallpaper or Utility.
 * checkPermission works on its own: it reports whether storage read access is already held and
 * starts a request when it is not.
 */
package com.midedor.hotmodel.wallpaper.utils

import android.Manifest
import android.app.Activity
import android.app.WallpaperManager
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import android.os.Environment
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.android.volley.toolbox.ImageRequest
import com.android.volley.toolbox.Volley
import com.midedor.hotmodel.wallpaper.R
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

object ImageUtils {
    private const val MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123

    // Permission Checking
    fun checkPermission(context: Context): Boolean {
        // Below API 23 permissions are granted at install time, so the method returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) { //PERMISSION NOT GRANTED
                // Here the context must be an Activity, because the cast fails for any other kind
                // of context.
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        context as Activity,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                ) {
                    //PERMISSION DENIED ONCE BUT USER NOT CLICKED ON 'DO NOT ASK AGAIN' BUTTON
                    //SHOW DIALOG WHY WE NEED PERMISSION
                    val builder = AlertDialog.Builder(context)
                    builder.setCancelable(true)
                    builder.setTitle(R.string.permission_necessary)
                    builder.setMessage(R.string.external_storage_permission)
                    builder.setPositiveButton(
                        android.R.string.yes
                    ) { dialog, which ->
                        ActivityCompat.requestPermissions(
                            context, arrayOf(
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            ),
                            MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE
                        )
                    }
                    val alertDialog = builder.create()
                    alertDialog.show()
                } else { //GET THE PERMISSION FOR FIRST TIME
                    ActivityCompat.requestPermissions(
                        context, arrayOf(
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        ),
                        MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE
                    )
                }
                // Returns false whether or not a request was started; the user's answer arrives
                // later in the activity's permission result callback with request code 123, so the
                // caller has to try again then.
                return false
            }
        }
        return true
    }

    fun imageVolleyDownload(
        context: Context,
        imageUrl: String,
        name: String,
        progressBar: ProgressBar,
        status: Int,
        setType: Int
    ) {
        // Each download gets its own queue, and both callbacks stop it, so a queue does not
        // outlive its single request.
        val queue = Volley.newRequestQueue(context)
        // With a maximum width and height of 0, Volley keeps the image at its full decoded size.
        val request = ImageRequest(
            imageUrl,
            { response ->
                queue.stop()
                progressBar.visibility = View.GONE
                // The status and setType values go to saveImage unchanged.
                saveImage(context, response, imageUrl, name, status, setType)
            },
            0,
            0,
            null,
            { error ->
                queue.stop()
                Utility.showToast(context, error.toString())
                progressBar.visibility = View.GONE
            }
        )
        queue.add(request)
    }

    fun saveImage(
        context: Context,
        bitmap: Bitmap,
        imageUrl: String,
        imgName: String,
        status: Int,
        type: Int
    ) {
        // The extension keeps its dot: for .../photo.png it is .png, so the file becomes
        // imgName.png; the URL must contain a dot.
        val imgExt = imageUrl.substring(imageUrl.lastIndexOf("."))
        val albumName = context.getString(R.string.app_name)
        // The album folder is named after the app and sits under the app's external pictures
        // directory.
        val directory = getPrivateAlbumStorageDir(context, albumName)
        val destinationPath = imgName + imgExt

        val file = File(directory, destinationPath)
        try {
            val fileOutputStream = FileOutputStream(file)
            // The data's format follows the file's extension; JPEG for any other.
            val format = when (imgExt.lowercase()) {
                ".png" -> Bitmap.CompressFormat.PNG
                ".webp" -> Bitmap.CompressFormat.WEBP
                else -> Bitmap.CompressFormat.JPEG
            }
            // Quality 100 is the highest setting for JPEG and WEBP; PNG is lossless and ignores
            // it.
            bitmap.compress(format, 100, fileOutputStream)
            fileOutputStream.flush()
            fileOutputStream.close()
            Log.e("Created Path ", file.absolutePath)
            // This authority string must match a FileProvider declared in the manifest whose paths
            // cover this directory.
            val desFilePath = FileProvider.getUriForFile(
                context,
                "com.midedor.hotmodel.wallpaper", file
            )

            Log.e("Created DesFilePath : ", desFilePath.path.toString())
            // Status 1 shares the content URI, 2 applies the in-memory bitmap as the wallpaper,
            // and any other value only shows a toast.
            when (status) {
                1 ->
                    Utility.shareImage(context, desFilePath)

                2 ->
                    setWallpaper(context, bitmap, type)

                else ->
                    Utility.showToast(context, "Downloaded Successfully..!!")
            }
        } catch (e: FileNotFoundException) {
            // When the write fails, the trace is only printed, and no toast, share or wallpaper
            // step follows.
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    private fun setWallpaper(context: Context, bitmap: Bitmap, type: Int) {
        val myWallpaperManager = WallpaperManager.getInstance(context)
        try {
            // Type 1 targets the home screen and 2 the lock screen; any other value sets both
            // through the plain setBitmap.
            when (type) {
                1 ->
                    setBitmapInWallpaper(myWallpaperManager, bitmap, WallpaperManager.FLAG_SYSTEM)

                2 ->
                    setBitmapInWallpaper(myWallpaperManager, bitmap, WallpaperManager.FLAG_LOCK)

                else ->
                    myWallpaperManager.setBitmap(bitmap)
            }
            // This toast is reached only when setting the wallpaper threw no IOException.
            Utility.showToast(context, "Wallpaper set")
        } catch (e: IOException) {
            Utility.showToast(context, "Error setting wallpaper")
        }
    }

    // Targets a single wallpaper where supported, otherwise sets all of them
    @Throws(IOException::class)
    private fun setBitmapInWallpaper(
        manager: WallpaperManager,
        bitmap: Bitmap,
        which: Int
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // A null crop hint uses the whole bitmap, and true allows the wallpaper to be backed
            // up.
            manager.setBitmap(bitmap, null, true, which)
        } else {
            manager.setBitmap(bitmap)
        }
    }

    fun getPrivateAlbumStorageDir(context: Context, albumName: String): File {
        // Get the directory for the app's private pictures directory.
        val file = File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), albumName)
        // mkdirs also returns false when the folder already exists, so this branch is normal on
        // later saves; the File is returned either way.
        if (!file.mkdirs()) {
            Log.e("Created Utils 1", "Directory not created")
        } else {
            Log.e("Created Utils 1", "Directory created")
            Log.e("Created Utils 1", file.absolutePath)
            Log.e("Created Utils 1", file.parent)
        }
        return file
    }
}
