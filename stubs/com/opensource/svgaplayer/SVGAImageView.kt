// Stand-in for SVGAPlayer's view: steps the frames of its SVGADrawable on the main looper, `loops` times, then reports onFinished.
package com.opensource.svgaplayer

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.ImageView

class SVGAImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ImageView(context, attrs) {
    private val mainHandler = Handler(Looper.getMainLooper())
    private var loopsPlayed = 0

    /** Times the movie plays before onFinished; 0 or less plays until stopAnimation. */
    var loops = 1
    var callback: SVGACallback? = null
    var isAnimating = false
        private set

    private val step = object : Runnable {
        override fun run() {
            val drawable = drawable as? SVGADrawable ?: return stopAnimation()
            val video = drawable.videoItem
            var frame = drawable.currentFrame + 1
            if (frame >= video.frames) {
                loopsPlayed++
                if (loops > 0 && loopsPlayed >= loops) return stopAnimation()
                callback?.onRepeat()
                frame = 0
            }
            drawable.currentFrame = frame
            callback?.onStep(frame, (frame + 1).toDouble() / video.frames)
            mainHandler.postDelayed(this, 1000L / video.FPS)
        }
    }

    fun setVideoItem(videoItem: SVGAVideoEntity?) {
        setImageDrawable(videoItem?.let { SVGADrawable(it) })
    }

    override fun setImageDrawable(drawable: Drawable?) {
        if (isAnimating && drawable !== this.drawable) stopAnimation()
        super.setImageDrawable(drawable)
    }

    fun startAnimation() {
        val drawable = drawable as? SVGADrawable ?: return
        mainHandler.removeCallbacks(step)
        drawable.currentFrame = 0
        loopsPlayed = 0
        isAnimating = true
        mainHandler.postDelayed(step, 1000L / drawable.videoItem.FPS)
    }

    fun stopAnimation() {
        mainHandler.removeCallbacks(step)
        if (!isAnimating) return
        isAnimating = false
        callback?.onFinished()
    }

    override fun onDetachedFromWindow() {
        stopAnimation()
        super.onDetachedFromWindow()
    }
}
