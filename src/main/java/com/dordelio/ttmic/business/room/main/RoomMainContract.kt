/*
 * Declares the room screen's MVP contract. The view receives the entered room through getInfoSucc,
 * the presenter takes the target parameters, and the model passes them to the Retrofit service's
 * getRoomInfo call, returning an observable wrapped result.
 */
package com.dordelio.ttmic.business.room.main

import com.google.gson.JsonObject
import com.dordelio.ttmic.http.EnterRoom
import com.dordelio.ttmic.http.RetrofitInstance
import io.reactivex.Observable
import per.aniao.baselib.base.HttpResult
import per.aniao.baselib.mvp.BaseModel
import per.aniao.baselib.mvp.IModel
import per.aniao.baselib.mvp.IPresenter
import per.aniao.baselib.mvp.IView

interface RoomMainContract {
    interface View : IView {
        fun getInfoSucc(info: EnterRoom)
    }

    interface Presenter : IPresenter<View> {
        fun getRoomInfo(targetParam: JsonObject)
    }

    class Model : BaseModel(), IModel {
        fun getRoomInfo(targetParam: JsonObject): Observable<HttpResult<EnterRoom>> =
            RetrofitInstance.service.getRoomInfo(targetParam)
    }
}
