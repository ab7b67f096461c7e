/*
 * Shows an exit confirmation dialog inflated from exit_custom_alert with an AdMob banner loaded
 * into it; OK dismisses the dialog and finishes the given activity, while Cancel only dismisses
 * it.
 */
package com.midedor.hotmodel.wallpaper.utils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.midedor.hotmodel.wallpaper.R
import com.midedor.hotmodel.wallpaper.admob.AdmobAds

class CustomExitAlertDialog(context: Context) : AlertDialog(context) {

    fun customAlertDialog(activity: AppCompatActivity) {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.exit_custom_alert, null)
        // The dialog that is shown is a new one made by this builder, so the view, the listeners
        // and the ad attach to it and not to this instance.
        val builder: AlertDialog.Builder = Builder(context)
        val dialog = builder.create()
        dialog.setCancelable(true)
        dialog.setView(view)

        val admobAds = AdmobAds(context)
        admobAds.loadAdmobBanner(view)

        view.findViewById<Button>(R.id.btnOk).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
                activity.finish()
            }
        })
        view.findViewById<Button>(R.id.btnCancel).setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }
}
