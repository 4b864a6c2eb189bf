/*
 * Shows a remote stream the user is watching, and reports its play state, frame rate, bitrate and
 * resolution. The stream ID comes from the STREAM_ID_NAME extra, which openStreamPullActivity
 * sets. initView registers a player callback on the shared ZGPlayHelper and then starts playing
 * into the preview view. onDestroy stops that stream and logs out of the room before the base
 * class tears down.
 */
package com.dordelio.ttmic.business.stream_pull

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.TextView

import com.dordelio.ttmic.R
import com.dordelio.ttmic.app.TTMicBaseActivity
import com.dordelio.ttmic.business.stream_push.STREAM_ID_NAME
import com.dordelio.ttmic.zego.ZGBaseHelper
import com.dordelio.ttmic.zego.ZGPlayHelper
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality

class StreamPullActivity : TTMicBaseActivity<StreamPullContract.View, StreamPullContract.Presenter>(), StreamPullContract.View {
    override fun createPresenter(): StreamPullContract.Presenter {
        return StreamPullPresenter()
    }

    override fun initView() {
        // The toggle button is used only as a status label here; it shows an in-progress text
        // until the first state update replaces it.
        findViewById<Button>(R.id.push_toggle).text = "正在拉流"
        // The callback is registered before startPlaying, so the state and quality updates for
        // this stream reach these handlers.
        ZGPlayHelper.sharedInstance().setPlayerCallback(object: IZegoLivePlayerCallback {
            override fun onInviteJoinLiveRequest(seq: Int, fromUserId: String?, fromUserName: String?, roomId: String?) {

            }

            override fun onPlayStateUpdate(stateCode: Int, streamId: String?) {
                // Only stateCode 0 counts as success; any other code shows the failure label.
                if (stateCode == 0) {
                    findViewById<Button>(R.id.push_toggle).text = "拉流成功"
                } else {
                    findViewById<Button>(R.id.push_toggle).text = "拉流失败"
                }
            }

            override fun onPlayQualityUpdate(streamId: String?, quality: ZegoPlayStreamQuality?) {
                // If quality is null, the string template prints "null" instead of a number.
                findViewById<TextView>(R.id.fps).text = "帧率：${quality?.vnetFps}"
                findViewById<TextView>(R.id.bitrate).text = "码率：${quality?.vkbps}"
            }

            override fun onRecvEndJoinLiveCommand(fromUserId: String?, fromUserName: String?, roomId: String?) {

            }

            override fun onVideoSizeChangedTo(streamId: String?, width: Int, height: Int) {
                findViewById<TextView>(R.id.resolution).text = String.format("分辨率: %d X %d", width, height)
            }

        })
        // The stream ID may be null when the activity is started without the extra.
        ZGPlayHelper.sharedInstance()
            .startPlaying(intent.getStringExtra(STREAM_ID_NAME), findViewById(R.id.preview))
    }

    override fun onDestroy() {

        // The stream is stopped only when the extra is present; the room logout below still runs
        // either way.
        intent.getStringExtra(STREAM_ID_NAME)?.let {
            ZGPlayHelper.sharedInstance().stopPlaying(it)
        }

        ZGBaseHelper.sharedInstance().loginOutRoom()
        super.onDestroy()
    }

    override fun attachLayout(): Int {
        // The push layout is reused, so the ids push_toggle, fps, bitrate, resolution and preview
        // must exist in it.
        return R.layout.activity_stream_push
    }

}

/**
 * Starts StreamPullActivity with the given ID under the same key that LoginRoomActivity's
 * constants define.
 */
fun Activity.openStreamPullActivity(streamId: String) {

    Intent(this, StreamPullActivity::class.java).also {
        startActivity(it.apply { putExtra(STREAM_ID_NAME, streamId) })
    }

}
