/*
 * Follows one singing turn and the closing of a room from the host's admin screen. A second member
 * enters, chooses a song, starts singing and publishes under the stream id the backend hands out,
 * which the admin plays in push_view. When that stream stops, the admin must send FINISH_SINGING,
 * hide the view and leave the mic list at playStatus 3. Back then asks for confirmation. Deny
 * keeps the room, while allow closes it on the backend and in Zego and sends LEAVE_ROOM.
 */
package com.dordelio.ttmic.ktv

import com.dordelio.ttmic.R
import com.zego.zegoliveroom.constants.ZegoConstants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KtvRoomCloseTest : KtvRoomBase() {

    @Test
    fun hostCallsNextSongWhenTheSingerStreamEndsThenClosesTheRoomAfterConfirming() {
        // The singer's Person is made before the host signs in, so the admin screen runs as the
        // host.
        val u3 = Person(signIn("13800000003"))
        val host = signIn("13800000001")
        val live = createLive(host.accessToken)
        val liveId = live["liveId"].asString
        val controller = open(adminClass, adminIntent(live))
        val admin = controller.get()
        ready(admin)
        enter(u3, live)
        data(u3.token, "live/chooseSong", "liveId" to liveId, "pushType" to 1, "songId" to "s1")
        // isMyTurn returns the stream id the singer must publish under, and the admin screen plays
        // that id in push_view.
        val stream = data(u3.token, "live/isMyTurn", "liveId" to liveId)["streamInfo"].asJsonObject["streamId"].asString
        data(u3.token, "live/startSing", "liveId" to liveId, "pushType" to 1, "songId" to "s1")
        u3.zego.startPublishing(stream, "K歌歌房-歌手", 0)
        settle { admin.shown(R.id.push_view) }
        assertSame(admin.findViewById(R.id.push_view), admin.zegoLiveRoom.getPlayView(stream))

        // Stopping the stream makes the admin send a FINISH_SINGING custom command and hide
        // push_view, and it leaves the first mic-list row at playStatus 3.
        u3.zego.stopPublishing()
        settle { u3.commands.any { it.contains("FINISH_SINGING") } }
        assertTrue(u3.commands.last().contains("FINISH_SINGING"))
        assertFalse(admin.shown(R.id.push_view))
        assertEquals(3, data(host.accessToken, "live/micList", "liveId" to liveId)["rows"].asJsonArray[0].asJsonObject["playStatus"].asInt)

        admin.onBackPressed()
        assertEquals("确认关闭直播间？", latestDialog().text(R.id.title))
        tap(R.id.deny)
        assertFalse(admin.isFinishing)
        admin.onBackPressed()
        tap(R.id.allow)
        assertTrue(admin.isFinishing)
        destroy(controller)
        // u3's second stream entry is the deletion of the host's stream. The first was the Added
        // recorded when u3 logged in.
        settle { openRooms(host.accessToken).isEmpty() && u3.streams.size == 2 }
        assertEquals(emptyList<String>(), openRooms(host.accessToken))
        assertEquals(ZegoConstants.StreamUpdateType.Deleted to live["streamId"].asString, u3.streams.last())
        assertEquals(listOf("LEAVE_ROOM"), u3.systemTypes())
    }
}
