/*
 * Runs the host side of a karaoke room: it logs into the room, publishes the host's own camera
 * stream, plays whichever singer stream appears, and lets the host manage audience members. The
 * server's room info arrives in getInfoSucc, which loads the audience and logs in; a successful
 * login starts publishing through adminPush. Stream add and delete events then toggle the singer
 * view and, on delete, ask the presenter for the next song. Room messages drive the blank-mic
 * controls, and a ticker sends host heartbeats until onDestroy cancels it and closes the live
 * session.
 */
package com.dordelio.ttmic.business.ktv.admin

import android.app.Activity
import android.content.Intent
import android.view.TextureView
import android.view.View
import android.widget.Button
import android.widget.LinearLayout

import com.dordelio.ttmic.R
import com.dordelio.ttmic.business.ktv.BaseKtvActivity
import com.dordelio.ttmic.business.ktv.BaseKtvContract
import com.dordelio.ttmic.business.ktv.BaseKtvPresenter
import com.dordelio.ttmic.dialog.AudienceDialog
import com.dordelio.ttmic.dialog.CommonDialog
import com.dordelio.ttmic.dialog.Type
import com.dordelio.ttmic.dialog.UserDialog
import com.dordelio.ttmic.http.Audience
import com.dordelio.ttmic.http.BlankMicReq
import com.dordelio.ttmic.http.FinishSinging
import com.dordelio.ttmic.http.IMUserId
import com.dordelio.ttmic.http.ListUser
import com.dordelio.ttmic.http.LiveInfoResp
import com.dordelio.ttmic.http.NORMAL
import com.dordelio.ttmic.http.NextSong
import com.dordelio.ttmic.http.RetrofitInstance
import com.dordelio.ttmic.http.RoomManager
import com.dordelio.ttmic.http.RoomSystemMsg
import com.dordelio.ttmic.http.SongInfoResp
import com.dordelio.ttmic.http.UpdateUser
import com.dordelio.ttmic.http.User
import com.dordelio.ttmic.http.getData
import com.dordelio.ttmic.http.sendMsg
import com.dordelio.ttmic.zego.ZGBaseHelper
import com.dordelio.ttmic.zego.ZGPublishHelper
import com.zego.zegoavkit2.audioprocessing.ZegoAudioProcessing
import com.zego.zegoavkit2.audioprocessing.ZegoAudioReverbMode
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback
import com.zego.zegoliveroom.constants.ZegoConstants
import com.zego.zegoliveroom.entity.ZegoRoomMessage
import com.zego.zegoliveroom.entity.ZegoStreamInfo
import com.zego.zegoliveroom.entity.ZegoUserState

import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.ticker

import per.aniao.baselib.Toast
import per.aniao.baselib.getObject
import per.aniao.baselib.load
import per.aniao.baselib.putObject

/**
 * Starts the host screen. The stream id is read back in adminPush when publishing starts, and
 * targetParam is stored as an object extra that getInfoSucc reads back to load the audience.
 */
fun Activity.openAdminActivity(streamId: String, targetParam: Any) {
    startActivity(Intent(this, AdminActivity::class.java).putExtra("ADMIN_STREAM_ID", streamId).putObject("targetParam", targetParam))
}

class AdminActivity : BaseKtvActivity<BaseKtvContract.View, BaseKtvContract.Presenter>(), BaseKtvContract.View {

    /**
     * Uses the kotlinx ticker's delay and initial-delay arguments, so the first tick comes 55
     * seconds after creation and each later one 60 seconds apart. It is declared before the init
     * block, so it already exists when that block starts iterating it.
     */
    private val hostHeartbeat = ticker(60_000L, 55_000)

    init {
        // Each tick sends one heartbeat. The loop only ends when onDestroy cancels the channel.
        launch {
            for (unit in hostHeartbeat) {
                RetrofitInstance.service.liveHostHeartBeat(targetParam).load(null, success = {})
            }
        }

        zegoLiveRoom.setRoomConfig(false, true)
        imCallback = object : BaseKtvActivity<BaseKtvContract.View, BaseKtvContract.Presenter>.IMCallback() {
            // Converts the room's user-state change into a server update, with the role and flag
            // sent as strings. A null or empty array sends nothing.
            override fun onUserUpdate(listUser: Array<out ZegoUserState>?, updateType: Int) {
                val users = arrayListOf<ListUser>()
                listUser?.forEach {
                    users.add(ListUser(it.roomRole.toString(), it.updateFlag.toString(), it.userID))
                }
                if (users.isNotEmpty()) {
                    mPresenter.updateAudienceList(UpdateUser(liveId, updateType, users))
                }
            }
        }
    }

    override fun createPresenter() = BaseKtvPresenter()

    /**
     * The Added and Deleted cases undo each other's view changes. A deleted stream is stopped and
     * unbound from its view before nextSong moves the queue on, using the departing user's id.
     */
    override fun updateStream(type: Int, info: ZegoStreamInfo) {
        when (type) {
            ZegoConstants.StreamUpdateType.Added -> {
                pull(info.streamID)
                println("用户${info.userName}开始了推流")
            }
            ZegoConstants.StreamUpdateType.Deleted -> {
                zegoLiveRoom.stopPlayingStream(info.streamID)
                zegoLiveRoom.updatePlayView(info.streamID, null)
                mPresenter.nextSong(NextSong(liveId, info.userID))
                findViewById<View>(R.id.push_view).visibility = View.GONE
                findViewById<View>(R.id.waiting).visibility = View.GONE
                println("用户${info.userName}结束了推流")
            }
        }
    }

    override fun initView() {
        super.initView()
        findViewById<LinearLayout>(R.id.singer_layout).visibility = View.VISIBLE
        findViewById<Button>(R.id.close_mic).visibility = View.VISIBLE
        findViewById<Button>(R.id.mic_setting).visibility = View.VISIBLE
    }

    override fun initListener() {
        super.initListener()
        audioSettingDialog.setVoiceCallback {
            zegoLiveRoom.setCaptureVolume(it)
        }

        audioSettingDialog.setMusicCallback {
            player.setVolume(it)
        }

        audioSettingDialog.setReverbCallback {

        }

        findViewById<View>(R.id.mic_setting).setOnClickListener {
            audioSettingDialog.show()
        }
    }

    override fun startComment() {
    }

    override fun follow() {
    }

    override fun blankMicReady(songInfo: SongInfoResp) {
    }

    override fun getInfoSucc(info: LiveInfoResp) {
        super.getInfoSucc(info)
        mPresenter.getAudience(intent.getObject("targetParam"))
        // Logs in only after room info has arrived, because the room id comes from that response.
        ZGBaseHelper.sharedInstance().loginRoom(info.roomId, 1, object : IZegoLoginCompletionCallback {
            override fun onLoginCompletion(errorCode: Int, infos: Array<out ZegoStreamInfo>?) {
                // Publishing starts only on error code 0.
                if (errorCode == 0) {
                    adminPush()
                }

                // This listener is installed whether or not login succeeded. Each click builds a
                // new AudienceDialog: its first callback opens the user dialog, and its second
                // sets that audience member as the blank mic.
                findViewById<View>(R.id.click_area).setOnClickListener {
                    audienceDialog = AudienceDialog(this@AdminActivity, Type.Host, targetParam, {
                        showUserDialog(it)
                    }, {
                        mPresenter.setBlankMic(BlankMicReq(liveId, it.id))
                    })
                    audienceDialog?.show()
                }
            }
        })
    }

    override fun dealWithMsg(type: String, msg: ZegoRoomMessage) {
        super.dealWithMsg(type, msg)
        // On START_BLANK_MIC, the end button's listener is replaced each time. It therefore always
        // stops the blank mic for the user id in the latest start message.
        when (type) {
            "START_BLANK_MIC" -> {
                val imUserId = getData(msg.content, IMUserId::class.java)
                findViewById<Button>(R.id.end_blank_mic).visibility = View.VISIBLE
                findViewById<Button>(R.id.end_blank_mic).setOnClickListener {
                    mPresenter.stopBlankMic(BlankMicReq(liveId, imUserId.user_id))
                }
            }
            "CLOSE_BLANK_MIC" -> {
                closeComment()
            }
        }
    }

    override fun showUserDialog(audience: Audience) {
        // The first action toggles admin status: a NORMAL member is promoted, and any other role
        // is demoted. The second action kicks the member out.
        UserDialog.genKtvAdmin(this, User(audience.id, audience.name, audience.headPicPath, role = audience.roleType), {
            if (audience.roleType == NORMAL)
                mPresenter.setAdmin(RoomManager(liveId, audience.id))
            else
                mPresenter.removeAdmin(RoomManager(liveId, audience.id))
        }, {
            mPresenter.kickOut(RoomManager(liveId, audience.id))
        }).show()
    }

    /**
     * Hides the end-blank-mic button and the waiting view. It runs when a CLOSE_BLANK_MIC message
     * arrives.
     */
    override fun closeComment() {
        findViewById<Button>(R.id.end_blank_mic).visibility = View.GONE
        findViewById<View>(R.id.waiting).visibility = View.GONE
    }

    /**
     * Dismisses the open audience dialog, if there is one, once the blank-mic request succeeds.
     */
    override fun setBlankMicSucc() {
        audienceDialog?.dismiss()
        Toast(this, "设置空麦成功")
    }


    /**
     * The preview view is shown and the singer view hidden before the preview is bound, so the
     * host's own camera fills the screen until a singer stream arrives. The polish step passed
     * here works out to 16.
     */
    internal fun adminPush() {
        findViewById<View>(R.id.preview).visibility = View.VISIBLE
        findViewById<View>(R.id.push_view).visibility = View.GONE
        ZGPublishHelper.sharedInstance().startPreview(findViewById<TextureView>(R.id.preview))
        zegoLiveRoom.setPreviewViewMode(1)

        // Uses the stream id that openAdminActivity put into the intent.
        zegoLiveRoom.startPublishing(intent.getStringExtra("ADMIN_STREAM_ID"), "K歌歌房-房主", 0)
        zegoLiveRoom.enableLoopback(true)
        zegoLiveRoom.enableBeautifying(13)
        zegoLiveRoom.setPolishStep(8f * 2)
        ZegoAudioProcessing.enableReverb(true, ZegoAudioReverbMode.CONCERT_HALL)
    }

    override fun startSinging(songInfo: SongInfoResp) {
        super.startSinging(songInfo)
        // Plays the song's accompaniment track through the local player alongside the base class's
        // singing setup.
        player.start(songInfo.accompanimentPath, false)
    }

    /**
     * Hides the waiting view and shows the singer view, then renders the given stream into it.
     */
    override fun pull(streamId: String) {
        findViewById<View>(R.id.waiting).visibility = View.GONE
        findViewById<View>(R.id.push_view).visibility = View.VISIBLE
        zegoLiveRoom.startPlayingStream(streamId, findViewById<TextureView>(R.id.push_view))
        zegoLiveRoom.setViewMode(1, streamId)
    }

    override fun recvFinish(finishSinging: FinishSinging) {
        super.recvFinish(finishSinging)
        findViewById<View>(R.id.push_view).visibility = View.GONE
    }

    override fun stopSingingSucc() {
        player.stop()
        findViewById<View>(R.id.start_singing_layout).visibility = View.GONE
    }

    /**
     * A successful promotion is broadcast to the room as a SET_MANAGER message carrying the user's
     * id. Removal below does the same with REMOVE_MANAGER.
     */
    override fun setAdminSucc(userId: String) {
        sendMsg(RoomSystemMsg("SET_MANAGER", IMUserId(userId)))
    }

    override fun removeAdminSucc(userId: String) {
        sendMsg(RoomSystemMsg("REMOVE_MANAGER", IMUserId(userId)))
    }


    override fun attachLayout() = R.layout.activity_ktv
    /**
     * Asks for confirmation first. finish() runs only if the user confirms, and that leads on to
     * onDestroy.
     */
    override fun onBackPressed() {
        CommonDialog(this, "确认关闭直播间？", { finish() }, {}).show()
    }

    /**
     * Cancelling the ticker ends the heartbeat loop, and closeLive then tells the server that the
     * session has ended.
     */
    override fun onDestroy() {
        super.onDestroy()
        hostHeartbeat.cancel()
        mPresenter.closeLive(targetParam)
    }
}
