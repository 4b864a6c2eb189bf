/*
 * Runs the audience side of a karaoke room, where the user watches others and can be given the
 * mic. Once the room info arrives, the activity logs into the room, plays every stream already
 * there, announces itself and waits for stream and IM events. Stream events go through
 * updateStream and pull, which keep streamIdList and point the shared preview at the newest
 * stream. IM messages meant for this user flip isManager, which decides the kind of user dialog,
 * or drive the blank-mic flow. That flow runs blankMicReady, then startComment, then closeComment
 * and stopSingingSucc, while startSinging handles a song turn.
 */
package com.dordelio.ttmic.business.ktv.audience

import android.app.Activity
import android.content.Intent
import android.view.View
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dordelio.ttmic.R
import com.dordelio.ttmic.app.BaseApplication
import com.dordelio.ttmic.business.ktv.BaseKtvActivity
import com.dordelio.ttmic.business.ktv.BaseKtvContract
import com.dordelio.ttmic.business.ktv.BaseKtvPresenter
import com.dordelio.ttmic.dialog.AudienceDialog
import com.dordelio.ttmic.dialog.CommonDialog
import com.dordelio.ttmic.dialog.TipOffDialog
import com.dordelio.ttmic.dialog.Type
import com.dordelio.ttmic.dialog.UserDialog
import com.dordelio.ttmic.http.Audience
import com.dordelio.ttmic.http.BlankMicReq
import com.dordelio.ttmic.http.IMUserId
import com.dordelio.ttmic.http.LiveInfoResp
import com.dordelio.ttmic.http.RoomManager
import com.dordelio.ttmic.http.RoomSystemMsg
import com.dordelio.ttmic.http.SongInfoResp
import com.dordelio.ttmic.http.UpdateRoomAudienceMsg
import com.dordelio.ttmic.http.User
import com.dordelio.ttmic.http.UserId
import com.dordelio.ttmic.http.sendMsg
import com.dordelio.ttmic.zego.ZGBaseHelper
import com.dordelio.ttmic.zego.ZGPublishHelper
import com.zego.zegoavkit2.audioprocessing.ZegoAudioProcessing
import com.zego.zegoavkit2.audioprocessing.ZegoAudioReverbMode
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback
import com.zego.zegoliveroom.constants.ZegoConstants
import com.zego.zegoliveroom.entity.ZegoRoomMessage
import com.zego.zegoliveroom.entity.ZegoStreamInfo
import kotlinx.android.synthetic.main.activity_ktv.*
import per.aniao.baselib.getObject
import per.aniao.baselib.putObject

/**
 * Stores targetParam in the intent with putObject. getInfoSucc reads it back under the same key
 * with getObject, so both places must use the same key.
 */
fun Activity.openAudienceActivity(targetParam: Any) {
    startActivity(Intent(this, AudienceActivity::class.java).putObject("targetParam", targetParam))
}

/**
 * Is both the view and the owner of its presenter. Most of the state it uses comes from
 * BaseKtvActivity, such as zegoLiveRoom, player, liveStreamId, liveId, songInfo and targetParam.
 */
class AudienceActivity : BaseKtvActivity<BaseKtvContract.View, BaseKtvContract.Presenter>(), BaseKtvContract.View {

    /**
     * Starts false and changes only through SET_MANAGER and REMOVE_MANAGER messages in
     * dealWithMsg. showUserDialog reads it.
     */
    private var isManager: Boolean = false
    /**
     * Holds the IDs of the streams the room now has. pull detaches all of them from any view
     * before it plays a new one.
     */
    var streamIdList = mutableListOf<String>()

    override fun createPresenter(): BaseKtvContract.Presenter = BaseKtvPresenter()

    /**
     * Runs at construction, so imCallback is set before any lifecycle method can use it.
     */
    init {
        imCallback = IMCallback()
    }

    /**
     * Adds the audio-setting dialog hooks to the listeners the base class already sets up.
     */
    override fun initListener() {
        super.initListener()

        // The voice slider sets the capture volume and the music slider sets the accompaniment
        // player volume.
        audioSettingDialog.setVoiceCallback {
            zegoLiveRoom.setCaptureVolume(it)
        }
        audioSettingDialog.setMusicCallback {
            player.setVolume(it)
        }
        audioSettingDialog.setReverbCallback {
        }

        // The mic setting button is shown only while this user publishes, in startSinging or
        // startComment.
        mic_setting.setOnClickListener {
            audioSettingDialog.show()
        }
    }

    /**
     * Stream types other than Added and Deleted are ignored.
     */
    override fun updateStream(type: Int, info: ZegoStreamInfo) {
        when (type) {
            ZegoConstants.StreamUpdateType.Added -> {
                val streamId = info.streamID
                streamIdList.add(streamId)
                pull(streamId)
                println("用户${info.userName}开始了推流")
            }
            // Removes the ID from streamIdList so that pull no longer touches it, stops the ID's
            // playback, and then puts the room's main stream back on the preview.
            ZegoConstants.StreamUpdateType.Deleted -> {
                streamIdList.remove(info.streamID)
                zegoLiveRoom.stopPlayingStream(info.streamID)
                zegoLiveRoom.updatePlayView(liveStreamId, preview)
                println("用户${info.userName}结束了推流")
            }
        }
    }

    /**
     * Logs into the room only after the base class has handled the room info.
     */
    override fun getInfoSucc(info: LiveInfoResp) {
        super.getInfoSucc(info)

        // Nothing happens when login fails with a non-zero code: no streams are played and
        // click_area gets no listener.
        ZGBaseHelper.sharedInstance().loginRoom(info.roomId, 2, object : IZegoLoginCompletionCallback {
            override fun onLoginCompletion(errorCode: Int, streamList: Array<out ZegoStreamInfo>) {
                if (errorCode == 0) {
                    // Requests the audience list with the targetParam object stored by
                    // openAudienceActivity.
                    mPresenter.getAudience(intent.getObject("targetParam"))

                    // Each stream already in the room is recorded and played on preview. Its user
                    // becomes the current singer, so with several streams the last one in the
                    // array wins.
                    streamList.forEach {
                        val streamId = it.streamID
                        streamIdList.add(streamId)
                        currentSingerId = it.userID
                        currentSingerName = it.userName
                        ZGBaseHelper.sharedInstance().zegoLiveRoom.startPlayingStream(
                            it.streamID,
                            preview
                        )
                    }

                    // 发出进入房间的消息
                    sendMsg(RoomSystemMsg(
                        "ENTER_ROOM",
                        UpdateRoomAudienceMsg(
                            BaseApplication.user!!.headPicPath,
                            BaseApplication.user!!.nickName
                        )
                    ))

                    // The listener is attached only after a successful login. Picking a person in
                    // the audience dialog leads to showUserDialog.
                    click_area.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            AudienceDialog(
                                this@AudienceActivity,
                                Type.Audience,
                                targetParam,
                                { info ->
                                    showUserDialog(info)
                                }
                            )
                                .show()
                        }
                    })
                }
            }
        })
    }

    /**
     * A followStatus of 1 counts as followed, and any other value counts as not followed. Both
     * dialogs share the follow and gift actions and differ only in their third action.
     */
    override fun showUserDialog(audience: Audience) {
        // For a manager, the third action kicks the chosen user out of room liveId.
        if (isManager) {
            UserDialog.genManager(
                this,
                User(
                    audience.id,
                    audience.name,
                    audience.headPicPath
                ),
                audience.followStatus == 1,
                { mPresenter.follow(UserId(it)) },
                { mPresenter.getGiftList() },
                { mPresenter.kickOut(RoomManager(liveId, it)) }
            )
                .show()
            return
        }
        // For anyone else, the third action opens a report dialog for the chosen user.
        UserDialog.genNormal(
            this,
            User(
                audience.id,
                audience.name,
                audience.headPicPath
            ),
            audience.followStatus == 1,
            { mPresenter.follow(UserId(it)) },
            { mPresenter.getGiftList() },
            { TipOffDialog(this, liveId, it.userId, it.nickName).show() }
        )
            .show()
    }

    override fun setAdminSucc(userId: String) {

    }

    override fun removeAdminSucc(userId: String) {
    }

    override fun setBlankMicSucc() {
    }

    // 监听IM聊天信息
    override fun dealWithMsg(type: String, msg: ZegoRoomMessage) {
        // After the base class has seen the message, the content of every message is parsed as a
        // RoomSystemMsg carrying an IMUserId, whatever its type.
        super.dealWithMsg(type, msg)
        val targetType = object : TypeToken<RoomSystemMsg<IMUserId>>(){}.type
        val imUserId = Gson().fromJson<RoomSystemMsg<IMUserId>>(msg.content, targetType).data

        // 只关注自己的操作
        if (imUserId.user_id != BaseApplication.user!!.userId) {
            // Messages that target another user's ID stop here, so one room broadcast only affects
            // the user it names.
            return
        }

        // Types not listed below do nothing after the ID check.
        when (type) {
            "SET_MANAGER" -> {
                CommonDialog(this, "您已被房主设置为管理员").show()
                // Later taps in the audience dialog now open the manager version of the user
                // dialog.
                isManager = true
            }
            "REMOVE_MANAGER" -> {
                CommonDialog(this, "您已被房主撤销管理员").show()
                isManager = false
            }
            "SET_BLANK_MIC" -> {
                // The presenter checks the singing status. Its answer comes back through
                // blankMicReady or startSinging, as the presenter decides.
                mPresenter.checkSingingStatus(targetParam)
            }

            // 关闭当前点评
            "CLOSE_BLANK_MIC" -> {
                // Clears the comment UI and stops publishing through closeComment.
                closeComment()
            }
            "KICK_OUT" -> {
                // The activity finishes only from the dialog's callback, so the user sees the
                // notice first. BLOCK does the same.
                CommonDialog(this, "您已被踢出房间", { finish() }).show()
            }
            "BLOCK" -> {
                CommonDialog(this, "您已被拉黑", { finish() }).show()
            }
        }
    }

    /**
     * Turns the activity from viewer into publisher for a song turn: it shows the singer controls,
     * publishes the stream and plays the accompaniment.
     */
    override fun startSinging(songInfo: SongInfoResp) {
        super.startSinging(songInfo)

        count_down.visibility = View.GONE
        push_view.visibility = View.VISIBLE
        singer_layout.visibility = View.VISIBLE
        close_mic.visibility = View.VISIBLE
        mic_setting.visibility = View.VISIBLE
        // pushType 1 publishes with the camera, previewed in push_view, and 2 publishes audio only
        // behind the waiting view. Any other value changes neither the camera nor those views.
        when (songInfo.streamInfo.pushType) {
            1 -> {
                zegoLiveRoom.enableCamera(true)
                waiting.visibility = View.GONE
                ZGPublishHelper.sharedInstance().startPreview(push_view)
                zegoLiveRoom.setPreviewViewMode(1)
            }
            2 -> {
                zegoLiveRoom.enableCamera(false)
                waiting.visibility = View.VISIBLE
            }
        }

        // Publishing begins before the accompaniment starts, with the stream ID taken from the
        // song info.
        zegoLiveRoom.startPublishing(songInfo.streamInfo.streamId, "K歌歌房-歌手", 0)
        // Loopback, beautifying and reverb are switched on after publishing and playback have
        // started.
        player.start(songInfo.accompanimentPath, false)

        // 开启耳返功能
        zegoLiveRoom.enableLoopback(true)
        // 开启美颜功能
        zegoLiveRoom.enableBeautifying(13)
        zegoLiveRoom.setPolishStep(16F)
        // 开启混响模式
        ZegoAudioProcessing.enableReverb(true, ZegoAudioReverbMode.CONCERT_HALL)
    }

    /**
     * Must run before startComment, because startComment reads songInfo with !! and throws if it
     * is still null.
     */
    override fun blankMicReady(songInfo: SongInfoResp) {
        this.songInfo = songInfo

        start_singing_layout.visibility = View.VISIBLE
        count_down.visibility = View.VISIBLE
        // startComment hid it on an earlier turn
        song_name.visibility = View.VISIBLE
        song_name.text = "轮到你上麦了"
        start_singing.text = "开始上麦"
        // The countdown starts at the same time as the prompt. Tapping the button cancels
        // countDownChannel, so the countdown does not carry on while the user is on the mic.
        micCountDown()
        // setOnClickListener replaces any earlier listener, so the same button toggles between
        // start and end as its listener is swapped.
        start_singing.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mPresenter.startComment(liveId)
                countDownChannel.cancel()
            }
        })
    }

    /**
     * Turns the prompt into an audio-only comment session.
     */
    override fun startComment() {
        count_down.visibility = View.GONE
        waiting.visibility = View.VISIBLE
        close_mic.visibility = View.VISIBLE
        mic_setting.visibility = View.VISIBLE

        song_name.visibility = View.GONE
        start_singing.text = "结束上麦"
        // From now on the same button ends the blank mic for the current user.
        start_singing.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mPresenter.stopBlankMic(BlankMicReq(liveId, BaseApplication.user!!.userId))
            }
        })

        // The camera is disabled before publishing, so the comment stream carries audio only.
        ZGBaseHelper.sharedInstance().zegoLiveRoom.enableCamera(false)
        ZGBaseHelper.sharedInstance().zegoLiveRoom.setPreviewViewMode(1)
        ZGBaseHelper.sharedInstance().zegoLiveRoom.startPublishing(songInfo!!.streamInfo.streamId, "K歌歌房-点评者", 0)
    }

    /**
     * Undoes startComment and sends the main room stream back to preview before handing the
     * teardown to stopSingingSucc.
     */
    override fun closeComment() {
        waiting.visibility = View.GONE
        close_mic.visibility = View.GONE
        mic_setting.visibility = View.GONE
        zegoLiveRoom.updatePlayView(liveStreamId, preview)
        stopSingingSucc()
    }

    override fun follow() {
    }

    override fun attachLayout() = R.layout.activity_ktv

    /**
     * Only one stream shows at a time. After updateStream adds an ID, this method runs with that
     * ID, so the ID is also detached in the loop and then bound again below.
     */
    override fun pull(streamId: String) {
        preview.visibility = View.VISIBLE
        push_view.visibility = View.GONE

        // Setting the play view of every known stream to null clears the preview before the new
        // stream claims it.
        streamIdList.forEach {
            zegoLiveRoom.updatePlayView(it, null)
        }

        zegoLiveRoom.startPlayingStream(streamId, preview)
        zegoLiveRoom.setViewMode(1, streamId)
    }

    /**
     * Stops publishing and the local preview and hides every singer control. closeComment also
     * reuses it after a comment session.
     */
    override fun stopSingingSucc() {
        ZGPublishHelper.sharedInstance().stopPublishing()
        ZGPublishHelper.sharedInstance().stopPreviewView()

        push_view.visibility = View.GONE
        start_singing_layout.visibility = View.GONE
        close_mic.visibility = View.GONE
        mic_setting.visibility = View.GONE
        singer_layout.visibility = View.GONE
    }
}
