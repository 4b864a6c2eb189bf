/*
 * Publishes the local camera stream under the STREAM_ID extra and plays a song whose position is
 * sent to viewers as media side info. The toggle button's label holds the state: startPush reads
 * it to choose start or stop, and then switches it. Starting enables side info, publishes, loads
 * the lyrics, and starts the player and a once-a-second timer. On each tick the timer moves the
 * local lyric view and sends the player position as a 4-byte little-endian value.
 */
package com.dordelio.ttmic.business.ktv_push

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.dordelio.ttmic.R
import com.dordelio.ttmic.app.TTMicBaseActivity
import com.dordelio.ttmic.zego.ZGBaseHelper
import com.dordelio.ttmic.zego.ZGPublishHelper
import com.zego.zegoavkit2.ZegoMediaPlayer
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback
import com.zego.zegoliveroom.entity.AuxData
import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality
import java.nio.ByteBuffer
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask
import me.zhengken.lyricview.LyricView
import per.aniao.baselib.utils.getFileFromAssets

/**
 * The same "STREAM_ID" key is read back in startPush.
 */
fun Activity.openKtvPushActivity(streamId: String) {
    startActivity(Intent(this, KtvPushActivity::class.java).putExtra("STREAM_ID", streamId))
}

/**
 * The presenter and model are empty, so all publishing logic lives in this activity.
 */
class KtvPushActivity : TTMicBaseActivity<KtvPushContract.View, KtvPushContract.Presenter>(), KtvPushContract.View {

    /**
     * Created only by loadLyric on the first start, which is why onDestroy checks isInitialized
     * before canceling it.
     */
    private lateinit var timer: Timer

    /**
     * Created with the activity and set up again through init on every start.
     */
    val player = ZegoMediaPlayer()

    override fun attachLayout(): Int {
        return R.layout.activity_stream_push
    }

    override fun createPresenter() = KtvPushPresenter()

    /**
     * The preview starts as soon as the view is built, before any publishing. The publisher
     * callback feeds the status labels.
     */
    override fun initView() {

        findViewById<LyricView>(R.id.lyric).visibility = View.VISIBLE

        ZGPublishHelper.sharedInstance().startPreview(findViewById(R.id.preview))
        ZGPublishHelper.sharedInstance().setPublisherCallback(object : IZegoLivePublisherCallback {

            override fun onCaptureAudioFirstFrame() {
            }

            override fun onCaptureVideoFirstFrame() {
            }

            override fun onJoinLiveRequest(requestId: Int, fromUserId: String?, fromUserName: String?, roomId: String?) {
            }

            // Returning null supplies no extra audio to mix into the published stream.
            override fun onAuxCallback(dataLen: Int): AuxData? {
                return null
            }

            override fun onCaptureVideoSizeChangedTo(width: Int, height: Int) {
                findViewById<TextView>(R.id.resolution).text = String.format("分辨率: %d X %d", width, height)
            }

            // A state code of 0 means publishing is active. Any other code clears the quality
            // labels and marks publishing as ended.
            override fun onPublishStateUpdate(stateCode: Int, streamId: String?, info: HashMap<String, Any>?) {
                if (stateCode == 0) {
                    findViewById<TextView>(R.id.push_status).text = "正在推流"
                } else {
                    findViewById<TextView>(R.id.resolution).text = ""
                    findViewById<TextView>(R.id.fps).text = ""
                    findViewById<TextView>(R.id.bitrate).text = ""
                    findViewById<TextView>(R.id.push_status).text = "推流结束"
                }
            }

            // With a null quality, the labels show "null" through the safe call in the string
            // template.
            override fun onPublishQualityUpdate(streamId: String?, quality: ZegoPublishStreamQuality?) {
                findViewById<TextView>(R.id.fps).text = "帧率：${quality?.vnetFps}"
                findViewById<TextView>(R.id.bitrate).text = "码率：${quality?.vkbps}"
            }

            override fun onMixStreamConfigUpdate(stateCode: Int, mixStreamId: String?, info: HashMap<String, Any>?) {
            }
        })
    }

    /**
     * Replaces the base listeners with a single toggle handler.
     */
    override fun initListener() {
        findViewById<Button>(R.id.push_toggle).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                startPush()
            }
        })
    }

    /**
     * The label doubles as the state, so each branch ends by setting the label the other branch
     * matches. Any other label makes a click do nothing.
     */
    private fun startPush() {

        when (findViewById<Button>(R.id.push_toggle).text) {
            "开始推流" -> {
                val id = intent.getStringExtra("STREAM_ID")

                with(ZGBaseHelper.sharedInstance().zegoLiveRoom) {

                    // Side-info flags are set before publishing begins, so the stream can carry
                    // the timestamps that loadLyric's timer sends.
                    setMediaSideFlags(true, false)
                    ZGPublishHelper.sharedInstance().startPublishing(id, "", 0)
                }

                // Once publishing is under way, the lyrics, the song and the sync timer start
                // together.
                loadLyric("http://static.media-host.example/streetcar.lrc")

                findViewById<Button>(R.id.push_toggle).text = "结束推流"

            }
            "结束推流" -> {
                // Publishing stops first, then the timer, so that no timestamps are sent
                // afterwards.
                ZGPublishHelper.sharedInstance().stopPublishing()

                timer.cancel()

                player.stop()

                // Clearing the lyric file leaves the view empty until the next start loads it
                // again.
                findViewById<LyricView>(R.id.lyric).setLyricFile(null)

                findViewById<Button>(R.id.push_toggle).text = "开始推流"
            }
        }

    }

    /**
     * The lyric file is always loaded from the bundled assets, whatever URL is passed in.
     */
    private fun loadLyric(lrcUrl: String) {

        findViewById<LyricView>(R.id.lyric).setLyricFile(getFileFromAssets("streetcar.lrc"))

        // The player is set up again on each start, before a new song begins.
        player.init(1)

        player.start("http://static.media-host.example/Daniel%20Caesar%20-%20Streetcar.mp3", false)
        // A new Timer is made on each start, because a canceled Timer cannot schedule tasks again.
        timer = Timer()
        // Runs every 1000 ms from time 0 on the timer's own thread, so each tick sends at most one
        // position a second.
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {

                // View changes must happen on the UI thread, so the lyric update is posted there.
                this@KtvPushActivity.runOnUiThread {
                    findViewById<LyricView>(R.id.lyric).setCurrentTimeMillis(player.currentDuration)
                }

                // Sent straight from the timer thread with the same player position that was just
                // given to the lyric view.
                sendMediaSideInfo(player.currentDuration)
            }
        }, 0, 1000)
    }

    /**
     * Keeps only the low 32 bits of timeStamp and writes them low byte first. For example, 10000
     * ms (0x2710) becomes 0x10, 0x27, 0x00, 0x00.
     */
    internal fun sendMediaSideInfo(timeStamp: Long) {

        val timeStampArr = byteArrayOf(
                (timeStamp and 0xFF).toByte(),
                (timeStamp shr 8 and 0xFF).toByte(),
                (timeStamp shr 16 and 0xFF).toByte(),
                (timeStamp shr 24 and 0xFF).toByte()
        )

        // A direct buffer of exactly 4 bytes receives the timestamp bytes.
        val data = ByteBuffer.allocateDirect(timeStampArr.size)
        data.put(timeStampArr, 0, timeStampArr.size)
        // flip sets the position back to 0 and the limit to 4, so all four bytes written can be
        // read.
        data.flip()

        // The length passed matches the buffer's contents, which is 4 bytes.
        ZGBaseHelper.sharedInstance().zegoLiveRoom.sendMediaSideInfo(data, timeStampArr.size, false)
    }

    /**
     * Preview, publishing, the song and its timer are stopped before leaving the room, and all of
     * it happens before super.onDestroy.
     */
    override fun onDestroy() {
        // The timer exists only if publishing was started at least once, hence the isInitialized
        // check.
        if (::timer.isInitialized) timer.cancel()
        player.stop()
        ZGPublishHelper.sharedInstance().stopPreviewView()
        ZGPublishHelper.sharedInstance().stopPublishing()
        ZGBaseHelper.sharedInstance().loginOutRoom()

        super.onDestroy()
    }
}
