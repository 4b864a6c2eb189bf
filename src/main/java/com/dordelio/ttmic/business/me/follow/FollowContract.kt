/*
 * Defines the follow list MVP contract. The view takes a FollowResp, the presenter offers
 * getFollows, and Model sends the request through the shared Retrofit service.
 */
package com.dordelio.ttmic.business.me.follow

import com.dordelio.ttmic.http.FollowResp
import com.dordelio.ttmic.http.Page
import com.dordelio.ttmic.http.RetrofitInstance
import io.reactivex.Observable
import per.aniao.baselib.base.HttpResult
import per.aniao.baselib.mvp.BaseModel
import per.aniao.baselib.mvp.IModel
import per.aniao.baselib.mvp.IPresenter
import per.aniao.baselib.mvp.IView

/**
 * 功能描述: 关注列表 MVP 接口
 */
interface FollowContract {
    interface View : IView {
        fun updateList(resp: FollowResp)
    }

    interface Presenter : IPresenter<View> {
        fun getFollows()
    }

    class Model : BaseModel(), IModel {

        fun getFollows(): Observable<HttpResult<FollowResp>> {
            // A default Page is created on each call, so every request asks for the same page.
            return RetrofitInstance.service.getFollows(Page())
        }
    }
}
