/*
 * Shows short videos in a two-column grid, loaded page by page through VideoPresenter. lazyLoad
 * requests page 1, and loadMore requests the next page; both send pageSize and an empty first
 * field. loadVideoListSucc then either builds the list and adapter or appends to the existing
 * list. Tapping an item opens VideoPlayActivity with the tapped position and the loaded list held
 * in data.
 */
package com.dordelio.ttmic.business.short_video

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.dordelio.ttmic.R
import com.dordelio.ttmic.app.TTMicBaseFragment
import com.dordelio.ttmic.http.VideoList
import com.dordelio.ttmic.http.VideoListReq
import com.dordelio.ttmic.http.VideoListResp
import com.yang.dyvideo.adapter.VideoAdapter

import kotlinx.android.synthetic.main.fragment_short_video_list.*

/**
 * Description 短视频列表（抖音）
 */
class VideoFragment : TTMicBaseFragment<VideoContract.View, VideoContract.Presenter>(),VideoContract.View {
    private var mAdapter: VideoAdapter? = null // 视频流adapter
    var data: ArrayList<VideoList>? = null

    override fun loadMore() {
        pageIndex += 1
        mPresenter?.loadVideoList(VideoListReq("",pageIndex,pageSize))
    }


    override fun loadVideoListSucc(videoListResp: VideoListResp) {
        // Both indicators are finished on every response, whichever one started the request; an
        // empty page, for example page 3 returning no rows, turns load-more off.
        refresh.finishLoadMore()
        refresh.finishRefresh()
        if(videoListResp.rows!!.isEmpty()) refresh.setEnableLoadMore(false)
        if(pageIndex == 1){ // 首屏渲染
            // Page 1 replaces data and the adapter, so a reload drops earlier pages; the cast
            // fails at runtime if rows is not an ArrayList.
            data = videoListResp.rows as ArrayList<VideoList>?
            mAdapter = data?.let { VideoAdapter(context!!,it) }
            mAdapter?.setOnItemClickListener(object : VideoAdapter.OnItemClickListener {
                override fun onItemClick(view: View, position: Int, video: VideoList) {
                    startActivity(
                        VideoPlayActivity.buildIntent(
                            context!!,
                            position,
                            data
                        )
                    )
                }
            })
            rl_videos.layoutManager = GridLayoutManager(context,2)
            rl_videos.adapter = mAdapter
        }else{ // 加载更多
            // When data is null, the new rows are dropped; in either case the whole list is
            // redrawn.
            if (data != null) {
                data?.addAll(videoListResp.rows!!)
            }
            mAdapter?.notifyDataSetChanged()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initEvent()
    }

    /**
     * 初始化点击事件
     */
    private fun initEvent() {
        mAdapter?.setOnItemClickListener(object : VideoAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int, video: VideoList) {
                startActivity(
                    VideoPlayActivity.buildIntent(
                        context!!,
                        position,
                        video as ArrayList<VideoList>
                    )
                )
            }
        })
    }

    override fun lazyLoad() {
        pageIndex = 1
        mPresenter?.loadVideoList(VideoListReq("",pageIndex,pageSize))
    }

    override fun createPresenter(): VideoContract.Presenter {
        return VideoPresenter()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.fragment_short_video_list
    }

    override fun initView(view: View) {

    }

    override fun isSearch(): Boolean {
        return true
    }
}
