// Stand-in for the app's HTTP backend: KTV live rooms (viewers, managers, the mic queue and its turns, gifts, reports) and the home room list.
package backend

import com.dordelio.ttmic.http.Audience
import com.dordelio.ttmic.http.AudienceList
import com.dordelio.ttmic.http.CreateLiveResp
import com.dordelio.ttmic.http.Gift
import com.dordelio.ttmic.http.GiftResp
import com.dordelio.ttmic.http.HOST
import com.dordelio.ttmic.http.LiveInfoResp
import com.dordelio.ttmic.http.LiveSongInfoReq
import com.dordelio.ttmic.http.LiveStartSingingResp
import com.dordelio.ttmic.http.MANAGER
import com.dordelio.ttmic.http.NORMAL
import com.dordelio.ttmic.http.RoomList
import com.dordelio.ttmic.http.RoomListResp
import com.dordelio.ttmic.http.SongDetail
import com.dordelio.ttmic.http.SongInfoResp
import com.dordelio.ttmic.http.SongListResp
import com.dordelio.ttmic.http.Stream
import com.dordelio.ttmic.http.StreamInfo
import com.google.gson.JsonObject

/** the singer's countdown shows 20 s; the server waits longer, so that the app's own time-out comes first */
private const val TURN_TIMEOUT = 30_000L
private const val MIC_TIMEOUT = 150_000L
private const val HOST_TIMEOUT = 180_000L

internal class Live(val liveId: String, val hostId: String, val name: String, val notice: String, val type: Int, var hostBeat: Long) {
    val roomId = "room_$liveId"
    val streamId = "stream_$liveId"
    var open = true
    var popularity = 0
    var sn = 0
    /** userId → contribution */
    val viewers = LinkedHashMap<String, Int>()
    val managers = HashSet<String>()
    val kicked = HashSet<String>()
    /** the mic queue in turn order; finished entries stay in place */
    val entries = ArrayList<MicEntry>()

    fun targetParam() = JsonObject().apply { addProperty("liveId", liveId) }
    fun onMic() = entries.firstOrNull { it.status == 2 }
    /** the entry whose turn it is: the head of the queue while nobody is on the mic */
    fun turn() = if (onMic() != null) null else entries.firstOrNull { it.status == 1 }
}

/** actionType 1 song, 2 blank mic; status 1 waiting, 2 on the mic, 3 done */
internal class MicEntry(val id: String, val userId: String, val songId: String, val actionType: Int, val pushType: Int, val sn: Int) {
    var status = 1
    var streamId = ""
    /** when the turn began, reset once when isMyTurn first tells the user */
    var turnAt = 0L
    var offered = false
    var startTime = 0L
    var endTime = 0L
    var beat = 0L
}

private fun Backend.advance(live: Live) {
    live.turn()?.takeIf { it.turnAt == 0L }?.let {
        it.turnAt = now()
        it.streamId = "stream_${it.id}"
    }
}

/** ends an entry; when it held the mic or the turn, the next in line is named in FINISH_SINGING */
internal fun Backend.end(live: Live, e: MicEntry) {
    if (e.status == 3) return
    val active = e.status == 2 || e === live.turn()
    e.status = 3
    e.endTime = now()
    if (active && live.open) {
        advance(live)
        command(live.roomId, "FINISH_SINGING", mapOf("user_id" to (live.turn()?.userId ?: "")))
    }
}

private fun Backend.close(live: Live) {
    live.open = false
    live.entries.filter { it.status != 3 }.forEach { it.status = 3; it.endTime = now() }
    Backend.log("live ${live.liveId} closed")
}

/** applies the time-outs: a silent host closes the room, a silent singer or an untaken turn moves the queue on */
internal fun Backend.sweep() {
    for (live in st.lives.values.filter { it.open }) {
        if (now() - live.hostBeat > HOST_TIMEOUT) close(live)
        live.onMic()?.takeIf { now() - it.beat > MIC_TIMEOUT }?.let { end(live, it) }
        live.turn()?.takeIf { it.turnAt > 0 && now() - it.turnAt > TURN_TIMEOUT }?.let { end(live, it) }
    }
}

private fun Call.live(): Live = st.lives[s("liveId")] ?: fail("直播间不存在")
private fun Call.openLive(): Live = live().also { check(it.open, "直播已结束") }
private fun Call.hostOf(live: Live) = check(live.hostId == me.userId, "只有主播可以操作")

private fun Backend.createResp(live: Live) =
    CreateLiveResp(2, live.liveId, live.name, live.roomId, live.streamId, live.targetParam(), "K")

internal fun Backend.songInfo(e: MicEntry, flag: Int): SongInfoResp {
    val song = st.songs[e.songId]
    val u = st.user(e.userId)
    return SongInfoResp(
        url(song?.accompanimentPath ?: ""), url(song?.accompanimentPath ?: ""), song?.description ?: "", e.id,
        url(song?.lrcPath ?: ""), song?.name ?: "空麦", url(song?.picPath ?: ""), song?.playTime ?: 0, song?.singer ?: "",
        url(u.headPicPath), u.nickName, u.userId, u.nickName, song?.let { 44 + 8000 * it.playTime } ?: 0, flag, e.sn, e.songId,
        StreamInfo("", e.pushType, e.streamId, if (e.pushType == 1) "video" else "audio")
    )
}

private fun Backend.songResp(id: String): LiveStartSingingResp {
    val song = st.songs[id] ?: fail("歌曲不存在")
    return LiveStartSingingResp(url(song.accompanimentPath), song.id, song.name, url(song.picPath), song.singer, 44 + 8000 * song.playTime)
}

internal fun Backend.songDetail(userId: String, songId: String, actionType: Int, score: Int, sn: Int, start: Long, end: Long, status: Int): SongDetail {
    val u = st.user(userId)
    return SongDetail(if (end > 0) time(end) else "", url(u.headPicPath), actionType, u.userId, u.nickName, score, sn,
        st.songs[songId]?.name ?: "", if (start > 0) time(start) else "", status)
}

private fun Backend.giftBean(g: GiftRec, livePopularity: Int, receiver: String) =
    Gift(g.id, g.type, url(g.picPath), g.name, g.price.toDouble(), g.effect.takeIf { it.isNotEmpty() }?.let { url(it) }, livePopularity, receiver)

internal fun Backend.roomRoutes() {
    route("home/lives") {
        val family = s("familyId")
        val keyword = s("keyword")
        val lives = st.lives.values.filter { live ->
            val host = st.user(live.hostId)
            live.open && (family.isEmpty() || host.familyId == family) && (i("liveType") == 0 || live.type == i("liveType")) &&
                (live.name.contains(keyword) || host.nickName.contains(keyword))
        }.map {
            val host = st.user(it.hostId)
            RoomList("${it.viewers.size}人", host.familyId, b.url(host.headPicPath), it.liveId, it.name, it.targetParam(), "K")
        }
        val matches = st.matches.values.filter {
            (family.isEmpty() || it.family.id == family) && i("liveType") == 0 && it.name.contains(keyword)
        }.map { RoomList("${it.visitors.size}人", it.family.id, b.url(it.family.headPicPath), it.matchId, it.name, it.targetParam(), "MATCH") }
        val rows = lives + matches
        RoomListResp(i("pageIndex"), i("pageSize"), rows.size, rows.page(i("pageIndex"), i("pageSize")))
    }
    route("live/judgeHasOnline") {
        st.lives.values.firstOrNull { it.open && it.hostId == me.userId }?.let { b.createResp(it) }
            ?: CreateLiveResp(1, targetParam = JsonObject())
    }
    route("live/create") {
        check(me.userType == 2 && me.verified == 1, "只有实名认证的主播才能开播")
        st.lives.values.firstOrNull { it.open && it.hostId == me.userId }?.let { return@route b.createResp(it) }
        check(s("name").isNotBlank(), "请填写直播间名称")
        check(s("notice").isNotBlank(), "请填写直播间公告")
        val live = Live(st.id("live"), me.userId, s("name"), s("notice"), i("type"), b.now())
        st.lives[live.liveId] = live
        b.createResp(live)
    }
    route("live/room") {
        val live = openLive()
        check(me.userId !in live.kicked, "你已被踢出该直播间")
        if (me.userId != live.hostId) live.viewers.putIfAbsent(me.userId, 0)
        val host = st.user(live.hostId)
        val streams = listOf(Stream(live.liveId, live.roomId, live.streamId, live.hostId)) +
            listOfNotNull(live.onMic()?.let { Stream(it.id, live.roomId, it.streamId, it.userId) })
        val (roleType, roleName) = when (me.userId) {
            live.hostId -> HOST to "主播"
            in live.managers -> MANAGER to "房管"
            else -> NORMAL to "观众"
        }
        LiveInfoResp(live.liveId, live.popularity, live.streamId, roleName, roleType, live.roomId, streams, live.viewers.size,
            b.url(host.headPicPath), host.nickName, host.userId, live.notice,
            live.onMic()?.takeIf { it.actionType == 1 }?.let { b.songInfo(it, 0) })
    }
    route("live/viewer") {
        val live = live()
        val rows = live.viewers.entries.sortedByDescending { it.value }.map { (id, contribution) ->
            val u = st.user(id)
            Audience(contribution, b.url(u.headPicPath), id, u.nickName, if (id in live.managers) MANAGER else NORMAL,
                if ((me.userId to id) in st.follows) 1 else 0)
        }
        AudienceList(rows.size, rows)
    }
    route("live/onUserUpdate") {
        val live = openLive()
        hostOf(live)
        val users = body.getAsJsonArray("listUser")?.map { it.asJsonObject } ?: emptyList()
        if (i("updateType") == 1) live.viewers.clear()
        for (u in users) {
            val id = u.get("userId")?.asString ?: continue
            if (id == live.hostId || id in live.kicked || id !in st.users) continue
            if (u.get("updateFlag")?.asString == "2") live.viewers.remove(id) else live.viewers.putIfAbsent(id, 0)
        }
        Unit
    }
    route("live/userQuitHome") {
        val live = live()
        if (me.userId != live.hostId) {
            live.viewers.remove(me.userId)
            live.entries.filter { it.userId == me.userId && it.status != 3 }.forEach { b.end(live, it) }
        }
        Unit
    }
    route("live/liveHealthCheck") {
        val live = openLive()
        hostOf(live)
        live.hostBeat = b.now()
        Unit
    }
    route("live/closeLive") {
        val live = live()
        hostOf(live)
        if (live.open) b.close(live)
        Unit
    }
    route("live/micList") {
        val live = live()
        val rows = (live.entries.filter { it.status == 3 }.takeLast(10) + live.entries.filter { it.status == 2 } +
            live.entries.filter { it.status == 1 }).map {
            b.songDetail(it.userId, it.songId, it.actionType, 0, it.sn, it.startTime, it.endTime, it.status)
        }
        SongListResp(0, 0, rows.size, rows)
    }
    route("live/chooseSong") {
        val live = openLive()
        val resp = b.songResp(s("songId"))
        check(me.userId == live.hostId || me.userId in live.viewers, "请先进入直播间")
        check(live.entries.none { it.userId == me.userId && it.status != 3 }, "你已在麦序中，请等待演唱")
        check(i("pushType") in 1..2, "请选择视频或语音")
        live.entries += MicEntry(st.id("ls"), me.userId, s("songId"), 1, i("pushType"), ++live.sn)
        b.advance(live)
        resp
    }
    route("live/isMyTurn") {
        val turn = openLive().turn()?.takeIf { it.userId == me.userId } ?: return@route SongInfoResp()
        if (!turn.offered) turn.turnAt = b.now()
        turn.offered = true
        b.songInfo(turn, turn.actionType)
    }
    route("live/startSing") {
        val live = openLive()
        val turn = live.turn()
        check(turn != null && turn.userId == me.userId && turn.actionType == 1 && turn.songId == s("songId"), "还没轮到你演唱")
        turn!!.status = 2
        turn.startTime = b.now()
        turn.beat = b.now()
        b.command(live.roomId, "START_SINGING", LiveSongInfoReq(live.liveId, turn.id))
        b.songResp(turn.songId)
    }
    route("live/stopSing") {
        val live = live()
        val e = live.entries.firstOrNull { it.userId == me.userId && it.status == 2 && it.songId == s("songId") }
            ?: fail("当前没有在演唱", 30030019)
        b.end(live, e)
    }
    route("live/liveMikeHealthCheck") {
        live().onMic()?.takeIf { it.userId == me.userId }?.beat = b.now()
        Unit
    }
    route("live/nextSong") {
        val live = live()
        hostOf(live)
        live.onMic()?.takeIf { it.userId == s("userId") }?.let { b.end(live, it) }
        Unit
    }
    route("live/songInfo") {
        val e = live().entries.firstOrNull { it.id == s("liveSongId") } ?: fail("歌曲不存在")
        b.songInfo(e, 0)
    }
    route("live/setBlankMic") {
        val live = openLive()
        hostOf(live)
        val target = s("userId")
        check(target in live.viewers, "该用户不在直播间")
        check(live.entries.none { it.userId == target && it.status != 3 }, "该用户已在麦序中")
        val at = live.entries.indexOfFirst { it.status == 1 && it.turnAt == 0L }
        live.entries.add(if (at < 0) live.entries.size else at, MicEntry(st.id("ls"), target, "-1", 2, 2, ++live.sn))
        b.advance(live)
    }
    route("live/startComment") {
        val live = openLive()
        val turn = live.turn()
        check(turn != null && turn.userId == me.userId && turn.actionType == 2, "还没轮到你上麦")
        turn!!.status = 2
        turn.startTime = b.now()
        turn.beat = b.now()
        Unit
    }
    route("live/stopComment") {
        val live = live()
        val target = s("userId")
        check(me.userId == live.hostId || me.userId == target, "没有权限")
        live.entries.filter { it.userId == target && it.actionType == 2 && it.status != 3 }.forEach { b.end(live, it) }
    }
    route("live/kickOutRoom") {
        val live = openLive()
        val target = st.user(s("userId")).userId
        check(me.userId == live.hostId || (me.userId in live.managers && target !in live.managers), "没有权限")
        check(target != live.hostId, "不能踢出主播")
        live.viewers.remove(target)
        live.managers.remove(target)
        live.kicked += target
        live.entries.filter { it.userId == target && it.status != 3 }.forEach { b.end(live, it) }
    }
    route("live/setRoomManager") {
        val live = openLive()
        hostOf(live)
        check(s("userId") in live.viewers, "该用户不在直播间")
        live.managers += s("userId")
        Unit
    }
    route("live/unsetRoomManager") {
        val live = openLive()
        hostOf(live)
        check(live.managers.remove(s("userId")), "该用户不是房管")
    }
    route("live/tipOffLive") {
        val live = live()
        check(s("content").isNotBlank(), "请填写举报内容")
        st.reports += Report(me.userId, live.liveId, live.hostId, s("content"), s("screenshotPath"))
        Unit
    }
    route("live/tipOffLiveUser") {
        val live = live()
        check(s("content").isNotBlank(), "请填写举报内容")
        st.reports += Report(me.userId, live.liveId, st.user(s("userId")).userId, s("content"), s("screenshotPath"))
        Unit
    }
    route("goods/gift") { GiftResp(me.coin, st.gifts.values.map { b.giftBean(it, 0, "") }) }
    route("live/giveGift") {
        val live = openLive()
        val gift = st.gifts[s("goodsId")] ?: fail("礼物不存在")
        val receiver = st.user(s("userId"))
        check(receiver.userId != me.userId, "不能给自己送礼物")
        check(me.coin >= gift.price, "余额不足，请先充值")
        me.coin -= gift.price
        receiver.popularity += gift.price
        live.popularity += gift.price
        live.viewers.computeIfPresent(me.userId) { _, c -> c + gift.price }
        st.matches.values.filter { m -> m.queue.any { it.status == 2 && it.userId == receiver.userId } }.forEach { it.contributions.merge(me.userId, gift.price, Int::plus) }
        st.bill(me, true, "赠送${receiver.nickName} ${gift.name}", -gift.price, b.now())
        st.bill(receiver, false, "收到${me.nickName}的${gift.name}", gift.price, b.now())
        b.giftBean(gift, live.popularity, receiver.nickName)
    }
}
