/*
 * Base fragment for room screens that plays the room's remote streams into a shared pull view and
 * shows up to two host slots. On view creation it registers publisher and player callbacks on the
 * shared ZGBaseHelper room instance. It then plays every listed stream except the local push
 * stream, and fills the host slots from the host list held by RoomMainActivity, so it must be
 * hosted by that activity. Played stream ids are kept so onDestroy can stop them and detach both
 * callbacks. Failed plays are retried through the player callback, and host slots also change on
 * approved ReplyHost events.
 */
package com.dordelio.ttmic.business.room

import android.os.Bundle
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dordelio.ttmic.R
import com.dordelio.ttmic.loadCircleImg
import com.dordelio.ttmic.app.TTMicBaseFragment
import com.dordelio.ttmic.business.room.main.RoomMainActivity
import com.dordelio.ttmic.http.HostUser
import com.dordelio.ttmic.http.ReplyHost
import com.dordelio.ttmic.http.Stream
import com.dordelio.ttmic.zego.ZGBaseHelper
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback
import com.zego.zegoliveroom.entity.AuxData
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality
import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality

import per.aniao.baselib.loge
import per.aniao.baselib.mvp.IPresenter
import per.aniao.baselib.mvp.IView

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class BaseStreamFragment<V : IView, P : IPresenter<V>> : TTMicBaseFragment<V, P>() {

    /**
     * Retries left for a failing play. A success resets it to 3, and so does a failure that
     * arrives once it has reached 0.
     */
    private var retryTime = 3
    /**
     * Ids started by playStream. Entries are only added, and onDestroy stops each one.
     */
    private val streamIdList = mutableListOf<String>()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Callbacks are registered before any play starts, so state updates from the plays started
        // next reach the player callback.
        initStreamCallback()
        //先播放流，再处理房间已存在的主播列表
        playStream((activity as RoomMainActivity).roomInfo.streamList)
        (activity as RoomMainActivity).roomInfo.hostUserList?.let { updateUI(it) }
    }

    fun playStream(streamList: List<Stream>) {
        streamList.forEach { stream ->
            if (stream.streamId != (activity as RoomMainActivity).pushStreamId) {
                streamIdList.add(stream.streamId)
                // Every remote stream renders into the same stream_pull view, so each later start
                // targets the view an earlier stream uses.
                view!!.findViewById<TextureView>(R.id.stream_view).visibility = View.GONE
                view!!.findViewById<TextureView>(R.id.stream_pull).visibility = View.VISIBLE
                ZGBaseHelper.sharedInstance().zegoLiveRoom.startPlayingStream(
                    stream.streamId, view!!.findViewById<TextureView>(R.id.stream_pull)
                )
            }
        }
    }

    /**
     * Only stops playback. It leaves the view visibility and streamIdList unchanged.
     */
    fun stopPlayStream(streamList: List<Stream>) {
        streamList.forEach { stream ->
            ZGBaseHelper.sharedInstance().zegoLiveRoom.stopPlayingStream(stream.streamId)
        }
    }

    private fun initStreamCallback() {
        ZGBaseHelper.sharedInstance().zegoLiveRoom.setZegoLivePublisherCallback(object : IZegoLivePublisherCallback {
            // No aux data is supplied, and the only publisher event acted on is the publish state,
            // which is logged.
            override fun onAuxCallback(dataLen: Int): AuxData? {
                return null
            }

            override fun onCaptureAudioFirstFrame() {

            }

            override fun onCaptureVideoFirstFrame() {

            }

            override fun onCaptureVideoSizeChangedTo(width: Int, height: Int) {

            }

            override fun onJoinLiveRequest(seq: Int, fromUserId: String?, fromUserName: String?, roomId: String?) {

            }

            override fun onMixStreamConfigUpdate(errorCode: Int, mixStreamId: String?, streamInfo: HashMap<String, Any>?) {

            }

            override fun onPublishQualityUpdate(streamId: String?, quality: ZegoPublishStreamQuality?) {

            }

            override fun onPublishStateUpdate(stateCode: Int, streamId: String?, streamInfo: HashMap<String, Any>?) {
                loge("stateCode:$stateCode")
            }

        })

        ZGBaseHelper.sharedInstance().zegoLiveRoom.setZegoLivePlayerCallback(object : IZegoLivePlayerCallback {
            override fun onInviteJoinLiveRequest(seq: Int, fromUserId: String?, fromUserName: String?, roomId: String?) {

            }

            override fun onPlayQualityUpdate(streamId: String?, quality: ZegoPlayStreamQuality?) {

            }

            override fun onPlayStateUpdate(errorCode: Int, streamId: String?) {
                // A zero error code counts as success and restores the full retry budget.
                if (errorCode == 0) {
                    retryTime = 3
                } else {
                    // 拉流失败时延迟2秒后重试，次数用完则重置
                    if (retryTime > 0) {
                        launch {
                            delay(2000)
                            // The restart runs on the UI thread because it looks up the view.
                            // requireActivity throws if the fragment is detached when the delay
                            // ends.
                            requireActivity().runOnUiThread {
                                ZGBaseHelper.sharedInstance().zegoLiveRoom.startPlayingStream(
                                    streamId, view!!.findViewById<TextureView>(R.id.stream_pull)
                                )
                                retryTime--
                            }
                        }
                    } else {
                        retryTime = 3
                    }
                }
            }

            override fun onRecvEndJoinLiveCommand(fromUserId: String?, fromUserName: String?, roomId: String?) {

            }

            override fun onVideoSizeChangedTo(streamId: String?, width: Int, height: Int) {

            }

        })

    }

    fun updatePrimaryHostUI(host: HostUser) {
        // headPicPath must be non-null, or the !! throws.
        loadCircleImg(host.headPicPath!!, view!!.findViewById<View>(R.id.host_one).findViewById(R.id.avatar_bg))
        view!!.findViewById<View>(R.id.host_one).findViewById<TextView>(R.id.room_name).text = host.name
    }

    fun clearPrimaryUI() {
        // Restores the placeholder portrait and hint text for an empty slot.
        view!!.findViewById<View>(R.id.host_one).findViewById<ImageView>(R.id.avatar_bg).setImageResource(R.drawable.pic_portrait)
        view!!.findViewById<View>(R.id.host_one).findViewById<TextView>(R.id.room_name).text = getString(R.string.host_hint)
    }

    fun updateSecondHostUI(host: HostUser) {
        loadCircleImg(host.headPicPath!!, view!!.findViewById<View>(R.id.host_two).findViewById(R.id.avatar_bg))
        view!!.findViewById<View>(R.id.host_two).findViewById<TextView>(R.id.room_name).text = host.name
    }

    fun clearSecondUI() {
        view!!.findViewById<View>(R.id.host_two).findViewById<ImageView>(R.id.avatar_bg).setImageResource(R.drawable.pic_portrait)
        view!!.findViewById<View>(R.id.host_two).findViewById<TextView>(R.id.room_name).text = getString(R.string.host_hint)
    }

    /**
     * When several entries share the same isPrimary value, the last one shown in the slot wins.
     */
    fun updateUI(info: List<HostUser>) {
        info.forEach {
            // An isPrimary of 1 fills host_one and 0 fills host_two. Any other value is ignored.
            when (it.isPrimary) {
                1 -> {
                    updatePrimaryHostUI(it)
                }
                0 -> {
                    updateSecondHostUI(it)
                }
            }
        }
    }

    /**
     * 下麦或者上麦
     */
    fun onReplyHost(event: ReplyHost) {
        // Unapproved events leave both slots unchanged.
        if (event.is_approve) {
            if (event.is_primary) {
                // Built with isPrimary 1 or 0, matching the slot mapping used by updateUI.
                updatePrimaryHostUI(HostUser(event.host.userId, event.host.name, event.host.headPicPath, 1))
            } else {
                updateSecondHostUI(HostUser(event.host.userId, event.host.name, event.host.headPicPath, 0))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        streamIdList.forEach { streamId ->
            ZGBaseHelper.sharedInstance().zegoLiveRoom.stopPlayingStream(streamId)
        }
        // Detaching both callbacks stops the shared room instance from calling into this destroyed
        // fragment.
        ZGBaseHelper.sharedInstance().zegoLiveRoom.setZegoLivePublisherCallback(null)
        ZGBaseHelper.sharedInstance().zegoLiveRoom.setZegoLivePlayerCallback(null)
    }
}
