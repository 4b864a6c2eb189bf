/*
 * Runs a room's studio tab: a row of five judge slots, a scrolling comment list, and buttons that
 * open effect and song dialogs. initView reads the judges, announcement and role stored by
 * newInstance, pads the judge list, and wires the adapters and input listeners. Both adapters
 * render mutable lists that are changed in place and then refreshed with notifyDataSetChanged.
 * Between onStart and onStop the fragment is registered on the default EventBus, and its
 * main-thread onMessageEvent overloads update judge slots, scores and comments. Typed comments go
 * to the presenter and are also echoed locally through recvComment.
 */
package com.dordelio.ttmic.business.room.tab_studio

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.dordelio.ttmic.R
import com.dordelio.ttmic.app.BaseApplication
import com.dordelio.ttmic.app.TTMicBaseFragment
import com.dordelio.ttmic.business.room.main.RoomMainActivity
import com.dordelio.ttmic.databinding.ItemCommentBinding
import com.dordelio.ttmic.databinding.ItemJudgeBinding
import com.dordelio.ttmic.dialog.ChoosePushTypeDialog
import com.dordelio.ttmic.dialog.ChooseSongDialog
import com.dordelio.ttmic.dialog.SpecialEffectsDialog
import com.dordelio.ttmic.dialog.UserDialog
import com.dordelio.ttmic.dialog.UserDialogType
import com.dordelio.ttmic.http.Comment
import com.dordelio.ttmic.http.HOST
import com.dordelio.ttmic.http.HostDown
import com.dordelio.ttmic.http.HostUp
import com.dordelio.ttmic.http.JUDGE
import com.dordelio.ttmic.http.JudgeDown
import com.dordelio.ttmic.http.JudgeUp
import com.dordelio.ttmic.http.JudgeUser
import com.dordelio.ttmic.http.MANAGER
import com.dordelio.ttmic.http.Next
import com.dordelio.ttmic.http.SendScore
import com.dordelio.ttmic.http.Song
import com.dordelio.ttmic.http.SpecialEffects
import com.dordelio.ttmic.http.Stop
import com.dordelio.ttmic.http.User
import com.zego.zegoliveroom.entity.ZegoRoomMessage

import kotlinx.android.synthetic.main.fragment_room_studio.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import per.aniao.baselib.Toast
import per.aniao.baselib.base.BaseAdapter
import per.aniao.baselib.loge
import per.aniao.baselib.utils.SpanningLinearLayoutManager

class StudioFragment : TTMicBaseFragment<StudioContract.View, StudioContract.Presenter>(),
    StudioContract.View {

    private lateinit var judgeAdapter: JudgeAdapter
    private lateinit var commentAdapter: CommentAdapter
    /**
     * Backs commentAdapter; initView puts the announcement entry first, and recvComment and
     * recvGift append after it.
     */
    private val commentList = mutableListOf<Comment>()
    /**
     * Set by the ChooseSongDialog selection callback and read when the dialog's second callback
     * asks the presenter to sing.
     */
    var currentSong: Song? = null
    /**
     * Created on the first tap of sing_a_song and reused afterwards, so currentSong and the dialog
     * state carry over between taps.
     */
    var chooseSongDialog: ChooseSongDialog? = null
    private var choosePushTypeDialog: ChoosePushTypeDialog? = null

    override fun createPresenter(): StudioContract.Presenter {
        return StudioPresenter()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.fragment_room_studio
    }

    override fun lazyLoad() {

    }

    override fun initView(view: View) {
        // Needs the Bundle built by newInstance; without the arguments or the JUDGES list this
        // throws.
        val judges = arguments!!.getParcelableArrayList<JudgeUser>(JUDGES)!!
        // Pads the list to five slots. For example, 2 judges give left = 3, so three empty
        // JudgeUser entries are added; with 5 or more, 1..left is an empty range and nothing is
        // added.
        val left = 5 - judges.size
        for (i in 1..left) {
            judges.add(JudgeUser())
        }
        judges_list.layoutManager = SpanningLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        judgeAdapter = JudgeAdapter(context!!, judges)
        judges_list.adapter = judgeAdapter

        comments_list.layoutManager = LinearLayoutManager(context)
        val description = arguments!!.getString(ANNOUNCEMENT)!!
        // The announcement is stored as a comment with an empty user id, so it is always the first
        // row.
        commentList.add(Comment("", "系统公告", description))
        // The role decides whether CommentAdapter makes commenter names clickable.
        commentAdapter = CommentAdapter(context!!, commentList, arguments!!.getInt(ROLE))
        comments_list.adapter = commentAdapter

        // Only a non-empty text with the send action is handled; returning true consumes the
        // action and false lets the editor treat it normally.
        comment.setOnEditorActionListener { textView, actionId, keyEvent ->
            if (comment.text.toString().isNotEmpty() && actionId == EditorInfo.IME_ACTION_SEND) {
                mPresenter?.sendComment(comment.text.toString())

                // Builds a local message so the sender's own comment appears at once through the
                // same path as incoming ones.
                val msg = ZegoRoomMessage()
                if (BaseApplication.user == null) {
                    context!!.Toast(getString(R.string.please_login))
                    return@setOnEditorActionListener false
                }
                msg.fromUserID = BaseApplication.user!!.userId
                msg.fromUserName = BaseApplication.user!!.nickName
                msg.content = comment.text.toString()
                recvComment(msg)

                comment.setText("")
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        val dataList = mutableListOf<SpecialEffects>()
        dataList.add(SpecialEffects("0", "http://cdn.example/ad.jpg", "测试", 100, 0))
        dataList.add(SpecialEffects("1", "http://cdn.example/ad.jpg", "测试", 200, 1))
        dataList.add(SpecialEffects("2", "http://cdn.example/ad.jpg", "测试", 300, 2))
        dataList.add(SpecialEffects("3", "http://cdn.example/ad.jpg", "测试", 400, 0))
        dataList.add(SpecialEffects("4", "http://cdn.example/ad.jpg", "测试", 500, 0))
        // Each tap builds a new SpecialEffectsDialog over the same list.
        filter.setOnClickListener {
            SpecialEffectsDialog(context!!, 999, dataList).show()
        }

        sing_a_song.setOnClickListener {
            if (chooseSongDialog == null) {
                // The second callback needs a song already chosen through the first, and the host
                // activity must be a RoomMainActivity for its matchId.
                chooseSongDialog = ChooseSongDialog(context!!, { currentSong = it }, {
                    mPresenter?.singSong(
                        (activity as RoomMainActivity).matchId,
                        it,
                        currentSong?.id!!
                    )
                })
            }
            chooseSongDialog!!.show()
        }
    }

    override fun recvComment(msg: ZegoRoomMessage) {
        // The content gets a ": " prefix, so a message "hi" from Bob is stored as name "Bob" and
        // content ": hi".
        commentList.add(Comment(msg.fromUserID, msg.fromUserName, ": ${msg.content}"))
        commentAdapter.notifyDataSetChanged()
    }

    override fun recvGift(msg: ZegoRoomMessage) {
        commentList.add(Comment(msg.fromUserID, msg.fromUserName, "送出了一个 ${msg.content}"))
        commentAdapter.notifyDataSetChanged()
    }

    /**
     * Clears the slot locally first, then reports the leave through the presenter.
     */
    fun judgeLeave(judgeId: String) {
        judgeAdapter.judgeLeave(judgeId)
        mPresenter?.judgeDown()
    }

    companion object {
        private const val JUDGES = "JUDGES"
        private const val ANNOUNCEMENT = "ANNOUNCEMENT"
        private const val ROLE = "ROLE"

        @JvmStatic
        fun newInstance(role: Int, judges: ArrayList<JudgeUser>, announcement: String) =
            StudioFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList(JUDGES, judges)
                    putString(ANNOUNCEMENT, announcement)
                    putInt(ROLE, role)
                }
            }
    }

    /**
     * Inner so that binding can read the fragment's arguments, mPresenter and host activity.
     */
    inner class JudgeAdapter(context: Context, dataList: MutableList<JudgeUser>) : BaseAdapter<JudgeUser>(context, dataList) {

        override fun getLayout(): Int {
            return R.layout.item_judge
        }

        override fun bindItem(holder: MyViewHolder, item: JudgeUser) {
            holder.binding.let {
                if (it is ItemJudgeBinding) {
                    // An empty userId marks an open slot; judgeLeave and the padding in initView
                    // produce these.
                    if (item.userId!!.isEmpty()) {
                        it.score.text = "待加入"
                        Glide.with(context).clear(it.judgeAvatar)
                        // Only the JUDGE role gets a listener that lets the current user claim an
                        // open slot.
                        if (arguments != null && arguments!!.getInt(ROLE) == JUDGE) {
                            it.root.setOnClickListener {
                                // Fills the slot locally before the presenter call, so the user
                                // shows at once; a logged-in user is required.
                                item.userId = BaseApplication.user!!.userId
                                item.headPicPath = BaseApplication.user!!.headPicPath
                                item.name = BaseApplication.user!!.nickName
                                notifyDataSetChanged()
                                mPresenter?.judgeUp((activity as RoomMainActivity).matchId)

                            }
                        }
                    } else {
                        // a filled slot can no longer be claimed
                        it.root.setOnClickListener(null)
                        Glide.with(context).load(item.headPicPath).into(it.judgeAvatar)
                        it.score.text =
                            if (item.score!! < 0) context.getString(R.string.no_score) else item.score.toString()
                    }
                }
            }
        }

        /**
         * Every slot whose id matches gets the score; an unknown id changes nothing, but the list
         * is still refreshed.
         */
        fun updateScore(judgeId: String, score: Int) {
            dataList.forEach {
                if (it.userId == judgeId) {
                    it.score = score
                }
            }
            notifyDataSetChanged()
        }

        fun judgeLeave(judgeId: String) {
            dataList.forEach {
                if (it.userId == judgeId) {
                    // Only the id is cleared, which turns the slot back into an open one at the
                    // next bind; name, picture and score stay on the object.
                    it.userId = ""
                }
            }
            notifyDataSetChanged()
        }

        /**
         * Fills only the first open slot and returns; when all five are taken the event is dropped
         * without a refresh.
         */
        fun judgeJoin(judge: JudgeUp) {
            dataList.forEach {
                if (it.userId!!.isEmpty()) {
                    it.userId = judge.user_id
                    it.headPicPath = judge.avatar
                    it.name = judge.name
                    notifyDataSetChanged()
                    return
                }
            }
        }

        fun clearJudgesScore() {
            // Resets all five slots, so after a Next event every filled slot shows the no-score
            // text.
            dataList.forEach { it.score = -1 }
            notifyDataSetChanged()
        }
    }

    /**
     * Not inner; the role comes in through the constructor instead of the fragment's arguments.
     */
    class CommentAdapter(context: Context, dataList: MutableList<Comment>, private val role: Int) : BaseAdapter<Comment>(context, dataList) {

        override fun getLayout(): Int {
            return R.layout.item_comment
        }

        override fun bindItem(holder: MyViewHolder, item: Comment) {
            holder.binding.let {
                if (it is ItemCommentBinding) {
                    it.name.text = item.userName
                    it.content.text = item.content
                    it.isHost.visibility = if (item.isRoomAdmin) View.VISIBLE else View.GONE
                    // only roles 20 and 40 may open the user dialog from a comment
                    if (role == HOST || role == MANAGER) {
                        it.name.setOnClickListener {
                            // Opens a Block-type user dialog with no-op callbacks for the tapped
                            // commenter.
                            UserDialog(
                                UserDialogType.Block,
                                context,
                                User(item.userId!!, item.userName),
                                false,
                                {},
                                { },
                                { }
                            ).show()
                        }
                    }
                }
            }
        }
    }

    /**
     * These handlers only log; they still need distinct parameter types because EventBus
     * dispatches by event class.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: Int) {
        loge("Recv-msg:$event")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: Boolean) {
        loge("Recv-msg:$event")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: HostUp) {
        loge("Recv-msg:$event")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: HostDown) {
        loge("Recv-msg:$event")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: JudgeUp) {
        // A judge who joined elsewhere takes the first open slot.
        judgeAdapter.judgeJoin(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: JudgeDown) {
        // A judge who left elsewhere frees their slot without a presenter call, unlike judgeLeave.
        judgeAdapter.judgeLeave(event.user_id)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: Next) {
        // A Next event wipes every judge's score.
        judgeAdapter.clearJudgesScore()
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
    fun onMessageEvent(event: SendScore) {
        // Score updates are matched to slots by user id.
        judgeAdapter.updateScore(event.user_id, event.score)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ZegoRoomMessage) {
        // Category 1 becomes a comment and category 4 a gift entry; any other category is ignored.
        when (event.messageCategory) {
            1 -> recvComment(event)
            4 -> recvGift(event)
        }
    }

    override fun onStart() {
        super.onStart()
        // Events are delivered only while the fragment is started; this call is paired with the
        // unregister in onStop so registration stays balanced.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        // After this, bus events posted while stopped do not reach the adapters.
        EventBus.getDefault().unregister(this)
    }
}
