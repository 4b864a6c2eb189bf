/*
 * Presenter for a judge in a room, sending room system messages as RoomSystemMsg payloads tagged
 * with a type string. Starting a stream and leaving are broadcast right away. A score is first
 * sent to the server through the model, and the SEND_SCORE broadcast goes out only from the
 * callback passed to load.
 */
package com.dordelio.ttmic.business.room.stream_judge

import com.dordelio.ttmic.app.BaseApplication
import com.dordelio.ttmic.http.JudgeDown
import com.dordelio.ttmic.http.RoomSystemMsg
import com.dordelio.ttmic.http.SendScore
import com.dordelio.ttmic.http.SendScoreReq
import com.dordelio.ttmic.http.StartSinging
import com.dordelio.ttmic.http.sendMsg
import per.aniao.baselib.load
import per.aniao.baselib.mvp.BasePresenter

class FragmentJudgePresenter : FragmentJudgeContract.Presenter,
    BasePresenter<FragmentJudgeContract.Model, FragmentJudgeContract.View>() {

    override fun createModel() = FragmentJudgeContract.Model()

    override fun startSinging(streamId: String) {
        sendMsg(RoomSystemMsg("START_SINGING", StartSinging(streamId)))
    }

    override fun sendScore(matchId: String, userId: String, score: Int) {

        // The request names the scored user; SendScore names the judge, whose row shows the score.
        // Throws if no user is logged in.
        mModel.sendScore(SendScoreReq(matchId, score, userId)).load(
            mView, false, {
                sendMsg(RoomSystemMsg("SEND_SCORE", SendScore(score, BaseApplication.user!!.userId)))
            })
    }

    override fun judgeLeave() {
        // Like the score callback, this reads the logged-in user with !!, so a judge must be
        // logged in before leaving.
        sendMsg(RoomSystemMsg("JUDGE_DOWN", JudgeDown(BaseApplication.user!!.userId)))
    }
}
