/*
 * Defines the fan list MVP contract. The view receives a FansResp, the presenter exposes getFans,
 * and Model sends the request through the shared Retrofit service.
 */
package com.dordelio.ttmic.business.me.fans

import com.dordelio.ttmic.http.FansResp
import com.dordelio.ttmic.http.Page
import com.dordelio.ttmic.http.RetrofitInstance
import io.reactivex.Observable
import per.aniao.baselib.base.HttpResult
import per.aniao.baselib.mvp.BaseModel
import per.aniao.baselib.mvp.IModel
import per.aniao.baselib.mvp.IPresenter
import per.aniao.baselib.mvp.IView

/**
 * 功能描述: 粉丝列表 MVP 接口
 */
interface FansContract {
    interface View : IView {
        fun updateList(resp: FansResp)
    }

    interface Presenter : IPresenter<View> {
        fun getFans()
    }

    class Model : BaseModel(), IModel {

        fun getFans(): Observable<HttpResult<FansResp>> {
            // A new default Page is built on each call, so every refresh requests the same page.
            return RetrofitInstance.service.getFans(Page())
        }
    }
}
