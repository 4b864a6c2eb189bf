/*
 * Defines the singer tab's MVP contract. The presenter requests the song list, and the model
 * fetches it from the shared Retrofit service as an Rx Observable of HttpResult. The view then
 * receives the unwrapped response for display.
 */
package com.dordelio.ttmic.business.room.tab_singer

import com.dordelio.ttmic.http.RetrofitInstance
import com.dordelio.ttmic.http.SongListReq
import com.dordelio.ttmic.http.SongListResp
import io.reactivex.Observable
import per.aniao.baselib.base.HttpResult
import per.aniao.baselib.mvp.BaseModel
import per.aniao.baselib.mvp.IModel
import per.aniao.baselib.mvp.IPresenter
import per.aniao.baselib.mvp.IView

interface SingerContract {

    interface View : IView {
        /**
         * The fragment replaces its whole list with the rows of this response.
         */
        fun updateSongList(songListResp: SongListResp)
    }

    class Model : BaseModel(), IModel {
        fun getSongList(songListReq: SongListReq): Observable<HttpResult<SongListResp>> {
            return RetrofitInstance.service.getSongList(songListReq)
        }
    }

    interface Presenter : IPresenter<View> {
        fun getSongList(songListReq: SongListReq)

    }
}
