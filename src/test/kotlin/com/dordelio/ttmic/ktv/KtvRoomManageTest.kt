/*
 * Tests room management between the host, managers and audiences. The admin's audience dialog
 * gives a member a blank mic, ends it, sets and removes a manager and kicks. Each action is
 * checked by the system message the member receives, a toast, or the backend's viewer list and mic
 * list. On the audience screen, SET_MANAGER, REMOVE_MANAGER and KICK_OUT naming this user bring a
 * confirm dialog and change the member card. Messages naming others change nothing. SET_BLANK_MIC
 * opens a voice-only turn that the user starts and stops. A manager's kick of another manager is
 * refused, and a kicked audience cannot reopen the room.
 */
package com.dordelio.ttmic.ktv

import android.view.View
import com.dordelio.ttmic.R
import com.dordelio.ttmic.http.IMUserId
import com.zego.zegoliveroom.constants.ZegoConstants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class KtvRoomManageTest : KtvRoomBase() {

    @Test
    fun hostGivesAndEndsABlankMicSetsAndUnsetsAManagerAndKicks() {
        val u3 = Person(signIn("13800000003"))
        val host = signIn("13800000001")
        val live = createLive(host.accessToken)
        val liveId = live["liveId"].asString
        val admin = open(adminClass, adminIntent(live)).get()
        ready(admin)
        enter(u3, live)

        // The blank_mic action on u3's row in the admin's audience dialog sends SET_BLANK_MIC
        // naming u1003.
        audienceRow(admin, "爱唱歌的小王").findViewById<View>(R.id.blank_mic).performClick()
        settle { u3.targets("SET_BLANK_MIC").isNotEmpty() }
        assertTrue(ShadowToast.showedToast("设置空麦成功"))
        // A second press for the same user is refused with a toast and sends no second message, so
        // the target list stays at one.
        audienceRow(admin, "爱唱歌的小王").findViewById<View>(R.id.blank_mic).performClick()
        settle { ShadowToast.getTextOfLatestToast() == "该用户已在麦序中" }
        assertEquals(listOf("u1003"), u3.targets("SET_BLANK_MIC"))
        // the commenter takes the mic
        val turn = data(u3.token, "live/isMyTurn", "liveId" to liveId)
        // flag 2 is what isMyTurn returns for this blank-mic turn. The streamInfo in the same
        // reply gives the id to publish under.
        assertEquals(2, turn["flag"].asInt)
        data(u3.token, "live/startComment", "liveId" to liveId)
        u3.zego.startPublishing(turn["streamInfo"].asJsonObject["streamId"].asString, "K歌歌房-点评者", 0)
        u3.send("START_BLANK_MIC", IMUserId("u1003"))
        // START_BLANK_MIC from the commenter makes the admin show its end button. Pressing it
        // sends CLOSE_BLANK_MIC, hides the button and leaves the first mic-list row at playStatus
        // 3.
        settle { admin.shown(R.id.end_blank_mic) }
        admin.findViewById<View>(R.id.end_blank_mic).performClick()
        settle { u3.targets("CLOSE_BLANK_MIC").isNotEmpty() }
        assertEquals(listOf("u1003"), u3.targets("CLOSE_BLANK_MIC"))
        assertFalse(admin.shown(R.id.end_blank_mic))
        assertEquals(3, data(host.accessToken, "live/micList", "liveId" to liveId)["rows"].asJsonArray[0].asJsonObject["playStatus"].asInt)

        audienceRow(admin, "爱唱歌的小王").performClick()
        // The card's second action toggles: it sets a manager first and cancels afterwards, each
        // time with a toast and a system message naming u3.
        assertEquals("设为管理员", latestDialog().text(R.id.two))
        tap(R.id.two)
        settle { u3.targets("SET_MANAGER").isNotEmpty() }
        assertTrue(ShadowToast.showedToast("设置房管成功"))
        audienceRow(admin, "爱唱歌的小王").performClick()
        assertEquals("取消房管", latestDialog().text(R.id.two))
        tap(R.id.two)
        settle { u3.targets("REMOVE_MANAGER").isNotEmpty() }
        assertTrue(ShadowToast.showedToast("撤销房管成功"))
        assertEquals(listOf("u1003"), u3.targets("REMOVE_MANAGER"))

        audienceRow(admin, "爱唱歌的小王").performClick()
        // The third action kicks: u3 receives KICK_OUT, leaves the backend viewer list and is
        // refused when entering again through live/room.
        tap(R.id.three)
        settle { u3.targets("KICK_OUT").isNotEmpty() }
        assertEquals(listOf("u1003"), u3.targets("KICK_OUT"))
        assertEquals(emptyList<String>(), viewers(host.accessToken, liveId))
        assertEquals("你已被踢出该直播间", post(u3.token, "live/room", "liveId" to liveId)["msg"].asString)
    }

    @Test
    fun audienceMadeManagerGetsTheManagerCardAndKicksAndAKickedAudienceCannotComeBack() {
        val host = Person(signIn("13800000001"))
        val live = hostRoom(host)
        val u5 = Person(signIn("13800000005"))
        enter(u5, live)
        signIn("13800000003")
        val controller = open(audienceClass, audienceIntent(live))
        val room = controller.get()
        ready(room)
        // Before being made manager, the audience's card for another member has report as its
        // first action.
        audienceRow(room, "家族评委").performClick()
        assertEquals("举报", latestDialog().text(R.id.one))
        latestDialog().dismiss()

        // The backend call and the SET_MANAGER message are both sent, and the audience screen
        // answers the message with a confirm dialog.
        data(host.token, "live/setRoomManager", "liveId" to live["liveId"].asString, "userId" to "u1003")
        host.send("SET_MANAGER", IMUserId("u1003"))
        awaitDialog("您已被房主设置为管理员")
        tap(R.id.allow)
        audienceRow(room, "家族评委").performClick()
        // After confirming, the same card's third action is the kick. It sends KICK_OUT naming
        // u1005, while u1003 stays a viewer.
        assertEquals("踢出房间", latestDialog().text(R.id.three))
        tap(R.id.three)
        settle { u5.targets("KICK_OUT").isNotEmpty() }
        assertEquals(listOf("u1005"), u5.targets("KICK_OUT"))
        assertEquals(listOf("u1003"), viewers(host.token, live["liveId"].asString))

        data(host.token, "live/kickOutRoom", "liveId" to live["liveId"].asString, "userId" to "u1003")
        host.send("KICK_OUT", IMUserId("u1003"))
        awaitDialog("您已被踢出房间")
        tap(R.id.allow)
        // Confirming the kick dialog finishes the room screen.
        assertTrue(room.isFinishing)
        destroy(controller)
        val again = open(audienceClass, audienceIntent(live)).get()
        settle { ShadowToast.getTextOfLatestToast() == "你已被踢出该直播间" }
        assertEquals("你已被踢出该直播间", ShadowToast.getTextOfLatestToast())
        // Reopening after the kick shows the server's refusal toast and leaves liveId empty, so
        // the room never loads.
        assertEquals("", again.liveId)
        // Only the first visit announced itself: the refused reopening adds no ENTER_ROOM after
        // the kicked screen's LEAVE_ROOM.
        assertEquals(listOf("ENTER_ROOM", "LEAVE_ROOM"), host.systemTypes().filter { it.endsWith("_ROOM") })
    }

    @Test
    fun blankMicCommenterGetsReadyTakesTheMicWithVoiceAndStops() {
        val host = Person(signIn("13800000001"))
        val live = hostRoom(host)
        signIn("13800000003")
        val room = open(audienceClass, audienceIntent(live)).get()
        ready(room)
        data(host.token, "live/setBlankMic", "liveId" to live["liveId"].asString, "userId" to "u1003")
        host.send("SET_BLANK_MIC", IMUserId("u1003"))
        // SET_BLANK_MIC naming this user shows the start-singing layout with the turn hint and the
        // start label.
        settle { room.shown(R.id.start_singing_layout) }
        assertEquals("轮到你上麦了", room.text(R.id.song_name))
        assertEquals("开始上麦", room.text(R.id.start_singing))

        room.findViewById<View>(R.id.start_singing).performClick()
        // Starting sends START_BLANK_MIC to the host and publishes one stream, with the camera off
        // and the button switched to its end label.
        settle { host.targets("START_BLANK_MIC").isNotEmpty() && host.streams.isNotEmpty() }
        assertEquals(listOf("u1003"), host.targets("START_BLANK_MIC"))
        val (added, stream) = host.streams.single()
        assertEquals(ZegoConstants.StreamUpdateType.Added, added)
        assertFalse(room.zegoLiveRoom.isCameraEnabled)
        assertEquals("结束上麦", room.text(R.id.start_singing))

        room.findViewById<View>(R.id.start_singing).performClick()
        // Pressing again sends CLOSE_BLANK_MIC, deletes the same stream and hides the layout.
        settle { host.targets("CLOSE_BLANK_MIC").isNotEmpty() && host.streams.size == 2 }
        assertEquals(listOf("u1003"), host.targets("CLOSE_BLANK_MIC"))
        assertEquals(ZegoConstants.StreamUpdateType.Deleted to stream, host.streams.last())
        assertFalse(room.shown(R.id.start_singing_layout))

        // a second turn shows its hint again
        data(host.token, "live/setBlankMic", "liveId" to live["liveId"].asString, "userId" to "u1003")
        host.send("SET_BLANK_MIC", IMUserId("u1003"))
        settle { room.shown(R.id.start_singing_layout) }
        // A second turn shows the song name view again, with the start label back.
        assertTrue(room.shown(R.id.song_name))
        assertEquals("开始上麦", room.text(R.id.start_singing))
    }

    @Test
    fun refusedKickSendsNoMessageAndOnlyMessagesForMeCount() {
        val host = Person(signIn("13800000001"))
        val live = hostRoom(host)
        val liveId = live["liveId"].asString
        val u5 = Person(signIn("13800000005"))
        enter(u5, live)
        signIn("13800000003")
        val room = open(audienceClass, audienceIntent(live)).get()
        ready(room)
        // a message naming someone else changes nothing here
        data(host.token, "live/setRoomManager", "liveId" to liveId, "userId" to "u1005")
        host.send("SET_MANAGER", IMUserId("u1005"))
        // The 500 wait with a never-true condition gives the message naming u1005 time to act. The
        // card must still offer report.
        settle(500) { false }
        audienceRow(room, "家族评委").performClick()
        assertEquals("举报", latestDialog().text(R.id.one))
        latestDialog().dismiss()

        // a manager may not kick another manager: refused, and no KICK_OUT goes out
        data(host.token, "live/setRoomManager", "liveId" to liveId, "userId" to "u1003")
        host.send("SET_MANAGER", IMUserId("u1003"))
        awaitDialog("您已被房主设置为管理员")
        tap(R.id.allow)
        audienceRow(room, "家族评委").performClick()
        // u5 is a manager too, so the kick is refused with a toast and no KICK_OUT reaches u5.
        tap(R.id.three)
        settle { ShadowToast.getTextOfLatestToast() == "没有权限" }
        assertEquals("没有权限", ShadowToast.getTextOfLatestToast())
        assertTrue(u5.targets("KICK_OUT").isEmpty())
        latestDialog().dismiss()

        // The backend unset and the REMOVE_MANAGER message bring a confirm dialog, and after
        // confirming the card is back to report.
        data(host.token, "live/unsetRoomManager", "liveId" to liveId, "userId" to "u1003")
        host.send("REMOVE_MANAGER", IMUserId("u1003"))
        awaitDialog("您已被房主撤销管理员")
        tap(R.id.allow)
        audienceRow(room, "家族评委").performClick()
        assertEquals("举报", latestDialog().text(R.id.one))
    }
}
