/*
 * Message tab that reuses the video-list contract and VideoPresenter, shown with
 * R.layout.fragment_msg. Its own code only changes pageIndex: lazyLoad sets it to 1, and each
 * loadMore adds 1. It sends no request, and loadVideoListSucc, initView and the mAdapter and data
 * fields have no shown effect on the screen.
 */
package com.dordelio.ttmic.business.short_video

import android.os.Bundle
import android.view.View

import com.dordelio.ttmic.R
import com.dordelio.ttmic.app.TTMicBaseFragment
import com.dordelio.ttmic.http.VideoList
import com.dordelio.ttmic.http.VideoListResp
import com.yang.dyvideo.adapter.VideoAdapter

/**
 * Description 消息列表
 */
class MessageFragment : TTMicBaseFragment<VideoContract.View, VideoContract.Presenter>(),VideoContract.View {

    private var mAdapter: VideoAdapter? = null // 视频流adapter
    var data: ArrayList<VideoList>? = null

    override fun loadMore() {
        pageIndex += 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun isSearch(): Boolean {
        return true
    }

    override fun lazyLoad() {
        pageIndex = 1
    }

    override fun createPresenter(): VideoContract.Presenter {
        return VideoPresenter()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.fragment_msg
    }

    override fun initView(view: View) {

    }

    override fun loadVideoListSucc(videoListResp: VideoListResp) {

    }




}
