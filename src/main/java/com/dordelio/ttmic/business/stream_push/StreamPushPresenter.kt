/*
 * Presenter for the push and login screens; it only creates the empty contract model.
 */
package com.dordelio.ttmic.business.stream_push

import per.aniao.baselib.mvp.BasePresenter

class StreamPushPresenter : BasePresenter<StreamPushContract.Model, StreamPushContract.View>(), StreamPushContract.Presenter {
    override fun createModel(): StreamPushContract.Model {
        return StreamPushContract.Model()
    }
}
