/*
 * Checks MainActivity's tabs and their pages against the test backend. Tab clicks must move the
 * pager and the selected tab, and the post button routes by the signed-in user's verification and
 * anchor state. The live tab lists rooms and matches and opens the right screen, and the home tab
 * pages short videos and opens a player. Accounts are switched with signIn, and some data is
 * created directly through RetrofitInstance.service before the screen is built. main() closes the
 * previously built activity before building the next one.
 */
package com.dordelio.ttmic.main

import android.Manifest
import android.os.Looper
import android.view.View
import android.widget.TextView
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import cn.bingoogolapple.bgabanner.BGABanner
import com.dordelio.ttmic.BackendTest
import com.dordelio.ttmic.MainActivity
import com.dordelio.ttmic.R
import com.dordelio.ttmic.business.ktv.StartKtvActivity
import com.dordelio.ttmic.business.ktv.admin.AdminActivity
import com.dordelio.ttmic.business.ktv.audience.AudienceActivity
import com.dordelio.ttmic.business.short_video.MessageFragment
import com.dordelio.ttmic.business.short_video.VideoFragment
import com.dordelio.ttmic.business.short_video.VideoPlayActivity
import com.dordelio.ttmic.business.room.main.FAMILY_ID
import com.dordelio.ttmic.business.room.main.RoomMainActivity
import com.dordelio.ttmic.business.room.main.TARGET_PARAM
import com.dordelio.ttmic.http.CreateGameRequest
import com.dordelio.ttmic.http.CreateLiveReq
import com.dordelio.ttmic.http.RetrofitInstance
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** lays a list out at phone size so its rows exist */
fun RecyclerView.laidOut(): RecyclerView {
    // An exact 1080 by 1920 px size makes the RecyclerView bind view holders for the rows that
    // fit, so findViewHolderForAdapterPosition can return them.
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 1920)
    return this
}

/**
 * Yields -1 while no adapter is set, so a settle condition on a count stays false instead of
 * throwing.
 */
fun RecyclerView.count() = adapter?.itemCount ?: -1

@RunWith(RobolectricTestRunner::class)
class MainTabsTest : BackendTest() {
    /**
     * The last built MainActivity controller, kept so main() can shut it down.
     */
    private var shown: ActivityController<MainActivity>? = null

    /** a fresh Main; the one before is closed so that its answers still on the way no longer update the user */
    private fun main(): MainActivity {
        shown?.pause()?.stop()?.destroy()
        shown = Robolectric.buildActivity(MainActivity::class.java).setup()
        return shown!!.get()
    }

    private fun MainActivity.post() {
        findViewById<View>(R.id.post_btn).performClick()
        // The post button opens a dialog, and its view_post entry is the one clicked.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.view_post).performClick()
    }

    @Test
    fun tabsSwitchPagesAndMoveTheHighlight() {
        signIn("13800000003")
        val main = main()
        val pager = main.findViewById<ViewPager>(R.id.vp)
        val tabs = listOf(R.id.nav_home, R.id.nav_live, R.id.nav_message, R.id.nav_mine).map { main.findViewById<View>(it) }
        // Indices of the tabs whose view is selected; exactly one is expected each time.
        fun selected() = tabs.indices.filter { tabs[it].isSelected }
        assertEquals(listOf(0), selected())
        // The order goes forward, wraps back to 0 and ends on 2, so moves in both directions are
        // checked.
        for (i in listOf(1, 2, 3, 0, 2)) {
            tabs[i].performClick()
            assertEquals(i, pager.currentItem)
            assertEquals(listOf(i), selected())
        }
        // Clicking the tab that is already selected keeps it the only selected one.
        tabs[2].performClick()
        assertEquals(listOf(2), selected())
        // the message page is the one shown
        settle { true }
        val message = main.supportFragmentManager.fragments.first { it is MessageFragment }
        assertTrue(message.isResumed && message.view != null)
    }

    @Test
    fun postButtonLetsOnlyVerifiedAnchorsGoLive() {
        signIn("13800000002")
        var main = main()
        main.post()
        assertEquals("直播前请先进行实名认证", ShadowToast.getTextOfLatestToast())
        // After the refusal, the pager moves to index 3, the mine tab, which becomes selected.
        assertEquals(3, main.findViewById<ViewPager>(R.id.vp).currentItem)
        assertTrue(main.findViewById<View>(R.id.nav_mine).isSelected)

        signIn("13800000003")
        main = main()
        main.post()
        assertEquals("您不是主播，暂时无法进行直播", ShadowToast.getTextOfLatestToast())
        // A user refused with that toast starts no activity.
        assertNull(shadowOf(main).nextStartedActivity)

        signIn("13800000001")
        // Camera and audio are granted before the third Main is built, for the anchor who may go
        // live.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        main = main()
        main.post()
        settle { shadowOf(main).peekNextStartedActivity() != null }
        // With no live yet, the anchor is sent to StartKtvActivity.
        assertEquals(StartKtvActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        // A live created directly through the API as the same anchor; after it, the same post
        // leads to AdminActivity with that live's stream id and liveId.
        val live = RetrofitInstance.service.createLive(CreateLiveReq("晚间K歌", "欢迎", 1)).blockingFirst().data
        main.post()
        settle { shadowOf(main).peekNextStartedActivity() != null }
        val admin = shadowOf(main).nextStartedActivity
        assertEquals(AdminActivity::class.java.name, admin.component!!.className)
        assertEquals(live.streamId, admin.getStringExtra("ADMIN_STREAM_ID"))
        assertTrue(admin.getStringExtra("targetParam")!!.contains(live.liveId))
    }

    @Test
    fun liveTabShowsBannersAndOpenRoomsAndEntersOne() {
        signIn("13800000001")
        val live = RetrofitInstance.service.createLive(CreateLiveReq("晚间K歌", "欢迎", 1)).blockingFirst().data
        // The live and the match are both created by the first account, and another account then
        // views them.
        val match = RetrofitInstance.service.createMatch(CreateGameRequest("家族周末比赛", "周末赛", "八点开始", 1)).blockingFirst().data
        signIn("13800000003")
        val main = main()
        main.findViewById<View>(R.id.nav_live).performClick()
        val rooms = main.findViewById<RecyclerView>(R.id.live_list)
        val banner = main.findViewById<BGABanner>(R.id.banner)
        // Two list rows, the live and the match, and three banner items must arrive.
        settle { rooms.count() == 2 && banner.itemCount == 3 }
        assertEquals(3, banner.itemCount)
        val row = rooms.laidOut().findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("晚间K歌", row.findViewById<TextView>(R.id.live_title).text.toString())
        row.performClick()
        val audience = shadowOf(main).nextStartedActivity
        assertEquals(AudienceActivity::class.java.name, audience.component!!.className)
        // targetParam must be the exact JSON text holding only the liveId.
        assertEquals("{\"liveId\":\"${live.liveId}\"}", audience.getStringExtra("targetParam"))
        // a match row opens the match room
        rooms.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val room = shadowOf(main).nextStartedActivity
        assertEquals(RoomMainActivity::class.java.name, room.component!!.className)
        assertTrue(room.getStringExtra(TARGET_PARAM)!!.contains(match.matchId))
        assertEquals("f1", room.getStringExtra(FAMILY_ID))
    }

    @Test
    fun homeTabPagesShortVideosAndOpensOne() {
        signIn("13800000003")
        val main = main()
        val page = main.supportFragmentManager.fragments.first { it is VideoFragment }.requireView()
        val videos = page.findViewById<RecyclerView>(R.id.rl_videos)
        val refresh = page.findViewById<SmartRefreshLayout>(R.id.refresh)
        // The first page holds 10 videos; one load-more adds 2 for 12, and a further load-more
        // adds none and turns load-more off.
        settle { videos.count() == 10 }
        assertEquals(10, videos.count())
        assertTrue(refresh.autoLoadMore())
        settle { videos.count() == 12 }
        assertEquals(12, videos.count())
        assertTrue(refresh.isEnableLoadMore)
        assertTrue(refresh.autoLoadMore())
        settle { !refresh.isLoading }
        assertEquals(12, videos.count())
        assertFalse(refresh.isEnableLoadMore)

        // Position 1 is tapped, and the player's page 0 must then be that video, since the pages
        // start at the tapped one.
        videos.laidOut().findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(VideoPlayActivity::class.java.name, intent.component!!.className)
        // the pages start at the tapped video and play the one shown
        val pages = Robolectric.buildActivity(VideoPlayActivity::class.java, intent).setup().get().findViewById<RecyclerView>(R.id.play_list)
        // Fails with a null assertion if the page at i is not laid out.
        fun page(i: Int) = pages.layoutManager!!.findViewByPosition(i)!!
        fun video(i: Int) = page(i).findViewById<VideoView>(R.id.play_video)
        settle { pages.layoutManager!!.findViewByPosition(0) != null }
        assertEquals("第一次直播", page(0).findViewById<TextView>(R.id.play_title).text.toString())
        val first = video(0)
        assertEquals(backend.baseUrl + "video/w2.mp4", shadowOf(first).videoPath)
        assertTrue(first.isPlaying)
        // a swipe up (a drag, then a fling) pages on: the next video plays and the one left stops
        pages.scrollBy(0, 100)
        pages.fling(0, 4000)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals("合唱现场", page(1).findViewById<TextView>(R.id.play_title).text.toString())
        assertEquals(backend.baseUrl + "video/w3.mp4", shadowOf(video(1)).videoPath)
        assertTrue(video(1).isPlaying)
        // first is the VideoView from page 0 captured earlier, so this checks that the page left
        // behind has stopped.
        assertFalse(first.isPlaying)
    }
}
