/*
 * Connects the personal-page view to MeContract.Model. Each action subscribes to one model call
 * through load. Its success callback passes the unwrapped data, or just a signal, to the matching
 * view method. The null-safe calls on mView skip the callback when no view is set.
 */
package com.dordelio.ttmic.business.me

import com.dordelio.ttmic.http.VerifyToken
import per.aniao.baselib.Toast
import per.aniao.baselib.base.BaseApp
import per.aniao.baselib.load
import per.aniao.baselib.mvp.BasePresenter

class MePresenter : BasePresenter<MeContract.Model, MeContract.View>(), MeContract.Presenter {
    override fun createModel() = MeContract.Model()

    override fun getProfile() {
        mModel.getProfile().load(mView, false, {
            mView?.updateProfile(it.data)
        })
    }

    override fun editProfile(name: String, signature: String, headPicPath: String) {
        mModel.editProfile(name, signature, headPicPath).load(mView, false, {
            BaseApp.instance.Toast("更新信息成功")
            mView?.updateProfile(it.data)
        })
    }

    override fun getVerifyToken() {
        mModel.getVerifyToken().load(mView, false, {
            mView?.getVerifyTokenSucc(it.data)
        })
    }

    override fun postVerifyToken(verifyToken: VerifyToken) {
        mModel.postVerifyToken(verifyToken).load(mView, false, {
            mView?.verifySucc()
        })
    }
}
