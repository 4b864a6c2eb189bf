/*
 * Lets the user create a game room and then enter it. Clicking commit builds a CreateGameRequest
 * from the form, and sends it through the presenter only if it validates. On success the activity
 * registers the current user with ZegoLiveRoom and logs into the returned room. Only after a
 * successful login does it open the room screen and close itself.
 */
package com.dordelio.ttmic.business.room_start

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton

import com.dordelio.ttmic.R
import com.dordelio.ttmic.app.BaseApplication
import com.dordelio.ttmic.app.TTMicBaseActivity
import com.dordelio.ttmic.business.room.main.openRoomActivity
import com.dordelio.ttmic.http.CreateGameRequest
import com.dordelio.ttmic.http.CreateGameResp
import com.dordelio.ttmic.zego.ZGBaseHelper
import com.zego.zegoliveroom.ZegoLiveRoom

import per.aniao.baselib.Toast

class RoomStartActivity : TTMicBaseActivity<RoomStartContract.View, RoomStartContract.Presenter>(),
    RoomStartContract.View {

    override fun createPresenter(): RoomStartContract.Presenter {
        return RoomStartPresenter()
    }

    override fun attachLayout(): Int {
        return R.layout.activity_room_start
    }

    override fun initView() {
        findViewById<Button>(R.id.commit).setOnClickListener {
            val createGameRequest = CreateGameRequest()
            createGameRequest.description = findViewById<EditText>(R.id.desc).text.toString()
            createGameRequest.name = findViewById<EditText>(R.id.name).text.toString()
            createGameRequest.notice = findViewById<EditText>(R.id.announcement).text.toString()
            // The score policy is 1 when the average option is checked and 2 otherwise.
            createGameRequest.scorePolicy = if (findViewById<RadioButton>(R.id.average).isChecked) 1 else 2
            // validate() returns error text, and an empty result means the request is valid. The
            // same text is shown as the toast when it is not empty.
            if (createGameRequest.validate().isEmpty()) {
                mPresenter.createGame(createGameRequest)
            } else {
                Toast(createGameRequest.validate())
            }
        }
    }

    override fun createGameSucc(createGameResp: CreateGameResp) {
        // The user id and name are passed as null when BaseApplication.user is not set.
        ZegoLiveRoom.setUser(BaseApplication.user?.userId, BaseApplication.user?.nickName)

        // Role 1: log in as the room's anchor
        ZGBaseHelper.sharedInstance().loginRoom(
            createGameResp.roomId, 1
        ) { errorCode, _ ->
            if (errorCode == 0) {
                // This needs BaseApplication.user to be set, because familyId is read through !!
                // here.
                openRoomActivity(
                    createGameResp.targetParam,
                    BaseApplication.user!!.familyId,
                    createGameResp.streamId
                )
                // Finishing keeps this form from staying under the room screen.
                finish()
            } else {
                Toast("登陆房间失败，请稍后重试")
            }
        }
    }

}

/**
 * Lets any Activity open this screen with a plain Intent that carries no extras.
 */
fun Activity.openRoomStartActivity() {
    this.startActivity(Intent(this, RoomStartActivity::class.java))
}
