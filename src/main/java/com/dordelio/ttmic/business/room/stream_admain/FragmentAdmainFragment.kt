/*
 * Runs the room owner's stream panel: when the view is built it wires the settings and per-host
 * dialogs and starts publishing the owner's own camera stream. Host changes arrive two ways.
 * EventBus events handle host requests, host departures and the start of singing. Presenter
 * callbacks handle an approved host and a failed permission change. Each path switches the owner
 * between publishing locally and stopping or playing another stream. Host slots, the match id and
 * the push stream id live on RoomMainActivity, so the hosting activity must be that class.
 */
package com.dordelio.ttmic.business.room.stream_admain

import android.os.Bundle
import android.view.TextureView
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.dordelio.ttmic.R
import com.dordelio.ttmic.loadCircleImg
import com.dordelio.ttmic.business.room.BaseStreamFragment
import com.dordelio.ttmic.business.room.main.RoomMainActivity
import com.dordelio.ttmic.dialog.HostUpDialog
import com.dordelio.ttmic.dialog.SettingDialog
import com.dordelio.ttmic.dialog.UserDialog
import com.dordelio.ttmic.http.HostDown
import com.dordelio.ttmic.http.HostUp
import com.dordelio.ttmic.http.HostUser
import com.dordelio.ttmic.http.StartSinging
import com.dordelio.ttmic.http.User
import com.dordelio.ttmic.zego.ZGBaseHelper
import com.dordelio.ttmic.zego.ZGPublishHelper
import java.util.Date
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import per.aniao.baselib.Toast
import per.aniao.baselib.loge

class FragmentAdmainFragment : BaseStreamFragment<FragmentAdmainContract.View, FragmentAdmainContract.Presenter>(), FragmentAdmainContract.View {

    /**
     * Assigned in initView, so changePermissionFail must not run before the view is initialised.
     */
    private lateinit var settingDialog: SettingDialog

    companion object {
        @JvmStatic
        fun newInstance(adminStreamId: String) = FragmentAdmainFragment().apply {
            // publicStream reads this same key back, so both places must use one spelling.
            arguments = Bundle().apply { putString("ADMIN_STREAM_ID", adminStreamId) }
        }
    }

    override fun attachLayoutRes(): Int = R.layout.fragment_stream_admin
    override fun createPresenter(): FragmentAdmainContract.Presenter = FragmentAdmainPresenter()
    override fun lazyLoad() {}

    override fun initView(view: View) {
        settingDialog = SettingDialog(context!!)
        // The dialog's boolean maps to a permission code: true sends 1, false sends 2, always with
        // the activity's current matchId.
        settingDialog.setChangePermissionCallback {
            if (it) {
                mPresenter?.changePermission((activity as RoomMainActivity).matchId, 1)
            } else {
                mPresenter?.changePermission((activity as RoomMainActivity).matchId, 2)
            }
        }
        // The close request is issued before the activity finishes, since finishing also tears
        // down this fragment.
        settingDialog.setCloseRoomCallback {
            mPresenter?.closeRoom()
            activity?.finish()
        }
        requireView().findViewById<Button>(R.id.setting).setOnClickListener {
            settingDialog.show()
        }
        // Converting HostUser to User uses !!, so opening the dialog throws if userId, name or
        // headPicPath is null. The first callback blocks the mic and the third kicks the user out,
        // both scoped to matchId.
        val showUserDialog = { user: HostUser ->
            UserDialog.genBlockMic(
                    context!!,
                    User(user.userId!!, user.name!!, user.headPicPath!!),
                    {
                        mPresenter?.blockMic((activity as RoomMainActivity).matchId, it)
                    },
                    {

                    },
                    {
                        mPresenter?.kickOut((activity as RoomMainActivity).matchId, it)
                    }
            ).show()
        }
        // A tap opens the dialog only once the activity has a host in this slot.
        requireView().findViewById<View>(R.id.host_one).setOnClickListener {
            val h = (activity as RoomMainActivity).hostOne
            if (null != h) {
                showUserDialog(h)
            }
        }
        requireView().findViewById<View>(R.id.host_two).setOnClickListener {
            val h = (activity as RoomMainActivity).hostTwo
            if (null != h) {
                showUserDialog(h)
            }
        }
        publicStream()
    }

    /**
     * Hides the pulled-stream view and shows the local one, records the push id on the activity,
     * then starts the preview before publishing under the id passed to newInstance. It is called
     * at setup and again after every host leaves.
     */
    private fun publicStream() {
        requireView().findViewById<TextureView>(R.id.stream_pull).visibility = View.GONE
        requireView().findViewById<TextureView>(R.id.stream_view).visibility = View.VISIBLE
        (activity as RoomMainActivity).pushStreamId = arguments?.getString("ADMIN_STREAM_ID")
        ZGPublishHelper.sharedInstance().startPreview(this.requireView().findViewById<TextureView>(R.id.stream_view))
        // 1: aspect fill preview mode
        ZGBaseHelper.sharedInstance().zegoLiveRoom.setPreviewViewMode(1)
        // 0: join-publish flag
        ZGBaseHelper.sharedInstance().zegoLiveRoom.startPublishing(arguments?.getString("ADMIN_STREAM_ID"), "房主", 0)
    }

    /**
     * Asks the owner to accept or refuse the request and forwards the choice, matchId and original
     * event to the presenter, whose approval path ends in approveHost.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: HostUp) {
        HostUpDialog(
                context!!
        ) {
            mPresenter?.replyHost(it, (activity as RoomMainActivity).matchId, event)
        }.show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: HostDown) {
        // user_id is checked against the primary slot first, then the secondary. An unknown id
        // only shows a toast, yet publishing restarts in all three cases.
        if ((activity as RoomMainActivity).hostOne?.userId == event.user_id) {
            // 主主播下麦
            this.clearPrimaryUI()
        } else if ((activity as RoomMainActivity).hostTwo?.userId == event.user_id) {
            // 副主播下麦
            this.clearSecondUI()
        } else {
            context?.let {
                Toast(it, "ID 有误")
            }
        }
        publicStream()
    }

    /**
     * The owner's own preview and publishing stop, and the stream named by event.lyric plays in
     * the same stream_view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: StartSinging) {
        ZGBaseHelper.sharedInstance().zegoLiveRoom.stopPreview()
        ZGBaseHelper.sharedInstance().zegoLiveRoom.stopPublishing()
        ZGBaseHelper.sharedInstance().zegoLiveRoom.startPlayingStream(event.lyric, requireView().findViewById<TextureView>(R.id.stream_view))
    }

    override fun onRequestHost() {

    }

    /**
     * isPrimary picks the slot: true fills hostOne and the host_one view, false fills hostTwo and
     * host_two. The owner then stops previewing and publishing.
     */
    override fun approveHost(streamId: String, data: HostUp) {
        val set = { v: View ->
            v.findViewById<TextView>(R.id.room_name).text = data.name
            data.avatar.loadCircleImg(v.findViewById(R.id.avatar_bg))
        }
        if (data.isPrimary) {
            (activity as RoomMainActivity).hostOne = HostUser(data.user_id, data.name, data.avatar)
            set(requireView().findViewById<View>(R.id.host_one))
        } else {
            (activity as RoomMainActivity).hostTwo = HostUser(data.user_id, data.name, data.avatar)
            set(requireView().findViewById<View>(R.id.host_two))
        }
        ZGBaseHelper.sharedInstance().zegoLiveRoom.stopPreview()
        ZGBaseHelper.sharedInstance().zegoLiveRoom.stopPublishing()
        loge(this, "ADMIN_STOP_PUSH_TEST_TIME:${Date().time}")
    }

    /**
     * Lets the settings dialog undo the toggle the server rejected.
     */
    override fun changePermissionFail() {
        settingDialog.resetIfRequestFail()
    }

    override fun onStart() {
        super.onStart()
        // Subscribing only between onStart and onStop means the @Subscribe handlers run only while
        // the fragment is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }
}
