/*
 * Subscribes to the model's wallet request through load, passing the view. On success, the
 * response's data is handed to the view whenever mView is non-null.
 */
package com.dordelio.ttmic.business.wallet

import per.aniao.baselib.load
import per.aniao.baselib.mvp.BasePresenter

class WalletPresenter : BasePresenter<WalletContract.Model, WalletContract.View>(), WalletContract.Presenter {
    override fun createModel(): WalletContract.Model = WalletContract.Model()

    override fun getWalletInfo() {
        mModel.getWalletInfo().load(mView, onSuccess = {
            mView?.getWalletInfoSucc(it.data)
        })
    }
}
