/*
 * Declares the MVP contract for the personal page. The Model wraps four calls on the shared
 * Retrofit service, the Presenter exposes the matching actions, and the View receives the results.
 * A presenter calls a Model method and, on success, passes the data to the View callback of the
 * same name. Verification runs in order: getVerifyToken, then getVerifyTokenSucc, then
 * postVerifyToken, then verifySucc.
 */
package com.dordelio.ttmic.business.me

import com.dordelio.ttmic.http.EditProfileReq
import com.dordelio.ttmic.http.ProfileResp
import com.dordelio.ttmic.http.RetrofitInstance
import com.dordelio.ttmic.http.VerifyToken
import io.reactivex.Observable
import per.aniao.baselib.base.HttpResult
import per.aniao.baselib.mvp.BaseModel
import per.aniao.baselib.mvp.IModel
import per.aniao.baselib.mvp.IPresenter
import per.aniao.baselib.mvp.IView

interface MeContract {
    class Model : BaseModel(), IModel {
        fun getProfile(): Observable<HttpResult<ProfileResp>> = RetrofitInstance.service.getProfile()
        fun editProfile(name: String, signature: String, headPicPath: String): Observable<HttpResult<ProfileResp>> =
            RetrofitInstance.service.editProfile(EditProfileReq(name, signature, headPicPath))

        fun getVerifyToken(): Observable<HttpResult<VerifyToken>> = RetrofitInstance.service.getVerifyToken()

        /**
         * Typed as HttpResult<Any> because the caller only needs to know that the call succeeded.
         */
        fun postVerifyToken(verifyToken: VerifyToken): Observable<HttpResult<Any>> =
            RetrofitInstance.service.postVerifyToken(verifyToken)
    }

    interface View : IView {
        fun updateProfile(resp: ProfileResp)
        fun getVerifyTokenSucc(token: VerifyToken)
        fun verifySucc()
    }

    interface Presenter : IPresenter<View> {
        fun getProfile()
        fun editProfile(name: String, signature: String, headPicPath: String)
        fun getVerifyToken()
        fun postVerifyToken(verifyToken: VerifyToken)
    }
}
