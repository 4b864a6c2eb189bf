/*
 * Presenter for the short-video list. loadVideoList sends the request through VideoContract.Model,
 * runs it with load for the view, and passes the response's data to loadVideoListSucc.
 */
package com.dordelio.ttmic.business.short_video

import com.dordelio.ttmic.http.VideoListReq
import per.aniao.baselib.load
import per.aniao.baselib.mvp.BasePresenter

class VideoPresenter : BasePresenter<VideoContract.Model, VideoContract.View>(), VideoContract.Presenter {

    override fun createModel(): VideoContract.Model = VideoContract.Model()

    override fun loadVideoList(videoListReq: VideoListReq) {
        mModel.loadVideoList(videoListReq).load(mView) {
            mView?.loadVideoListSucc(it.data)
        }
    }
}
