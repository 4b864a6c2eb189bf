/*
 * Plays through a match room end to end, with the app under Robolectric signed in as one role and
 * every other participant driven from the test, either by HTTP calls to the backend or by a Person
 * joined to the same Zego room. Each test creates a fresh match as HEAD, seeds what it needs
 * through ok() calls, enters the room, and then clicks the app's views. It checks three things:
 * the app's own screens, what the Person sees in its got messages and streams set, and what the
 * server reports through home(). A Person only records messages sent after its join, so joined()
 * is called before the app does the step being awaited. Each send() and click() pauses, so the app
 * has handled the message before the next assertion runs.
 */
package com.dordelio.ttmic.match

import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import backend.Backend
import com.dordelio.ttmic.R
import com.dordelio.ttmic.business.room.main.RoomMainActivity
import com.dordelio.ttmic.business.room.tab_singer.SingerFragment
import com.dordelio.ttmic.business.room.tab_studio.StudioFragment
import com.dordelio.ttmic.business.room.tab_vip.VipFragment
import com.dordelio.ttmic.business.room.tab_desc.DescFragment
import com.dordelio.ttmic.http.User
import com.dordelio.ttmic.zego.ZGBaseHelper
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MatchPlayTest : MatchTestBase() {
    /**
     * The judge seats shown in the Studio tab; row(0) is the first seat, which shows the vacant
     * text until someone claims it.
     */
    private fun RoomMainActivity.judges() = page<StudioFragment>().requireView().findViewById<RecyclerView>(R.id.judges_list)
    /**
     * Queues this user in match m for a song through the API; ok() fails the test unless the
     * reply's code is 200.
     */
    private fun User.choose(m: JsonObject, song: String) = ok("match/chooseSong", "matchId" to m.id, "songId" to song, "pushType" to 2)
    /**
     * Moves the match on to the next queued song and returns the singerUserId from the reply,
     * which tests then forward in a NEXT message.
     */
    private fun User.next(m: JsonObject) = ok("match/nextSong", "id" to m.id).asJsonObject["singerUserId"].asString

    @Test
    fun judgeSitsScoresTheSingerAndLeaves() {
        val m = account(HEAD).createMatch()
        val singer = account(USER)
        // A queued singer is needed so that nextSong has someone to return when the admin sends
        // NEXT later on.
        singer.choose(m, "s1")
        val me = signIn(JUDGE)
        val room = enter(m)
        val admin = joined(HEAD, m)
        // Clicking the vacant first seat makes the app claim it: the admin receives JUDGE_UP with
        // the app user's id, and the server lists exactly one judge.
        click(room.judges().row(0))
        assertEquals(me.userId, admin.await("JUDGE_UP")["user_id"].asString)
        assertEquals(1, home(admin.user, m)["judgeUserList"].asJsonArray.size())
        // The stream the app started publishing as judge; it is kept to prove that the stream
        // vanishes for the admin after the judge leaves.
        val judgeStream = room.pushStreamId!!
        assertTrue(admin.streams.contains(judgeStream))
        admin.send("NEXT", mapOf("user_id" to admin.user.next(m)))
        // NEXT naming the current singer is what opens the judge's scoring panel.
        assertEquals(View.VISIBLE, room.view(R.id.score_layout).visibility)
        // Confirming while the score field is empty only shows a toast; the score is typed in and
        // confirmed afterwards.
        click(room.view(R.id.confirm))
        assertEquals("分数不能为空", ShadowToast.getTextOfLatestToast())
        room.view(R.id.score_enter).let { (it as EditText).setText("88") }
        click(room.view(R.id.confirm))
        val score = admin.await("SEND_SCORE")
        assertEquals(listOf("88", me.userId), listOf(score["score"].asString, score["user_id"].asString))
        // The server's stored score for the singer is also 88, so confirming posts the score to
        // the API as well as announcing SEND_SCORE in the room.
        assertEquals(88, admin.user.ok("match/userScore", "matchId" to m.id, "userId" to singer.userId).asJsonObject["score"].asInt)
        click(room.view(R.id.exit_judge))
        assertEquals(me.userId, admin.await("JUDGE_DOWN")["user_id"].asString)
        // The server list is polled with eventually() because the judge's removal there can land
        // after the JUDGE_DOWN message.
        eventually(0) { home(admin.user, m)["judgeUserList"].asJsonArray.size() }
        assertFalse(admin.streams.contains(judgeStream))
        // After the judge leaves, the first seat reads the vacant text again.
        assertEquals("待加入", room.judges().row(0).text(R.id.score))
        // the host's stop reaches the judge, who stays off the air after leaving
        admin.send("STOP", mapOf("user_id" to admin.user.userId))
        // STOP from the host hides the scoring panel.
        assertEquals(View.GONE, room.view(R.id.score_layout).visibility)
        assertFalse(admin.streams.contains(judgeStream))
    }

    @Test
    fun aSlotAnotherJudgeHasTakenCannotBeClaimed() {
        val m = account(HEAD).createMatch()
        signIn(JUDGE)
        val room = enter(m)
        val admin = joined(HEAD, m)
        val other = account(HOST)
        // The admin announces that another account took a judge seat; the app never makes any API
        // call for that judge.
        admin.send("JUDGE_UP", mapOf("user_id" to other.userId, "name" to other.nickName, "avatar" to other.headPicPath))
        // Waits until the first row has left its vacant text, meaning the app has applied the
        // JUDGE_UP message.
        settle { room.judges().row(0).text(R.id.score) != "待加入" }
        click(room.judges().row(0))
        // Clicking a seat that is already taken publishes no stream and adds no judge on the
        // server.
        assertEquals(null, room.pushStreamId)
        assertEquals(0, home(admin.user, m)["judgeUserList"].asJsonArray.size())
    }

    @Test
    fun studioShowsTheJudgesScoreAndTheHostBroadcastsTheResult() {
        val m = account(HEAD).createMatch()
        account(USER).choose(m, "s1")
        val judge = Person(account(JUDGE))
        // The judge is seated through the API before the app enters, so the studio's first row is
        // filled from the server and shows the no-score text.
        judge.user.ok("match/judgeUpperWheat", "matchId" to m.id, "userId" to judge.user.userId)
        val me = signIn(HOST)
        val room = enter(m)
        val admin = joined(HEAD, m)
        // The judge joins as a Person only after the app has entered, so it receives the app's
        // later NEXT, BROADCAST_SCORE and STOP messages.
        judge.join(m.room)
        // Seating the app user as a host gives it the host screen, which has the next-song,
        // broadcast and stop controls.
        approve(admin, m, me)
        assertEquals(room.getString(R.string.no_score), room.judges().row(0).text(R.id.score))
        click(room.view(R.id.next_song))
        // The only queued singer is the USER account, so that account's id is the one NEXT must
        // carry.
        assertEquals("u1003", admin.await("NEXT")["user_id"].asString)
        judge.user.ok("match/setScore", "matchId" to m.id, "score" to 88, "userId" to "u1003")
        // The judge both stores the score and announces it; the studio row is updated from the
        // SEND_SCORE message.
        judge.send("SEND_SCORE", mapOf("score" to 88, "user_id" to judge.user.userId))
        eventually("88") { room.judges().row(0).text(R.id.score) }
        click(room.view(R.id.broadcast_score))
        // The data of BROADCAST_SCORE is a bare number rather than an object, so it is read from
        // got directly instead of through last(), which returns data as an object.
        eventually(88) { judge.got.lastOrNull { it["type"].asString == "BROADCAST_SCORE" }?.get("data")?.asInt }
        click(room.view(R.id.stop_singer_singing))
        assertEquals(me.userId, judge.await("STOP")["user_id"].asString)
    }

    @Test
    fun singerQueuesThroughTheSongDialogGetsTheSingControlsOnNext() {
        val m = account(HEAD).createMatch()
        val me = signIn(USER)
        val room = enter(m)
        val admin = joined(HEAD, m)
        // The sing button opens the song dialog; its list's first row is the first song from the
        // server.
        click(room.page<StudioFragment>().requireView().findViewById(R.id.sing_a_song))
        val songs = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.list)
        assertEquals("星光小路", songs.row(0).text(R.id.song_name))
        // Picks the song, then the voice option, then confirms; this sequence is what makes the
        // app send JOIN_MIC.
        click(songs.row(0).findViewById(R.id.choose))
        click(dialog(R.id.voice))
        click(dialog(R.id.confirm_choose))
        admin.await("JOIN_MIC")
        // Page 2 of the pager is the singer tab (pages go Studio, Desc, Singer, Vip).
        room.findViewById<ViewPager>(R.id.view_pager).currentItem = 2
        val singers = room.page<SingerFragment>().requireView().findViewById<RecyclerView>(R.id.list)
        eventually(1) { singers.adapter!!.itemCount }
        assertEquals(listOf(me.nickName, "《星光小路》"), singers.row(0).texts(R.id.singer_name, R.id.song_name))
        // The singer controls stay hidden while the song is only queued; they appear once NEXT
        // names this user.
        assertEquals(View.GONE, room.view(R.id.singer_layout).visibility)
        admin.send("NEXT", mapOf("user_id" to admin.user.next(m)))
        assertEquals(View.VISIBLE, room.view(R.id.singer_layout).visibility)
        click(room.view(R.id.start_singing))
        // START_SINGING carries the id of the stream the singer publishes in its lyric field, so
        // the test expects that id to be non-empty and present among the admin's streams.
        val stream = admin.await("START_SINGING")["lyric"].asString
        assertTrue(stream.isNotEmpty() && admin.streams.contains(stream))
        assertEquals(View.GONE, room.view(R.id.singer_layout).visibility)
    }

    @Test
    fun adminSetsSongPermissionBlocksAndKicksTheHostAndClosesTheRoom() {
        val m = account(HEAD).createMatch()
        val host = Person(account(HOST))
        // The host is seated through the API before the app enters, so seat one is already filled
        // from the server.
        account(HEAD).ok("match/hostUpperWheat", "matchId" to m.id, "userId" to host.user.userId)
        signIn(HEAD)
        // Entering with the match's own streamId as the admin stream gives the app the admin
        // screen.
        val room = enter(m, m["streamId"].asString)
        host.join(m.room)
        assertEquals(host.user.nickName, room.seat(R.id.host_one))
        click(room.view(R.id.setting))
        click(dialog(R.id.family))
        val outsider = account(USER)
        // Polled because the permission change reaches the server asynchronously; after it lands,
        // a non-member's chooseSong is refused and the refusal is read from msg.
        eventually("本场比赛仅限家族成员点歌") { outsider.post("match/chooseSong", "matchId" to m.id, "songId" to "s1")["msg"].asString }
        // The settings dialog is dismissed so that dialog() then finds the seat menu, which
        // becomes the latest dialog.
        ShadowDialog.getLatestDialog().dismiss()
        click(room.view(R.id.host_one))
        // In the seat menu, option one removes the host from the mic (BLOCK_MIC) and option three
        // kicks them (KICK_OUT).
        click(dialog(R.id.one))
        assertEquals(host.user.userId, host.await("BLOCK_MIC")["user_id"].asString)
        assertTrue(ShadowToast.showedToast("下麦成功"))
        assertEquals(0, home(host.user, m)["hostUserList"].asJsonArray.size())
        click(room.view(R.id.host_one))
        click(dialog(R.id.three))
        assertEquals(host.user.userId, host.await("KICK_OUT")["user_id"].asString)
        assertTrue(ShadowToast.showedToast("踢出房间成功"))
        // A kicked user's own home request is refused, checked through post() so that the non-200
        // reply can be read.
        assertEquals("你已被移出该比赛", host.user.post("match/home", "matchId" to m.id)["msg"].asString)
        click(room.view(R.id.setting))
        click(dialog(R.id.close_room))
        host.await("CLOSE_ROOM")
        // Closing the room sends CLOSE_ROOM to the others and finishes the admin's own activity.
        assertTrue(room.isFinishing)
    }

    @Test
    fun blockedHostLeavesTheSeatKickedUserAndEveryoneOnCloseLeave() {
        val m = account(HEAD).createMatch()
        val me = signIn(HOST)
        val room = enter(m)
        val admin = joined(HEAD, m)
        // approve() seats the app user and returns the stream id it then publishes, which the
        // admin sees.
        val sid = approve(admin, m, me)
        assertTrue(admin.streams.contains(sid))
        admin.user.ok("match/dropMic", "matchId" to m.id, "userId" to me.userId)
        // The server drop is followed by the room message; the app reacts to the message by
        // stopping its stream and hiding the host controls.
        admin.send("BLOCK_MIC", mapOf("user_id" to me.userId))
        assertEquals("您已被下麦", ShadowToast.getTextOfLatestToast())
        assertFalse(admin.streams.contains(sid))
        assertEquals(View.GONE, room.view(R.id.host_layout).visibility)
        admin.user.ok("match/kickOutUser", "matchId" to m.id, "userId" to me.userId)
        admin.send("KICK_OUT", mapOf("user_id" to me.userId))
        // A kick finishes the room activity at once, and the toast comes from the same handling.
        assertTrue(room.isFinishing)
        assertEquals("您已被踢出房间", ShadowToast.getTextOfLatestToast())
        // The shared Zego helper still holds the first login, so it is logged out before entering
        // again as another user.
        ZGBaseHelper.sharedInstance().loginOutRoom()
        signIn(USER)
        val audience = enter(m)
        // CLOSE_ROOM with empty data still finishes an audience member's room.
        admin.send("CLOSE_ROOM", JsonObject())
        assertTrue(audience.isFinishing)
        assertEquals("房主已关闭房间", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aFailedPermissionChangeRevertsOnceWithoutRetrying() {
        val m = account(HEAD).createMatch()
        signIn(HEAD)
        val room = enter(m, m["streamId"].asString)
        click(room.view(R.id.setting))
        click(dialog(R.id.family))
        // With the backend stopped, the next permission change fails.
        backend.stop()
        // Counts the log entries tagged load, which grow by one per failed request.
        val failures = { ShadowLog.getLogsForTag("load").size }
        val before = failures()
        click(dialog(R.id.all))
        // A condition that never holds makes settle wait its full 2000, leaving time for any retry
        // to show up.
        settle(2000) { false }
        assertTrue((dialog(R.id.family) as RadioButton).isChecked)
        // Exactly one new failure entry means the request was not retried, and the radio button
        // has gone back to family.
        assertEquals(1, failures() - before)
        // A new backend is started so that the teardown and later tests have one to talk to.
        backend = Backend.start()
    }

    @Test
    fun vipRanksTheSingersPatronsDescShowsTheMatchSingerTabTheQueue() {
        val head = account(HEAD)
        val m = head.createMatch()
        // The liveId of a new live room is the target the gifts below are given in.
        val live = head.ok("live/create", "name" to "星光K歌", "notice" to "欢迎", "type" to 1).asJsonObject["targetParam"].asJsonObject["liveId"].asString
        account(USER).choose(m, "s1")
        account(HOST).choose(m, "s2")
        // Two songs are queued, and nextSong makes the first one the current song, so the singer
        // tab shows one row marked as singing and one plain row.
        head.next(m)
        // Gifts add up per giver. For example, HOST gives g2 twice and JUDGE gives it once, so
        // HOST's 100 against JUDGE's 50 means each g2 counts 50. HEAD's single g4 gives 2000 and
        // NEWBIE's g1 gives 10.
        val gifts = listOf(HEAD to "g4", HOST to "g2", HOST to "g2", JUDGE to "g2", NEWBIE to "g1")
        gifts.forEach { (phone, g) -> account(phone).ok("live/giveGift", "goodsId" to g, "liveId" to live, "userId" to "u1003") }
        signIn(JUDGE)
        val room = enter(m)
        val pager = room.findViewById<ViewPager>(R.id.view_pager)
        pager.currentItem = 1
        // Lets the pages the pager just created load before the Desc page is read.
        pause()
        room.page<DescFragment>().requireView().let {
            assertEquals(listOf("周末赛", "家族周末比赛"), it.texts(R.id.title, R.id.desc))
        }
        pager.currentItem = 2
        val singers = room.page<SingerFragment>().requireView().findViewById<RecyclerView>(R.id.list)
        settle { singers.adapter!!.itemCount == 2 }
        assertEquals(listOf("爱唱歌的小王", "《星光小路》", "正在演唱"), singers.row(0).texts(R.id.singer_name, R.id.song_name, R.id.hint))
        assertEquals(listOf("家族主持", "《夏夜来信》", ""), singers.row(1).texts(R.id.singer_name, R.id.song_name, R.id.hint))
        pager.currentItem = 3
        val vips = room.page<VipFragment>().requireView().findViewById<RecyclerView>(R.id.list)
        settle { vips.adapter!!.itemCount == 2 }
        // Row 0 of the VIP list is a podium holding the top three givers; from row 1 on, each row
        // is one further giver with its rank number.
        val podium = vips.row(0)
        assertEquals(listOf("星光主播 2000", "家族主持 100", "家族评委 50"), listOf(R.id.one, R.id.two, R.id.three).map {
            podium.findViewById<View>(it).let { p -> p.text(R.id.name) + " " + p.text(R.id.contribution_count) } })
        // NEWBIE, with 10, has the lowest total and takes rank 4 in the first ordinary row.
        assertEquals(listOf("4", "新人主播", "10"), vips.row(1).texts(R.id.number, R.id.name, R.id.contribution_count))
    }
}
