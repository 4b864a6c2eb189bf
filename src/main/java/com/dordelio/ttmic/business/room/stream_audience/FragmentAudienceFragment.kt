/*
 * Shows the audience side of a room stream and lets this user become the singer. Room events
 * arrive over EventBus only while the fragment is started. A Next event naming this user reveals
 * the singer layout. Its start button swaps the views, starts local preview and publishing, then
 * has the presenter announce the stream. Host join and leave events refresh the host slots.
 */
package com.dordelio.ttmic.business.room.stream_audience

import android.os.Bundle
import android.view.TextureView
import android.view.View
import android.widget.Button
import android.widget.LinearLayout

import com.dordelio.ttmic.R
import com.dordelio.ttmic.app.BaseApplication
import com.dordelio.ttmic.business.room.BaseStreamFragment
import com.dordelio.ttmic.business.room.main.RoomMainActivity
import com.dordelio.ttmic.http.HostDown
import com.dordelio.ttmic.http.HostUser
import com.dordelio.ttmic.http.Next
import com.dordelio.ttmic.http.ReplyHost
import com.dordelio.ttmic.http.Stop
import com.dordelio.ttmic.zego.ZGBaseHelper

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import per.aniao.baselib.Toast

class FragmentAudienceFragment : BaseStreamFragment<FragmentAudienceContract.View, FragmentAudienceContract.Presenter>(), FragmentAudienceContract.View {

    override fun createPresenter(): FragmentAudienceContract.Presenter = FragmentAudiencePresenter()

    override fun attachLayoutRes(): Int = R.layout.widget_stream

    companion object {

        /**
         * Bundle key under which newInstance stores the host list, written with
         * putParcelableArrayList.
         */
        private const val HOST = "HOST"

        @JvmStatic
        fun newInstance(host: ArrayList<HostUser>): FragmentAudienceFragment {
            val fragment = FragmentAudienceFragment()
            val bundle = Bundle()
            bundle.putParcelableArrayList(HOST, host)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun initView(view: View) {
        // Publishing starts before the presenter announces the stream id, and the singer layout is
        // then hidden until another Next event for this user shows it again.
        requireView().findViewById<Button>(R.id.start_singing).setOnClickListener {
            publicStream()
            mPresenter?.startSinging(streamId)
            requireView().findViewById<LinearLayout>(R.id.singer_layout).visibility = View.GONE
        }
    }

    /**
     * Built once when the fragment is constructed, so it carries the user id present at that time;
     * the same value is stored on the activity, published and announced.
     */
    private val streamId = "singer_" + BaseApplication.user?.userId

    /**
     * Swaps the pulled-stream view for the local preview view and records the id on the host
     * activity, which must be a RoomMainActivity or the cast throws.
     */
    private fun publicStream() {
        requireView().findViewById<TextureView>(R.id.stream_pull).visibility = View.GONE
        requireView().findViewById<TextureView>(R.id.stream_view).visibility = View.VISIBLE
        (activity as RoomMainActivity).pushStreamId = streamId
        // The preview target and mode are set before startPreview, and the camera is disabled
        // before publishing begins under streamId.
        ZGBaseHelper.sharedInstance().zegoLiveRoom.setPreviewView(requireView().findViewById(R.id.stream_view))
        ZGBaseHelper.sharedInstance().zegoLiveRoom.setPreviewViewMode(1)
        ZGBaseHelper.sharedInstance().zegoLiveRoom.startPreview()
        ZGBaseHelper.sharedInstance().zegoLiveRoom.enableCamera(false)
        ZGBaseHelper.sharedInstance().zegoLiveRoom.startPublishing(streamId, "歌手", 0)
    }

    override fun lazyLoad() {
    }

    override fun showSingerLayout() {
        requireView().findViewById<LinearLayout>(R.id.singer_layout).visibility = View.VISIBLE
    }

    /**
     * 监听是否轮到自己演唱
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: Next) {
        // Only a Next carrying this user's id reacts; the !! throws if no user is logged in.
        if (event.user_id == BaseApplication.user!!.userId) {
            showSingerLayout()
        }
    }

    /**
     * 监听主唱上麦
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ReplyHost) {

        // Rejected requests are ignored; for approved ones the is_primary flag becomes 1 or 0 in
        // HostUser, and the same flag picks which host slot is refreshed.
        if (event.is_approve) {
            var isPrimary = 0
            if (event.is_primary) {
                isPrimary = 1
            }
            val user = HostUser(event.host.userId, event.host.name, event.host.headPicPath, isPrimary)
            if (event.is_primary) {
                updatePrimaryHostUI(user)
            } else {
                updateSecondHostUI(user)
            }
        }
    }

    /**
     * 监听主唱下麦
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: HostDown) {

        // The primary slot is checked before the second one; a user_id matching neither host shows
        // an error toast, and only while the fragment still has a context.
        if ((activity as RoomMainActivity).hostOne?.userId.equals(event.user_id)) {
            clearPrimaryUI()
        } else if ((activity as RoomMainActivity).hostTwo?.userId.equals(event.user_id)) {
            clearSecondUI()
        } else {
            context?.let { Toast(it, "ID 有误") }
        }
    }

    /**
     * 监听歌曲结束消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: Stop) {
        if (event.user_id == BaseApplication.user!!.userId) {
        }
    }

    /**
     * Registration is paired with unregistering in onStop, so the subscriber methods above receive
     * nothing while the fragment is stopped.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }


    override fun loadMore() {
    }


}
