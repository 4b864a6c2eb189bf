/*
 * Shows one live category page: a banner carousel above a two-column grid of rooms. initView asks
 * the presenter for banners, and lazyLoad and loadMore ask for rooms with the same request; each
 * success callback rebuilds its widget from the response. Tapping a room opens either a match room
 * or an audience screen.
 */
package com.dordelio.ttmic.business.live.kind

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.bingoogolapple.bgabanner.BGABanner
import com.dordelio.ttmic.R
import com.dordelio.ttmic.app.TTMicBaseFragment
import com.dordelio.ttmic.business.ktv.audience.openAudienceActivity
import com.dordelio.ttmic.business.live.KindContract
import com.dordelio.ttmic.business.room.main.openRoomActivity
import com.dordelio.ttmic.databinding.ItemLiveBinding
import com.dordelio.ttmic.http.BannerList
import com.dordelio.ttmic.http.BannerListRep
import com.dordelio.ttmic.http.BannerListResp
import com.dordelio.ttmic.http.RoomList
import com.dordelio.ttmic.http.RoomListReq
import com.dordelio.ttmic.http.RoomListResp
import com.dordelio.ttmic.loadRoundedImg
import per.aniao.baselib.base.BaseAdapter

class KindFragment : TTMicBaseFragment<KindContract.View, KindContract.Presenter>(), KindContract.View {
    /**
     * Replaced by a new adapter on every room-list success, so it holds only the latest rows.
     */
    var liveAdapter: LiveAdapter? = null
    override fun attachLayoutRes() = R.layout.fragment_kind_live

    override fun initView(view: View) {
        mPresenter?.loadBannerList(BannerListRep())
    }

    override fun loadMore() {
        // Sends the same request as lazyLoad; its result goes through loadRoomListSucc, which
        // replaces the grid.
        mPresenter?.loadRoomList(RoomListReq("", "", 0, 0, 0))
    }

    override fun isSearch(): Boolean = true

    override fun lazyLoad() {
        mPresenter?.loadRoomList(RoomListReq("", "", 0, 0, 0))
    }

    override fun createPresenter(): KindContract.Presenter = KindPresenter()

    override fun loadBannerListSucc(bannerListResp: BannerListResp) {
        requireView().findViewById<BGABanner>(R.id.banner).setAdapter(object :
            BGABanner.Adapter<View, Any> {
            // Only ImageView items are filled; their model is a picPath string from the setData
            // call below, stretched with FIT_XY and loaded with rounded corners.
            override fun fillBannerItem(banner: BGABanner?, view: View?, model: Any?, position: Int) {
                when (view) {
                    is ImageView -> {
                        view.scaleType = ImageView.ScaleType.FIT_XY
                        model.toString().loadRoundedImg(view)
                    }
                }
            }
        })
        // Builds the two lists for setData, image paths and one blank caption per row; three rows
        // that each have a picPath give three paths and three empty captions.
        val picPathList = ArrayList<String>()
        val picNameList = ArrayList<String>()
        // rows must be non-null here; the !! throws otherwise.
        bannerListResp.rows!!.forEach { bannerList: BannerList ->
            bannerList.picPath?.let { picPathList.add(it) }
            picNameList.add("")
        }
        requireView().findViewById<BGABanner>(R.id.banner).setData(picPathList, picNameList)

    }

    override fun loadRoomListSucc(roomListResp: RoomListResp) {
        // Needs an attached context and a rows value that is a MutableList of RoomList, since the
        // !! and the cast throw otherwise; the grid then lays out two rooms per row.
        liveAdapter = LiveAdapter(context!!, roomListResp.rows as MutableList<RoomList>)
        requireView().findViewById<RecyclerView>(R.id.live_list).layoutManager =
            GridLayoutManager(context, 2)
        requireView().findViewById<RecyclerView>(R.id.live_list).adapter = liveAdapter
    }

    class LiveAdapter(context: Context, dataList: MutableList<RoomList>) :
        BaseAdapter<RoomList>(context, dataList) {
        override fun getLayout(): Int {
            return R.layout.item_live
        }

        /**
         * Runs for each row: it sets the tap target, then fills cover, title and count only when
         * the holder's binding is an ItemLiveBinding.
         */
        override fun bindItem(holder: MyViewHolder, item: RoomList) {
            // Tapping a room opens the match room for a MATCH row, else the audience screen with its
            // targetParam; context must be an Activity.
            holder.itemView.setOnClickListener {
                // A MATCH row also needs a non-null familyId, which the !! checks when the row is
                // tapped.
                if (item.targetType == "MATCH") (context as Activity).openRoomActivity(item.targetParam, item.familyId!!)
                else (context as Activity).openAudienceActivity(item.targetParam)
            }
            when (val binding = holder.binding) {
                is ItemLiveBinding -> {
                    // headPicPath must be non-null; the image loads with rounded corners into the
                    // cover view.
                    item.headPicPath!!.loadRoundedImg(binding.liveCover)
                    binding.liveTitle.text = item.nameText
                    binding.liveHot.text = item.countText
                }
            }
        }
    }

}
