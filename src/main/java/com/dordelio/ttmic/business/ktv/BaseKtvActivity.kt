/*
 * Runs the shared side of a KTV live room on top of the ZEGO engine. Engine callbacks for streams,
 * custom commands and room messages are installed at construction and feed the comment list, the
 * audience strip, the current-singer fields and the singing UI. The presenter answers view calls
 * such as getInfoSucc, getAudienceSucc and showReadyLayout, which fill in room state: liveId,
 * roomUserId, targetParam and info are unset until getInfoSucc runs. A turn moves from
 * showReadyLayout through startSinging to recvFinish, with the countdown, the mic health ticker
 * and the lyric timer stopped along the way. Subclasses supply imCallback, updateStream and
 * showUserDialog.
 */
package com.dordelio.ttmic.business.ktv

import android.content.Context
import android.content.res.XmlResourceParser
import android.util.Xml
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.dordelio.ttmic.R
import com.dordelio.ttmic.loadCircleImg
import com.dordelio.ttmic.loadRoundedImg
import com.dordelio.ttmic.app.BaseApplication
import com.dordelio.ttmic.app.PermissionAll
import com.dordelio.ttmic.app.PermissionMic
import com.dordelio.ttmic.app.TTMicBaseActivity
import com.dordelio.ttmic.business.room.tab_studio.StudioFragment
import com.dordelio.ttmic.databinding.ItemAvatarBinding
import com.dordelio.ttmic.dialog.AudienceDialog
import com.dordelio.ttmic.dialog.AudioSettingDialog
import com.dordelio.ttmic.dialog.GiftDialog
import com.dordelio.ttmic.dialog.MenuDialog
import com.dordelio.ttmic.dialog.UserDialog
import com.dordelio.ttmic.http.Audience
import com.dordelio.ttmic.http.AudienceList
import com.dordelio.ttmic.http.BaseMsg
import com.dordelio.ttmic.http.Comment
import com.dordelio.ttmic.http.FinishSinging
import com.dordelio.ttmic.http.Gift
import com.dordelio.ttmic.http.GiftResp
import com.dordelio.ttmic.http.LiveInfoResp
import com.dordelio.ttmic.http.LiveSongInfoReq
import com.dordelio.ttmic.http.LiveStartSingingReq
import com.dordelio.ttmic.http.NORMAL
import com.dordelio.ttmic.http.RoomSystemMsg
import com.dordelio.ttmic.http.SendGiftMsg
import com.dordelio.ttmic.http.Song
import com.dordelio.ttmic.http.SongInfoResp
import com.dordelio.ttmic.http.StopSingingReq
import com.dordelio.ttmic.http.UpdateRoomAudienceMsg
import com.dordelio.ttmic.http.User
import com.dordelio.ttmic.http.getData
import com.dordelio.ttmic.http.sendMsg
import com.dordelio.ttmic.zego.ZGBaseHelper
import com.dordelio.ttmic.zego.ZGMediaPlayerCallback
import com.dordelio.ttmic.zego.ZGPlayHelper
import com.dordelio.ttmic.zego.ZGPlayerCallback
import com.dordelio.ttmic.zego.ZegoIMCallback
import com.dordelio.ttmic.zego.ZegoRoomCallback
import com.opensource.svgaplayer.SVGAParser
import com.zego.zegoavkit2.ZegoMediaPlayer
import com.zego.zegoliveroom.ZegoLiveRoom
import com.zego.zegoliveroom.constants.ZegoConstants
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality
import com.zego.zegoliveroom.entity.ZegoRoomMessage
import com.zego.zegoliveroom.entity.ZegoStreamInfo
import com.zlm.hp.lyrics.utils.LyricsUtil
import com.zlm.hp.lyrics.v2.ManyLineLyricsViewV2
import java.net.URL
import java.nio.ByteBuffer
import java.util.Timer
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.ticker
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.setTextColorResource
import per.aniao.baselib.Toast
import per.aniao.baselib.base.BaseAdapter
import per.aniao.baselib.getObject

/**
 * Base activity for KTV rooms.
 */
abstract class BaseKtvActivity<V: BaseKtvContract.View, P: BaseKtvContract.Presenter>: TTMicBaseActivity<BaseKtvContract.View, BaseKtvContract.Presenter>(), BaseKtvContract.View {

    /**
     * Shares commentList with updateComment, which appends to the list and then refreshes this
     * adapter.
     */
    lateinit var commentAdapter: StudioFragment.CommentAdapter
    private val commentList = mutableListOf<Comment>()
    /**
     * Must be assigned by the subclass before initView runs, because initView hands it to the
     * engine and a lateinit read before then throws.
     */
    lateinit var imCallback: ZegoIMCallback
    /** Streams played in this room, stopped on destroy */
    private val streamList = mutableListOf<String>()
    /** Periodic mic health check while singing */
    private var tickerChannel: ReceiveChannel<Unit>? = null

    /**
     * Read from the intent extra "targetParam" in getInfoSucc; recvFinish and sendPickSong pass it
     * on to the presenter.
     */
    lateinit var targetParam: JsonObject
    /**
     * Set in getInfoSucc; the menu button reads it, so it must be set before that button is
     * tapped.
     */
    lateinit var info: LiveInfoResp
    var songInfo: SongInfoResp? = null

    /**
     * The init block replaces this instance with a new one and initializes it; that instance gets
     * the play-end callback and is stopped and uninitialized in onDestroy.
     */
    var player: ZegoMediaPlayer = ZegoMediaPlayer()
    var audienceDialog: AudienceDialog? = null
    /**
     * Rebuilt by genNewLyricView each time lyrics load, so it points only at the view currently
     * inside the lyric frame.
     */
    internal var lyricView: ManyLineLyricsViewV2? = null
    /**
     * Taken from the shared helper, so it is the same engine object that the other methods reach
     * through ZGBaseHelper.sharedInstance().
     */
    var zegoLiveRoom: ZegoLiveRoom = ZGBaseHelper.sharedInstance().zegoLiveRoom
    /**
     * sendPickSong forces currentSong?.id to non-null, so this must be set before a permission
     * event arrives.
     */
    var currentSong: Song? = null
    /**
     * The gift recipient handed to GiftDialog; it starts as the host and moves to whoever added
     * the latest stream.
     */
    var currentSingerId = ""
    var currentSingerName = ""
    var liveId = ""
    var liveStreamId = ""
    lateinit var audioSettingDialog: AudioSettingDialog
    /**
     * Set in getInfoSucc; the stream-deleted handler and recvComment read it, so they depend on
     * room info having loaded first.
     */
    lateinit var roomUserId: String
    var startSinging = false
    /**
     * Filled in initView and passed to setLyricsUtil so lyric lines are laid out for the full
     * screen width.
     */
    var screenWidth = 0
    /**
     * Created by micCountDown and cancelled when the singer taps start, which ends the countdown
     * loop.
     */
    lateinit var countDownChannel: ReceiveChannel<Unit>
    /**
     * Cancelled on destroy only when already assigned, since leaving before any song plays leaves
     * it unset.
     */
    internal lateinit var timer: Timer

    /**
     * Runs during construction, before onCreate, so the callbacks are in place before the room is
     * joined, while view lookups inside them run later, once events arrive.
     */
    init {
        zegoLiveRoom.setMediaSideFlags(true, false)
        player = ZegoMediaPlayer()
        player.init(1)
        ZGPlayHelper.sharedInstance().setPlayerCallback(object : ZGPlayerCallback() {
            override fun onPlayQualityUpdate(streamID: String?, quality: ZegoPlayStreamQuality?) {
                streamID.equals(liveStreamId)
            }
        })
        ZGBaseHelper.sharedInstance().zegoLiveRoom.setZegoRoomCallback(object : ZegoRoomCallback() {
            // For each changed stream the subclass's updateStream runs first, and then the singer
            // fields are moved: an added stream's user becomes the singer and a removal falls back
            // to the host.
            override fun onStreamUpdated(type: Int, listStream: Array<out ZegoStreamInfo>?, roomId: String?) {
                listStream?.forEach { info ->
                    updateStream(type, info)
                    when (type) {
                        // stream added: the new stream's user is singing
                        ZegoConstants.StreamUpdateType.Added -> {
                            currentSingerId = info.userID
                            currentSingerName = info.userName
                        }
                        // stream removed: back to the room host
                        ZegoConstants.StreamUpdateType.Deleted -> {
                            currentSingerId = roomUserId
                            // The host name is read back from the header that getInfoSucc filled.
                            currentSingerName = findViewById<TextView>(R.id.room_name).text.toString()
                        }
                    }
                }
            }

            // Content is first parsed as BaseMsg only to read its type; the full typed payload is
            // parsed again by getData for the matching branch.
            override fun onRecvCustomCommand(userID: String?, userName: String?, content: String?, roomID: String?) {
                when (Gson().fromJson(content, BaseMsg::class.java).type) {
                    "START_SINGING" -> {
                        if (findViewById<TextView>(R.id.song_name).visibility != View.VISIBLE) {
                            mPresenter.getSongInfo(getData(content!!, LiveSongInfoReq::class.java))
                        }
                    }
                    "FINISH_SINGING" -> {
                        recvFinish(getData(content!!, FinishSinging::class.java))
                        // Ends the health-check loop started in startSinging once the turn is
                        // over.
                        tickerChannel?.cancel()
                    }
                }
            }
        })
    }

    /**
     * Health checks stop whenever the activity leaves the foreground and are not restarted in
     * onStart. Unregistering here pairs with the register in onStart, so permission events reach
     * this activity only while it is started.
     */
    override fun onStop() {
        super.onStop()
        tickerChannel?.cancel()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Stops every stream recorded in streamList, then the media player and the lyric timer. It
     * then announces the exit, tells the presenter the user left liveId, and finally stops preview
     * and publishing and logs out of the room.
     */
    override fun onDestroy() {
        super.onDestroy()
        streamList.forEach {
            ZGBaseHelper.sharedInstance().zegoLiveRoom.stopPlayingStream(it)
        }
        player.stop()
        player.uninit()
        // leaving mid-song ends the lyric timer too
        if (::timer.isInitialized) timer.cancel()
        // With no logged-in user there is no one to announce as leaving.
        BaseApplication.user?.let { sendMsg(RoomSystemMsg("LEAVE_ROOM", UpdateRoomAudienceMsg(it.headPicPath,
            it.nickName))) }
        mPresenter.userQuitHome(liveId)
        ZGBaseHelper.sharedInstance().zegoLiveRoom.stopPreview()
        ZGBaseHelper.sharedInstance().zegoLiveRoom.stopPublishing()
        ZGBaseHelper.sharedInstance().zegoLiveRoom.logoutRoom()
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    /**
     * getRoomInfo's answer arrives later through getInfoSucc, which appends the notice through
     * updateComment and so needs commentAdapter set.
     */
    override fun initView() {
        audioSettingDialog = AudioSettingDialog(this)
        val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        screenWidth = display.width
        zegoLiveRoom.setZegoIMCallback(imCallback)
        mPresenter.getRoomInfo(intent.getObject("targetParam"))

        // comment list
        val rvComments = findViewById<RecyclerView>(R.id.comments)
        rvComments.layoutManager = LinearLayoutManager(this)
        commentAdapter = StudioFragment.CommentAdapter(this, commentList, NORMAL)
        findViewById<RecyclerView>(R.id.comments).adapter = commentAdapter
    }

    /**
     * Wires the controls. Several buttons keep their on/off state in View.isSelected, read or
     * flipped in the order each handler shows.
     */
    override fun initListener() {
        // toggle the function panel
        findViewById<ImageButton>(R.id.fold).setOnClickListener {
            if (findViewById<LinearLayout>(R.id.function_layout).visibility == View.GONE) {
                findViewById<LinearLayout>(R.id.function_layout).visibility = View.VISIBLE
                findViewById<ImageButton>(R.id.fold).setImageResource(R.drawable.ic_arrow_up)
            } else {
                findViewById<LinearLayout>(R.id.function_layout).visibility = View.GONE
                findViewById<ImageButton>(R.id.fold).setImageResource(R.drawable.ic_arrow_down)
            }
        }

        // switch front/back camera
        findViewById<Button>(R.id.switch_camera).setOnClickListener {
            // Passes the selected state from before the click, then flips it, so each tap
            // alternates the argument given to setFrontCam.
            ZGBaseHelper.sharedInstance().zegoLiveRoom.setFrontCam(findViewById<Button>(R.id.switch_camera).isSelected)
            findViewById<Button>(R.id.switch_camera).isSelected = !findViewById<Button>(R.id.switch_camera).isSelected
        }

        findViewById<Button>(R.id.beauty).setOnClickListener(BeautifyClickListener)

        findViewById<Button>(R.id.close_camera).setOnClickListener {
            // Flips first, so selected afterwards means the camera is off: the camera is disabled
            // and the waiting image shown, and the next tap reverses both.
            it.isSelected = !it.isSelected
            if (it.isSelected) {
                findViewById<Button>(R.id.close_camera).text = "\u5f00\u6444\u50cf\u5934"
                ZGBaseHelper.sharedInstance().zegoLiveRoom.enableCamera(false)
                findViewById<ImageView>(R.id.waiting).visibility = View.VISIBLE
            } else {
                findViewById<Button>(R.id.close_camera).text = "\u5173\u6444\u50cf\u5934"
                ZGBaseHelper.sharedInstance().zegoLiveRoom.enableCamera(true)
                findViewById<ImageView>(R.id.waiting).visibility = View.GONE
            }
        }

        findViewById<Button>(R.id.sing_a_song).setOnClickListener(MicOrderClickListener(this))

        findViewById<ImageButton>(R.id.gift).setOnClickListener {
            mPresenter.getGiftList()
        }

        // send a comment
        findViewById<EditText>(R.id.comment).setOnEditorActionListener { _, actionId, _ ->
            val content = findViewById<EditText>(R.id.comment)
            // Only a send action with non-empty text posts a comment; any other action returns
            // false so the editor keeps its default handling.
            if (content.text.toString().isNotEmpty() && actionId == EditorInfo.IME_ACTION_SEND) {
                val msg = ZegoRoomMessage()
                // Without a logged-in user a prompt is shown and nothing is sent.
                if (BaseApplication.user == null) {
                    Toast(this, getString(R.string.please_login))
                    return@setOnEditorActionListener false
                }
                mPresenter.sendComment(findViewById<EditText>(R.id.comment).text.toString())

                msg.fromUserID = BaseApplication.user!!.userId
                msg.fromUserName = BaseApplication.user!!.nickName
                msg.content = findViewById<EditText>(R.id.comment).text.toString()
                // The sender's own comment is added to the local list directly through
                // recvComment, which also sets the host flag.
                recvComment(msg)

                findViewById<EditText>(R.id.comment).setText("")
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        findViewById<Button>(R.id.close_mic).setOnClickListener {
            // Reads the selected state before flipping it, so selected means the mic is currently
            // off. Example: first tap (not selected) shows ic_micclosed, calls enableMic(false),
            // then selects; the next tap shows ic_micclose, calls enableMic(true) and deselects.
            if (it.isSelected) {
                findViewById<Button>(R.id.close_mic).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_micclose, 0, 0, 0)
                findViewById<Button>(R.id.close_mic).setTextColorResource(R.color.white)
            } else {
                findViewById<Button>(R.id.close_mic).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_micclosed, 0, 0, 0)
                findViewById<Button>(R.id.close_mic).setTextColorResource(R.color.black)
            }
            ZGBaseHelper.sharedInstance().zegoLiveRoom.enableMic(it.isSelected)
            it.isSelected = !it.isSelected
        }

        findViewById<ImageButton>(R.id.menu).setOnClickListener {
            MenuDialog(this, info).show()
        }
    }

    /**
     * Stores the room identity, records the host stream in streamList so onDestroy stops it, and
     * makes the host the default singer before filling the header.
     */
    override fun getInfoSucc(info: LiveInfoResp) {
        this.info = info
        targetParam = intent.getObject("targetParam")
        liveId = info.liveId
        liveStreamId = info.roomUserStreamId
        streamList.add(info.roomUserStreamId)

        roomUserId = info.roomUserId
        currentSingerId = roomUserId
        currentSingerName = info.userName

        // host avatar and name
        findViewById<ImageView>(R.id.room_avatar).apply {
            loadCircleImg(info.userHeadPicPath, this)
        }
        findViewById<TextView>(R.id.room_name).text = info.userName
        findViewById<TextView>(R.id.follow_count).text = info.userCount.toString()
        findViewById<TextView>(R.id.popular).text = "\u70ed\u5ea6 ${info.popularity}"

        // room notice
        updateComment(Comment("", "\u7cfb\u7edf\u516c\u544a ", info.notice))

        findViewById<RelativeLayout>(R.id.room_info_layout).setOnClickListener {
            UserDialog.genRoomHost(this, User(info.roomUserId, info.userName, info.userHeadPicPath)).show()
        }

        // a song is already playing: show its lyrics
        if (info.currentSong != null) {
            // Someone is already singing when the user joins, so listener lyrics are loaded
            // straight away.
            audienceLoadLyric(info.currentSong!!.lrcPath)
        }
    }

    override fun stopPush() {
    }

    /**
     * reverseLayout is true, so the horizontal list lays out position 0 at the far end. The count
     * text written here is the base that updateAudience later adds to or takes from.
     */
    override fun getAudienceSucc(resp: AudienceList) {
        findViewById<TextView>(R.id.follow_count).text = resp.recordCount.toString()
        findViewById<RecyclerView>(R.id.audiences).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true)
        // The rows list becomes the adapter's data, so addAudience edits it in place.
        audienceAdapter = AudienceAdapter(this, resp.rows as MutableList<Audience>)
        findViewById<RecyclerView>(R.id.audiences).adapter = audienceAdapter
    }

    /**
     * Appends, refreshes the whole list and scrolls to the new last index; the list is never empty
     * after the add, so the index is at least 0.
     */
    private fun updateComment(comment: Comment) {
        commentList.add(comment)
        commentAdapter.notifyDataSetChanged()
        findViewById<RecyclerView>(R.id.comments).scrollToPosition(commentList.size - 1)
    }

    override fun recvComment(msg: ZegoRoomMessage) {
        // The text gets a ": " prefix after the sender name, and the last argument marks comments
        // whose sender is the room host.
        updateComment(Comment(
            msg.fromUserID,
            msg.fromUserName,
            ": ${msg.content}",
            msg.fromUserID == roomUserId))
    }

    /**
     * Gift content is SendGiftMsg JSON; it yields the comment text, the new heat shown in the
     * popularity view and the path of the animation to play.
     */
    override fun recvGift(msg: ZegoRoomMessage) {
        val data = Gson().fromJson(msg.content, SendGiftMsg::class.java)
        updateComment(Comment(msg.fromUserID, msg.fromUserName, " \u9001\u4e86 ${data.to_user} \u4e00\u4e2a ${data.name}"))

        findViewById<TextView>(R.id.popular).text = data.heat.toString()

        loadSvga(data.path)
    }

    /**
     * Only the user who just finished asks the presenter for a singing-status check. Hiding
     * song_name lets the next START_SINGING command load lyrics again on this device.
     */
    open fun recvFinish(finishSinging: FinishSinging) {
        if (finishSinging.user_id == BaseApplication.user!!.userId) {
            mPresenter.checkSingingStatus(targetParam)
        }

        findViewById<LinearLayout>(R.id.start_singing_layout).visibility = View.GONE
        findViewById<TextView>(R.id.song_name).visibility = View.GONE
    }

    override fun getLyric(lrcPath: String) {
        audienceLoadLyric(lrcPath)
    }

    private var audienceAdapter: AudienceAdapter? = null
    inner class AudienceAdapter(context: Context, dataList: MutableList<Audience>): BaseAdapter<Audience>(
        context, dataList
    ) {
        override fun getLayout(): Int = R.layout.item_avatar

        /**
         * Each cell only loads the audience avatar into the item's rounded image.
         */
        override fun bindItem(holder: MyViewHolder, item: Audience) {
            val binding: ItemAvatarBinding = holder.binding as ItemAvatarBinding
            loadRoundedImg(item.headPicPath, binding.avatar)
        }

        /**
         * Adding drops the oldest entry once there are more than 5: with 6 entries one is removed
         * and the new one added, so the strip holds at most 6. Removing finds the last entry whose
         * avatar path matches and removes only that one; no match leaves the list unchanged.
         */
        fun addAudience(isAdd: Boolean, avatarPath: String) {
            if (isAdd) {
                // keep at most a few avatars
                if (dataList.size > 5) {
                    dataList.removeAt(0)
                }
                dataList.add(Audience(headPicPath = avatarPath))
            } else {
                var pos = -1
                dataList.forEachIndexed { index, item ->
                    if (item.headPicPath == avatarPath) {
                        pos = index
                    }
                }
                if (pos != -1) {
                    dataList.removeAt(pos)
                }
            }
            notifyDataSetChanged()
        }
    }

    abstract fun showUserDialog(audience: Audience)

    /**
     * Dispatches room messages by category.
     */
    open inner class IMCallback: ZegoIMCallback() {
        // Handles every message in the batch by category: 1 goes to recvComment, 2 is parsed for
        // its type and passed to dealWithMsg, 4 goes to recvGift, and any other category is
        // ignored.
        override fun onRecvRoomMessage(roomId: String?, list: Array<out ZegoRoomMessage>?) {
            list?.forEach { msg: ZegoRoomMessage ->
                when (msg.messageCategory) {
                    1 -> {  // chat comment
                        recvComment(msg)
                    }
                    2 -> {  // system message
                        val type = Gson().fromJson(
                            msg.content,
                            BaseMsg::class.java
                        ).type

                        dealWithMsg(type, msg)
                    }
                    4 -> {  // gift
                        recvGift(msg)
                    }
                }
            }
        }
    }

    /**
     * Delivered on the main thread and only between onStart and onStop; both permission events end
     * in the same song pick, with event.data as the video flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PermissionMic) {
        sendPickSong(event.data)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PermissionAll) {
        sendPickSong(event.data)
    }

    private fun sendPickSong(isVideo: Boolean) {
        // Picks currentSong for liveId; the id is forced non-null, so the pick relies on a song
        // having been chosen.
        mPresenter.chooseSong(liveId, isVideo, currentSong?.id!!, targetParam)
    }

    abstract fun updateStream(type: Int, info: ZegoStreamInfo)

    /**
     * The TypeToken keeps the generic payload typed as UpdateRoomAudienceMsg instead of a generic
     * map, which is what lets the later cast succeed. Types other than enter and leave fall
     * through here, and subclasses can override to handle them.
     */
    open fun dealWithMsg(type: String, msg: ZegoRoomMessage) {
        when (type) {
            "ENTER_ROOM" -> {
                val event: RoomSystemMsg<*> = Gson().fromJson(
                    msg.content,
                    object : TypeToken<RoomSystemMsg<UpdateRoomAudienceMsg>>() {}.type
                )
                updateAudience(true, event.data as UpdateRoomAudienceMsg)
            }
            "LEAVE_ROOM" -> {
                val event: RoomSystemMsg<*> = Gson().fromJson(
                    msg.content,
                    object : TypeToken<RoomSystemMsg<UpdateRoomAudienceMsg>>() {}.type
                )
                updateAudience(false, event.data as UpdateRoomAudienceMsg)
            }
        }
    }

    /**
     * If the audience list has not loaded yet the adapter is null and the avatar step is skipped,
     * but the count and the comment still update. The count is parsed from the text view, so it
     * relies on that text holding a plain integer.
     */
    private fun updateAudience(isAdd: Boolean, updateMsg: UpdateRoomAudienceMsg) {
        audienceAdapter?.addAudience(isAdd, updateMsg.user_avatar)
        val curCount = findViewById<TextView>(R.id.follow_count).text.toString().toInt()
        if (isAdd) {
            findViewById<TextView>(R.id.follow_count).text = (curCount + 1).toString()
            updateComment(Comment("", updateMsg.user_name, " \u8fdb\u5165\u4e86\u76f4\u64ad\u95f4", false))
        } else {
            findViewById<TextView>(R.id.follow_count).text = (curCount - 1).toString()
            updateComment(Comment("", updateMsg.user_name, " \u79bb\u5f00\u4e86\u76f4\u64ad\u95f4", false))
        }
    }

    /**
     * Opens the gift dialog with the balance, the current singer as recipient and the gift list.
     * When a gift is sent, a local room message is built and run through recvGift so the sender
     * sees it in the comments and animation.
     */
    override fun getGiftListSucc(resp: GiftResp) {
        GiftDialog(
            this,
            resp.currency,
            currentSingerId,
            currentSingerName,
            resp.gifts as MutableList<Gift>
        ) { content, svgaUrl ->
            val msg = ZegoRoomMessage()
            msg.content = content
            msg.fromUserID = BaseApplication.user!!.userId
            msg.fromUserName = BaseApplication.user!!.nickName
            // recvGift already plays the animation once
            recvGift(msg)
        }.show()
    }

    /**
     * Shows the start controls, hides duration and lyrics and starts the countdown. The start tap
     * cancels the countdown first, then asks the presenter to start with this song's push type and
     * id.
     */
    override fun showReadyLayout(songInfo: SongInfoResp) {
        findViewById<LinearLayout>(R.id.start_singing_layout).visibility = View.VISIBLE
        findViewById<TextView>(R.id.count_down).visibility = View.VISIBLE
        findViewById<Button>(R.id.start_singing).visibility = View.VISIBLE
        findViewById<TextView>(R.id.duration).visibility = View.GONE
        findViewById<FrameLayout>(R.id.lyric).visibility = View.GONE
        micCountDown()
        // a shown song name also keeps this turn's own START_SINGING from loading listener lyrics
        findViewById<TextView>(R.id.song_name).visibility = View.VISIBLE
        findViewById<TextView>(R.id.song_name).setText(R.string.your_turn_hint)
        findViewById<Button>(R.id.start_singing).text = "\u5f00\u59cb\u6f14\u5531"
        findViewById<Button>(R.id.start_singing).setOnClickListener {
            countDownChannel.cancel()
            mPresenter.startSinging(LiveStartSingingReq(liveId, songInfo.streamInfo.pushType, songInfo.songId), songInfo)
        }
    }

    /**
     * Turns the start button into a stop button whose tap stops the song, player and lyric timer.
     * It then loads the singer's lyrics on a worker thread and starts the periodic mic health
     * report.
     */
    override fun startSinging(songInfo: SongInfoResp) {
        findViewById<TextView>(R.id.count_down).visibility = View.GONE
        findViewById<FrameLayout>(R.id.lyric).visibility = View.GONE
        findViewById<TextView>(R.id.song_name).text = songInfo.name
        findViewById<Button>(R.id.start_singing).text = "\u7ed3\u675f\u6f14\u5531"
        findViewById<Button>(R.id.start_singing).setOnClickListener {
            findViewById<FrameLayout>(R.id.lyric).visibility = View.GONE
            mPresenter.stopSinging(StopSingingReq(liveId, songInfo.songId))
            player.stop()
            timer.cancel()
            timer.purge()
        }
        // When playback reaches the end, singing stops in the same way as a manual stop, and the
        // health check and the lyric timer are stopped too.
        player.setCallback(object : ZGMediaPlayerCallback() {
            // Mirrors the manual stop and also cancels the health ticker.
            override fun onPlayEnd() {
                Toast(this@BaseKtvActivity, "\u6b4c\u66f2\u5df2\u6f14\u5531\u5b8c\u6bd5\uff0c\u505c\u6b62\u63a8\u6d41")
                mPresenter.stopSinging(StopSingingReq(liveId, songInfo.songId))
                tickerChannel?.cancel()
                timer.cancel()
            }
        })
        singerLoadLyric(songInfo.lrcPath)
        // report mic health periodically while singing
        launch {
            // ticker(60000, 5000) fires first after 5 s and then every 60 s; the loop exits once
            // the channel is cancelled in onStop, on FINISH_SINGING or on play end.
            tickerChannel = ticker(60000, 5000)
            for (tick in tickerChannel!!) {
                mPresenter.sendMicHealthCheck(liveId)
            }
        }
    }

    /**
     * Each call starts a new plain thread for the runnable, keeping the lyric loading off the main
     * thread.
     */
    private fun audienceLoadLyric(url: String) {
        AudienceLoadLyricRunnable(this, url).apply {
            Thread(this).start()
        }
    }

    /**
     * Moves the parser to the root element of the lyric_view XML so its attributes become the
     * AttributeSet for the new view; a parse error is only printed and the view is still built.
     * The lyric frame is cleared first, so it never holds more than one lyric view.
     */
    fun genNewLyricView(lyricPath: String) {
        val parser: XmlResourceParser = resources.getXml(R.xml.lyric_view)
        try {
            parser.next()
            parser.nextTag()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val attrs = Xml.asAttributeSet(parser)
        findViewById<FrameLayout>(R.id.lyric).removeAllViews()
        lyricView = ManyLineLyricsViewV2(this, attrs)
        lyricView!!.setLrcFontSize(52)
        val lyricsUtil = LyricsUtil()
        // The string passed in is handed to loadBase64Lrc as the lyric source.
        lyricsUtil.loadBase64Lrc(lyricPath)
        lyricView?.setLyricsUtil(lyricsUtil, screenWidth)
        findViewById<FrameLayout>(R.id.lyric).addView(lyricView, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /**
     * Splits seconds into minutes and seconds and zero-pads each to two digits. Example: 125 gives
     * 2 and 5, so "02:05"; minutes are not capped, so 6000 gives "100:00".
     */
    fun formatTime(second: Int): String {
        val minute = second / 60
        val sec = second % 60
        fun Int.twoDigits(): String {
            return if (this < 10) {
                "0$this"
            } else {
                "$this"
            }
        }

        return "${minute.twoDigits()}:${sec.twoDigits()}"
    }

    /**
     * Like audienceLoadLyric, but runs the singer's task on its own new thread.
     */
    private fun singerLoadLyric(url: String) {
        SingerLoadLyricTask(this, url)
            .apply {
                Thread(this).start()
            }
    }

    /**
     * Sends the timestamp as 4 little-endian bytes of media side info.
     */
    fun sendMediaSideInfo(timeStamp: Long) {
        // Only the low 32 bits are kept, lowest byte first. Example: 258 becomes bytes 2, 1, 0, 0.
        val header: ByteArray = byteArrayOf(
            (timeStamp and 0xff).toByte(),
            ((timeStamp shr 8) and 0xff).toByte(),
            ((timeStamp shr 16) and 0xff).toByte(),
            ((timeStamp shr 24) and 0xff).toByte())
        val data = ByteBuffer.allocateDirect(header.size)
        data.put(header, 0, header.size)
        // flip sets the limit to 4 and the position back to 0, so the engine reads the four bytes
        // from the start.
        data.flip()
        ZGBaseHelper.sharedInstance().zegoLiveRoom.sendMediaSideInfo(data, header.size, false)
    }

    private fun loadSvga(svgaPath: String?) {
        // Null or blank paths play no animation. Any other string goes to the URL constructor,
        // which throws on a malformed URL.
        if (svgaPath.isNullOrBlank()) {
            return
        }
        val parser = SVGAParser(this)
        parser.decodeFromURL(URL(
            svgaPath), GiftSvgaCompletion(this))
    }

    override fun afterStopBlankMic() {
        findViewById<Button>(R.id.end_blank_mic).visibility = View.GONE
    }

    /**
     * The counter starts at 20 and the ticker fires every 1000 ms, its first tick coming after the
     * same delay. Both go to micCountDownBlock in a coroutine, and countDownChannel is kept so the
     * start tap can cancel it.
     */
    fun micCountDown() {
        val remaining = Ref.IntRef().apply {
            element = 20
        }
        countDownChannel = ticker(delayMillis = 1000)
        launch {
            micCountDownBlock(remaining)
        }
    }
}
