/*
 * Turns audience actions into room system messages handed to sendMsg, each a type tag plus a
 * payload; the model is created but no method here calls it.
 */
package com.dordelio.ttmic.business.room.stream_audience

import com.dordelio.ttmic.app.BaseApplication
import com.dordelio.ttmic.http.JudgeDown
import com.dordelio.ttmic.http.RoomSystemMsg
import com.dordelio.ttmic.http.StartSinging
import com.dordelio.ttmic.http.sendMsg

import per.aniao.baselib.mvp.BasePresenter

class FragmentAudiencePresenter : BasePresenter<FragmentAudienceContract.Model, FragmentAudienceContract.View>(), FragmentAudienceContract.Presenter {
    override fun createModel(): FragmentAudienceContract.Model = FragmentAudienceContract.Model()

    override fun startSinging(streamId: String) {
        sendMsg(RoomSystemMsg("START_SINGING", StartSinging(streamId)))
    }

    override fun judgeLeave() {
        // The !! requires a logged-in user, whose own id is the payload.
        sendMsg(RoomSystemMsg("JUDGE_DOWN", JudgeDown(BaseApplication.user!!.userId)))
    }

    override fun sendScore(userId: String, score: Int) {

    }

}
