/*
 * Base listener for live stream playback whose subclasses override just the events they need;
 * every method does nothing except the play state update, which shows a toast on failure.
 */
package com.dordelio.ttmic.zego

import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality
import per.aniao.baselib.Toast
import per.aniao.baselib.base.BaseApp

open class ZGPlayerCallback : IZegoLivePlayerCallback{
    override fun onPlayStateUpdate(errorCode: Int, streamID: String?) {
        // A nonzero errorCode means playback of the stream failed; the toast shows the stream ID,
        // not the code.
        if(errorCode != 0){
            Toast(BaseApp.instance, streamID)
        }
    }
    override fun onInviteJoinLiveRequest(seq: Int, fromUserId: String?, fromUserName: String?, roomId: String?) {
    }

    override fun onRecvEndJoinLiveCommand(fromUserId: String?, fromUserName: String?, roomId: String?) {
    }

    override fun onVideoSizeChangedTo(streamId: String?, width: Int, height: Int) {
    }

    override fun onPlayQualityUpdate(streamID: String?, quality: ZegoPlayStreamQuality?) {
    }
}
