/*
 * Base listener for publishing a live stream, giving each publisher event an empty body so
 * subclasses override only the ones they need, such as state or quality updates, join requests and
 * mix stream changes.
 */
package com.dordelio.ttmic.zego

import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback
import com.zego.zegoliveroom.entity.AuxData
import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality
import java.util.HashMap

open class ZGPublisherCallback : IZegoLivePublisherCallback{
    override fun onPublishQualityUpdate(streamId: String?, zegoPublishStreamQuality: ZegoPublishStreamQuality?) {

    }

    override fun onJoinLiveRequest(seq: Int, fromUserId: String?, fromUserName: String?, roomId: String?) {

    }

    override fun onPublishStateUpdate(errorCode: Int, streamId: String?, streamInfo: HashMap<String, Any>?) {

    }

    override fun onAuxCallback(length: Int): AuxData? {
        // Returning null supplies no auxiliary data for the requested length.
        return null
    }

    override fun onCaptureAudioFirstFrame() {
    }

    override fun onCaptureVideoFirstFrame() {
    }

    override fun onMixStreamConfigUpdate(errorCode: Int, mixStreamId: String?, streamInfo: HashMap<String, Any>?) {
    }

    override fun onCaptureVideoSizeChangedTo(width: Int, height: Int) {
    }
}
