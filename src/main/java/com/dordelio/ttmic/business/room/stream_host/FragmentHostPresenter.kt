/*
 * Turns host actions in a room into room messages sent through sendMsg. Some are built from the
 * local user's data and sent at once. Others are sent only from the consumer handed to load, after
 * a model request returns.
 */
package com.dordelio.ttmic.business.room.stream_host

import com.dordelio.ttmic.app.BaseApplication
import com.dordelio.ttmic.http.BaseMsg
import com.dordelio.ttmic.http.HostDown
import com.dordelio.ttmic.http.HostUp
import com.dordelio.ttmic.http.Next
import com.dordelio.ttmic.http.RoomSystemMsg
import com.dordelio.ttmic.http.Stop
import com.dordelio.ttmic.http.sendMsg
import org.greenrobot.eventbus.EventBus
import per.aniao.baselib.load
import per.aniao.baselib.mvp.BasePresenter

class FragmentHostPresenter : BasePresenter<FragmentHostContract.Model, FragmentHostContract.View>(), FragmentHostContract.Presenter {
    override fun createModel(): FragmentHostContract.Model {
        return FragmentHostContract.Model()
    }
    /**
     * Builds a HOST_UP request from the current user's id, nickname and avatar path, where
     * isPrimary picks the primary or second host seat. No model call is made; only the room
     * message is sent.
     */
    override fun requestHost(isPrimary: Boolean) {
        val user = BaseApplication.user!!
        val host = HostUp(user.userId, user.nickName, user.headPicPath, isPrimary)
        sendMsg(RoomSystemMsg("HOST_UP", host))
    }
    override fun exitHost() {
        // Both the view's leaveHost and the HOST_DOWN message run inside load's consumer, not when
        // notifyLeave is called. The view is updated first, then the room is told.
        mModel.notifyLeave().load(mView,  consumer =  { mView?.leaveHost()
                                                        sendMsg(RoomSystemMsg("HOST_DOWN", HostDown(BaseApplication.user!!.userId)))})
    }
    override fun nextSong(matchId: String) {
        // The NEXT message names the singer returned by the server, not the local user; a null
        // singerUserId throws. It is posted here too, as the room does not echo it to the sender.
        mModel.nextSong(matchId).load(mView, consumer =  {  sendMsg(RoomSystemMsg("NEXT", Next(it.data.singerUserId!!)))
                                                            EventBus.getDefault().post(Next(it.data.singerUserId!!)) })
    }
    override fun stopSong() {
        sendMsg(RoomSystemMsg("STOP", Stop(BaseApplication.user!!.userId)))
    }
    override fun broadcastScore(matchId: String, userId: String) {
        // Unlike the other calls, this load also receives mModel. The score taken from the
        // response data is the whole BROADCAST_SCORE payload.
        mModel.getScore(matchId, userId).load(mModel, mView, consumer = { sendMsg(RoomSystemMsg("BROADCAST_SCORE", it.data.score)) } )
    }
    override fun topSong() {
        // TOP_SONG carries no payload, so a plain BaseMsg is sent rather than a RoomSystemMsg.
        sendMsg(BaseMsg("TOP_SONG"))
    }

}
