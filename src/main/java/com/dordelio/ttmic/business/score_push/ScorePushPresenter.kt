/*
 * Presenter for the score push screen; its only own work is creating a new contract Model in
 * createModel.
 */
package com.dordelio.ttmic.business.score_push

import per.aniao.baselib.mvp.BasePresenter

class ScorePushPresenter
    : BasePresenter<ScorePushContract.Model, ScorePushContract.View>(), ScorePushContract.Presenter{

    override fun createModel(): ScorePushContract.Model = ScorePushContract.Model()

}
