// Stand-in for the app's HTTP backend: family match rooms (roles, host and judge seats, the song queue, scores, VIPs).
package backend

import com.dordelio.ttmic.http.AgreeHostUpResp
import com.dordelio.ttmic.http.Contribution
import com.dordelio.ttmic.http.CreateGameResp
import com.dordelio.ttmic.http.EnterRoom
import com.dordelio.ttmic.http.FamilyInfo
import com.dordelio.ttmic.http.GetScoreResp
import com.dordelio.ttmic.http.HOST
import com.dordelio.ttmic.http.HostUser
import com.dordelio.ttmic.http.JUDGE
import com.dordelio.ttmic.http.JudgeUpResp
import com.dordelio.ttmic.http.JudgeUser
import com.dordelio.ttmic.http.MANAGER
import com.dordelio.ttmic.http.MatchInfo
import com.dordelio.ttmic.http.NORMAL
import com.dordelio.ttmic.http.NextSongResp
import com.dordelio.ttmic.http.NotifyLeaveResp
import com.dordelio.ttmic.http.SongListResp
import com.dordelio.ttmic.http.Stream
import com.dordelio.ttmic.http.UserInfo
import com.dordelio.ttmic.http.VipResp
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlin.math.roundToInt

private val ADMINS = setOf(5, 10, 15, MANAGER)

/** isPrimary 1 = seat one; score -1 = not scored yet */
internal class Seat(val userId: String, val primary: Int, val streamId: String) {
    var score = -1
}

/** status 1 waiting, 2 on the mic, 3 done */
internal class MatchSong(val id: String, val userId: String, val songId: String, val pushType: Int, val sn: Int) {
    var status = 1
    var score = 0
    var startTime = 0L
    var endTime = 0L
}

internal class Match(val matchId: String, val creatorId: String, val family: FamilyRec, val name: String, val description: String,
                     val notice: String, val scorePolicy: Int) {
    val roomId = "room_$matchId"
    val adminStreamId = "stream_$matchId"
    /** 1 anyone may choose songs, 2 family members only */
    var reqSongRight = 1
    var sn = 0
    val hosts = ArrayList<Seat>()
    val judges = ArrayList<Seat>()
    val kicked = HashSet<String>()
    val blocked = HashSet<String>()
    val visitors = LinkedHashSet<String>()
    val queue = ArrayList<MatchSong>()
    /** applicant → the seat asked for in their HOST_UP room message (true = seat one) */
    val applications = HashMap<String, Boolean>()
    /** giver → coins given to this match's singers while they were on the mic (live/giveGift) */
    val contributions = LinkedHashMap<String, Int>()

    fun targetParam() = JsonObject().apply { addProperty("matchId", matchId); addProperty("familyId", family.id) }

    /** creator and family head 40, else the role the family gives the member, else audience */
    fun role(u: UserRec) = when {
        u.userId == creatorId -> MANAGER
        u.role == 2 && u.familyId == family.id -> MANAGER
        else -> family.members[u.userId] ?: NORMAL
    }

    /** policy 1: the mean of the judges' scores; otherwise the mean without the highest and lowest */
    fun total(): Int {
        val scores = judges.map { it.score }.filter { it >= 0 }.sorted()
        val counted = if (scorePolicy != 1 && scores.size >= 3) scores.drop(1).dropLast(1) else scores
        return if (counted.isEmpty()) 0 else counted.average().roundToInt()
    }
}

private fun Call.match(id: String = s("matchId")): Match = st.matches[id] ?: fail("比赛不存在")
private fun Call.adminOf(m: Match) = check(m.role(me) in ADMINS, "只有管理员可以操作")

private fun Call.unseat(m: Match, userId: String) {
    m.hosts.removeAll { it.userId == userId }
    m.judges.removeAll { it.userId == userId }
}

internal fun Backend.matchRoutes() {
    route("match/create") {
        val family = st.families[me.familyId] ?: fail("你还没有加入家族")
        check(s("familyId").isEmpty() || s("familyId") == family.id, "只能为自己的家族创建比赛")
        check(s("name").isNotBlank() && s("description").isNotBlank() && s("notice").isNotBlank(), "请填写比赛名称、简介和公告")
        val m = Match(st.id("match"), me.userId, family, s("name"), s("description"), s("notice"), if (i("scorePolicy") == 2) 2 else 1)
        st.matches[m.matchId] = m
        CreateGameResp(m.matchId, m.name, m.roomId, m.adminStreamId, m.targetParam(), "MATCH")
    }
    route("match/home") {
        val m = match()
        check(me.userId !in m.kicked, "你已被移出该比赛")
        m.visitors += me.userId
        val role = m.role(me)
        val roleName = when (role) { in ADMINS -> "管理员"; HOST -> "主持人"; JUDGE -> "评委"; else -> "观众" }
        val hosts = m.hosts.map { st.user(it.userId).let { u -> HostUser(u.userId, u.nickName, b.url(u.headPicPath), it.primary, u.popularity) } }
        val judges = m.judges.map { st.user(it.userId).let { u -> JudgeUser(b.url(u.headPicPath), u.userId, u.nickName, it.score) } }
        val streams = listOf(Stream(m.matchId, m.roomId, m.adminStreamId, m.creatorId)) +
            (m.hosts + m.judges).map { Stream(it.streamId, m.roomId, it.streamId, it.userId) }
        EnterRoom(role, roleName, m.roomId, FamilyInfo(b.url(m.family.headPicPath), m.family.id, m.family.name, m.family.members.size),
            hosts, judges, MatchInfo(m.description, m.matchId, m.name, m.visitors.size), streams)
    }
    route("match/singer") {
        val m = match()
        val rows = (m.queue.filter { it.status == 3 } + m.queue.filter { it.status == 2 } + m.queue.filter { it.status == 1 }).map {
            b.songDetail(it.userId, it.songId, 1, if (it.status == 2) m.total() else it.score, it.sn, it.startTime, it.endTime, it.status)
        }
        SongListResp(i("pageIndex"), i("pageSize"), rows.size, rows.page(i("pageIndex"), i("pageSize")))
    }
    route("match/chooseSong") {
        val m = match()
        check(s("songId") in st.songs, "歌曲不存在")
        check(me.userId !in m.kicked, "你已被移出该比赛")
        check(m.reqSongRight != 2 || me.familyId == m.family.id, "本场比赛仅限家族成员点歌")
        check(m.queue.none { it.userId == me.userId && it.status != 3 }, "你已在歌单中，请等待演唱")
        m.queue += MatchSong(st.id("ms"), me.userId, s("songId"), if (i("pushType") == 1) 1 else 2, ++m.sn)
        Unit
    }
    route("match/nextSong") {
        val m = match(s("id"))
        check(m.role(me) in ADMINS || m.hosts.any { it.userId == me.userId }, "只有主持人可以切歌")
        m.queue.firstOrNull { it.status == 2 }?.let {
            it.score = m.total()
            it.status = 3
            it.endTime = b.now()
        }
        m.judges.forEach { it.score = -1 }
        val next = m.queue.firstOrNull { it.status == 1 } ?: fail("没有待演唱的歌曲")
        next.status = 2
        next.startTime = b.now()
        NextSongResp(next.id, next.userId)
    }
    route("match/hostUpperWheat") {
        val m = match()
        adminOf(m)
        val applicant = st.user(s("userId"))
        check(applicant.userId !in m.kicked && applicant.userId !in m.blocked, "该用户已被禁麦")
        check(m.hosts.none { it.userId == applicant.userId }, "该用户已在主持位")
        check(m.hosts.size < 2, "主持位已满")
        // the seat of the application, else the free one
        val primary = m.applications.remove(applicant.userId)?.let { if (it) 1 else 0 } ?: if (m.hosts.none { it.primary == 1 }) 1 else 0
        check(m.hosts.none { it.primary == primary }, "该主持位已有人")
        val seat = Seat(applicant.userId, primary, st.id("stream_host_"))
        m.hosts += seat
        AgreeHostUpResp("", 1, seat.streamId, "host")
    }
    route("match/hostUserLeave") {
        val target = s("id")
        val m = st.matches.values.firstOrNull { m -> m.hosts.any { it.userId == target } } ?: fail("该用户不在主持位")
        check(target == me.userId || m.role(me) in ADMINS, "没有权限")
        val seat = m.hosts.first { it.userId == target }
        m.hosts.remove(seat)
        NotifyLeaveResp(seat.streamId)
    }
    route("match/judgeUpperWheat") {
        val m = match()
        check(s("userId") == me.userId, "只能自己上评委席")
        check(m.role(me) == JUDGE, "只有评委可以上评委席")
        check(me.userId !in m.kicked && me.userId !in m.blocked, "你已被禁麦")
        check(m.judges.none { it.userId == me.userId }, "你已在评委席")
        check(m.judges.size < 5, "评委席已满")
        val seat = Seat(me.userId, 0, st.id("stream_judge_"))
        m.judges += seat
        JudgeUpResp("", 1, seat.streamId, "judge", UserInfo(st.follows.count { it.first == me.userId },
            st.follows.count { it.second == me.userId }, b.url(me.headPicPath), me.nickName, me.popularity, me.sign, me.userId))
    }
    route("match/judgeUserLeave") {
        val target = s("id")
        val m = st.matches.values.firstOrNull { m -> m.judges.any { it.userId == target } } ?: fail("该用户不在评委席")
        check(target == me.userId || m.role(me) in ADMINS, "没有权限")
        m.judges.removeAll { it.userId == target }
        Unit
    }
    route("match/mic") {
        val m = match()
        adminOf(m)
        check(i("reqSongRight") in 1..2, "无效的点歌权限")
        m.reqSongRight = i("reqSongRight")
        Unit
    }
    route("match/kickOutUser") {
        val m = match()
        adminOf(m)
        check(s("userId") != m.creatorId, "不能移出比赛创建者")
        m.kicked += s("userId")
        unseat(m, s("userId"))
        m.queue.filter { it.userId == s("userId") && it.status == 1 }.forEach { it.status = 3 }
    }
    route("match/dropMic") {
        val m = match()
        adminOf(m)
        m.blocked += s("userId")
        unseat(m, s("userId"))
    }
    route("match/vips") {
        val rows = match().contributions.entries.sortedByDescending { it.value }.map { (id, c) ->
            st.user(id).let { Contribution(c, b.url(it.headPicPath), id, it.nickName) }
        }
        VipResp(rows.size, rows)
    }
    route("match/setScore") {
        val m = match()
        val seat = m.judges.firstOrNull { it.userId == me.userId } ?: fail("只有评委可以打分")
        check(m.queue.any { it.status == 2 && it.userId == s("userId") }, "该歌手不在演唱")
        check(i("score") in 0..100, "分数应在0到100之间")
        seat.score = i("score")
        Unit
    }
    route("match/userScore") {
        val m = match()
        val song = m.queue.firstOrNull { it.id == s("matchSongId") } ?: m.queue.lastOrNull { it.userId == s("userId") && it.status != 1 }
            ?: fail("没有该歌手的演唱")
        GetScoreResp(if (song.status == 2) m.total() else song.score)
    }
}

/** the room messages the app server hears: a HOST_UP application keeps the seat asked for */
internal fun Backend.roomMessage(roomId: String, from: String, content: String) {
    val msg = runCatching { Gson().fromJson(content, JsonObject::class.java) }.getOrNull() ?: return
    if (msg.get("type")?.asString != "HOST_UP") return
    val m = st.matches.values.firstOrNull { it.roomId == roomId } ?: return
    m.applications[from] = msg.getAsJsonObject("data")?.get("isPrimary")?.asBoolean ?: return
}
