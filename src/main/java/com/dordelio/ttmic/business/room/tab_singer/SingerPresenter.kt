/*
 * Fetches the song list through the model and gives the response data to the view from the load
 * callback. Nothing is forwarded if the view is gone, since mView is null-checked.
 */
package com.dordelio.ttmic.business.room.tab_singer

import com.dordelio.ttmic.http.SongListReq
import per.aniao.baselib.load
import per.aniao.baselib.mvp.BasePresenter

class SingerPresenter : SingerContract.Presenter,
    BasePresenter<SingerContract.Model, SingerContract.View>() {

    override fun createModel() = SingerContract.Model()

    override fun getSongList(songListReq: SongListReq) {
        mModel.getSongList(songListReq).load(mView, false, {
            mView?.updateSongList(it.data)
        })
    }

}
