/*
 * Carries out the room admin actions. Most actions build a request, run it through the Model with
 * load, and on success broadcast a room message with sendMsg so other clients react. Closing the
 * room and rejecting a host request send only the message, with no HTTP call. Permission changes
 * report back only on failure. Approvals report back only on success, passing the server-issued
 * stream id.
 */
package com.dordelio.ttmic.business.room.stream_admain

import com.dordelio.ttmic.http.AgreeHostUp
import com.dordelio.ttmic.http.BaseMsg
import com.dordelio.ttmic.http.HostUp
import com.dordelio.ttmic.http.HostUser
import com.dordelio.ttmic.http.IMUserId
import com.dordelio.ttmic.http.KickOut
import com.dordelio.ttmic.http.KickoutReq
import com.dordelio.ttmic.http.MicPermissionReq
import com.dordelio.ttmic.http.ReplyHost
import com.dordelio.ttmic.http.RoomSystemMsg
import com.dordelio.ttmic.http.sendMsg

import per.aniao.baselib.Toast
import per.aniao.baselib.base.BaseApp
import per.aniao.baselib.load
import per.aniao.baselib.mvp.BasePresenter

class FragmentAdmainPresenter : BasePresenter<FragmentAdmainContract.Model, FragmentAdmainContract.View>()
    , FragmentAdmainContract.Presenter {
    override fun createModel(): FragmentAdmainContract.Model {
        return FragmentAdmainContract.Model()
    }

    override fun closeRoom() {
        // Only broadcasts CLOSE_ROOM; no backend request is made here.
        sendMsg(BaseMsg("CLOSE_ROOM"))
    }

    override fun changePermission(matchId: String, permission: Int) {
        // The success branch is empty, so the View hears nothing on success and gets
        // changePermissionFail only when the request fails.
        load(mModel.changePermission(MicPermissionReq(matchId, permission)), mView,
        next = {
        },
        fail = {
            mView?.changePermissionFail()
        })
    }

    override fun replyHost(isApprove: Boolean, matchId: String, host: HostUp) {
        // For an approval, the server's reply supplies the streamId. That id goes to the View and
        // into the REPLY_HOST message. A null streamId throws at the !! before the message is
        // sent.
        if (isApprove) {
            load(mModel.notifyUp(AgreeHostUp(matchId, host.user_id)), mView,
            next = {
                mView?.approveHost(it.data.streamId!!, host)
                sendMsg(RoomSystemMsg("REPLY_HOST",
                    ReplyHost(isApprove, host.isPrimary, it.data.streamId!!,
                    HostUser(host.user_id, host.name, host.avatar))
                ))
            })
        }else{
            // For a rejection, no server call is made, and the REPLY_HOST message carries an empty
            // streamId.
            sendMsg(RoomSystemMsg("REPLY_HOST",
                ReplyHost(isApprove, host.isPrimary, "",
                    HostUser(host.user_id, host.name, host.avatar))
            ))
        }
    }

    override fun kickOut(matchId: String, kickedId: String) {
        // The toast and the KICK_OUT message with the kicked user's id follow only a successful
        // server reply.
        load(mModel.kickOut(KickoutReq(matchId, kickedId)), mView,
            next = {
                Toast(BaseApp.instance, "踢出房间成功")
                sendMsg(RoomSystemMsg("KICK_OUT", KickOut(kickedId)))
            })
    }

    override fun blockMic(matchId: String, blockMicId: String) {
        // Sends blockMicId in a KickoutReq, then on success shows a toast and broadcasts BLOCK_MIC
        // carrying that id.
        load(mModel.blockMic(KickoutReq(matchId, blockMicId)), mView,
            next = {
                Toast(BaseApp.instance, "下麦成功")
                sendMsg(RoomSystemMsg("BLOCK_MIC", IMUserId(blockMicId)))
            })

    }

}
