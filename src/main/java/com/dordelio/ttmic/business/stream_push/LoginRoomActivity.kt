/*
 * Collects a room ID and a stream ID, logs the current user into that room, and on success opens
 * the screen chosen by the ROOM_TYPE extra. openLoginRoomActivity puts a RoomType into that extra.
 * Each open* launcher then passes the typed stream ID on under STREAM_ID_NAME. On a nonzero error
 * code, a toast shows the code and no screen opens.
 */
package com.dordelio.ttmic.business.stream_push

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.EditText

import com.dordelio.ttmic.R
import com.dordelio.ttmic.app.BaseApplication
import com.dordelio.ttmic.app.TTMicBaseActivity
import com.dordelio.ttmic.business.ktv_pull.openKtvPullActivity
import com.dordelio.ttmic.business.ktv_push.openKtvPushActivity
import com.dordelio.ttmic.business.score_push.openScorePushActivity
import com.dordelio.ttmic.business.stream_pull.openStreamPullActivity
import com.dordelio.ttmic.zego.ZGBaseHelper
import com.zego.zegoliveroom.ZegoLiveRoom
import per.aniao.baselib.Toast

class LoginRoomActivity : TTMicBaseActivity<StreamPushContract.View, StreamPushContract.Presenter>(), StreamPushContract.View {
    override fun attachLayout(): Int {
        return R.layout.activity_login_room
    }

    override fun initView() {

    }

    override fun createPresenter(): StreamPushContract.Presenter {
        return StreamPushPresenter()
    }

    override fun initListener() {
        findViewById<Button>(R.id.login).setOnClickListener {
            // Both fields are read when the button is clicked, not when the screen is built, so
            // edits made up to the click are used.
            val roomId = findViewById<EditText>(R.id.room_id).text.toString()
            val streamId = findViewById<EditText>(R.id.stream_id).text.toString()

            // BaseApplication.user must be set before login; the !! throws if it is null. The
            // later cast of the ROOM_TYPE extra also throws if this screen was started without it.
            ZegoLiveRoom.setUser(BaseApplication.user!!.userId, BaseApplication.user!!.nickName)

            // After the login the screen named by ROOM_TYPE opens on the typed stream ID.
            ZGBaseHelper.sharedInstance().loginRoom(roomId, 1) { errorCode, _ ->
                if (errorCode != 0) Toast(this, "登录房间失败：$errorCode")
                else when (intent.getSerializableExtra(ROOM_TYPE) as RoomType) {
                    RoomType.PUSH -> openStreamPushActivity(streamId)
                    RoomType.PULL -> openStreamPullActivity(streamId)
                    RoomType.KTV_PUSH -> openKtvPushActivity(streamId)
                    RoomType.KTV_PULL -> openKtvPullActivity(streamId)
                    RoomType.SCORE_PUSH -> openScorePushActivity(streamId)
                }
            }
        }
    }

}

/**
 * Intent extra keys; STREAM_ID_NAME is also imported by the pull screen, so both sides read the
 * same key.
 */
const val ROOM_TYPE ="ROOM_TYPE"
const val ROLE ="ROLE"
const val STREAM_ID_NAME ="STREAM_ID"


/**
 * RoomType is an enum and therefore Serializable, which lets it travel as an intent extra and be
 * read back with getSerializableExtra.
 */
fun Activity.openLoginRoomActivity(type: RoomType) {
    Intent(this, LoginRoomActivity::class.java).putExtra(ROOM_TYPE, type).also {
        startActivity(it)
    }
}
