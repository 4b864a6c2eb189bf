/*
 * Robolectric tests of the KTV push and pull screens, built on StreamingBase. A second
 * ZegoLiveRoom from person() plays the other side of the room. In the push test, the listener
 * collects the position the singer's screen sends as side info while the song plays, and the test
 * checks the lyric line at that position. In the pull test, the singer sends a position and the
 * pulling screen's lyric follows it.
 */
package com.dordelio.ttmic.streaming

import android.os.Looper
import android.widget.Button
import com.dordelio.ttmic.R
import com.dordelio.ttmic.business.ktv_pull.KtvPullActivity
import com.dordelio.ttmic.business.ktv_push.KtvPushActivity
import com.dordelio.ttmic.business.stream_push.RoomType
import me.zhengken.lyricview.LyricView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class KtvStreamTest : StreamingBase() {
    @Test
    fun ktvPushPlaysTheSongWithItsLyricsAndSendsThePositionAsSideInfo() {
        signIn("13800000001")
        val listener = person("listener", "room-4")
        val heard = mutableListOf<Int>()
        // Reads a little-endian int at byte offset 4 of each side-info buffer; the assertions
        // below expect it to be the song position in milliseconds.
        listener.setZegoMediaSideCallback { _, data, _ -> heard += data.order(ByteOrder.LITTLE_ENDIAN).getInt(4) }
        val screen = enter("room-4", RoomType.KTV_PUSH, KtvPushActivity::class.java, "s4")
        val push = screen.get()
        val lyric = push.findViewById<LyricView>(R.id.lyric)
        // the song comes from its fixed media host, here the backend stand-in (a 30 s song)
        push.findViewById<Button>(R.id.push_toggle).performClick()
        listener.startPlayingStream("s4", null)
        settle { push.player.duration == 30_000L }
        assertEquals(30_000L, push.player.duration)
        // Moves the main looper's clock 8000 ms forward, so the song is 8 s in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(8000))
        settle(3000) { heard.lastOrNull() == 8000 && lyric.currentLine.isNotEmpty() }
        assertEquals(8000, heard.last())
        assertEquals("窗外的梧桐 一棵一棵向后跑", lyric.currentLine)

        push.findViewById<Button>(R.id.push_toggle).performClick()
        // Stopping clears the lyric, rewinds the player to 0 and restores the start label.
        assertEquals("", lyric.currentLine)
        assertEquals(0L, push.player.currentDuration)
        assertEquals("开始推流", push.text(R.id.push_toggle))

        // closing the screen mid-song stops the song too
        push.findViewById<Button>(R.id.push_toggle).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))
        settle { push.player.currentDuration > 0 }
        // The song had moved past 0. Destroying the screen rewinds it, as the next assertion
        // checks.
        screen.pause().stop().destroy()
        assertEquals(0L, push.player.currentDuration)
    }

    @Test
    fun ktvPullPlaysTheStreamAndItsLyricsFollowTheSideInfo() {
        signIn("13800000003")
        val singer = person("singer", "room-7")
        singer.setMediaSideFlags(true, false)
        singer.startPublishing("s7", "", 0)
        val pull = enter("room-7", RoomType.KTV_PULL, KtvPullActivity::class.java, "s7").get()
        settle { pull.text(R.id.push_toggle) == "拉流成功" }
        // 12 500 ms as a bare 4-byte little-endian int. flip() sets the limit to 4, so exactly
        // those bytes are sent.
        val position = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(12_500)
        position.flip()
        singer.sendMediaSideInfo(position, 4, false)
        val lyric = pull.findViewById<LyricView>(R.id.lyric)
        settle { lyric.currentLine.isNotEmpty() }
        // The lyric line shown at 12.5 s into the song.
        assertEquals("我在第三站 等一个熟悉的微笑", lyric.currentLine)
    }
}
