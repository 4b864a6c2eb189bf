/*
 * Tests the host's path into and through a KTV room. The create form refuses an empty name, then
 * an empty notice, before any room exists. A valid form opens the admin screen with the room's
 * targetParam and stream id. The admin screen shows the room info and follows a member's Zego
 * join, ENTER_ROOM and LEAVE_ROOM in its count, strip and comments. Its heartbeat keeps the room
 * open past the host timeout. An unverified account gets no room, and a host with a room already
 * open is sent back to it.
 */
package com.dordelio.ttmic.ktv

import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.dordelio.ttmic.R
import com.dordelio.ttmic.business.ktv.StartKtvActivity
import com.dordelio.ttmic.http.UpdateRoomAudienceMsg
import com.google.gson.JsonParser
import com.zego.zegoliveroom.constants.ZegoConstants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class KtvRoomHostTest : KtvRoomBase() {

    @Test
    fun createRoomRefusesEmptyNameAndNoticeThenOpensTheHostRoom() {
        val host = signIn("13800000001")
        val start = Robolectric.buildActivity(StartKtvActivity::class.java).setup().get()
        val go = start.findViewById<Button>(R.id.start_live)
        // Each empty field is refused with its own toast, the name checked first, and no room is
        // created by either refusal.
        go.performClick()
        assertEquals("直播名称不能为空", ShadowToast.getTextOfLatestToast())
        start.findViewById<EditText>(R.id.name).setText("夜歌")
        go.performClick()
        assertEquals("公告不能为空", ShadowToast.getTextOfLatestToast())
        assertTrue(openRooms(host.accessToken).isEmpty())

        start.findViewById<EditText>(R.id.announcement).setText("欢迎来唱")
        go.performClick()
        settle { start.isFinishing }
        val next = shadowOf(start).nextStartedActivity
        assertEquals(adminClass.name, next.component!!.className)
        val liveId = JsonParser().parse(next.getStringExtra("targetParam")).asJsonObject["liveId"].asString
        // The admin stream id is stream_ followed by the liveId read back from the targetParam
        // JSON.
        assertEquals("stream_$liveId", next.getStringExtra("ADMIN_STREAM_ID"))
        assertEquals(listOf(liveId), openRooms(host.accessToken))
    }

    @Test
    fun hostRoomShowsInfoPublishesAndFollowsTheAudienceComingAndGoing() {
        // u3 is a Person made before the host signs in, so the admin screen runs as the host.
        val u3 = Person(signIn("13800000003"))
        val host = signIn("13800000001")
        val live = createLive(host.accessToken)
        val liveId = live["liveId"].asString
        val admin = open(adminClass, adminIntent(live)).get()
        ready(admin)
        assertEquals("星光主播", admin.text(R.id.room_name))
        assertEquals("热度 0", admin.text(R.id.popular))
        assertEquals("0", admin.text(R.id.follow_count))
        assertEquals("系统公告 欢迎来唱", admin.comments().first())
        val strip = admin.findViewById<RecyclerView>(R.id.audiences)
        // The audience strip gets its adapter only after the screen loads, and the item counts
        // below read it.
        settle { strip.adapter != null }

        // a member entering the Zego room sees the host's stream; the join reaches live/onUserUpdate
        u3.login(live["roomId"].asString)
        // Login records the streams already in the room as Added, so the host's published stream
        // is the only entry.
        assertEquals(listOf(ZegoConstants.StreamUpdateType.Added to live["streamId"].asString), u3.streams)
        settle { viewers(host.accessToken, liveId) == listOf("u1003") }
        assertEquals(listOf("u1003"), viewers(host.accessToken, liveId))
        // The count, the strip and the entry comment follow from the ENTER_ROOM system message u3
        // sends.
        u3.send("ENTER_ROOM", UpdateRoomAudienceMsg(u3.user.headPicPath, u3.user.nickName))
        settle { admin.text(R.id.follow_count) == "1" }
        assertEquals(1, strip.adapter!!.itemCount)
        assertEquals("爱唱歌的小王 进入了直播间", admin.comments().last())

        u3.send("LEAVE_ROOM", UpdateRoomAudienceMsg(u3.user.headPicPath, u3.user.nickName))
        settle { admin.text(R.id.follow_count) == "0" }
        assertEquals(0, strip.adapter!!.itemCount)
        assertEquals("爱唱歌的小王 离开了直播间", admin.comments().last())
        // After the Zego logout the backend viewer list must empty.
        u3.zego.logoutRoom()
        settle { viewers(host.accessToken, liveId).isEmpty() }
        assertEquals(emptyList<String>(), viewers(host.accessToken, liveId))
    }

    @Test
    fun hostHeartbeatKeepsTheRoomOpenPastTheHostTimeout() {
        val host = signIn("13800000001")
        val live = createLive(host.accessToken)
        ready(open(adminClass, adminIntent(live)).get())
        // the first beat leaves 55 s after the screen opens; then a silent host is closed after 180 s
        settle(60_000) { false }
        // In backend time, 170 s after the beat stays under the 180 s limit, so the room is still
        // listed. Another 15 s, 185 in all, passes the limit and the room is closed.
        backend.advanceClock(170_000)
        assertEquals(listOf(live["liveId"].asString), openRooms(host.accessToken))
        backend.advanceClock(15_000)
        assertEquals(emptyList<String>(), openRooms(host.accessToken))
    }

    @Test
    fun anUnverifiedAnchorGetsNoRoomAndAHostWithAnOpenRoomIsSentBackToIt() {
        // Builds a fresh form on each call, fills both fields and returns the screen it started,
        // or null when it started none within the 2000 wait.
        fun submit(): android.content.Intent? {
            val form = Robolectric.buildActivity(StartKtvActivity::class.java).setup().get()
            form.findViewById<EditText>(R.id.name).setText("夜歌")
            form.findViewById<EditText>(R.id.announcement).setText("欢迎来唱")
            form.findViewById<Button>(R.id.start_live).performClick()
            settle(2000) { form.isFinishing }
            return shadowOf(form).nextStartedActivity
        }
        val newcomer = signIn("13800000002")
        // The newcomer's account is refused: no screen starts and no room is created.
        assertEquals(null, submit())
        assertTrue(openRooms(newcomer.accessToken).isEmpty())

        val host = signIn("13800000001")
        val live = data(host.accessToken, "live/create", "name" to "老房间", "notice" to "还在", "type" to 2)
        // A host whose room is already open is sent back to that room's targetParam, and no second
        // room appears.
        assertEquals(live["targetParam"].toString(), submit()!!.getStringExtra("targetParam"))
        assertEquals(listOf(live["liveId"].asString), openRooms(host.accessToken))
    }
}
