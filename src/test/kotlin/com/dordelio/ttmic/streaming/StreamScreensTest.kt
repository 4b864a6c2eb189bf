/*
 * Robolectric tests of the room login, stream push, stream pull and score push screens, built on
 * StreamingBase. Each test signs in, then adds other ZegoLiveRoom people to the room who publish a
 * stream or record the room's stream updates and user updates. It then enters a screen through
 * LoginRoomActivity and checks the labels, the preview state, the publish flag and the streams the
 * others see. The last test leaves out the room login or the stream and checks the failures. It
 * also checks that closing a screen logs the room out, so the next screen needs the login again.
 */
package com.dordelio.ttmic.streaming

import android.os.Looper
import android.widget.Button
import com.dordelio.ttmic.R
import com.dordelio.ttmic.business.ktv_pull.KtvPullActivity
import com.dordelio.ttmic.business.score_push.ScorePushActivity
import com.dordelio.ttmic.business.stream_pull.StreamPullActivity
import com.dordelio.ttmic.business.stream_push.RoomType
import com.dordelio.ttmic.business.stream_push.StreamPushActivity
import com.dordelio.ttmic.zego.ZegoIMCallback
import com.zego.zegoliveroom.constants.ZegoConstants
import com.zego.zegoliveroom.entity.ZegoUserState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StreamScreensTest : StreamingBase() {
    @Test
    fun loginRoomJoinsTheTypedRoomAsTheSignedInUser() {
        signIn("13800000001")
        val joined = mutableListOf<ZegoUserState>()
        person("watcher", "room-1").setZegoIMCallback(object : ZegoIMCallback() {
            override fun onUserUpdate(listUser: Array<out ZegoUserState>?, updateType: Int) {
                joined += listUser!!
            }
        })
        loginRoom("room-1")
        settle { joined.isNotEmpty() }
        // The watcher sees exactly one user join: u1001, the account signed in with 13800000001,
        // with room role 1.
        assertEquals(listOf("u1001" to 1), joined.map { it.userID to it.roomRole })
        // an empty room id is refused by the SDK: the failure shows and no screen opens
        assertNull(loginRoom(""))
        assertEquals("登录房间失败：10001002", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun streamPushPreviewsPublishesAndShowsItsStatusAndQuality() {
        signIn("13800000001")
        val seen = streamsSeenBy(person("viewer", "room-2"))
        val screen = enter("room-2", RoomType.PUSH, StreamPushActivity::class.java, "s2")
        val push = screen.get()
        ShadowLooper.idleMainLooper()
        // The preview starts as soon as the screen is created, before any tap.
        assertTrue(zego.isPreviewing)
        assertEquals("分辨率: 360 X 640", push.text(R.id.resolution))

        push.findViewById<Button>(R.id.push_toggle).performClick()
        settle { push.text(R.id.push_status) == "正在推流" }
        assertEquals("结束推流", push.text(R.id.push_toggle))
        // The plain push screen publishes with flag 0; the score screen below uses 2.
        assertEquals(0, zego.publishFlag)
        // Three seconds of looper time let the quality callbacks fill the frame-rate and bitrate
        // labels.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals("帧率：15.0", push.text(R.id.fps))
        assertEquals("码率：600.0", push.text(R.id.bitrate))
        assertEquals(listOf(ZegoConstants.StreamUpdateType.Added to "s2"), seen)

        push.findViewById<Button>(R.id.push_toggle).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("开始推流", push.text(R.id.push_toggle))
        // Stopping the push removes the stream, so the viewer sees Deleted after Added.
        assertEquals(listOf(ZegoConstants.StreamUpdateType.Added to "s2", ZegoConstants.StreamUpdateType.Deleted to "s2"), seen)
        screen.destroy()
        // Destroying the screen stops the preview.
        assertFalse(zego.isPreviewing)
    }

    @Test
    fun streamPullPlaysTheStreamAndShowsItsQuality() {
        signIn("13800000003")
        person("singer", "room-3").startPublishing("s3", "", 0)
        val pull = enter("room-3", RoomType.PULL, StreamPullActivity::class.java, "s3").get()
        settle { pull.text(R.id.push_toggle) == "拉流成功" }
        assertEquals("分辨率: 360 X 640", pull.text(R.id.resolution))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals("帧率：15.0", pull.text(R.id.fps))
        assertEquals("码率：600.0", pull.text(R.id.bitrate))
    }

    @Test
    fun scorePushPreviewsAndPublishesAsTheSingleAnchorUntilTheScreenCloses() {
        signIn("13800000001")
        val seen = streamsSeenBy(person("viewer", "room-5"))
        val screen = enter("room-5", RoomType.SCORE_PUSH, ScorePushActivity::class.java, "s5")
        val score = screen.get()
        ShadowLooper.idleMainLooper()
        assertTrue(zego.isPreviewing)
        score.findViewById<Button>(R.id.push_toggle).performClick()
        settle { score.text(R.id.push_status) == "正在推流" }
        // The score screen publishes with flag 2.
        assertEquals(2, zego.publishFlag)
        assertEquals(listOf(ZegoConstants.StreamUpdateType.Added to "s5"), seen)

        screen.pause().stop().destroy()
        // Closing the score screen ends its stream, which the viewer sees as a second update.
        settle { seen.size == 2 }
        assertFalse(zego.isPreviewing)
        assertEquals(listOf(ZegoConstants.StreamUpdateType.Added to "s5", ZegoConstants.StreamUpdateType.Deleted to "s5"), seen)
    }

    @Test
    fun withoutTheRoomLoginOrTheStreamThePushAndPullScreensFail() {
        signIn("13800000001")
        // no LoginRoomActivity first: publishing is refused
        val push = open(StreamPushActivity::class.java, "s6")
        push.get().findViewById<Button>(R.id.push_toggle).performClick()
        settle { push.get().text(R.id.push_status) == "推流结束" }
        assertEquals("推流结束", push.get().text(R.id.push_status))

        // logged in, but nobody publishes the stream
        val pull = enter("room-6", RoomType.PULL, StreamPullActivity::class.java, "nobody")
        // The room login succeeded, but no one publishes "nobody", so the pull fails.
        settle { pull.get().text(R.id.push_toggle) == "拉流失败" }
        assertEquals("拉流失败", pull.get().text(R.id.push_toggle))
        // a closed screen logs the room out, so the next one needs the login again
        val singer = person("singer", "room-6")
        singer.startPublishing("s6", "", 0)
        pull.destroy()
        // The KTV pull screen opened without a new room login fails even though s6 is now
        // published.
        val ktv = open(KtvPullActivity::class.java, "s6").get()
        settle { ktv.text(R.id.push_toggle) == "拉流失败" }
        // The latest toast must parse as a nonzero integer; toInt() throws and fails the test if
        // it does not.
        assertNotEquals(0, ShadowToast.getTextOfLatestToast().toInt())
        val again = enter("room-6", RoomType.PULL, StreamPullActivity::class.java, "s6").get()
        // After logging in again, the same stream plays.
        settle { again.text(R.id.push_toggle) == "拉流成功" }
        assertEquals("拉流成功", again.text(R.id.push_toggle))
    }
}
