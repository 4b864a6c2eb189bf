package com.dordelio.ttmic.ktv

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dordelio.ttmic.BackendTest
import com.dordelio.ttmic.R
import com.dordelio.ttmic.business.ktv.BaseKtvActivity
import com.dordelio.ttmic.business.ktv.admin.AdminActivity
import com.dordelio.ttmic.business.ktv.audience.AudienceActivity
import com.dordelio.ttmic.http.Comment
import com.dordelio.ttmic.http.RoomSystemMsg
import com.dordelio.ttmic.http.User
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.dordelio.ttmic.zego.ZegoIMCallback
import com.dordelio.ttmic.zego.ZegoRoomCallback
import com.zego.zegoliveroom.ZegoLiveRoom
import com.zego.zegoliveroom.constants.ZegoConstants
import com.zego.zegoliveroom.entity.ZegoRoomMessage
import com.zego.zegoliveroom.entity.ZegoStreamInfo
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.After
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController

/** A KTV room with the second person played through the backend and Zego stand-ins. */
abstract class KtvRoomBase : BackendTest() {
    private val http = OkHttpClient()
    private val gson = Gson()

    /** posts body to the backend as the user with token; returns the whole reply (code, msg, data) */
    fun post(token: String, path: String, vararg body: Pair<String, Any>): JsonObject {
        val json = gson.toJson(body.toMap())
        val request = Request.Builder().url(backend.baseUrl + "wht/" + path).header("token", token)
            .post(RequestBody.create(MediaType.parse("application/json"), json)).build()
        return http.newCall(request).execute().use { gson.fromJson(it.body()!!.string(), JsonObject::class.java) }
    }

    fun data(token: String, path: String, vararg body: Pair<String, Any>): JsonObject =
        post(token, path, *body).also { check(it["code"].asInt == 200) { it.toString() } }["data"].asJsonObject

    fun viewers(hostToken: String, liveId: String) =
        data(hostToken, "live/viewer", "liveId" to liveId)["rows"].asJsonArray.map { it.asJsonObject["id"].asString }

    fun openRooms(token: String) = data(token, "home/lives", "pageIndex" to 1, "pageSize" to 20)["rows"].asJsonArray
        .map { it.asJsonObject["id"].asString }

    /** a room member outside the app: its own ZegoLiveRoom, recording what reaches it */
    inner class Person(val user: User) {
        val zego = ZegoLiveRoom()
        val messages = mutableListOf<ZegoRoomMessage>()
        val streams = mutableListOf<Pair<Int, String>>()
        val commands = mutableListOf<String>()
        var loggedIn = -1
        val token get() = user.accessToken

        init {
            zego.setZegoIMCallback(object : ZegoIMCallback() {
                override fun onRecvRoomMessage(roomId: String?, listMsg: Array<out ZegoRoomMessage>?) {
                    listMsg?.let { messages += it }
                }
            })
            zego.setZegoRoomCallback(object : ZegoRoomCallback() {
                override fun onStreamUpdated(type: Int, listStream: Array<out ZegoStreamInfo>?, roomId: String?) {
                    listStream?.forEach { streams += type to it.streamID }
                }
                override fun onRecvCustomCommand(userID: String?, userName: String?, content: String?, roomID: String?) {
                    commands += content!!
                }
            })
        }

        fun login(roomId: String, role: Int = 2): Person {
            ZegoLiveRoom.setUser(user.userId, user.nickName)
            zego.loginRoom(roomId, role) { code, list ->
                loggedIn = code
                list.forEach { streams += ZegoConstants.StreamUpdateType.Added to it.streamID }
            }
            settle { loggedIn == 0 }
            return this
        }

        fun send(type: String, data: Any) = zego.sendRoomMessage(1, 2, gson.toJson(RoomSystemMsg(type, data)), null)
        fun system() = messages.filter { it.messageCategory == 2 }.map { gson.fromJson(it.content, JsonObject::class.java) }
        fun systemTypes() = system().map { it["type"].asString }
        /** the user_id of each system message of type, in order */
        fun targets(type: String) = system().filter { it["type"].asString == type }.map { it["data"].asJsonObject["user_id"].asString }
        fun chats() = messages.filter { it.messageCategory == 1 }.map { it.content }
    }

    fun createLive(token: String) = data(token, "live/create", "name" to "夜歌", "notice" to "欢迎来唱", "type" to 2)

    /** the host's room made through the API, its Zego room entered and the host's stream published */
    fun hostRoom(host: Person): JsonObject {
        val live = createLive(host.token)
        host.login(live["roomId"].asString, 1)
        host.zego.startPublishing(live["streamId"].asString, "K歌歌房-房主", 0)
        return live
    }

    private val screens = mutableListOf<ActivityController<out Activity>>()

    fun <A : Activity> open(cls: Class<A>, intent: Intent): ActivityController<A> =
        Robolectric.buildActivity(cls, intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), cls)).setup()
            .also { screens += it }

    /** rooms left open would keep their tickers (heartbeat, countdowns) running into later tests */
    @After
    fun closeScreens() = screens.filter { !it.get().isDestroyed }.forEach { destroy(it) }

    fun audienceIntent(live: JsonObject) = Intent().putExtra("targetParam", live["targetParam"].toString())
    fun adminIntent(live: JsonObject) = audienceIntent(live).putExtra("ADMIN_STREAM_ID", live["streamId"].asString)

    fun BaseKtvActivity<*, *>.comments(): List<String> = commentAdapter.dataList.map { (it as Comment).userName + it.content }
    fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    fun Activity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    /** room info loaded and the Zego login answered (the login callback sets the audience strip's click) */
    fun ready(a: BaseKtvActivity<*, *>) = settle { a.liveId.isNotEmpty() && a.findViewById<View>(R.id.click_area).hasOnClickListeners() }

    fun latestDialog(): android.app.Dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
    fun android.app.Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()

    fun tap(id: Int) = latestDialog().findViewById<View>(id).performClick()
    fun awaitDialog(title: String) = settle { latestDialog().findViewById<TextView>(R.id.title)?.text?.toString() == title }

    /** p enters the room as an audience: through the API, then into the Zego room */
    fun enter(p: Person, live: JsonObject) {
        data(p.token, "live/room", "liveId" to live["liveId"].asString)
        p.login(live["roomId"].asString)
    }

    /** the audience dialog opened from the room's avatar strip, and the row of the user named name */
    fun audienceRow(room: Activity, name: String): View {
        room.findViewById<View>(R.id.click_area).performClick()
        val list = latestDialog().findViewById<ViewGroup>(R.id.audiences_list)
        fun find(): View? {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0)
            list.layout(0, 0, 1080, 1920)
            return (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.name).text.toString() == name }
        }
        settle { find() != null }
        return find()!!
    }

    /** the rest of the lifecycle of a screen that has finished */
    fun destroy(c: ActivityController<out Activity>) = c.pause().stop().destroy()

    val adminClass = AdminActivity::class.java
    val audienceClass = AudienceActivity::class.java
}
