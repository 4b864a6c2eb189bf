// Stand-in for the app's HTTP backend: its in-memory records, the seed data and the files it serves.
package backend

import com.dordelio.ttmic.http.BannerList
import com.dordelio.ttmic.http.RechargeOption
import com.dordelio.ttmic.http.VideoList
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.UUID
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.imageio.ImageIO

internal class UserRec(
    var userId: String = "", var phone: String = "", var nickName: String = "", var sex: Int = 0,
    var headPicPath: String = "", var sign: String = "", var userType: Int = 1, var verified: Int = 2,
    var role: Int = 1, var familyId: String = "", var coin: Int = 0, var popularity: Int = 0,
    var wechatId: String = "", var withdrawBound: Boolean = false
)

/** members: userId → the role they hold in the family's matches (40 admin, 20 host, 25 judge) */
internal class FamilyRec(var id: String = "", var name: String = "", var headPicPath: String = "", var members: Map<String, Int> = emptyMap())

internal class SongRec(
    var id: String = "", var name: String = "", var singer: String = "", var description: String = "",
    var picPath: String = "", var accompanimentPath: String = "", var lrcPath: String = "", var playTime: Int = 0,
    var lrc: String = ""
)

internal class GiftRec(var id: String = "", var type: Int = 1, var name: String = "", var picPath: String = "", var price: Int = 0, var effect: String = "")

internal class Seed(
    var users: List<UserRec> = emptyList(), var follows: List<List<String>> = emptyList(),
    var families: List<FamilyRec> = emptyList(), var banners: List<BannerList> = emptyList(),
    var works: List<VideoList> = emptyList(), var rechargeOptions: List<RechargeOption> = emptyList(),
    var gifts: List<GiftRec> = emptyList(), var effects: Map<String, JsonObject> = emptyMap(),
    var songs: List<SongRec> = emptyList(), var pay: Map<String, String> = emptyMap(),
    /** the media host's songs (host/path → seconds) */
    var media: Map<String, Int> = emptyMap()
) {
    companion object {
        fun load(): Seed {
            val text = Backend::class.java.getResourceAsStream("/backend/seed.json")?.use { String(it.readBytes(), Charsets.UTF_8) }
                ?: File("stubs/backend/seed.json").takeIf { it.exists() }?.readText()
                ?: error("backend/seed.json is neither on the classpath nor under stubs/")
            return Gson().fromJson(text, Seed::class.java)
        }
    }
}

internal class BillRec(val userId: String, val coin: Boolean, val title: String, val value: Int, val orderNo: String, val time: Long)

internal class Report(val reporterId: String, val liveId: String, val userId: String, val content: String, val screenshotPath: String)

internal class State(val seed: Seed) {
    private var seq = 10000
    fun id(prefix: String) = "$prefix${++seq}"

    val users = LinkedHashMap<String, UserRec>().apply { seed.users.forEach { put(it.userId, it) } }
    val tokens = HashMap<String, String>()
    /** phone → (code, expiry) */
    val sms = HashMap<String, Pair<String, Long>>()
    /** WeChat bind ticket → WeChat identity */
    val bindTickets = HashMap<String, String>()
    val follows = LinkedHashSet<Pair<String, String>>().apply { seed.follows.forEach { add(it[0] to it[1]) } }
    val families = seed.families.associateBy { it.id }
    val songs = seed.songs.associateBy { it.id }
    val gifts = seed.gifts.associateBy { it.id }
    /** upload token → the key it may write */
    val uploadTokens = HashMap<String, String>()
    val files = HashMap<String, Pair<String, ByteArray>>()
    /** verifyToken → (userId, bizId) */
    val verifyTickets = HashMap<String, Pair<String, String>>()
    val bills = ArrayList<BillRec>()
    val orders = ArrayList<Map<String, Any>>()
    val withdrawals = ArrayList<Pair<String, Int>>()
    val reports = ArrayList<Report>()
    val lives = LinkedHashMap<String, Live>()
    val matches = LinkedHashMap<String, Match>()

    fun byPhone(phone: String) = users.values.firstOrNull { it.phone == phone }
    fun user(id: String) = users[id] ?: fail("用户不存在")
    fun issueToken(user: UserRec) = UUID.randomUUID().toString().replace("-", "").also { tokens[it] = user.userId }
    fun bill(user: UserRec, coin: Boolean, title: String, value: Int, now: Long) {
        bills += BillRec(user.userId, coin, title, value, id("NO"), now)
    }
}

internal fun time(millis: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(millis))

/** rows of one page: pageSize ≤ 0 means everything on the first page; page 0 and 1 are the first */
internal fun <T> List<T>.page(pageIndex: Int, pageSize: Int): List<T> =
    if (pageSize <= 0) (if (pageIndex <= 1) this else emptyList())
    else drop((maxOf(pageIndex, 1) - 1) * pageSize).take(pageSize)

/** Qiniu form upload: multipart fields token, key and file */
internal fun Backend.upload(contentType: String, body: ByteArray): Pair<Int, String> {
    val boundary = contentType.substringAfter("boundary=", "").trim('"')
    val parts = HashMap<String, Pair<String, String>>()
    if (boundary.isNotEmpty()) {
        String(body, Charsets.ISO_8859_1).split("--$boundary").forEach { part ->
            val head = part.substringBefore("\r\n\r\n", "")
            val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: return@forEach
            parts[name] = head to part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
        }
    }
    val token = parts["token"]?.second ?: ""
    val key = parts["key"]?.second?.let { String(it.toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8) } ?: ""
    val file = parts["file"]?.second ?: return 400 to """{"error":"file is missing"}"""
    // The token must have been issued for exactly this key and is removed once used. A Qiniu
    // upload token is a signed policy that stays valid until its deadline.
    if (st.uploadTokens[token] != key) return 401 to """{"error":"bad token"}"""
    st.uploadTokens.remove(token)
    val bytes = file.toByteArray(Charsets.ISO_8859_1)
    st.files[key] = mimeOf(key) to bytes
    Backend.log("stored upload $key (${bytes.size} bytes)")
    // The returned hash is the hex of Java's array hash code of the bytes, not the content-based
    // ETag that Qiniu returns as hash.
    return 200 to Gson().toJson(mapOf("path" to key, "key" to key, "fsize" to bytes.size, "hash" to Integer.toHexString(bytes.contentHashCode())))
}

private fun mimeOf(path: String) = when (path.substringAfterLast('.').lowercase()) {
    "png" -> "image/png"
    "jpg", "jpeg" -> "image/jpeg"
    "wav" -> "audio/wav"
    "mp3" -> "audio/mpeg"
    else -> "application/octet-stream"
}

/** an uploaded file, a song's accompaniment (WAV of its playTime) or lyrics (Base64 of the LRC), a media host's song (WAV), an SVGA effect, a picture */
internal fun Backend.file(path: String): Pair<String, ByteArray>? {
    st.files[path]?.let { return it }
    st.seed.media[path]?.let { return "audio/wav" to wav(it) }
    st.songs.values.firstOrNull { it.accompanimentPath == path }?.let { return "audio/wav" to wav(it.playTime) }
    st.songs.values.firstOrNull { it.lrcPath == path }?.let {
        return "text/plain" to Base64.getEncoder().encode(it.lrc.toByteArray(Charsets.UTF_8))
    }
    st.seed.effects[path]?.let { spec ->
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use { zip ->
            zip.putNextEntry(ZipEntry("movie.spec"))
            zip.write(spec.toString().toByteArray())
            zip.closeEntry()
        }
        return "application/octet-stream" to out.toByteArray()
    }
    if (path.startsWith("img/")) {
        val image = BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        g.color = Color(0x808080 or (path.hashCode() and 0x7f7f7f))
        g.fillRect(0, 0, 96, 96)
        g.dispose()
        val out = ByteArrayOutputStream()
        ImageIO.write(image, "png", out)
        return "image/png" to out.toByteArray()
    }
    return null
}

/** a silent 8 kHz 8-bit mono WAV lasting the given seconds */
internal fun wav(seconds: Int): ByteArray {
    val rate = 8000
    val data = rate * maxOf(seconds, 1)
    val out = java.nio.ByteBuffer.allocate(44 + data).order(java.nio.ByteOrder.LITTLE_ENDIAN)
    out.put("RIFF".toByteArray()).putInt(36 + data).put("WAVE".toByteArray())
    out.put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(rate).putInt(rate).putShort(1).putShort(8)
    out.put("data".toByteArray()).putInt(data)
    repeat(data) { out.put(0x80.toByte()) }
    return out.array()
}
