/*
 * Declares the MVP contract for the paged video list. The presenter takes a VideoListReq, and the
 * Model turns it into a Retrofit service call. The view receives the resulting VideoListResp
 * through loadVideoListSucc.
 */
package com.dordelio.ttmic.business.short_video

import com.dordelio.ttmic.http.RetrofitInstance
import com.dordelio.ttmic.http.VideoListReq
import com.dordelio.ttmic.http.VideoListResp

import io.reactivex.Observable

import per.aniao.baselib.base.HttpResult
import per.aniao.baselib.mvp.BaseModel
import per.aniao.baselib.mvp.IModel
import per.aniao.baselib.mvp.IPresenter
import per.aniao.baselib.mvp.IView

interface VideoContract{
    interface View: IView{
        fun loadVideoListSucc(videoListResp: VideoListResp)
    }

    interface Presenter:IPresenter<View>{
        fun loadVideoList(videoListReq: VideoListReq)
    }

    class Model:BaseModel(),IModel{

        /**
         * Returns the service's Observable unchanged, with no thread scheduling or HttpResult
         * unwrapping here.
         */
        fun loadVideoList(videoListReq: VideoListReq) : Observable<HttpResult<VideoListResp>>{
            return RetrofitInstance.service.getVideoList(videoListReq)
        }

    }
}
