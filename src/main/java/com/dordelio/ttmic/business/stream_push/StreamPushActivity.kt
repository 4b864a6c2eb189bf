/*
 * Previews the local camera and publishes it as a stream, using the ID from the STREAM_ID_NAME
 * extra. initView starts the preview and registers a publisher callback on the shared
 * ZGPublishHelper. The callback fills in resolution, frame rate, bitrate and status. A single
 * button starts and stops publishing, and its own label serves as the toggle state. onDestroy
 * stops the preview and publishing, then logs out of the room.
 */
package com.dordelio.ttmic.business.stream_push

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.TextView

import com.dordelio.ttmic.R
import com.dordelio.ttmic.app.TTMicBaseActivity
import com.dordelio.ttmic.zego.ZGBaseHelper
import com.dordelio.ttmic.zego.ZGPublishHelper
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback
import com.zego.zegoliveroom.entity.AuxData
import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality

class StreamPushActivity : TTMicBaseActivity<StreamPushContract.View, StreamPushContract.Presenter>(),
    StreamPushContract.View {
    override fun createPresenter(): StreamPushContract.Presenter {
        return StreamPushPresenter()
    }

    override fun initView() {
        // The preview starts as soon as the view is built, before any publishing; only the button
        // starts the stream itself.
        ZGPublishHelper.sharedInstance().startPreview(findViewById(R.id.preview))
        ZGPublishHelper.sharedInstance().setPublisherCallback(object : IZegoLivePublisherCallback {
            override fun onPublishQualityUpdate(
                streamID: String?,
                quality: ZegoPublishStreamQuality?
            ) {
                // A null quality shows as "null" in both labels.
                findViewById<TextView>(R.id.fps).text = "帧率：${quality?.vnetFps}"
                findViewById<TextView>(R.id.bitrate).text = "码率：${quality?.vkbps}"
            }

            override fun onCaptureVideoSizeChangedTo(width: Int, height: Int) {
                findViewById<TextView>(R.id.resolution).text = String.format("分辨率: %d X %d", width, height)
            }

            override fun onPublishStateUpdate(
                stateCode: Int,
                streamId: String?,
                streamInfo: HashMap<String, Any>?
            ) {
                // stateCode 0 means publishing is live; any other code clears the three stats
                // labels and shows the ended status.
                if (stateCode == 0) {
                    findViewById<TextView>(R.id.push_status).text = "正在推流"
                } else {
                    findViewById<TextView>(R.id.resolution).text = ""
                    findViewById<TextView>(R.id.fps).text = ""
                    findViewById<TextView>(R.id.bitrate).text = ""
                    findViewById<TextView>(R.id.push_status).text = "推流结束"
                }
            }

            override fun onJoinLiveRequest(
                seq: Int,
                fromUserId: String?,
                fromUserName: String?,
                roomId: String?
            ) {

            }

            // No auxiliary audio data is supplied to the publisher.
            override fun onAuxCallback(dataLen: Int): AuxData? {
                return null
            }

            override fun onCaptureAudioFirstFrame() {

            }

            override fun onCaptureVideoFirstFrame() {

            }

            override fun onMixStreamConfigUpdate(
                errorCode: Int,
                mixStreamId: String?,
                streamInfo: HashMap<String, Any>?
            ) {
            }
        })
    }

    override fun initListener() {
        findViewById<Button>(R.id.push_toggle).setOnClickListener {
            startPush()
        }
    }

    // Toggles publishing based on the current button label
    private fun startPush() {

        val button = findViewById<Button>(R.id.push_toggle)
        val buttonText = button.text
        // The label is the only state: "开始推流" starts publishing and switches the label to "结束推流",
        // and that label stops publishing and switches back. Any other label does nothing on a
        // click.
        if (buttonText == "开始推流")
        {
            // The stream ID may be null when the activity is started without the extra.
            val streamId = intent.getStringExtra(STREAM_ID_NAME)
            ZGPublishHelper.sharedInstance().startPublishing(streamId, "", 0)
            findViewById<Button>(R.id.push_toggle).text = "结束推流"
        }else if (buttonText == "结束推流")
        {
            ZGPublishHelper.sharedInstance().stopPublishing()
            findViewById<Button>(R.id.push_toggle).text = "开始推流"
        }


    }

    /**
     * Teardown runs in this order: the preview stops, then publishing stops, then the room is
     * logged out, and the base class runs last. stopPublishing is called even if publishing never
     * started.
     */
    override fun onDestroy() {
        ZGPublishHelper.sharedInstance().stopPreviewView()
        ZGPublishHelper.sharedInstance().stopPublishing()
        ZGBaseHelper.sharedInstance().loginOutRoom()
        super.onDestroy()
    }

    override fun attachLayout(): Int {
        // The pull screen reuses this same layout.
        return R.layout.activity_stream_push
    }

}

/**
 * Starts StreamPushActivity with the stream ID stored under STREAM_ID_NAME.
 */
fun Activity.openStreamPushActivity(streamId: String) {

    Intent(this, StreamPushActivity::class.java).also {
        startActivity(it.apply { putExtra(STREAM_ID_NAME, streamId) })
    }

}
