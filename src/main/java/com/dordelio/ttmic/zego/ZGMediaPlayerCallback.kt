/*
 * Gives empty bodies to the IZegoMediaPlayerCallback methods, so a subclass can override only the
 * player events it needs, such as play start, errors, buffering, seek completion or snapshots;
 * events that are not overridden are ignored.
 */
package com.dordelio.ttmic.zego

import android.graphics.Bitmap
import com.zego.zegoavkit2.IZegoMediaPlayerCallback

open class ZGMediaPlayerCallback : IZegoMediaPlayerCallback{
    override fun onPlayStart() {

    }

    override fun onPlayPause() {
    }

    override fun onPlayStop() {
    }

    override fun onPlayResume() {
    }

    override fun onPlayError(errorCode: Int) {
    }

    override fun onAudioBegin() {
    }

    override fun onVideoBegin() {
    }

    override fun onPlayEnd() {
    }

    override fun onBufferBegin() {
    }

    override fun onBufferEnd() {
    }

    override fun onProcessInterval(interval: Long) {
    }

    override fun onLoadComplete() {
    }

    override fun onSeekComplete(errorCode: Int, position: Long) {
    }

    override fun onSnapshot(bitmap: Bitmap?) {
    }
}
