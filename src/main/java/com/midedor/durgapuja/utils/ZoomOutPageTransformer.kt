package com.midedor.durgapuja.utils

import android.view.View

import androidx.viewpager.widget.ViewPager

/**
 * Slides pages with a zoom-out effect: pages shrink to MIN_SCALE and fade to MIN_ALPHA as they
 * move one page width away from the centre.
 */
class ZoomOutPageTransformer : ViewPager.PageTransformer {
    private val MIN_SCALE = 0.85f
    private val MIN_ALPHA = 0.5f

    override fun transformPage(view: View, position: Float) {
        val pageWidth = view.width
        val pageHeight = view.height

        when {
            // Pages more than one width to the left are fully hidden.
            position < -1 -> // [-Infinity,-1)
                view.alpha = 0f
            position <= 1 -> { // [-1,1]
                // Modify the default slide transition to shrink the page as well
                val scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position))
                val vertMargin = pageHeight * (1 - scaleFactor) / 2
                val horzMargin = pageWidth * (1 - scaleFactor) / 2

                // Shrinking leaves an empty margin around the page. The shift pulls it back toward
                // the centre. For a 1080x1920 page at scale 0.85, horzMargin is 81 and vertMargin
                // is 144, so the shift is 81 - 72 = 9 px.
                if (position < 0) {
                    view.translationX = horzMargin - vertMargin / 2
                } else {
                    view.translationX = -horzMargin + vertMargin / 2
                }

                // Scale the page down (between MIN_SCALE and 1)
                view.scaleX = scaleFactor
                view.scaleY = scaleFactor

                // Fade the page relative to its size.
                view.alpha = (MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA))
            }
            else // (1,+Infinity]
                ->
                // This page is way off-screen to the right.
                view.alpha = 0f
        }
    }
}
