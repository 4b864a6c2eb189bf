// Stand-in for SVGAPlayer's drawable: shows the movie's first image at the current frame; sprite paths are not rebuilt.
package com.opensource.svgaplayer

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable

class SVGADrawable(val videoItem: SVGAVideoEntity) : Drawable() {
    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)

    var currentFrame = 0
        internal set(value) {
            if (field != value) {
                field = value
                invalidateSelf()
            }
        }

    override fun draw(canvas: Canvas) {
        val image = videoItem.images.entries.minByOrNull { it.key }?.value ?: return
        canvas.drawBitmap(image, null, Rect(bounds), paint)
    }

    override fun getIntrinsicWidth() = videoItem.videoWidth.toInt()

    override fun getIntrinsicHeight() = videoItem.videoHeight.toInt()

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity() = PixelFormat.TRANSLUCENT
}
