/*
 * Connects VipFragment to the VIP request: getVips packs both ids into a MatchFamilyId, runs the
 * model call through load with the view, and hands the response data to getVipSucc.
 */
package com.dordelio.ttmic.business.room.tab_vip

import com.dordelio.ttmic.http.MatchFamilyId

import per.aniao.baselib.load
import per.aniao.baselib.mvp.BasePresenter

class VipPresenter : BasePresenter<VipContract.Model, VipContract.View>(), VipContract.Presenter {

    override fun createModel(): VipContract.Model {
        return VipContract.Model()
    }

    override fun getVips(matchId: String, familyId: String) {
        mModel
            .getVips(MatchFamilyId(matchId, familyId))
            .load(mView) {
                mView?.getVipSucc(it.data)
            }
    }

}
