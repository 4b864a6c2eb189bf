/*
 * Presenter for the pull screen; its only job is to supply the empty contract model.
 */
package com.dordelio.ttmic.business.stream_pull

import per.aniao.baselib.mvp.BasePresenter

class StreamPullPresenter : BasePresenter<StreamPullContract.Model, StreamPullContract.View>(), StreamPullContract.Presenter {
    override fun createModel(): StreamPullContract.Model {
        return StreamPullContract.Model()
    }
}
