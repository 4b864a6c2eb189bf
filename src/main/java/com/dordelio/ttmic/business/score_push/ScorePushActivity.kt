/*
 * Shows a camera preview and publishes it as a stream whose id comes from the launching intent,
 * with publish state, frame rate, bitrate and capture size shown in text views. initView starts
 * the preview on the shared ZGPublishHelper and registers this screen's publisher and mix-stream
 * callbacks there. The toggle button's label is the only record of whether publishing is on, so
 * startPush reads it to decide whether to start or stop. onDestroy stops the preview and
 * publishing and clears both callbacks on the helper.
 */
package com.dordelio.ttmic.business.score_push

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.dordelio.ttmic.R
import com.dordelio.ttmic.app.TTMicBaseActivity
import com.dordelio.ttmic.business.stream_push.STREAM_ID_NAME
import com.dordelio.ttmic.zego.ZGPublishHelper
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback
import com.zego.zegoliveroom.entity.AuxData
import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality
import kotlinx.android.synthetic.main.activity_score_push.*

class ScorePushActivity : TTMicBaseActivity<
        ScorePushContract.View,
        ScorePushContract.Presenter
        >(), ScorePushContract.View {

    override fun createPresenter(): ScorePushContract.Presenter = ScorePushPresenter()

    override fun attachLayout(): Int = R.layout.activity_score_push

    override fun initView() {
        ZGPublishHelper.sharedInstance().startPreview(preview)
        ZGPublishHelper.sharedInstance().setMixStreamCallback(object : ZGPublishHelper.MixStreamCallback {
            override fun onSoundLevelInMixStream(anchorSoundLevel: Long, audienceSoundLevel: Long) {

            }

            override fun onMixStreamCallback(errorCode: Int, mixStreamID: String?) {

            }
        })
        ZGPublishHelper.sharedInstance().setPublisherCallback(object : IZegoLivePublisherCallback {
            override fun onPublishStateUpdate(errorCode: Int, streamID: String?, streamInfo: HashMap<String, Any>?) {
                // A zero code marks publishing as running; any other code also blanks resolution,
                // fps and bitrate, so figures from the ended stream are not left showing.
                if (errorCode == 0) {
                    push_status.text = "正在推流"
                } else {
                    resolution.text = ""
                    fps.text = ""
                    bitrate.text = ""
                    push_status.text = "推流结束"
                }

            }

            override fun onPublishQualityUpdate(streamID: String?, quality: ZegoPublishStreamQuality?) {
                // If quality is null, the safe calls yield null and the labels read the prefix
                // followed by "null".
                fps.text = "帧率：" + quality?.vnetFps?.toString()
                bitrate.text = "码率：" + quality?.vkbps?.toString()
            }

            // Returning null supplies no auxiliary data to the publisher.
            override fun onAuxCallback(dataLen: Int): AuxData? {
                return null
            }

            override fun onJoinLiveRequest(seq: Int, fromUserID: String, fromUserName: String, roomID: String?) {
                // Only users whose id starts with "tutor" are listed; each request appends a new
                // TextView, so repeated requests from one user show their name more than once.
                if (fromUserID.startsWith("tutor")) {
                    val tutor = TextView(this@ScorePushActivity)
                    tutor.text = fromUserName
                    tutors.addView(tutor)
                }
            }

            override fun onCaptureVideoSizeChangedTo(width: Int, height: Int) {
                // For example, a 1280 by 720 capture shows "分辨率: 1280 X 720".
                resolution.text = String.format("分辨率: %d X %d", width, height)
            }

            override fun onCaptureAudioFirstFrame() {

            }

            override fun onCaptureVideoFirstFrame() {

            }

            override fun onMixStreamConfigUpdate(errorCode: Int, mixStreamID: String?, streamInfo: HashMap<String, Any>?) {

            }

        })
    }

    override fun initListener() {
        push_toggle.setOnClickListener { startPush() }
    }

    override fun onDestroy() {
        // Leaving the screen ends the preview and any publishing, and lets go of the callbacks.
        ZGPublishHelper.sharedInstance().stopPreviewView()
        ZGPublishHelper.sharedInstance().stopPublishing()
        ZGPublishHelper.sharedInstance().setPublisherCallback(null)
        ZGPublishHelper.sharedInstance().setMixStreamCallback(null)
        super.onDestroy()
    }

    private fun startPush() {
        // Exact label text decides the branch; any other label makes a click do nothing.
        if (push_toggle.text == "开始推流") {
            // 获取启动该 Activity 的 Intent 中携带的参数
            val streamId = intent.getStringExtra(STREAM_ID_NAME)
            ZGPublishHelper.sharedInstance().startPublishing(streamId, "", 2)
            // The label flips as soon as the call returns; whether publishing actually began is
            // reported later through onPublishStateUpdate.
            push_toggle.text = "结束推流"
        } else if (push_toggle.text == "结束推流") {
            ZGPublishHelper.sharedInstance().stopPublishing()
            push_toggle.text = "开始推流"
        }
    }
}

/**
 * @param streamId 作为发布流的流 id
 */
fun Activity.openScorePushActivity(streamId: String) {
    // The extra key must match the STREAM_ID_NAME that ScorePushActivity reads when publishing
    // starts.
    startActivity(Intent(this, ScorePushActivity::class.java).putExtra(STREAM_ID_NAME, streamId))
}
