/*
 * Manages the room's host seats. On setup it reads the activity's room info to find whether the
 * current user already holds the primary or the second seat, and it lets the user apply for a free
 * seat through the presenter. Room events then drive what happens next. An approved ReplyHost
 * starts publishing the local camera into stream_view under the returned stream ID and shows the
 * host controls. HostDown, BlockMic and the exit button tear that state down again. Seat occupancy
 * for the whole room lives in RoomMainActivity's hostOne and hostTwo, while hostStatus tracks only
 * this user's own seat.
 */
package com.dordelio.ttmic.business.room.stream_host

import android.os.Bundle
import android.view.TextureView
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.dordelio.ttmic.R
import com.dordelio.ttmic.app.BaseApplication
import com.dordelio.ttmic.business.room.BaseStreamFragment
import com.dordelio.ttmic.business.room.main.RoomMainActivity
import com.dordelio.ttmic.http.BlockMic
import com.dordelio.ttmic.http.FinishSinging
import com.dordelio.ttmic.http.HostDown
import com.dordelio.ttmic.http.HostUser
import com.dordelio.ttmic.http.ReplyHost
import com.dordelio.ttmic.http.StartSinging
import com.dordelio.ttmic.zego.ZGBaseHelper

import java.util.ArrayList
import java.util.Date

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode


import per.aniao.baselib.Toast
import per.aniao.baselib.loge

class FragmentHostFragment : BaseStreamFragment<FragmentHostContract.View, FragmentHostContract.Presenter>(), FragmentHostContract.View {

  // 0: not a host, 1: primary host, 2: second host
  private var hostStatus = 0
  /**
   * Set only by an approved ReplyHost for this user, and reused by FinishSinging to publish again
   * under the same ID.
   */
  private var streamId = ""

  override fun attachLayoutRes(): Int = R.layout.fragment_stream_host

  override fun lazyLoad() {
  }

  override fun createPresenter(): FragmentHostContract.Presenter = FragmentHostPresenter()

  override fun initView(view: View) {
    // If an entry matches the current user, isPrimary 1 gives hostStatus 1 and any other value
    // gives 2. When several entries match, the last one wins. A null list leaves hostStatus at 0.
    val hostUserList = (activity as RoomMainActivity).roomInfo.hostUserList
    if (hostUserList != null) {
      for (u in hostUserList) {
        if (u?.userId == BaseApplication.user!!.userId) {
          hostStatus = if (u.isPrimary == 1) 1 else 2
        }
      }
    }

    // The argument is true for the primary seat and false for the second. The request reaches the
    // presenter only when the activity shows that seat empty and this user holds no seat. For
    // example, with hostOne set, hostTwo null and hostStatus 0, tapping host_two sends
    // requestHost(false).
    val requestHost: (primary: Boolean) -> Unit = {
      val occupied = if (it) (activity as RoomMainActivity).hostOne != null else (activity as RoomMainActivity).hostTwo != null
      if (occupied) {
        context?.let { ctx ->
          Toast(ctx, "已有主持人，无法申请")
        }
      } else if (hostStatus == 0) {
        mPresenter?.requestHost(it)
      } else {
        context?.let {
          Toast(it, "你已经是主持人了")
        }
      }
    }

    requireView().findViewById<View>(R.id.host_one).setOnClickListener {
      requestHost(true)
    }

    requireView().findViewById<View>(R.id.host_two).setOnClickListener {
      requestHost(false)
    }

    requireView().findViewById<Button>(R.id.next_song).setOnClickListener {
      mPresenter?.nextSong((activity as RoomMainActivity).matchId)
    }

    requireView().findViewById<Button>(R.id.stop_singer_singing).setOnClickListener {
      mPresenter?.stopSong()
    }

    requireView().findViewById<Button>(R.id.broadcast_score).setOnClickListener {
      // This requires playList to be non-empty and its first entry to have a non-null singer.
      mPresenter?.broadcastScore((activity as RoomMainActivity).matchId, (activity as RoomMainActivity).playList[0].singer!!)
    }

    requireView().findViewById<ImageButton>(R.id.mute).setOnClickListener{

    }

    requireView().findViewById<Button>(R.id.exit).setOnClickListener{
      mPresenter?.exitHost()
      // Only the activity seat matching hostStatus is cleared; with 0 neither is. Preview and
      // publishing are then stopped in both cases.
      when(hostStatus){
        1 ->{
          clearPrimaryUI()
          (activity as RoomMainActivity).hostOne = null
        }

        2 ->{
          clearSecondUI()
          (activity as RoomMainActivity).hostTwo = null
        }
      }
      requireView().findViewById<RelativeLayout>(R.id.host_layout).visibility = View.GONE
      requireView().findViewById<LinearLayout>(R.id.primary_host_layout).visibility = View.GONE
      ZGBaseHelper.sharedInstance().zegoLiveRoom.stopPreview()
      ZGBaseHelper.sharedInstance().zegoLiveRoom.stopPublishing()
    }
  }

  private fun startPullStream(streamId: String) {
    // 拉流显示在 stream_view
    ZGBaseHelper.sharedInstance().zegoLiveRoom.startPlayingStream(streamId, requireView().findViewById<TextureView>(R.id.stream_view))
  }

  private fun startPublicStream(streamId: String) {
    // The local preview takes over stream_view, and the pulled view is hidden.
    requireView().findViewById<TextureView>(R.id.stream_pull).visibility = View.GONE
    requireView().findViewById<TextureView>(R.id.stream_view).visibility = View.VISIBLE
    (activity as RoomMainActivity).pushStreamId = streamId
    ZGBaseHelper.sharedInstance().zegoLiveRoom.setPreviewView(requireView().findViewById<TextureView>(R.id.stream_view))
    // 采用ZegoVideoViewModeScaleAspectFill填充布局，保持宽高比
    ZGBaseHelper.sharedInstance().zegoLiveRoom.setPreviewViewMode(1)
    // The preview is bound and started before publishing, so stream_view shows the local capture
    // that is being pushed.
    ZGBaseHelper.sharedInstance().zegoLiveRoom.startPreview()
    // 推流显示在 stream_view
    ZGBaseHelper.sharedInstance().zegoLiveRoom.startPublishing(streamId, "主持人", 0)
    loge(this, "HOST_START_PUSH_TEST_TIME:${Date().time}")
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onMessageEvent(event: ReplyHost) {
    // This runs for every reply, before the applicant filter, so all clients see the update.
    onReplyHost(event)
    // The rest is for the applicant only.
    if (event.host.userId != BaseApplication.user!!.userId) return
    if (!event.is_approve) {
      context?.let {
        Toast(it, "主持申请已被驳回")
      }
    } else {
      streamId = event.stream_id
      // 推流
      startPublicStream(streamId)
      requireView().findViewById<RelativeLayout>(R.id.host_layout).visibility = View.VISIBLE
      // A primary approval also reveals primary_host_layout; a second-seat approval leaves it
      // unchanged.
      hostStatus = if (event.is_primary) {
        requireView().findViewById<LinearLayout>(R.id.primary_host_layout).visibility = View.VISIBLE
        1
      } else 2
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onMessageEvent(event: HostDown) {
    // The primary seat is checked first, so a user found in both seats only clears the primary UI.
    // A null seat cannot match a non-null user_id.
    if ((activity as RoomMainActivity).hostOne?.userId.equals(event.user_id)) {
      clearPrimaryUI()
    } else if ((activity as RoomMainActivity).hostTwo?.userId.equals(event.user_id)) {
      clearSecondUI()
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onMessageEvent(event: FinishSinging) {
    startPublicStream(streamId)
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onMessageEvent(event: BlockMic) {
    // Only the blocked user leaves the seat; every other client ignores the event.
    if (event.user_id == BaseApplication.user!!.userId) {
      context?.let { Toast(it, "您已被下麦") }
      leaveHost()
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onMessageEvent(event: StartSinging) {
    ZGBaseHelper.sharedInstance().zegoLiveRoom.stopPublishing()
    // Publishing stops, and the stream whose ID comes from event.lyric plays into the same
    // stream_view used for the preview.
    ZGBaseHelper.sharedInstance().zegoLiveRoom.startPlayingStream(event.lyric, requireView().findViewById<TextureView>(R.id.stream_view))
  }

  override fun onStart() {
    super.onStart()
    // Events are received only between onStart and onStop; anything posted while the fragment is
    // stopped is missed.
    EventBus.getDefault().register(this)
  }

  override fun onStop() {
    super.onStop()
    EventBus.getDefault().unregister(this)
  }

  /**
   * Unlike the exit button, this resets hostStatus, but it neither stops the preview nor clears
   * the activity's hostOne or hostTwo.
   */
  override fun leaveHost() {
    hostStatus = 0
    requireView().findViewById<RelativeLayout>(R.id.host_layout).visibility = View.GONE
    requireView().findViewById<LinearLayout>(R.id.primary_host_layout).visibility = View.GONE
    ZGBaseHelper.sharedInstance().zegoLiveRoom.stopPublishing()
  }

  companion object {
    private const val HOST = "HOST"

    /**
     * Stores the host list as a parcelable list in the fragment's arguments under the HOST key.
     */
    @JvmStatic
    fun newInstance(host: ArrayList<HostUser>) =
      FragmentHostFragment().apply {
        arguments = Bundle().apply {
          putParcelableArrayList(HOST, host)
        }
      }
  }
}
