/*
 * Shows the room's singer and song queue in a vertical list and refreshes it from the server.
 * lazyLoad asks the presenter for the list using the family and match ids of the hosting
 * RoomMainActivity. The presenter returns the result through updateSongList, which replaces the
 * adapter's contents. While started, the fragment is registered on the default EventBus, and any
 * JoinMic or TopSong event reruns lazyLoad on the main thread.
 */
package com.dordelio.ttmic.business.room.tab_singer

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dordelio.ttmic.R
import com.dordelio.ttmic.app.TTMicBaseFragment
import com.dordelio.ttmic.business.room.main.RoomMainActivity
import com.dordelio.ttmic.http.JoinMic
import com.dordelio.ttmic.http.SongDetail
import com.dordelio.ttmic.http.SongListReq
import com.dordelio.ttmic.http.SongListResp
import com.dordelio.ttmic.http.TopSong
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SingerFragment : TTMicBaseFragment<SingerContract.View, SingerContract.Presenter>(),
    SingerContract.View {

    companion object {
        @JvmStatic
        fun newInstance(): SingerFragment {
            return SingerFragment()
        }
    }

    override fun createPresenter() = SingerPresenter()

    private lateinit var adapter: SingerAdapter
    /**
     * Passed to the adapter when the list view is set up.
     */
    private val singerList: MutableList<SongDetail> = mutableListOf()

    override fun initView(view: android.view.View) {
        this.view!!.findViewById<RecyclerView>(R.id.list).run {
            layoutManager = LinearLayoutManager(this@SingerFragment.context)
            // The qualified name is needed because, inside run, a plain adapter means the
            // RecyclerView's property. updateSongList relies on this field being set here.
            this@SingerFragment.adapter = SingerAdapter(this@SingerFragment.context!!, singerList)
            adapter = this@SingerFragment.adapter
        }

    }

    override fun lazyLoad() {
        // Casts the activity to RoomMainActivity, so this fragment must be hosted there.
        mPresenter?.getSongList(
            SongListReq(
                (activity as RoomMainActivity).familyId, (activity as RoomMainActivity).matchId
            )
        )
    }

    override fun attachLayoutRes() = R.layout.list

    /**
     * Both subscribers ignore the event's content and reload the full list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: JoinMic) {
        lazyLoad()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: TopSong) {
        lazyLoad()
    }

    override fun onStart() {
        super.onStart()
        // Registration covers only onStart to onStop, so events posted while the fragment is
        // stopped trigger no reload.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Clearing before adding makes the list match the latest response exactly, and
     * notifyDataSetChanged redraws every row.
     */
    override fun updateSongList(songListResp: SongListResp) {
        adapter.dataList.clear()
        adapter.dataList.addAll(songListResp.rows)
        adapter.notifyDataSetChanged()
    }
}
