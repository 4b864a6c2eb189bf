/*
 * Plays one remote stream, chosen by the STREAM_ID extra, and shows its lyrics in time with the
 * sender. The player callback is set before playback starts and updates the state, frame rate,
 * bitrate and resolution labels. A media side callback reads a playback time from each side-info
 * packet and moves the lyric view to it. onDestroy stops the stream and logs out of the room.
 */
package com.dordelio.ttmic.business.ktv_pull

import android.app.Activity
import android.content.Intent
import android.view.TextureView
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.dordelio.ttmic.R
import com.dordelio.ttmic.app.TTMicBaseActivity
import com.dordelio.ttmic.zego.ZGBaseHelper
import com.dordelio.ttmic.zego.ZGPlayHelper
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality
import me.zhengken.lyricview.LyricView
import per.aniao.baselib.Toast
import per.aniao.baselib.utils.getFileFromAssets

/**
 * KtvPullActivity.initView and onDestroy read the stream ID back under the same "STREAM_ID" key.
 */
fun Activity.openKtvPullActivity(streamId: String) {
    startActivity(Intent(this, KtvPullActivity::class.java).putExtra("STREAM_ID", streamId))
}

/**
 * The presenter does no work for this screen; everything runs through the streaming helpers here.
 */
class KtvPullActivity : TTMicBaseActivity<KtvPullContract.View, KtvPullContract.Presenter>(), KtvPullContract.View {

    override fun attachLayout(): Int {
        return R.layout.activity_stream_push
    }

    override fun createPresenter() = KtvPullPresenter()

    /**
     * The layout is shared with the push screen, so the push toggle button serves here as a
     * read-only status label.
     */
    override fun initView() {

        findViewById<LyricView>(R.id.lyric).visibility = View.VISIBLE

        val push = findViewById<Button>(R.id.push_toggle)
        push.text = "正在拉流"

        // Registered before startPlaying, so the first state update is not missed.
        ZGPlayHelper.sharedInstance().setPlayerCallback(object : IZegoLivePlayerCallback {

            override fun onPlayStateUpdate(stateCode: Int, streamId: String?) {
                // A state code of 0 means the stream is playing. Any other code is shown as a raw
                // number in a toast.
                if (stateCode == 0) {
                    findViewById<Button>(R.id.push_toggle).text = "拉流成功"
                } else {
                    Toast(this@KtvPullActivity, "$stateCode")
                    findViewById<Button>(R.id.push_toggle).text = "拉流失败"
                }
            }

            // With a null quality, the labels show "null" through the safe call in the string
            // template.
            override fun onPlayQualityUpdate(streamId: String?, streamQuality: ZegoPlayStreamQuality?) {
                findViewById<TextView>(R.id.fps).text = "帧率：${streamQuality?.vnetFps}"
                findViewById<TextView>(R.id.bitrate).text = "码率：${streamQuality?.vkbps}"
            }

            override fun onVideoSizeChangedTo(streamId: String?, width: Int, height: Int) {
                findViewById<TextView>(R.id.resolution).text = String.format("分辨率: %d X %d", width, height)
            }

            override fun onInviteJoinLiveRequest(requestId: Int, srcUserId: String?, srcUserName: String?, roomId: String?) {
            }

            override fun onRecvEndJoinLiveCommand(fromUserId: String?, fromUserName: String?, roomId: String?) {
            }
        })

        // If the extra is missing, the null stream ID goes straight to startPlaying.
        ZGPlayHelper.sharedInstance().startPlaying(intent.getStringExtra("STREAM_ID"), findViewById<TextureView>(R.id.preview))


        // The lyrics load after playback starts. Side-info packets that arrive before the callback
        // is set are not applied.
        loadLyric()
    }

    /**
     * The lyric file always comes from the bundled assets, and only its position is driven by the
     * remote stream.
     */
    private fun loadLyric() {

        findViewById<LyricView>(R.id.lyric).setLyricFile(getFileFromAssets("streetcar.lrc"))

        // Empty packets are skipped. Otherwise bytes 4 to 7 are read as a little-endian 32-bit
        // millisecond value: bytes 0x10, 0x27, 0x00, 0x00 give 0x2710, which is 10000 ms.
        ZGBaseHelper.sharedInstance().zegoLiveRoom.setZegoMediaSideCallback { streamId, byteBuffer, dataLength ->
            if (dataLength == 0) return@setZegoMediaSideCallback
            // 解析Data
            val timeMillis = (byteBuffer.get(4).toInt() and 0xFF) or
                    (byteBuffer.get(5).toInt() and 0xFF shl 8) or
                    (byteBuffer.get(6).toInt() and 0xFF shl 16) or
                    (byteBuffer.get(7).toInt() and 0xFF shl 24)

            // Moves the lyric view to the time taken from the packet.
            findViewById<LyricView>(R.id.lyric).setCurrentTimeMillis(timeMillis.toLong())
        }
    }


    /**
     * Stops playback only when the intent carries an ID, and logs out of the room in every case
     * before the base class tears down.
     */
    override fun onDestroy() {
        val id = intent.getStringExtra("STREAM_ID")
        if (id != null) {
            ZGPlayHelper.sharedInstance().stopPlaying(id)
        }
        ZGBaseHelper.sharedInstance().loginOutRoom()

        super.onDestroy()
    }

}
