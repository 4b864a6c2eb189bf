package com.dordelio.ttmic.streaming

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.dordelio.ttmic.BackendTest
import com.dordelio.ttmic.R
import com.dordelio.ttmic.business.stream_push.LoginRoomActivity
import com.dordelio.ttmic.business.stream_push.RoomType
import com.dordelio.ttmic.business.stream_push.openLoginRoomActivity
import com.dordelio.ttmic.business.stream_push.STREAM_ID_NAME
import com.dordelio.ttmic.zego.ZGBaseHelper
import com.dordelio.ttmic.zego.ZegoRoomCallback
import com.zego.zegoliveroom.ZegoLiveRoom
import com.zego.zegoliveroom.entity.ZegoStreamInfo
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/**
 * The test screens share the app's one Zego room (ZGBaseHelper): LoginRoomActivity logs it in, the
 * push and pull screens then publish or play in that room and log it out when they close.
 */
abstract class StreamingBase : BackendTest() {
    val zego: ZegoLiveRoom get() = ZGBaseHelper.sharedInstance().zegoLiveRoom

    /** LoginRoomActivity as openLoginRoomActivity starts it: logs the room in; returns the screen it opens, if any */
    fun loginRoom(roomId: String, type: RoomType = RoomType.PUSH, streamId: String = ""): Intent? {
        val opener = Robolectric.buildActivity(Activity::class.java).setup().get()
        opener.openLoginRoomActivity(type)
        val login = Robolectric.buildActivity(LoginRoomActivity::class.java, shadowOf(opener).nextStartedActivity).setup().get()
        login.findViewById<EditText>(R.id.room_id).setText(roomId)
        login.findViewById<EditText>(R.id.stream_id).setText(streamId)
        login.findViewById<Button>(R.id.login).performClick()
        ShadowLooper.idleMainLooper()
        return shadowOf(login).nextStartedActivity
    }

    /** logs [roomId] in for [type], then starts the screen that the login opens on [streamId], which must be [cls] */
    fun <T : Activity> enter(roomId: String, type: RoomType, cls: Class<T>, streamId: String): ActivityController<T> {
        val intent = loginRoom(roomId, type, streamId)!!
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup()
    }

    /** another person in the room, through the Zego stand-in */
    fun person(id: String, roomId: String): ZegoLiveRoom {
        ZegoLiveRoom.setUser(id, id)
        return ZegoLiveRoom().apply { setRoomConfig(true, true); loginRoom(roomId, 2, null) }
    }

    fun <T : Activity> open(cls: Class<T>, streamId: String): ActivityController<T> =
        Robolectric.buildActivity(cls, Intent(RuntimeEnvironment.getApplication(), cls).putExtra(STREAM_ID_NAME, streamId)).setup()

    fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    fun streamsSeenBy(person: ZegoLiveRoom) = mutableListOf<Pair<Int, String>>().also { seen ->
        person.setZegoRoomCallback(object : ZegoRoomCallback() {
            override fun onStreamUpdated(type: Int, listStream: Array<out ZegoStreamInfo>?, roomId: String?) {
                listStream?.forEach { seen += type to it.streamID }
            }
        })
    }
}
