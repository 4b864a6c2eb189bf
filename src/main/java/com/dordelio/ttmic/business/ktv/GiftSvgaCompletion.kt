/*
 * Receives the result of parsing a gift SVGA animation for the activity. On success, it wraps the
 * video in a drawable, shows and starts it in the gift_svga view, then hides the view later. On
 * failure, it shows a toast.
 */
package com.dordelio.ttmic.business.ktv

import android.view.View

import com.dordelio.ttmic.R
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import per.aniao.baselib.Toast

internal class GiftSvgaCompletion(private val activity: BaseKtvActivity<*, *>) : SVGAParser.ParseCompletion {
    override fun onComplete(videoItem: SVGAVideoEntity) {
        val drawable = SVGADrawable(videoItem)
        activity.findViewById<SVGAImageView>(R.id.gift_svga).visibility = View.VISIBLE
        activity.findViewById<SVGAImageView>(R.id.gift_svga).setImageDrawable(drawable)
        activity.findViewById<SVGAImageView>(R.id.gift_svga).startAnimation()
        // The hide runs in the activity's coroutine scope about 5 seconds after playback starts,
        // whether or not the animation has ended.
        activity.launch {
            delay(5000)
            activity.findViewById<SVGAImageView>(R.id.gift_svga).visibility = View.GONE
        }
    }

    override fun onError() {
        activity.Toast("加载礼物动画失败")
    }
}
