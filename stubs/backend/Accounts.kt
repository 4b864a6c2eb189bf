// Stand-in for the app's HTTP backend: sign-in, profile, verification, upload tokens, wallet, follows and the home lists.
package backend

import com.dordelio.ttmic.http.BannerList
import com.dordelio.ttmic.http.BannerListResp
import com.dordelio.ttmic.http.Bill
import com.dordelio.ttmic.http.BillResp
import com.dordelio.ttmic.http.ChargeListResp
import com.dordelio.ttmic.http.Fans
import com.dordelio.ttmic.http.FansResp
import com.dordelio.ttmic.http.Follow
import com.dordelio.ttmic.http.FollowResp
import com.dordelio.ttmic.http.GetSongResp
import com.dordelio.ttmic.http.ProfileResp
import com.dordelio.ttmic.http.QiniuTokenResp
import com.dordelio.ttmic.http.RegStatus
import com.dordelio.ttmic.http.Song
import com.dordelio.ttmic.http.User
import com.dordelio.ttmic.http.VerifyToken
import com.dordelio.ttmic.http.VideoList
import com.dordelio.ttmic.http.VideoListResp
import com.dordelio.ttmic.http.WepayPrePay
import java.security.MessageDigest
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ThreadLocalRandom

private const val PHONE_TAKEN = 10000007
private const val SMS_TTL = 5 * 60_000L

private fun Call.phone(): String = s("phone").also { check(it.matches(Regex("1\\d{10}")), "请输入正确的手机号") }

private fun Call.useCode(phone: String) {
    val sent = st.sms[phone]
    check(sent != null && sent.first == s("smsCode") && sent.second > b.now(), "验证码错误或已过期")
    st.sms.remove(phone)
}

/** a WeChat auth code stands for one WeChat identity: the same code, the same identity */
private fun wechatId(code: String) = "wx_$code"

private fun Call.newUser(phone: String, wechat: String): UserRec {
    val nick = s("nickName").trim()
    check(nick.isNotEmpty() && nick.length <= 12, "昵称不能为空且不超过12个字")
    if (st.byPhone(phone) != null) fail("该手机号已注册", PHONE_TAKEN)
    val user = UserRec(st.id("u"), phone, nick, i("sex"), "img/avatar_default.png", wechatId = wechat)
    st.users[user.userId] = user
    return user
}

internal fun Backend.userBean(u: UserRec, token: String, loginStatus: Int = 1) = User(
    u.userId, u.nickName, url(u.headPicPath), token, st.follows.count { it.first == u.userId },
    st.follows.count { it.second == u.userId }, u.popularity, u.sign, u.nickName, u.familyId, u.role, u.verified,
    u.userType, loginStatus
)

private fun Backend.profile(u: UserRec) = ProfileResp(
    st.follows.count { it.first == u.userId }, st.follows.count { it.second == u.userId }, url(u.headPicPath),
    u.nickName, u.popularity, u.sign, u.userId, u.verified, u.userType
)

private fun sign(vararg parts: String) =
    MessageDigest.getInstance("MD5").digest(parts.joinToString("&").toByteArray()).joinToString("") { "%02X".format(it) }

internal fun Backend.accountRoutes() {
    route("sendSms") {
        val phone = phone()
        val code = "%06d".format(ThreadLocalRandom.current().nextInt(1_000_000))
        st.sms[phone] = code to b.now() + SMS_TTL
        Backend.log("SMS code for $phone: $code")
    }
    route("validReg") {
        val user = st.byPhone(phone())
        RegStatus(if (user == null) 0 else if (user.wechatId.isEmpty()) 1 else 2)
    }
    route("reg") {
        val phone = phone()
        useCode(phone)
        val user = newUser(phone, "")
        b.userBean(user, st.issueToken(user))
    }
    route("login") {
        val phone = phone()
        useCode(phone)
        val user = st.byPhone(phone) ?: fail("该手机号未注册")
        b.userBean(user, st.issueToken(user))
    }
    route("wechatLogin") {
        val code = s("authcode")
        // WeChat rejects an auth code that has expired or has already been used, while this stub
        // takes any non-empty code that does not start with refuse, as often as it is sent, and
        // treats refuse codes as a denied sign-in.
        if (code.isEmpty() || code.startsWith("refuse")) return@route User(loginStatus = 0)
        val identity = wechatId(code)
        val user = st.users.values.firstOrNull { it.wechatId == identity }
        if (user != null) b.userBean(user, st.issueToken(user))
        else User(accessToken = "bind_" + UUID.randomUUID().toString().replace("-", "").also { st.bindTickets["bind_$it"] = identity }, loginStatus = 2)
    }
    route("wechatReg") {
        val identity = st.bindTickets[s("accessToken")] ?: fail("微信授权已失效，请重新登录")
        check(st.users.values.none { it.wechatId == identity }, "该微信已绑定其他账号")
        val phone = phone()
        useCode(phone)
        val user = newUser(phone, identity)
        st.bindTickets.remove(s("accessToken"))
        b.userBean(user, st.issueToken(user))
    }
    route("wechatBind") {
        val identity = st.bindTickets[s("accessToken")] ?: fail("微信授权已失效，请重新登录")
        check(st.users.values.none { it.wechatId == identity }, "该微信已绑定其他账号")
        val phone = phone()
        val user = st.byPhone(phone) ?: fail("该手机号未注册")
        check(user.wechatId.isEmpty(), "该手机号已绑定过微信账号")
        useCode(phone)
        user.wechatId = identity
        st.bindTickets.remove(s("accessToken"))
        b.userBean(user, st.issueToken(user))
    }

    route("user/get") { b.profile(me) }
    route("user/edit") {
        val nick = s("nickName").trim()
        check(nick.isNotEmpty() && nick.length <= 12, "昵称不能为空且不超过12个字")
        check(s("sign").isNotEmpty(), "签名不能为空")
        me.nickName = nick
        me.sign = s("sign")
        if (s("headPicPath").isNotEmpty()) me.headPicPath = s("headPicPath").removePrefix(b.baseUrl)
        b.profile(me)
    }
    route("user/applyVerifyToken") {
        check(me.verified != 1, "已通过实名认证")
        val ticket = VerifyToken(st.id("biz"), UUID.randomUUID().toString())
        st.verifyTickets[ticket.verifyToken] = me.userId to ticket.bizId
        ticket
    }
    route("user/aliyunAuditNotify") {
        check(st.verifyTickets[s("verifyToken")] == (me.userId to s("bizId")), "认证信息无效")
        st.verifyTickets.remove(s("verifyToken"))
        me.verified = 1
        Unit
    }
    route("upload/applyUploadToken") {
        check(s("dir") in listOf("avatar", "video", "videoimage", "music"), "不支持的上传目录")
        val ext = s("ext").filter { it.isLetterOrDigit() }.take(8)
        val path = "${s("dir")}/${UUID.randomUUID().toString().replace("-", "")}" + (if (ext.isEmpty()) "" else ".$ext")
        val policy = Base64.getUrlEncoder().encodeToString(
            """{"scope":"ttmic:$path","deadline":${b.now() / 1000 + 3600}}""".toByteArray())
        // In a Qiniu upload token the middle part is a URL-safe Base64 HMAC-SHA1 of the encoded
        // policy under the secret key, but in this stub it is an uppercase hex MD5 of the path and
        // the policy joined by &, with no key.
        val token = "ttmic:${sign(path, policy)}:$policy"
        st.uploadTokens[token] = path
        QiniuTokenResp(path, token)
    }

    route("user/wallet/info") {
        ChargeListResp(if (me.withdrawBound) 1 else 0, me.coin, 1, 1, me.popularity,
            st.seed.rechargeOptions.map { it.copy(isSelected = false) }, me.verified)
    }
    route("user/wallet/preRecharge") {
        val option = st.seed.rechargeOptions.firstOrNull { it.rechargeOptionId == s("rechargeOptionId") } ?: fail("充值选项不存在")
        check(option.coin == i("coin") && option.money == d("money"), "充值金额不符")
        check(s("channel") == "WECHAT", "不支持的支付方式")
        val orderNo = st.id("PAY")
        st.orders += mapOf("orderNo" to orderNo, "userId" to me.userId, "coin" to option.coin, "money" to option.money, "status" to "pending")
        val pay = st.seed.pay
        val nonce = UUID.randomUUID().toString().replace("-", "")
        val stamp = (b.now() / 1000).toString()
        val prepay = "wx$orderNo"
        // WeChat Pay signs the sorted appid, noncestr, package, partnerid, prepayid and timestamp
        // pairs with the merchant key appended. This stub's sign covers only the app id, nonce,
        // prepay id and time stamp values, with no key, and the prepay id is built from the order
        // number rather than issued by WeChat.
        WepayPrePay(pay["appId"] ?: "", nonce, "Sign=WXPay", pay["partnerId"] ?: "", prepay,
            sign(pay["appId"] ?: "", nonce, prepay, stamp), stamp)
    }
    route("user/wallet/withdrawApply") {
        val text = s("popularity")
        check(text.isNotEmpty() && text.all { it.isDigit() } && text.length < 10, "请输入正确的金额")
        val amount = text.toInt()
        check(amount >= 50, "提现金额不能少于50")
        check(me.withdrawBound, "请先绑定微信")
        check(amount <= me.popularity, "热度不足")
        me.popularity -= amount
        st.withdrawals += me.userId to amount
        st.bill(me, false, "热度提现", -amount, b.now())
    }
    route("user/wallet/bindWechatWithdraw") {
        check(s("authcode").isNotEmpty() && !s("authcode").startsWith("refuse"), "微信授权失败")
        me.withdrawBound = true
        Unit
    }
    route("user/wallet/coinRecords") { bills(true) }
    route("user/wallet/popularityRecords") { bills(false) }

    route("user/follow") {
        val target = st.user(s("userId"))
        check(target.userId != me.userId, "不能关注自己")
        val pair = me.userId to target.userId
        if (!st.follows.remove(pair)) st.follows.add(pair)
        Unit
    }
    route("user/myFollows") {
        val rows = st.follows.filter { it.first == me.userId }.map { st.user(it.second) }
            .map { Follow(b.url(it.headPicPath), it.nickName, if ((it.userId to me.userId) in st.follows) 1 else 0, it.userId) }
        FollowResp(i("pageIndex"), i("pageSize"), rows.size, rows.page(i("pageIndex"), i("pageSize")))
    }
    route("user/myFans") {
        val rows = st.follows.filter { it.second == me.userId }.map { st.user(it.first) }
            .map { Fans(b.url(it.headPicPath), it.nickName, if ((me.userId to it.userId) in st.follows) 1 else 0, it.userId) }
        FansResp(i("pageIndex"), i("pageSize"), rows.size, rows.page(i("pageIndex"), i("pageSize")))
    }

    route("home/banners") { BannerListResp(st.seed.banners.map { BannerList(it.id, it.targetType, b.url(it.picPath ?: "")) }) }
    route("works/list") {
        val rows = st.seed.works.filter { (it.title ?: "").contains(s("search")) }
        VideoListResp(i("pageIndex"), i("pageSize"), rows.size, rows.page(i("pageIndex"), i("pageSize")).map { w ->
            VideoList().apply {
                picturePath = b.url(w.picturePath); worksId = w.worksId; title = w.title
                comment = w.comment ?: 0; forward = w.forward ?: 0; upvote = w.upvote ?: 0; dataPath = b.url(w.dataPath ?: "")
            }
        })
    }
    route("song/list") {
        val rows = st.songs.values.filter { it.name.contains(s("search")) || it.singer.contains(s("search")) }
        GetSongResp(rows.size, rows.page(i("pageIndex"), i("pageSize")).map { Song(it.id, it.name, it.singer) })
    }
}

private fun Call.bills(coin: Boolean): BillResp {
    val rows = st.bills.filter { it.userId == me.userId && it.coin == coin }.reversed()
        .map { Bill(time(it.time), it.orderNo, 1, it.title, it.value) }
    return BillResp(i("pageIndex"), i("pageSize"), rows.size, rows.page(i("pageIndex"), i("pageSize")))
}
