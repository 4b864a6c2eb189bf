/*
 * Shows a judge's seat in a room: it publishes the judge's stream through the Zego helper, lets
 * the judge score the current singer, and handles leaving. Room events arrive over EventBus on the
 * main thread and set the fields streamId and currentSinger. The click handlers and publicStream
 * read those fields later. A Stop event republishes and a StartSinging event stops publishing, so
 * the judge's stream alternates with playback of the singer.
 */
package com.dordelio.ttmic.business.room.stream_judge

import android.os.Bundle
import android.view.TextureView
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.dordelio.ttmic.R
import com.dordelio.ttmic.app.BaseApplication
import com.dordelio.ttmic.business.room.BaseStreamFragment
import com.dordelio.ttmic.business.room.main.RoomMainActivity
import com.dordelio.ttmic.business.room.tab_studio.JudgeStreamId
import com.dordelio.ttmic.business.room.tab_studio.UpdateCurrentSinger
import com.dordelio.ttmic.http.BlockMic
import com.dordelio.ttmic.http.HostDown
import com.dordelio.ttmic.http.HostUser
import com.dordelio.ttmic.http.Next
import com.dordelio.ttmic.http.ReplyHost
import com.dordelio.ttmic.http.StartSinging
import com.dordelio.ttmic.http.Stop
import com.dordelio.ttmic.zego.ZGBaseHelper
import java.util.ArrayList
import kotlinx.android.synthetic.main.fragment_stream_judge.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import per.aniao.baselib.Toast

class FragmentJudgeFragment : BaseStreamFragment<FragmentJudgeContract.View, FragmentJudgeContract.Presenter>(), FragmentJudgeContract.View {
    companion object {
        private const val HOST = "HOST"
        @JvmStatic
        fun newInstance(host: ArrayList<HostUser>): FragmentJudgeFragment {
            val fragment = FragmentJudgeFragment()
            val args = Bundle()
            args.putParcelableArrayList(HOST, host)
            fragment.arguments = args
            return fragment
        }

    }
    /**
     * Holds the user id of the singer being scored, set by UpdateCurrentSinger. While it is null,
     * confirm sends nothing and shows no message.
     */
    private var currentSinger: String? = null
    /**
     * Empty until a JudgeStreamId event arrives and again after exit; publicStream reads this field.
     */
    private var streamId: String = ""
    override fun attachLayoutRes(): Int {
        return R.layout.fragment_stream_judge
    }
    override fun createPresenter(): FragmentJudgeContract.Presenter {
        return FragmentJudgePresenter()
    }
    override fun lazyLoad() {
    }
    override fun initView(view: View) {
        requireView().findViewById<Button>(R.id.confirm).setOnClickListener {
            // Only emptiness is checked here. The text goes through toInt, so an entry of "85"
            // sends 85, together with the hosting RoomMainActivity's matchId.
            if (score_enter.text.isNotEmpty())
                currentSinger?.let { mPresenter?.sendScore((activity as RoomMainActivity).matchId, it, requireView().findViewById<EditText>(R.id.score_enter).text.toString().toInt()) }
            else
            context?.let { Toast(it, "分数不能为空") }
        }
        // Leaving hides the scoring controls and clears streamId so that a later Stop does not
        // republish. It then stops publishing and tells the activity and the presenter, in that
        // order.
        requireView().findViewById<Button>(R.id.exit_judge).setOnClickListener {
            updateJudgeStatus(false)
            streamId = ""
            ZGBaseHelper.sharedInstance().zegoLiveRoom.stopPublishing()
            (activity as RoomMainActivity).judgeLeave(BaseApplication.user!!.userId)
            mPresenter?.judgeLeave()
        }
    }

    private fun publicStream() {
        (activity as RoomMainActivity).pushStreamId = streamId
        ZGBaseHelper.sharedInstance().zegoLiveRoom.setPreviewView(widget_stream.findViewById<TextureView>(R.id.widget_stream_texture))
        ZGBaseHelper.sharedInstance().zegoLiveRoom.setPreviewViewMode(1)
        ZGBaseHelper.sharedInstance().zegoLiveRoom.startPreview()
        ZGBaseHelper.sharedInstance().zegoLiveRoom.enableCamera(false)
        ZGBaseHelper.sharedInstance().zegoLiveRoom.startPublishing(streamId, "评委", 0)
    }
    private fun updateJudgeStatus(isJudgeLayoutShow: Boolean) {
        // The scoring box and the exit button are always shown or hidden together. GONE also frees
        // their layout space.
        if (isJudgeLayoutShow)  { score_layout.visibility = View.VISIBLE; exit_judge.visibility = View.VISIBLE }
        else { score_layout.visibility = View.GONE; exit_judge.visibility = View.GONE }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: Next) {
        // Every NEXT event reopens the scoring controls, whoever the new singer is.
        updateJudgeStatus(true)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ReplyHost) {
        // A denied request changes nothing. An approved one fills the primary or second host area,
        // with is_primary also stored as 1 or 0 in the HostUser.
        if(event.is_approve) {
            val host = HostUser(event.host.userId, event.host.name, event.host.headPicPath, if (event.is_primary) 1 else 0 )
            if (event.is_primary) updatePrimaryHostUI(host)
            else  updateSecondHostUI(host)
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: HostDown) {
        // The leaving user is matched against the activity's first host, then the second. If
        // neither matches, nothing is cleared.
        if ((activity as RoomMainActivity).hostOne?.userId== event.user_id)
            clearPrimaryUI()
        else if ((activity as RoomMainActivity).hostTwo?.userId== event.user_id)
            clearSecondUI()
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: JudgeStreamId) {
        // The field must be set before publicStream runs, since publicStream reads streamId rather
        // than the event.
        streamId = event.id
        publicStream()
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UpdateCurrentSinger) {
        currentSinger = event.id
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BlockMic) {
        // Only the blocked user reacts, with a toast and a stop to publishing. streamId is kept,
        // so a later Stop publishes again.
        if (event.user_id == BaseApplication.user!!.userId) {
            context?.let { Toast(it, "您已被下麦") }
            ZGBaseHelper.sharedInstance().zegoLiveRoom.stopPublishing()
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: Stop) {
        updateJudgeStatus(false)
        // Publishing restarts with the last streamId received, after the singing turn ends, if seated.
        if (streamId.isNotEmpty()) publicStream()
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: StartSinging) {
        // Publishing stops for the singing turn. The stream played into the same texture is named
        // by the event's lyric field.
        ZGBaseHelper.sharedInstance().zegoLiveRoom.stopPublishing()
        ZGBaseHelper.sharedInstance().zegoLiveRoom.startPlayingStream(event.lyric, widget_stream.findViewById<TextureView>(R.id.widget_stream_texture))
    }

    override fun onStart() {
        super.onStart()
        // Registration pairs with the unregister in onStop. Events posted between onStop and the
        // next onStart never reach these handlers.
        EventBus.getDefault().register(this)
    }
    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }
}
