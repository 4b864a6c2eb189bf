/*
 * Defines the VIP tab's MVP roles: the presenter asks for VIPs by match and family id, and the
 * model sends both ids as one MatchFamilyId to the shared Retrofit service, returning the
 * Observable for the presenter to run.
 */
package com.dordelio.ttmic.business.room.tab_vip

import com.dordelio.ttmic.http.MatchFamilyId
import com.dordelio.ttmic.http.RetrofitInstance
import com.dordelio.ttmic.http.VipResp

import io.reactivex.Observable

import per.aniao.baselib.base.HttpResult
import per.aniao.baselib.mvp.BaseModel
import per.aniao.baselib.mvp.IModel
import per.aniao.baselib.mvp.IPresenter
import per.aniao.baselib.mvp.IView

interface VipContract {

    interface Presenter : IPresenter<View> {
        fun getVips(matchId: String, familyId: String)
    }

    interface View : IView {
        fun getVipSucc(vipResp: VipResp)
    }

    class Model : BaseModel(), IModel {

        fun getVips(ids: MatchFamilyId): Observable<HttpResult<VipResp>> {
            return RetrofitInstance.service.getVips(ids)
        }

    }

}
