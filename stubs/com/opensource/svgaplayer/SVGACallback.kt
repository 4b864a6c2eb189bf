// Stand-in for SVGAPlayer's playback callback.
package com.opensource.svgaplayer

interface SVGACallback {
    fun onFinished()

    fun onRepeat() {}

    fun onStep(frame: Int, percentage: Double) {}
}
