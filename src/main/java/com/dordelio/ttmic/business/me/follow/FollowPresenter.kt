/*
 * Connects model and view: getFollows subscribes to the model's request through load and passes
 * the response data on to the view.
 */
package com.dordelio.ttmic.business.me.follow

import per.aniao.baselib.load
import per.aniao.baselib.mvp.BasePresenter

class FollowPresenter : BasePresenter<FollowContract.Model, FollowContract.View>(), FollowContract.Presenter {

    override fun createModel(): FollowContract.Model = FollowContract.Model()

    override fun getFollows() {
        mModel.getFollows().load(mView) {
            // mView is nullable, so a result that arrives with no view attached is ignored.
            mView?.updateList(it.data)
        }
    }
}
