// Stand-in for SVGAPlayer's parsed movie: the view box, frame rate, frame count and images of an SVGA file.
package com.opensource.svgaplayer

import android.graphics.Bitmap

class SVGAVideoEntity internal constructor(
    val videoWidth: Float,
    val videoHeight: Float,
    val FPS: Int,
    val frames: Int,
    val images: Map<String, Bitmap>
) {
    val durationMillis: Long get() = frames * 1000L / FPS
}
