/*
 * Sets up a KTV room for audience-side tests. A host account creates a live through the HTTP API,
 * and a second Zego room object logs in and publishes the room stream. The app's AudienceActivity
 * is then started for another signed-in account, using the live's targetParam. openRoom must run
 * first, because host, live, me and room are lateinit and the helpers below read them. call posts
 * JSON as any user and returns the data object, which lets a test act as other devices, while
 * text, shown, click, rows and comments read the built screen.
 */
package com.dordelio.ttmic.ktv

import android.app.Dialog
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dordelio.ttmic.BackendTest
import com.dordelio.ttmic.R
import com.dordelio.ttmic.business.ktv.audience.AudienceActivity
import com.dordelio.ttmic.http.User
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.zego.zegoliveroom.ZegoLiveRoom
import com.dordelio.ttmic.zego.ZegoIMCallback
import com.zego.zegoliveroom.entity.ZegoRoomMessage
import android.content.Intent
import android.widget.TextView
import org.junit.After
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL

/**
 * A KTV room opened by the host u1001 (a second person on the Zego bus, publishing the room
 * stream), which the app joins as the audience member [phone].
 */
abstract class KtvSingStage : BackendTest() {
    lateinit var host: User
    lateinit var hostZego: ZegoLiveRoom
    lateinit var live: JsonObject
    lateinit var me: User
    lateinit var room: ActivityController<AudienceActivity>
    /**
     * Room messages received by the host's Zego object, appended by the callback set in openRoom;
     * nothing here clears it, so it grows for the whole test.
     */
    val hostHeard = mutableListOf<ZegoRoomMessage>()
    /**
     * Reads the controller on each access, so it throws until openRoom has assigned room.
     */
    val activity get() = room.get()

    fun openRoom(phone: String = "13800000003"): AudienceActivity {
        host = signIn("13800000001")
        // The data object of the create answer; roomId, streamId, targetParam and liveId are read
        // from it here and in the tests.
        live = call("live/create", """{"name":"夜唱","notice":"欢迎","type":1}""", host)
        hostZego = ZegoLiveRoom()
        hostZego.loginRoom(live["roomId"].asString, 1, null)
        hostZego.startPublishing(live["streamId"].asString, "host", 0)
        hostZego.setZegoIMCallback(object : ZegoIMCallback() {
            // The non-null assertion throws if a callback arrives with a null list.
            override fun onRecvRoomMessage(roomId: String?, listMsg: Array<out ZegoRoomMessage>?) { hostHeard += listMsg!! }
        })
        me = signIn(phone)
        val intent = Intent(RuntimeEnvironment.getApplication(), AudienceActivity::class.java)
            .putExtra("targetParam", live["targetParam"].toString())
        room = Robolectric.buildActivity(AudienceActivity::class.java, intent).setup()
        // The room counts as open only once the screen has a stream id to play and the follow
        // count reads 1.
        settle { activity.streamIdList.isNotEmpty() && text(R.id.follow_count) == "1" }
        return activity
    }

    /** the screen leaves the room, so it stops hearing events meant for the next test's screen */
    @After
    fun leaveRoom() {
        // Both checks are needed: room is unset when a test failed before openRoom finished, and
        // an already destroyed screen is not driven through the lifecycle again.
        if (::room.isInitialized && !activity.isDestroyed) room.pause().stop().destroy()
    }

    /** another member signs in on their own device and enters the room */
    fun member(phone: String): User {
        // The SMS request is sent with me's token, so openRoom must have signed in first; the code
        // for the login is then read back from the backend.
        call("sendSms", """{"phone":"$phone"}""", me)
        val u = call("login", """{"phone":"$phone","smsCode":"${backend.smsCodeFor(phone)}"}""", me)
        // The new user enters the room with the live's targetParam before being returned.
        return User(u["userId"].asString, u["nickName"].asString, accessToken = u["accessToken"].asString)
            .also { call("live/room", live["targetParam"].toString(), it) }
    }

    /** posts to the API as [who], as another device would */
    fun call(path: String, body: String, who: User): JsonObject {
        // Every request goes to baseUrl plus the wht/ prefix and the path, with the caller's
        // access token in the token header.
        val c = URL(backend.baseUrl + "wht/" + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.setRequestProperty("token", who.accessToken)
        c.outputStream.use { it.write(body.toByteArray()) }
        // HttpURLConnection throws when reading the input stream of an error status, so such
        // answers fail here before the code check.
        val r = Gson().fromJson(c.inputStream.reader().readText(), JsonObject::class.java)
        // Any answer whose code is not 200 fails the test, with the path and the whole answer in
        // the message.
        check(r["code"].asInt == 200) { "$path: $r" }
        return r["data"].asJsonObject
    }

    fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
    fun shown(id: Int) = activity.findViewById<View>(id).visibility == View.VISIBLE
    fun click(id: Int) = activity.findViewById<View>(id).performClick()
    fun dialog(): Dialog = ShadowDialog.getLatestDialog()
    /**
     * Unlike dialog, this yields null when there is no latest dialog or it is no longer showing,
     * so settle conditions can poll it while dialogs change.
     */
    fun showing(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** the item views of the list [id] in the latest dialog, laid out */
    fun rows(id: Int, d: Dialog = dialog()): List<View> {
        val list = d.findViewById<RecyclerView>(id)
        // Measuring and laying out at a fixed 1080 by 4000 px makes the RecyclerView create its
        // child views; only the children that fit in that height are returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    fun comments(): List<String> {
        val list = activity.findViewById<RecyclerView>(R.id.comments)
        // The comment list gets 20000 px of height, so more rows are laid out than rows would
        // give.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        // Each row becomes the concatenation of the texts of its visible direct children; children
        // that are not TextViews add nothing, and nested views are not searched.
        return (0 until list.childCount).map { v ->
            val row = list.getChildAt(v) as android.view.ViewGroup
            (0 until row.childCount).map { row.getChildAt(it) }.filter { it.visibility == View.VISIBLE }
                .joinToString("") { (it as? TextView)?.text ?: "" }
        }
    }
}
