package com.dordelio.ttmic.ktv

import android.content.Intent
import android.net.Uri
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.dordelio.ttmic.R
import com.dordelio.ttmic.app.BaseApplication
import com.dordelio.ttmic.business.TempRoomsActivity
import com.dordelio.ttmic.business.login.LoginActivity
import com.dordelio.ttmic.wxapi.DealWithJumpActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class KtvRoomAudienceTest : KtvRoomBase() {

    @Test
    fun audienceJoinsFromTheRoomListPlaysTheHostAndAnnouncesItself() {
        val host = Person(signIn("13800000001"))
        val live = hostRoom(host)
        // Signing in the second number after the host makes it the account the app screens run as.
        // The host keeps acting only through its Person.
        signIn("13800000003")
        val rooms = Robolectric.buildActivity(TempRoomsActivity::class.java).setup().get()
        val list = rooms.findViewById<RecyclerView>(R.id.list)
        // Only the host's room is open, so the list's single row is the one to tap.
        settle { list.childCount == 1 }
        list.getChildAt(0).performClick()
        val next = shadowOf(rooms).nextStartedActivity
        assertEquals(audienceClass.name, next.component!!.className)

        val room = open(audienceClass, next).get()
        ready(room)
        // Waits for both the host's Zego side to receive the entry announcement and the room to
        // count one viewer, since the two arrive separately.
        settle { host.systemTypes().isNotEmpty() && room.text(R.id.follow_count) == "1" }
        assertEquals("星光主播", room.text(R.id.room_name))
        assertEquals("系统公告 欢迎来唱", room.comments().first())
        // The room's preview view must be the view the room's ZegoLiveRoom plays the host's stream
        // id into, taken from the live record.
        assertSame(room.findViewById(R.id.preview), room.zegoLiveRoom.getPlayView(live["streamId"].asString))
        assertEquals(listOf("ENTER_ROOM"), host.systemTypes())
        assertEquals("1", room.text(R.id.follow_count))
        assertEquals(listOf("u1003"), viewers(host.token, live["liveId"].asString))
    }

    @Test
    fun chatGoesBothWaysAndAnEmptyCommentIsNotSent() {
        val host = Person(signIn("13800000001"))
        val live = hostRoom(host)
        signIn("13800000003")
        val room = open(audienceClass, audienceIntent(live)).get()
        ready(room)
        val field = room.findViewById<EditText>(R.id.comment)
        val before = room.comments()
        // Sending with an empty field must change nothing. The 300 wait with a never-true
        // condition gives any send time to appear before the list is compared.
        field.onEditorAction(EditorInfo.IME_ACTION_SEND)
        settle(300) { false }
        assertEquals(before, room.comments())

        field.setText("你好")
        field.onEditorAction(EditorInfo.IME_ACTION_SEND)
        settle { host.chats().isNotEmpty() }
        assertEquals(listOf("你好"), host.chats())
        assertEquals("爱唱歌的小王: 你好", room.comments().last())
        // A sent comment clears the field.
        assertEquals("", field.text.toString())

        // The host sends category 1, the category chats() reads, so the room shows it as a chat
        // line prefixed with the host's name.
        host.zego.sendRoomMessage(1, 1, "欢迎欢迎", null)
        settle { room.comments().last() == "星光主播: 欢迎欢迎" }
        assertEquals("星光主播: 欢迎欢迎", room.comments().last())
    }

    @Test
    fun withNoUserSignedInLeavingStillCloses() {
        val live = hostRoom(Person(signIn("13800000001")))
        signIn("13800000003")
        val controller = open(audienceClass, audienceIntent(live))
        val room = controller.get()
        ready(room)
        // The user is cleared before the lifecycle ends, and the screen must still reach
        // destroyed.
        BaseApplication.user = null
        destroy(controller)
        assertTrue(room.isDestroyed)
    }

    @Test
    fun leavingQuitsTheRoomAndTellsTheOthers() {
        val host = Person(signIn("13800000001"))
        val live = hostRoom(host)
        signIn("13800000003")
        val controller = open(audienceClass, audienceIntent(live))
        ready(controller.get())
        settle { host.systemTypes().isNotEmpty() }
        assertEquals(listOf("u1003"), viewers(host.token, live["liveId"].asString))

        controller.get().findViewById<android.view.View>(R.id.menu).performClick()
        // The leave option is in the dialog the menu button opens. The activity finishes at once,
        // and destroy then runs the rest of its lifecycle.
        tap(R.id.leave_room)
        assertTrue(controller.get().isFinishing)
        destroy(controller)
        // The host must hold two system messages, the entry and then the leave, and the backend
        // must list no viewer.
        settle { viewers(host.token, live["liveId"].asString).isEmpty() && host.systemTypes().size == 2 }
        assertEquals(listOf("ENTER_ROOM", "LEAVE_ROOM"), host.systemTypes())
        assertEquals(emptyList<String>(), viewers(host.token, live["liveId"].asString))
    }

    @Test
    fun deepLinkOpensTheRoomWhenSignedInAndLoginOtherwise() {
        val host = Person(signIn("13800000001"))
        val live = hostRoom(host)
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("ttmic://room?targetParam=" + Uri.encode(live["targetParam"].toString())))

        // With no user signed in, the jump screen finishes, shows a toast and starts the login
        // screen instead of the room.
        BaseApplication.user = null
        val out = Robolectric.buildActivity(DealWithJumpActivity::class.java, link).setup().get()
        assertTrue(out.isFinishing)
        assertEquals("请先登陆", ShadowToast.getTextOfLatestToast())
        assertEquals(LoginActivity::class.java.name, shadowOf(out).nextStartedActivity.component!!.className)

        signIn("13800000003")
        // A link without targetParam finishes the jump screen and starts nothing.
        val bare = Robolectric.buildActivity(DealWithJumpActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("ttmic://room"))).setup().get()
        assertTrue(bare.isFinishing)
        assertEquals(null, shadowOf(bare).nextStartedActivity)
        val jump = Robolectric.buildActivity(DealWithJumpActivity::class.java, link).setup().get()
        assertTrue(jump.isFinishing)
        val next = shadowOf(jump).nextStartedActivity
        assertEquals(audienceClass.name, next.component!!.className)
        val room = open(audienceClass, next).get()
        ready(room)
        assertEquals("星光主播", room.text(R.id.room_name))
        assertFalse(room.isFinishing)
    }
}
