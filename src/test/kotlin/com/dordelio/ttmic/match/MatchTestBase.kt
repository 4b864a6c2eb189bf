/*
 * Provides the harness the match tests share. It signs seed accounts in through the real login
 * API, posts raw JSON requests with a user's token, opens RoomMainActivity and waits for its
 * stream fragment, and reads views inside the stream fragment and its lists. Person is one more
 * room member with its own ZegoLiveRoom: it joins a room, records the system messages and stream
 * updates it receives, sends messages of its own, and waits for replies. Every activity opened
 * through open() is remembered and torn down after each test, together with the shared Zego login,
 * so that the next test starts outside any room. Waiting is built on settle(), with pause() and
 * eventually() as its two fixed forms.
 */
package com.dordelio.ttmic.match

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dordelio.ttmic.BackendTest
import com.dordelio.ttmic.R
import com.dordelio.ttmic.business.room.main.ADMIN_STREAM_ID
import com.dordelio.ttmic.business.room.main.FAMILY_ID
import com.dordelio.ttmic.business.room.main.RoomMainActivity
import com.dordelio.ttmic.business.room.main.TARGET_PARAM
import com.dordelio.ttmic.http.HostUser
import com.dordelio.ttmic.http.LoginRequest
import com.dordelio.ttmic.http.ReplyHost
import com.dordelio.ttmic.http.RetrofitInstance
import com.dordelio.ttmic.http.SmsCode
import com.dordelio.ttmic.http.User
import com.dordelio.ttmic.zego.ZGBaseHelper
import com.dordelio.ttmic.zego.ZegoIMCallback
import com.dordelio.ttmic.zego.ZegoRoomCallback
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.zego.zegoliveroom.ZegoLiveRoom
import com.zego.zegoliveroom.constants.ZegoConstants
import com.zego.zegoliveroom.entity.ZegoRoomMessage
import com.zego.zegoliveroom.entity.ZegoStreamInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import per.aniao.baselib.putObject
import java.net.HttpURLConnection
import java.net.URL

/**
 * Phone numbers of the seeded accounts; the tests use each one for a single role.
 */
const val HEAD = "13800000001"
const val NEWBIE = "13800000002"
const val USER = "13800000003"
const val HOST = "13800000004"
const val JUDGE = "13800000005"

/** A match room with the app as one member and the others played through the API and the Zego stand-in. */
abstract class MatchTestBase : BackendTest() {
    val gson = Gson()
    /**
     * Every room opened through open(), so that leaveRooms can destroy whatever a test left
     * running.
     */
    private val opened = ArrayList<ActivityController<RoomMainActivity>>()

    @After
    fun leaveRooms() {
        // Rooms already destroyed, for example after a kick or a closed room, are skipped.
        opened.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        ZGBaseHelper.sharedInstance().loginOutRoom()
    }

    /** a seed account signed in through the API, not kept by the app */
    fun account(phone: String): User {
        val api = RetrofitInstance.service
        // The SMS code must be requested before logging in, because the backend hands back the
        // code it issued for this phone.
        api.smsCode(SmsCode(phone)).blockingFirst()
        return api.login(LoginRequest(phone, backend.smsCodeFor(phone)!!)).blockingFirst().data
    }

    fun User.post(path: String, vararg body: Pair<String, Any>): JsonObject {
        // Calls any backend path under the wht/ prefix with this user's token, and returns the
        // whole reply envelope so that refusals can read code and msg.
        val c = URL(backend.baseUrl + "wht/" + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.setRequestProperty("token", accessToken)
        // The pairs become one JSON object; if a key is repeated, the last value wins.
        c.outputStream.use { it.write(gson.toJson(mapOf(*body)).toByteArray()) }
        // Only the body of a successful HTTP status is read; an error status makes the input
        // stream throw.
        return gson.fromJson(c.inputStream.reader().readText(), JsonObject::class.java)
    }

    /**
     * Fails with the full reply as the message unless code is 200, and returns only data.
     */
    fun User.ok(path: String, vararg body: Pair<String, Any>): JsonElement =
        post(path, *body).also { assertEquals(it.toString(), 200, it["code"].asInt) }["data"]

    /** a match of family f1 created by [admin]: matchId, roomId, streamId, targetParam */
    fun User.createMatch(name: String = "周末赛") = ok("match/create", "name" to name, "description" to "家族周末比赛",
        "notice" to "八点开始", "scorePolicy" to 1, "familyId" to "f1").asJsonObject

    /** opens the room as the signed-in user, as openRoomActivity does, once its stream fragment is there */
    fun enter(match: JsonObject, adminStreamId: String = ""): RoomMainActivity = open(roomIntent(match, adminStreamId))

    /**
     * An empty adminStreamId means entering without an admin stream id; family f1 matches the
     * family the matches are created in.
     */
    fun roomIntent(match: JsonObject, adminStreamId: String = ""): Intent = Intent(RuntimeEnvironment.getApplication(), RoomMainActivity::class.java)
        .putObject(TARGET_PARAM, match["targetParam"]).putExtra(FAMILY_ID, "f1").putExtra(ADMIN_STREAM_ID, adminStreamId)

    fun open(intent: Intent): RoomMainActivity {
        // setup() takes the activity to resumed, but the room info arrives later, so the stream
        // fragment is waited for.
        val c = Robolectric.buildActivity(RoomMainActivity::class.java, intent).setup()
        opened += c
        settle { c.get().supportFragmentManager.findFragmentById(R.id.fragment)?.view != null }
        pause()
        return c.get()
    }

    /**
     * Its condition never holds, so this always waits for as long as settle allows with 300,
     * letting posted work and messages arrive.
     */
    fun pause() = settle(300) { false }
    /**
     * Waits for the value, then asserts it again, so a timeout fails showing the expected and
     * actual values instead of the test going on.
     */
    fun <T> eventually(expected: T, actual: () -> T) = settle { actual() == expected }.also { assertEquals(expected, actual()) }
    fun click(v: View) = v.performClick().also { pause() }
    fun dialog(id: Int): View = ShadowDialog.getLatestDialog().findViewById(id)

    /** [admin] seats [host] through the API and tells the room, as the admin's screen does */
    fun approve(admin: Person, m: JsonObject, host: User): String {
        // The host's stream id comes from the seating reply; it is both put in REPLY_HOST and
        // returned so tests can look for it among streams.
        val sid = admin.user.ok("match/hostUpperWheat", "matchId" to m.id, "userId" to host.userId).asJsonObject["streamId"].asString
        admin.send("REPLY_HOST", ReplyHost(true, true, sid, HostUser(host.userId, host.nickName, host.headPicPath)))
        return sid
    }

    fun home(u: User, m: JsonObject) = u.ok("match/home", "matchId" to m.id).asJsonObject
    fun RecyclerView.row(i: Int): View {
        // The list is scrolled on every poll because a row outside the laid-out range has no view
        // holder yet.
        settle { scrollToPosition(i); findViewHolderForAdapterPosition(i) != null }
        return findViewHolderForAdapterPosition(i)!!.itemView
    }
    fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    fun View.texts(vararg ids: Int) = ids.map { text(it) }
    val JsonObject.id: String get() = this["matchId"].asString
    val JsonObject.room: String get() = this["roomId"].asString
    fun joined(phone: String, m: JsonObject) = Person(account(phone)).join(m.room)
    fun RoomMainActivity.stream(): Fragment = supportFragmentManager.findFragmentById(R.id.fragment)!!
    /**
     * Takes the first added fragment of type T, and throws if none has been added yet.
     */
    inline fun <reified T : Fragment> RoomMainActivity.page(): T = supportFragmentManager.fragments.filterIsInstance<T>().first()
    /**
     * The seat's name is the room_name text inside the seat view, looked up in the stream
     * fragment.
     */
    fun RoomMainActivity.seat(id: Int): String = stream().requireView().findViewById<View>(id).findViewById<TextView>(R.id.room_name).text.toString()
    fun RoomMainActivity.view(id: Int): View = stream().requireView().findViewById(id)

    /** another person in the room: what it receives, the streams it sees */
    inner class Person(val user: User) {
        // Each person has its own ZegoLiveRoom, separate from the app's shared helper.
        val zego = ZegoLiveRoom()
        // System messages received, parsed as JSON, in arrival order.
        val got = ArrayList<JsonObject>()
        // Ids of the streams currently published in the room, kept without duplicates.
        val streams = LinkedHashSet<String>()

        fun join(roomId: String) = apply {
            zego.setZegoIMCallback(object : ZegoIMCallback() {
                override fun onRecvRoomMessage(roomId: String?, listMsg: Array<out ZegoRoomMessage>?) {
                    // Only messages of category 2 are kept; all other messages are dropped.
                    listMsg?.filter { it.messageCategory == 2 }?.forEach { got += gson.fromJson(it.content, JsonObject::class.java) }
                }
            })
            zego.setZegoRoomCallback(object : ZegoRoomCallback() {
                override fun onStreamUpdated(type: Int, listStream: Array<out ZegoStreamInfo>?, roomId: String?) {
                    // Any update type other than Added removes the stream.
                    listStream?.forEach { if (type == ZegoConstants.StreamUpdateType.Added) streams += it.streamID else streams -= it.streamID }
                }
            })
            // The user is set on the class just before login, so this login carries this person's
            // id and name.
            ZegoLiveRoom.setUser(user.userId, user.nickName)
            // The login callback seeds streams with the streams already published in the room.
            zego.loginRoom(roomId, 2) { _, list -> list?.forEach { streams += it.streamID } }
            pause()
        }

        /** a system message as the app's sendMsg sends it */
        fun send(type: String, data: Any) {
            // The message type and data are wrapped in one JSON object, the same shape that last()
            // and await() read back.
            zego.sendRoomMessage(1, 2, gson.toJson(mapOf("type" to type, "data" to data)), null)
            pause()
        }

        // Returns the last message of this type, its data read as an object, with an empty object
        // when data is missing.
        fun last(type: String): JsonObject? = got.lastOrNull { it["type"].asString == type }?.let { it.getAsJsonObject("data") ?: JsonObject() }
        /** the last [type] message, waiting for one about [userId] (user_id or host.userId) when given */
        fun await(type: String, userId: String? = null): JsonObject {
            // A message counts as about the user when either its user_id or its host.userId
            // matches.
            val about = { last(type)?.takeIf { userId == null || userId in listOf(it["user_id"]?.asString, it["host"]?.asJsonObject?.get("userId")?.asString) } }
            settle { about() != null }
            // On timeout, the error lists every message received, to show what did arrive.
            return about() ?: throw AssertionError("$type never reached ${user.userId}: $got")
        }
    }
}
