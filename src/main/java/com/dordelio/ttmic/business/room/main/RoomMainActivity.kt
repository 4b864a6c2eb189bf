/*
 * Opens and drives a room screen whose content depends on the user's role. The launcher extension
 * packs the target parameters, family id and an optional admin stream id into the intent. initView
 * asks the presenter for the room, and getInfoSucc stores the match id, room and seated hosts,
 * then logs into the live room. Only when that login returns code 0 does it build the role's
 * stream fragment and the four-tab pager. Live stream changes go to whatever stream fragment sits
 * in R.id.fragment, and bus events, received only between onStart and onStop, update seats and the
 * play list or close the screen.
 */
package com.dordelio.ttmic.business.room.main

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.dordelio.ttmic.R
import com.dordelio.ttmic.app.BaseApplication
import com.dordelio.ttmic.app.TTMicBaseActivity
import com.dordelio.ttmic.business.room.BaseStreamFragment
import com.dordelio.ttmic.business.room.stream_admain.FragmentAdmainFragment
import com.dordelio.ttmic.business.room.stream_audience.FragmentAudienceFragment
import com.dordelio.ttmic.business.room.stream_host.FragmentHostFragment
import com.dordelio.ttmic.business.room.stream_judge.FragmentJudgeFragment
import com.dordelio.ttmic.business.room.tab_desc.DescFragment
import com.dordelio.ttmic.business.room.tab_singer.SingerFragment
import com.dordelio.ttmic.business.room.tab_studio.StudioFragment
import com.dordelio.ttmic.business.room.tab_vip.VipFragment
import com.dordelio.ttmic.http.CloseRoom
import com.dordelio.ttmic.http.EnterRoom
import com.dordelio.ttmic.http.HostDown
import com.dordelio.ttmic.http.HostUp
import com.dordelio.ttmic.http.HOST
import com.dordelio.ttmic.http.HostUser
import com.dordelio.ttmic.http.JUDGE
import com.dordelio.ttmic.http.JoinMic
import com.dordelio.ttmic.http.KickOut
import com.dordelio.ttmic.http.MANAGER
import com.dordelio.ttmic.http.NORMAL
import com.dordelio.ttmic.http.Next
import com.dordelio.ttmic.http.ReplyHost
import com.dordelio.ttmic.http.SendScore
import com.dordelio.ttmic.http.Song
import com.dordelio.ttmic.http.Stop
import com.dordelio.ttmic.http.Stream
import com.dordelio.ttmic.http.TopSong
import com.dordelio.ttmic.zego.ZGBaseHelper
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback
import com.zego.zegoliveroom.callback.IZegoRoomCallback
import com.zego.zegoliveroom.constants.ZegoConstants
import com.zego.zegoliveroom.entity.ZegoStreamInfo
import java.util.Date
import kotlinx.android.synthetic.main.activity_room_audience.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import per.aniao.baselib.getObject
import per.aniao.baselib.loge
import per.aniao.baselib.putObject
import per.aniao.baselib.Toast

const val FAMILY_ID = "FAMILY_ID"
const val TARGET_PARAM = "targetParam"
const val ADMIN_STREAM_ID = "ADMIN_STREAM_ID"

/**
 * The admin stream id defaults to empty, which setData takes as a request to look up the current
 * user's own stream in the room's stream list.
 */
fun Activity.openRoomActivity(targetParam: Any, familyId: String, adminStreamId: String = "") =
    startActivity(
        Intent(this, RoomMainActivity::class.java)
            .putObject(TARGET_PARAM, targetParam)
            .putExtra(FAMILY_ID, familyId)
            .putExtra(ADMIN_STREAM_ID, adminStreamId)
    )

class RoomMainActivity : TTMicBaseActivity<RoomMainContract.View, RoomMainContract.Presenter>(),
    RoomMainContract.View {

    private lateinit var pagerAdapter: FragmentPagerAdapter
    lateinit var roomInfo: EnterRoom

    // Seat one and seat two hosts are filled from the room data, then overwritten by approved
    // ReplyHost events and cleared by HostDown.
    var hostOne: HostUser? = null
    var hostTwo: HostUser? = null
    var pushStreamId: String? = null
    lateinit var familyId: String
    lateinit var matchId: String
    val playList = ArrayList<Song>()

    override fun createPresenter(): RoomMainContract.Presenter = RoomMainPresenter()
    override fun attachLayout(): Int = R.layout.activity_room_audience

    override fun initView() {
        familyId = intent.getStringExtra(FAMILY_ID)
        // The room data comes back through getInfoSucc, and nothing else on the screen is built
        // until then.
        mPresenter.getRoomInfo(intent.getObject(TARGET_PARAM))
    }

    override fun initListener() {
        ZGBaseHelper.sharedInstance().setZegoRoomCallback(object : IZegoRoomCallback {
            override fun onStreamExtraInfoUpdated(
                streamList: Array<out ZegoStreamInfo>?,
                roomID: String?
            ) {
            }

            override fun onTempBroken(errorCode: Int, roomID: String?) {
            }

            override fun onRecvCustomCommand(
                userID: String?,
                userName: String?,
                content: String?,
                roomID: String?
            ) {

            }

            override fun onKickOut(reason: Int, roomID: String?, customReason: String?) {

            }

            override fun onDisconnect(errorCode: Int, roomID: String?) {
            }

            override fun onReconnect(errorCode: Int, roomID: String?) {
            }

            override fun onStreamUpdated(
                type: Int,
                listStream: Array<out ZegoStreamInfo>?,
                roomID: String?
            ) {
                // Each Zego stream becomes a Stream with its stream id in both the first and third
                // places, an empty second value and the publishing user id. A null array yields an
                // empty list that is still forwarded.
                val streams = ArrayList<Stream>()
                if (listStream != null) {
                    for (info in listStream) {
                        streams.add(Stream(info.streamID, "", info.streamID, info.userID))
                    }
                }
                // Only additions and deletions are handled, and other update types are ignored.
                // The nullable cast means the call is skipped while no fragment has been placed
                // yet, for example before the login succeeds.
                when (type) {
                    ZegoConstants.StreamUpdateType.Added -> {
                        // Play stream
                        (supportFragmentManager.findFragmentById(R.id.fragment) as BaseStreamFragment<*, *>?)?.playStream(
                            streams
                        )
                        // Logs the role name with the current time in milliseconds, so the moment
                        // playback starts can be timed.
                        loge("${roomInfo.roleName}_UPDATE_STREAM_PLAY_TEST_TIME:${Date().time}")
                    }
                    ZegoConstants.StreamUpdateType.Deleted -> {
                        // Stop play
                        (supportFragmentManager.findFragmentById(R.id.fragment) as BaseStreamFragment<*, *>?)?.stopPlayStream(
                            streams
                        )
                        loge("${roomInfo.roleName}_DELETE_STREAM_PLAY_TEST_TIME:${Date().time}")
                    }
                }
            }
        })
    }

    // This works only after setData has run, since pagerAdapter is lateinit. Page 0 is the
    // StudioFragment instance created there.
    fun judgeLeave(judgeId: String) {
        (pagerAdapter.getItem(0) as StudioFragment).judgeLeave(judgeId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: Int) {
        loge("Recv-msg:$event")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: Boolean) {
        loge("Recv-msg:$event")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ReplyHost) {
        // Unapproved replies change nothing. An approved one overwrites the chosen seat: seat one
        // when is_primary is set, otherwise seat two.
        if (event.is_approve) {
            if (event.is_primary)
                hostOne = event.host
            else
                hostTwo = event.host
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CloseRoom) {
        Toast("房主已关闭房间")
        finish()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: HostUp) {
        loge("Recv-msg:$event")
    }

    // Runs after the fragments' handlers (lower priority), which still read the seat's host.
    @Subscribe(threadMode = ThreadMode.MAIN, priority = -1)
    fun onMessageEvent(event: HostDown) {
        loge("Recv-msg:$event")
        // Each seat is checked on its own, so a user held in both seats is cleared from both.
        if (hostOne?.userId == event.user_id) hostOne = null
        if (hostTwo?.userId == event.user_id) hostTwo = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: Next) {
        loge("Recv-msg:$event")
        // The Song carries only the singer and goes in at index 0, so the list reads newest first.
        playList.add(0, Song(singer = event.user_id))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: Stop) {
        loge("Recv-msg:$event")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: Float) {
        loge("Recv-msg:$event")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: TopSong) {
        loge("Recv-msg:$event")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SendScore) {
        loge("Recv-msg:$event")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: JoinMic) {
        loge("Recv-msg:$event")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: KickOut) {
        // Only a kick aimed at the logged-in user closes the screen, and that user must be set or
        // the !! throws.
        if (event.user_id == BaseApplication.user!!.userId) {
            Toast("您已被踢出房间")
            finish()
        }
    }

    override fun onStart() {
        super.onStart()
        // Registration lasts only while the screen is started, so bus events posted while it is
        // stopped do not reach these handlers.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun getInfoSucc(info: EnterRoom) {
        // Both matchInfo and its matchId must be non-null, or this throws before roomInfo and the
        // seats are set.
        matchId = info.matchInfo!!.matchId!!
        roomInfo = info
        info.hostUserList?.let { hostUsers ->
            for (user in hostUsers) {
                // Null entries are skipped. isPrimary 1 is seat one, 0 seat two; the last one wins.
                if (user?.isPrimary == 1) hostOne = user else if (user?.isPrimary == 0) hostTwo = user
            }
        }
        // Any non-zero login code leaves the screen without a stream fragment or tabs, and no
        // message is shown.
        ZGBaseHelper.sharedInstance().loginRoom(info.roomId, 1, IZegoLoginCompletionCallback { code, _ ->
            if (code == 0) setData(info)
        })
    }

    private fun setData(info: EnterRoom) {
        val transaction = supportFragmentManager.beginTransaction()
        // A role type that matches no branch still commits an empty transaction and builds the
        // tabs below.
        when (info.roleType) {
            /*管理员*/
            5, 10, 15, MANAGER -> {
                transaction.replace(
                    R.id.fragment,
                    FragmentAdmainFragment.newInstance(intent.getStringExtra(ADMIN_STREAM_ID)!!.ifEmpty {
                        info.streamList.firstOrNull { it.userId == BaseApplication.user!!.userId }?.streamId ?: "" })
                )
            }
            /*主持*/
            HOST -> {
                // hostUserList must be non-null for the host, judge and audience roles, and it is
                // copied into a new ArrayList for each fragment.
                transaction.replace(
                    R.id.fragment,
                    FragmentHostFragment.newInstance(ArrayList(info.hostUserList!!))
                )
            }
            /*评委*/
            JUDGE -> {
                transaction.replace(
                    R.id.fragment,
                    FragmentJudgeFragment.newInstance(ArrayList(info.hostUserList!!))
                )
            }
            /*观众*/
            NORMAL -> {
                transaction.replace(
                    R.id.fragment,
                    FragmentAudienceFragment.newInstance(ArrayList(info.hostUserList!!))
                )
            }

        }
        // The login can answer after the state is saved; the fragment is still wanted then.
        transaction.commitAllowingStateLoss()

        // The four tab fragments are created once here, and getItem returns those same instances,
        // which is why judgeLeave can reach the studio tab through getItem(0). With this behavior
        // only the visible tab is resumed.
        pagerAdapter = object : FragmentPagerAdapter(
            supportFragmentManager,
            FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        ) {
            // judgeUserList, matchInfo, its description and familyInfo must all be non-null, or
            // building the tabs throws after the stream fragment has already been committed.
            val fragments: List<Fragment> = listOf(
                /*直播间*/
                StudioFragment.newInstance(
                    info.roleType,
                    ArrayList(info.judgeUserList!!),
                    info.matchInfo!!.description!!
                ),
                /*本届概况*/
                DescFragment.newInstance(info.matchInfo!!, info.familyInfo!!),
                /*歌手*/
                SingerFragment.newInstance(),
                /*VIP*/
                VipFragment.newInstance()
            )

            override fun getItem(position: Int): Fragment = fragments[position]
            override fun getCount(): Int = fragments.size
        }
        view_pager.adapter = pagerAdapter
        // A limit of 4 exceeds the three other pages, so no tab is torn down for being off screen.
        view_pager.offscreenPageLimit = 4
        tab.setViewPager(view_pager)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Publishing stops and the room is left when the room screen goes away.
        ZGBaseHelper.sharedInstance().zegoLiveRoom.stopPublishing()
        // Clearing the callback keeps later stream updates from reaching this destroyed activity's
        // fragment manager.
        ZGBaseHelper.sharedInstance().setZegoRoomCallback(null)
        ZGBaseHelper.sharedInstance().loginOutRoom()
    }

}
