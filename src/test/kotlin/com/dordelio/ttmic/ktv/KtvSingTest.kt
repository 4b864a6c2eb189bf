/*
 * Drives the audience screen through the KTV singing flow against the test backend. The scenarios
 * are: choosing a song and being called when the turn ahead lapses, singing one's own turn with
 * accompaniment, lyrics and side info that the host hears, and listening to another member's turn
 * before taking one's own. Other devices are played by call and member from KtvSingStage and by
 * extra ZegoLiveRoom objects. The screen is read through view ids, and fake time moves with idle
 * and the backend clock. Each test calls openRoom first, because the helpers here read activity,
 * live and me.
 */
package com.dordelio.ttmic.ktv

import android.Manifest
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.dordelio.ttmic.R
import com.dordelio.ttmic.http.User
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.dordelio.ttmic.zego.ZegoRoomCallback
import com.zego.zegoavkit2.audioprocessing.ZegoAudioProcessing
import com.zego.zegoavkit2.audioprocessing.ZegoAudioReverbMode
import com.zego.zegoliveroom.ZegoLiveRoom
import com.zego.zegoliveroom.constants.ZegoConstants
import com.zego.zegoliveroom.entity.ZegoStreamInfo
import com.zlm.hp.lyrics.v2.ManyLineLyricsViewV2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class KtvSingTest : KtvSingStage() {
    /**
     * Reads one TextView from each row, keeping row order.
     */
    private fun names(id: Int, rows: List<View>) = rows.map { it.findViewById<TextView>(id).text.toString() }
    /**
     * Null until the lyric frame's first child is a ManyLineLyricsViewV2, which several settle
     * conditions wait for.
     */
    private fun lyric() = activity.findViewById<FrameLayout>(R.id.lyric).getChildAt(0) as? ManyLineLyricsViewV2
    /**
     * Runs the main looper's queued and delayed tasks over the given seconds of fake time.
     */
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
    /**
     * The queue rows as the server returns them to who, in server order.
     */
    private fun micList(who: User) = call("live/micList", live["targetParam"].toString(), who)["rows"].asJsonArray.map { it.asJsonObject }
    /**
     * java.util.Timer names its threads Timer- by default, so this counts live timers, used to see
     * that a timer started for singing has ended.
     */
    private fun timers() = Thread.getAllStackTraces().keys.count { it.isAlive && it.name.startsWith("Timer-") }

    /** another member (u1004) joins and queues song [songId] */
    private fun queueOther(songId: String): User = member("13800000004").also {
        call("live/chooseSong", """{"liveId":"${live["liveId"].asString}","pushType":1,"songId":"$songId"}""", it)
    }

    /**
     * Walks the choose flow through stacked dialogs: open the picker, wait for its six unfiltered
     * rows, search, pick the row titled title, then confirm with video or voice. Each step waits
     * for the next dialog's view before touching it, since showing reads only the latest dialog.
     */
    private fun chooseSong(search: String, title: String, video: Boolean) {
        click(R.id.sing_a_song)
        settle { showing()?.findViewById<View>(R.id.pick_song) != null }
        showing()!!.findViewById<View>(R.id.pick_song).performClick()
        settle { showing()?.findViewById<View>(R.id.search) != null && rows(R.id.list).size == 6 }
        val songs = showing()!!
        songs.findViewById<EditText>(R.id.search).apply { setText(search); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        // Fewer than six rows means the search answer has replaced the first page.
        settle { rows(R.id.list, songs).size < 6 }
        rows(R.id.list, songs).first { it.findViewById<TextView>(R.id.song_name).text == title }.findViewById<View>(R.id.choose).performClick()
        settle { showing()?.findViewById<View>(R.id.confirm_choose) != null }
        showing()!!.findViewById<View>(if (video) R.id.video else R.id.voice).performClick()
        showing()!!.findViewById<View>(R.id.confirm_choose).performClick()
    }

    @Test
    fun choosingASongQueuesItAndTheFinishOfTheTurnAheadCallsMe() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        openRoom()
        // One other member's song is queued first, so my choice below becomes the second entry and
        // my turn comes only after theirs.
        queueOther("s2")
        click(R.id.sing_a_song)
        // The no_data view is gone once the queue has loaded with a row.
        settle { showing()?.findViewById<TextView>(R.id.no_data)?.visibility == View.GONE }
        val mic = rows(R.id.recycler_view)
        assertEquals(listOf("家族主持"), names(R.id.singer_name, mic))
        assertEquals(listOf("《夏夜来信》"), names(R.id.song_name, mic))
        showing()!!.findViewById<View>(R.id.pick_song).performClick()
        settle { showing()?.findViewById<View>(R.id.search) != null && rows(R.id.list).size == 6 }
        val songs = showing()!!
        songs.findViewById<EditText>(R.id.search).apply { setText("林小北"); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        // The search keeps two of the six rows, in the order asserted next.
        settle { rows(R.id.list, songs).size == 2 }
        assertEquals(listOf("星光小路", "晴天练习曲"), names(R.id.song_name, rows(R.id.list, songs)))
        // a refresh that fails on the network still ends
        val refresh = songs.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        offline {
            // autoRefresh returns true only when a refresh was started, so this checks that one
            // began before waiting for it to end.
            assertTrue(refresh.autoRefresh())
            settle { !refresh.isRefreshing }
        }
        assertFalse(refresh.isRefreshing)
        // The second search row is chosen and then backed out of, to check that back restores the
        // full list.
        rows(R.id.list, songs)[1].findViewById<View>(R.id.choose).performClick()
        settle { showing()?.findViewById<View>(R.id.confirm_choose) != null }
        // back returns to the song list
        showing()!!.findViewById<View>(R.id.back).performClick()
        settle { showing()?.findViewById<View>(R.id.list) != null && rows(R.id.list).size == 6 }
        // After back, the list holds all six rows again, so index 3 counts in the full list; the
        // queue check below expects it to be the same song chosen before.
        rows(R.id.list)[3].findViewById<View>(R.id.choose).performClick()
        settle { showing()?.findViewById<View>(R.id.confirm_choose) != null }
        showing()!!.findViewById<View>(R.id.voice).performClick()
        showing()!!.findViewById<View>(R.id.confirm_choose).performClick()
        // the spinner stays up until the app's own turn check after choosing has been answered,
        // so that it cannot answer "my turn" too, after the clock moves on, and start a second countdown
        val content = activity.findViewById<FrameLayout>(android.R.id.content)
        // Both queue entries must exist, and no visible ProgressBar may remain among the content
        // view's direct children.
        settle { micList(me).size == 2 && (0 until content.childCount).none { content.getChildAt(it) is ProgressBar && content.getChildAt(it).isShown } }
        assertEquals("晴天练习曲", micList(me)[1]["songName"].asString)
        // Picking voice in the dialog is stored as pushType 2 on my entry.
        assertEquals(2, backend.st.lives.values.single().entries.last().pushType)
        assertFalse(shown(R.id.start_singing_layout))

        // the turn ahead is not taken: the server moves on and FINISH_SINGING names me
        backend.advanceClock(31_000)
        settle { shown(R.id.start_singing_layout) && shown(R.id.count_down) }
        assertEquals(activity.getString(R.string.your_turn_hint), text(R.id.song_name))
        assertEquals("开始演唱", text(R.id.start_singing))
        // 20 s unanswered: the time-out dialog, whose button hides the ready layout
        settle(30_000) { showing()?.findViewById<TextView>(R.id.title)?.text == "上麦时间超时" }
        // The message joins the countdown text and the ready layout's visibility, to show where
        // the flow stopped if the title differs.
        assertEquals(text(R.id.count_down) + shown(R.id.start_singing_layout), "上麦时间超时", showing()?.findViewById<TextView>(R.id.title)?.text.toString())
        showing()!!.findViewById<View>(R.id.allow).performClick()
        assertFalse(shown(R.id.start_singing_layout))
    }

    @Test
    fun myTurnSingsWithAccompanimentAndLyricsUntilTheSongEnds() {
        // Camera is granted as well, since this turn is chosen as a video turn.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        openRoom()
        val added = mutableListOf<String>()
        // Collects the ids of streams added to the room as the host sees them; the singer's stream
        // must appear here before the host can play it.
        hostZego.setZegoRoomCallback(object : ZegoRoomCallback() {
            override fun onStreamUpdated(type: Int, listStream: Array<out ZegoStreamInfo>?, roomId: String?) { if (type == ZegoConstants.StreamUpdateType.Added) added += listStream!!.map { it.streamID } }
        })
        chooseSong("晴天", "晴天练习曲", true)
        settle { shown(R.id.start_singing_layout) && text(R.id.start_singing) == "开始演唱" }
        // Timer thread count before singing, compared again once the song has ended.
        val timersBefore = timers()
        click(R.id.start_singing)
        // Singing has started when the button shows the stop text, the lyric view exists, the
        // player knows its duration and a stream has been added.
        settle { text(R.id.start_singing) == "结束演唱" && lyric() != null && activity.player.duration > 0 && added.isNotEmpty() }
        assertEquals("晴天练习曲", text(R.id.song_name))
        // While singing, the server row reports playStatus 2; after the song ends it reports 3.
        assertEquals(2, micList(me).single()["playStatus"].asInt)
        assertTrue(shown(R.id.push_view))
        // The duration is rounded down to whole seconds: for example 30 480 ms becomes 30 000.
        assertEquals(30_000, activity.player.duration.toInt() / 1000 * 1000)
        assertEquals(ZegoAudioReverbMode.CONCERT_HALL, ZegoAudioProcessing.getReverbMode())
        // the mic health check reaches the server while singing (first after 5 s)
        val onMic = backend.st.lives.values.single().onMic()!!
        val beat = onMic.beat
        settle(8000) { onMic.beat > beat }
        assertTrue(onMic.beat > beat)
        // the host plays the singer's stream and reads the position from its side info
        var heardAt = -1
        // Takes a little-endian int at byte offset 4 of each side-info buffer the host receives;
        // the asserts below compare it with the player position in ms.
        hostZego.setZegoMediaSideCallback { _, data, _ -> heardAt = data.order(ByteOrder.LITTLE_ENDIAN).getInt(4) }
        hostZego.startPlayingStream(added.single(), null)
        // Seven seconds of looper time move the song to 00:07 of 00:30.
        idle(7)
        settle(1000) { heardAt >= 7000 }
        assertEquals("哆来咪发", lyric()!!.currentLine)
        assertEquals("00:07/00:30", text(R.id.duration))
        // The heard position must not run ahead of the player: it has to lie between 7000 and the
        // player's current position.
        assertTrue("$heardAt", heardAt in 7000..activity.player.currentDuration)
        idle(6)
        settle(1000) { lyric()!!.currentLine == "唱给晴天听" }
        assertEquals("唱给晴天听", lyric()!!.currentLine)
        // at the song's end singing stops and the lyric timer with it
        idle(20)
        settle { !shown(R.id.start_singing_layout) }
        assertFalse(shown(R.id.push_view))
        assertEquals(3, micList(me).single()["playStatus"].asInt)
        // Timer threads end on their own thread, so settle gives them up to 2 s to return to the
        // count taken before singing.
        settle(2000) { timers() == timersBefore }
        assertEquals(timersBefore, timers())
    }

    @Test
    fun listenersFollowTheSingersLyricsAndTheNextInLineIsCalled() {
        openRoom()
        val other = queueOther("s1")
        call("live/chooseSong", """{"liveId":"${live["liveId"].asString}","pushType":2,"songId":"s3"}""", me)
        // The other member asks isMyTurn over the API; the answer carries the stream id to publish
        // under.
        val turn = call("live/isMyTurn", live["targetParam"].toString(), other)
        // setUser is called on the class before the singer object is made, with the other member's
        // id and name.
        ZegoLiveRoom.setUser(other.userId, other.nickName)
        val singer = ZegoLiveRoom()
        singer.loginRoom(live["roomId"].asString, 2, null)
        // Side info is enabled before publishing, since side() later sends positions on this
        // stream.
        singer.setMediaSideFlags(true, false)
        singer.startPublishing(turn["streamInfo"].asJsonObject["streamId"].asString, "singer", 0)
        call("live/startSing", """{"liveId":"${live["liveId"].asString}","pushType":1,"songId":"s1"}""", other)
        settle { lyric() != null && shown(R.id.lyric) }
        assertEquals(other.userId, activity.currentSingerId)
        // Sends ms as a 4-byte little-endian int; flip sets position 0 and limit 4 so the whole
        // int goes out, e.g. 17_000 becomes the bytes 68 42 00 00.
        fun side(ms: Int) = singer.sendMediaSideInfo(ByteBuffer.allocateDirect(4).order(ByteOrder.LITTLE_ENDIAN).putInt(ms).flip() as ByteBuffer, 4, false)
        side(17_000)
        settle { lyric()!!.currentLine.isNotEmpty() }
        assertEquals("风把晚霞吹成歌", lyric()!!.currentLine)
        // As a listener, the duration shows only the position, e.g. 17_000 ms as 00:17, with no
        // total.
        assertEquals("00:17", text(R.id.duration))
        side(33_000)
        settle { lyric()!!.currentLine == "一直走到天亮" }
        // While another member sings, my start button stays hidden.
        assertFalse(shown(R.id.start_singing))

        // the singer stops: FINISH_SINGING names me, and my screen asks isMyTurn and shows my turn
        singer.stopPublishing()
        call("live/stopSing", """{"liveId":"${live["liveId"].asString}","songId":"s1"}""", other)
        settle { shown(R.id.count_down) && shown(R.id.start_singing) }
        assertEquals(activity.getString(R.string.your_turn_hint), text(R.id.song_name))
        assertTrue(shown(R.id.song_name))
        assertEquals(activity.roomUserId, activity.currentSingerId)
        // after listening, my own turn keeps its stop button, and stopping ends it on the server
        click(R.id.start_singing)
        settle { text(R.id.start_singing) == "结束演唱" && lyric() != null && activity.player.duration > 0 }
        // The condition never holds, so this only lets up to a second pass before the state is
        // checked again.
        settle(1000) { false }
        assertTrue(shown(R.id.start_singing))
        assertEquals("城市灯火", text(R.id.song_name))
        // My queued turn was chosen with pushType 2; for it the camera is off and the waiting view
        // is shown.
        assertFalse(activity.zegoLiveRoom.isCameraEnabled)
        assertTrue(shown(R.id.waiting))
        click(R.id.start_singing)
        settle { !shown(R.id.start_singing_layout) }
        // My entry is the last in the queue and reports playStatus 3 once stopped.
        assertEquals(3, micList(me).last()["playStatus"].asInt)
        // and the next singer's lyrics reach me again
        val id = live["liveId"].asString
        call("live/chooseSong", """{"liveId":"$id","pushType":1,"songId":"s5"}""", other)
        // isMyTurn is asked before startSing, in the same order the singer used the first time.
        call("live/isMyTurn", live["targetParam"].toString(), other)
        call("live/startSing", """{"liveId":"$id","pushType":1,"songId":"s5"}""", other)
        settle { shown(R.id.start_singing_layout) && shown(R.id.lyric) }
        assertFalse(shown(R.id.start_singing))
        // my next turn is a video turn: the camera that the voice turn switched off is on again
        call("live/chooseSong", """{"liveId":"$id","pushType":1,"songId":"s4"}""", me)
        call("live/stopSing", """{"liveId":"$id","songId":"s5"}""", other)
        settle { shown(R.id.count_down) && shown(R.id.start_singing) }
        click(R.id.start_singing)
        settle { text(R.id.start_singing) == "结束演唱" }
        assertTrue(activity.zegoLiveRoom.isCameraEnabled)
        assertFalse(shown(R.id.waiting))
    }
}
