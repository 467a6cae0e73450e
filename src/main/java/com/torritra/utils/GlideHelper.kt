/*
 * Fills an ImageView either with a remote image that Glide loads and crops to a circle, or with a
 * locally drawn blue circle that shows the initials in white.
 */
package com.torritra.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.widget.ImageView
import com.bumptech.glide.Glide

object GlideHelper {
    /** The user's picture, or a circle with the initials when there is none. */
    fun loadProfileImage(imageView: ImageView, context: Context, imageUrl: String, initials: String) {
        if (imageUrl.isNotEmpty()) {
            Glide.with(context).load(imageUrl).circleCrop().into(imageView)
            return
        }
        // The size is 96 pixels, not density-independent units; the ImageView scales the bitmap.
        val size = 96
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#1565C0") }
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint)
        paint.color = Color.WHITE
        paint.textSize = 40f
        paint.textAlign = Paint.Align.CENTER
        // ascent is negative and descent positive, so subtracting half their sum centres the text
        // vertically. With ascent -37 and descent 10, the baseline is at 48 + 13.5 = 61.5.
        canvas.drawText(initials, size / 2f, size / 2f - (paint.descent() + paint.ascent()) / 2, paint)
        imageView.setImageBitmap(bitmap)
    }
}
