/*
 * Covers how the app gets into a match room and who it is there. It checks the start screen's
 * field checks and match creation, the family room list opening match or KTV rooms, the stream
 * fragment and four tabs each role receives, a room entered while in the background, and host seat
 * applications handled by the admin or made by the app itself. Every test signs in one account for
 * the app and plays the others through MatchTestBase's Person and API helpers. Rooms are opened
 * either through enter() or by replaying the very intent the app started, through open(). When a
 * test enters a second time as another user, it must finish the room and log out of the shared
 * Zego helper in between.
 */
package com.dordelio.ttmic.match

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.dordelio.ttmic.R
import com.dordelio.ttmic.business.TempRoomsActivity
import com.dordelio.ttmic.business.ktv.audience.AudienceActivity
import com.dordelio.ttmic.business.room.main.ADMIN_STREAM_ID
import com.dordelio.ttmic.business.room.main.FAMILY_ID
import com.dordelio.ttmic.business.room.main.RoomMainActivity
import com.dordelio.ttmic.business.room.main.TARGET_PARAM
import com.dordelio.ttmic.business.room.stream_admain.FragmentAdmainFragment
import com.dordelio.ttmic.business.room.stream_audience.FragmentAudienceFragment
import com.dordelio.ttmic.business.room.stream_host.FragmentHostFragment
import com.dordelio.ttmic.business.room.stream_judge.FragmentJudgeFragment
import com.dordelio.ttmic.business.room.tab_desc.DescFragment
import com.dordelio.ttmic.business.room.tab_singer.SingerFragment
import com.dordelio.ttmic.business.room.tab_studio.StudioFragment
import com.dordelio.ttmic.business.room.tab_vip.VipFragment
import com.dordelio.ttmic.business.room_start.RoomStartActivity
import com.dordelio.ttmic.http.HostUp
import com.dordelio.ttmic.http.HostUser
import com.dordelio.ttmic.http.ReplyHost
import com.dordelio.ttmic.zego.ZGBaseHelper
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MatchRoomTest : MatchTestBase() {

    @Test
    fun startScreenChecksFieldsCreatesTheMatchAndOpensItAsAdmin() {
        signIn(HEAD)
        val start = Robolectric.buildActivity(RoomStartActivity::class.java).setup().get()
        val commit = start.findViewById<View>(R.id.commit)
        // Each click with a field missing shows that field's toast before the field is filled, so
        // the checks run in the order description, name, announcement. The first click, with all
        // three empty, shows the description toast.
        for ((refusal, field, text) in listOf(Triple("请填写比赛简介", R.id.desc, "家族周末比赛"),
                Triple("请填写比赛名称", R.id.name, "周末赛"), Triple("请填写比赛公告", R.id.announcement, "八点开始"))) {
            commit.performClick()
            assertEquals(refusal, ShadowToast.getTextOfLatestToast())
            start.findViewById<EditText>(field).setText(text)
        }
        commit.performClick()
        // Creation is asynchronous, so the test waits until the start screen has launched its next
        // activity.
        settle { shadowOf(start).peekNextStartedActivity() != null }
        val intent = shadowOf(start).nextStartedActivity
        assertEquals(RoomMainActivity::class.java.name, intent.component!!.className)
        assertEquals("f1", intent.getStringExtra(FAMILY_ID))
        assertTrue(start.isFinishing)
        // The admin stream id the start screen passes on must be published once the room opens; a
        // USER joining checks that it is.
        val adminStream = intent.getStringExtra(ADMIN_STREAM_ID)!!
        // The intent the start screen launched is opened exactly as launched, so the test enters
        // the way the app does.
        val room = open(intent)
        assertTrue(room.stream() is FragmentAdmainFragment)
        assertTrue(Person(account(USER)).join(room.roomInfo.roomId).streams.contains(adminStream))
        // The targetParam extra is the JSON of the created match, so passing it to home() shows
        // the name that was typed in.
        val tp = gson.fromJson(intent.getStringExtra(TARGET_PARAM), JsonObject::class.java)
        assertEquals("周末赛", home(account(HEAD), tp)["matchInfo"].asJsonObject["name"].asString)
    }

    @Test
    fun familyRoomListOpensMatchAndKtvRoomsByTargetType() {
        val head = account(HEAD)
        val m = head.createMatch()
        head.ok("live/create", "name" to "星光K歌", "notice" to "欢迎", "type" to 1)
        signIn(HOST)
        val list = Robolectric.buildActivity(TempRoomsActivity::class.java).setup().get()
        val rv = list.findViewById<RecyclerView>(R.id.list)
        // The list loads asynchronously; it holds the KTV room first and the match second.
        settle { rv.adapter!!.itemCount == 2 }
        val rows = (0..1).map { rv.row(it) }
        assertEquals(listOf("星光K歌", "周末赛"), rows.map { it.text(R.id.name) })
        // A match row opens RoomMainActivity with a targetParam that carries the matchId, while a
        // KTV row opens AudienceActivity.
        rows[1].performClick()
        val match = shadowOf(list).nextStartedActivity
        assertEquals(RoomMainActivity::class.java.name, match.component!!.className)
        assertEquals(m.id, gson.fromJson(match.getStringExtra(TARGET_PARAM), JsonObject::class.java)["matchId"].asString)
        rows[0].performClick()
        assertEquals(AudienceActivity::class.java.name, shadowOf(list).nextStartedActivity.component!!.className)
        // the creator entering from this list still publishes the room's admin stream
        signIn(HEAD)
        // The intent the list built for the match is reused with HEAD signed in, to show that the
        // creator gets the admin stream fragment even when entering from the list.
        val admin = open(match)
        assertTrue(admin.stream() is FragmentAdmainFragment)
        assertTrue(Person(account(USER)).join(admin.roomInfo.roomId).streams.contains(m["streamId"].asString))
    }

    @Test
    fun eachRoleGetsItsStreamFragmentOverTheFourTabs() {
        val m = account(HEAD).createMatch()
        // Each phone is paired with the stream fragment its role should receive.
        for ((phone, type) in listOf(HEAD to FragmentAdmainFragment::class.java, HOST to FragmentHostFragment::class.java,
                JUDGE to FragmentJudgeFragment::class.java, USER to FragmentAudienceFragment::class.java)) {
            signIn(phone)
            val room = enter(m)
            assertEquals(type, room.stream().javaClass)
            val pager = room.findViewById<ViewPager>(R.id.view_pager)
            assertEquals(4, pager.adapter!!.count)
            // The tabs must be these four, in this order, for every role.
            assertEquals(listOf(StudioFragment::class.java, DescFragment::class.java, SingerFragment::class.java, VipFragment::class.java),
                (0..3).map { (pager.adapter as androidx.fragment.app.FragmentPagerAdapter).getItem(it).javaClass })
            // Finishing the room and logging out of Zego before the next pass, because the Zego
            // helper keeps a single room login.
            room.finish()
            pause()
            ZGBaseHelper.sharedInstance().loginOutRoom()
        }
    }

    @Test
    fun aRoomSentToTheBackgroundWhileEnteringStillOpensAndSkipsMessagesThatAreNotJson() {
        val m = account(HEAD).createMatch()
        signIn(USER)
        val c = Robolectric.buildActivity(RoomMainActivity::class.java, roomIntent(m))
        // the room info is answered only after the screen has stopped with its state saved
        synchronized(backend.lock) { c.setup().pause().saveInstanceState(Bundle()).stop() }
        settle { c.get().supportFragmentManager.findFragmentById(R.id.fragment) != null }
        // Bringing the room back to the foreground; the audience stream fragment must be in place.
        c.start().resume()
        pause()
        assertTrue(c.get().stream() is FragmentAudienceFragment)

        val admin = joined(HEAD, m)
        // An empty message and a non-JSON message are sent first; the room skips both and still
        // acts on the CLOSE_ROOM that follows.
        admin.zego.sendRoomMessage(1, 2, "", null)
        admin.zego.sendRoomMessage(1, 2, "不是JSON", null)
        pause()
        admin.send("CLOSE_ROOM", JsonObject())
        assertTrue(c.get().isFinishing)
        c.pause().stop().destroy()
    }

    @Test
    fun adminApprovesOrDeniesHostApplicationsThroughTheDialog() {
        val m = account(HEAD).createMatch()
        signIn(HEAD)
        val room = enter(m)
        val host = joined(HOST, m)
        val other = joined(USER, m)
        // Before any approval, the host sees the admin stream that the match published.
        assertTrue(host.streams.contains(m["streamId"].asString))
        // the host asks for seat two
        host.send("HOST_UP", HostUp(host.user.userId, host.user.nickName, host.user.headPicPath, false))
        // The application opens a dialog on the admin's screen; allowing it sends REPLY_HOST with
        // is_approve true.
        click(dialog(R.id.allow))
        val yes = host.await("REPLY_HOST")
        assertTrue(yes["is_approve"].asBoolean)
        assertEquals(host.user.userId, yes["host"].asJsonObject["userId"].asString)
        // The stream id in the reply is the newest entry in the server's stream list.
        assertEquals(yes["stream_id"].asString, home(host.user, m)["streamList"].asJsonArray.last().asJsonObject["streamId"].asString)
        assertEquals("家族主持", room.seat(R.id.host_two))
        assertEquals(host.user.userId, room.hostTwo!!.userId)
        assertFalse(host.streams.contains(m["streamId"].asString))
        other.send("HOST_UP", HostUp(other.user.userId, other.user.nickName, other.user.headPicPath, false))
        click(dialog(R.id.deny))
        // Filtering by userId is needed because the host's earlier approval is also a REPLY_HOST,
        // and await reads only the last match.
        val no = other.await("REPLY_HOST", other.user.userId)
        assertFalse(no["is_approve"].asBoolean)
        assertEquals(other.user.userId, no["host"].asJsonObject["userId"].asString)
        // Denying the application adds nobody, so the server still lists one host.
        assertEquals(1, home(host.user, m)["hostUserList"].asJsonArray.size())
        // whoever enters later sees the host in seat two
        room.finish()
        pause()
        ZGBaseHelper.sharedInstance().loginOutRoom()
        signIn(USER)
        val later = enter(m)
        assertEquals("家族主持", later.seat(R.id.host_two))
        assertEquals(later.getString(R.string.host_hint), later.seat(R.id.host_one))
    }

    @Test
    fun hostAppliesAloneTakesTheSeatPublishesAndLeaves() {
        val m = account(HEAD).createMatch()
        val me = signIn(HOST)
        val room = enter(m)
        val admin = joined(HEAD, m)
        val other = joined(USER, m)
        // another user's approval only fills the seat here
        val otherSid = approve(admin, m, other.user)
        assertEquals(other.user.nickName, room.seat(R.id.host_one))
        assertEquals(View.GONE, room.view(R.id.host_layout).visibility)
        room.view(R.id.host_one).performClick()
        // Clicking a taken seat shows a toast and sends no HOST_UP at all.
        assertEquals("已有主持人，无法申请", ShadowToast.getTextOfLatestToast())
        assertEquals(null, admin.last("HOST_UP"))
        // that host leaves: the seat is free again
        other.user.ok("match/hostUserLeave", "id" to other.user.userId)
        other.send("HOST_DOWN", mapOf("user_id" to other.user.userId))
        assertEquals(room.getString(R.string.host_hint), room.seat(R.id.host_one))
        room.view(R.id.host_one).performClick()
        // Applying for seat one marks the request as primary.
        assertTrue(admin.await("HOST_UP")["isPrimary"].asBoolean)
        // A reply with approval false produces the rejection toast, and the app stays off the
        // seat.
        admin.send("REPLY_HOST", ReplyHost(false, true, "", HostUser(me.userId, me.nickName, me.headPicPath)))
        assertEquals("主持申请已被驳回", ShadowToast.getTextOfLatestToast())
        val sid = approve(admin, m, me)
        assertEquals(View.VISIBLE, room.view(R.id.host_layout).visibility)
        assertEquals(View.VISIBLE, room.view(R.id.primary_host_layout).visibility)
        // After approval the admin sees this host's stream, and the earlier host's stream is gone.
        assertTrue(admin.streams.contains(sid) && !admin.streams.contains(otherSid))
        // A host clicking the other seat is told it is already a host.
        room.view(R.id.host_two).performClick()
        assertEquals("你已经是主持人了", ShadowToast.getTextOfLatestToast())
        room.view(R.id.exit).performClick()
        // Leaving sends HOST_DOWN about this user, stops the stream, hides the controls and
        // empties the server's host list.
        admin.await("HOST_DOWN", me.userId)
        assertFalse(admin.streams.contains(sid))
        assertEquals(View.GONE, room.view(R.id.host_layout).visibility)
        assertEquals(0, home(admin.user, m)["hostUserList"].asJsonArray.size())
    }
}
