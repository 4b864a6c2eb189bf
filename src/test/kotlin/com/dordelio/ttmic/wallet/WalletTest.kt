/*
 * Robolectric tests of the wallet's coin and heat pages. Each test signs in by phone number
 * through BackendTest's signIn, then checks views and toasts, and also reads the server's wallet
 * through RetrofitInstance.service. WeChat is imitated in the emulated package manager:
 * installWeChat registers its package with the SDK's certificate, sentToWeChat drains started
 * activities to find what went to it, and wechatReply builds the intent WeChat would return to
 * WXEntryActivity. Results that arrive later are awaited with settle on a condition. Every wallet
 * opened is kept so that closeWallets can destroy any still alive after each test.
 */
package com.dordelio.ttmic.wallet

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dordelio.ttmic.BackendTest
import com.dordelio.ttmic.R
import com.dordelio.ttmic.business.wallet.WalletActivity
import com.dordelio.ttmic.business.wallet.coin.CoinFragment
import com.dordelio.ttmic.business.wallet.heat.HeatFragment
import com.dordelio.ttmic.business.wallet_detail.DetailActivity
import com.dordelio.ttmic.http.CreateLiveReq
import com.dordelio.ttmic.http.RetrofitInstance
import com.dordelio.ttmic.http.SendGiftReq
import com.dordelio.ttmic.wxapi.WXEntryActivity
import com.gigamole.navigationtabstrip.NavigationTabStrip
import com.tencent.mm.opensdk.constants.Build
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayReq
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import com.tencent.mm.opensdk.channel.a.a as WxChecksum

@RunWith(RobolectricTestRunner::class)
class WalletTest : BackendTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The controller of the most recently opened wallet. page, heat and the tests read it, so
     * opening another wallet retargets all of them, while wallets keeps every controller for
     * closeWallets.
     */
    private lateinit var wallet: ActivityController<WalletActivity>
    private val wallets = mutableListOf<ActivityController<WalletActivity>>()

    /** the wallet's pages listen on the process-wide EventBus: end them with the test */
    @After
    fun closeWallets() = wallets.filter { !it.get().isDestroyed }.forEach { it.pause().stop().destroy() }

    private fun openWallet(phone: String): WalletActivity {
        signIn(phone)
        wallet = Robolectric.buildActivity(WalletActivity::class.java).setup().also { wallets += it }
        // Elvis binds tighter than >, so this reads (childCount ?: 0) > 0. A list that is not
        // there yet counts as empty and the wait goes on until rows appear.
        settle { wallet.get().findViewById<RecyclerView>(R.id.list)?.childCount ?: 0 > 0 }
        return wallet.get()
    }

    /**
     * Gives the view of the first fragment of type F held by the wallet's fragment manager. first
     * throws if there is none, and requireView throws if its view is gone. Each call looks the
     * fragment up again, so after recreate it returns the new page.
     */
    private inline fun <reified F : Fragment> page(): View =
        wallet.get().supportFragmentManager.fragments.first { it is F }.requireView()

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun heat() = page<HeatFragment>()

    private fun withdraw(amount: String) {
        heat().findViewById<EditText>(R.id.withdraw_input).setText(amount)
        heat().findViewById<View>(R.id.withdraw).performClick()
    }

    /**
     * Clears earlier toasts first, so a toast left from a previous action cannot pass as this
     * one's. Gives null if none has appeared when settle returns.
     */
    private fun toastAfter(action: () -> Unit): String? {
        ShadowToast.reset()
        action()
        settle { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    /** a phone with WeChat on it: the package whose certificate the SDK checks, with its pay entry */
    private fun installWeChat() {
        // Reads the SDK's private signature constant by reflection, so the installed package
        // carries exactly the certificate value the SDK holds.
        val cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm")
            .getDeclaredField("WX_APP_SIGNATURE").apply { isAccessible = true }.get(null) as String
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = WECHAT
            @Suppress("DEPRECATION")
            signatures = arrayOf(Signature(cert))
            applicationInfo = ApplicationInfo().apply {
                packageName = WECHAT
                metaData = Bundle().apply { putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "$WECHAT.PayEntry") }
            }
        })
    }

    /** what WeChat started for the app's request: the next activity intent aimed at the WeChat package */
    private fun sentToWeChat(): Intent? {
        // Takes started intents off the queue one at a time, drops those for other packages and
        // gives null once the queue is empty. Each call consumes what it reads.
        while (true) {
            val intent = shadowOf(app).nextStartedActivity ?: return null
            if (intent.component?.packageName == WECHAT) return intent
        }
    }

    /** the reply as WeChat delivers it: the app's WXEntryActivity started with the SDK's message extras */
    private fun wechatReply(resp: BaseResp): Intent {
        // These same three values go into _mmessage_content, _mmessage_sdkVersion and
        // _mmessage_appPackage and into WxChecksum.a for _mmessage_checksum, so they must stay in
        // step.
        val content = "weixin://sendresp"
        return Intent(app, WXEntryActivity::class.java).putExtras(Bundle().also { resp.toBundle(it) })
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
            .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", Build.SDK_INT)
            .putExtra("_mmessage_appPackage", WECHAT)
            .putExtra("_mmessage_checksum", WxChecksum.a(content, Build.SDK_INT, WECHAT))
    }

    /** WeChat comes to the front (the wallet stops), answers, and the wallet comes back */
    private fun authorizeInWeChat(resp: SendAuth.Resp) {
        // Stopping the wallet before the reply and restarting it afterwards means any work the
        // wallet does on restart or resume runs after WXEntryActivity has handled the reply.
        wallet.pause().stop()
        Robolectric.buildActivity(WXEntryActivity::class.java, wechatReply(resp)).setup()
        wallet.restart().resume()
    }

    @Test
    fun walletShowsBalanceHeatAndRechargeOptions() {
        openWallet("13800000001")
        val coin = page<CoinFragment>()
        assertEquals("5000", coin.text(R.id.balance))
        assertEquals("1200", heat().text(R.id.heat))
        assertEquals("申请提现", heat().text(R.id.withdraw))
        val cells = coin.findViewById<RecyclerView>(R.id.list).let { list ->
            // tall enough for every cell
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 4000)
            (0 until list.childCount).map { list.getChildAt(it) }
        }
        // There are four packages, and coins and prices come in matching order. Prices show one
        // decimal place, so the 30 yuan package reads ￥30.0.
        assertEquals(listOf("60", "300", "980", "2980"), cells.map { it.text(R.id.fox_coin) })
        assertEquals(listOf("￥6.0", "￥30.0", "￥98.0", "￥298.0"), cells.map { it.text(R.id.rmb) })
        // Only the second package shows its bonus label. The first keeps the label INVISIBLE
        // rather than GONE.
        assertEquals(View.VISIBLE, cells[1].findViewById<View>(R.id.bonus).visibility)
        assertEquals("热门", cells[1].text(R.id.bonus))
        assertEquals(View.INVISIBLE, cells[0].findViewById<View>(R.id.bonus).visibility)
    }

    @Test
    fun rechargeSendsTheOrdersPayReqToWeChatAndCreditsNothing() {
        installWeChat()
        openWallet("13800000001")
        val coin = page<CoinFragment>()
        // With no package chosen, confirming only shows a toast and sends nothing to WeChat.
        assertEquals("请选择充值金额", toastAfter { coin.findViewById<View>(R.id.confirm_charge).performClick() })
        assertNull(sentToWeChat())

        // Choosing the second row (30 yuan) relabels the confirm button with that price before it
        // is pressed.
        coin.findViewById<RecyclerView>(R.id.list).getChildAt(1).performClick()
        assertEquals("确认充值 30.0 元", coin.text(R.id.confirm_charge))
        coin.findViewById<View>(R.id.confirm_charge).performClick()
        var sent: Intent? = null
        // The pay intent is sent only later, so the test polls. Each poll consumes the intents it
        // reads, so the match is kept in sent as soon as it is found.
        settle { sentToWeChat()?.also { sent = it } != null }
        val req = PayReq().apply { fromBundle(sent!!.extras) }
        assertEquals("YOUR_WX_APP_ID", req.appId)
        assertEquals("1000000001", req.partnerId)
        assertTrue(req.prepayId, req.prepayId.startsWith("wxPAY"))
        assertEquals("Sign=WXPay", req.packageValue)
        // The sign is checked only for its length of 32 characters, and the nonce and timestamp
        // only for being present.
        assertTrue(req.nonceStr.isNotEmpty() && req.timeStamp.isNotEmpty() && req.sign.length == 32)
        assertEquals(app.packageName, sent!!.getStringExtra("_mmessage_appPackage"))

        // no reply from WeChat: back in the wallet the balance is what it was
        wallet.pause().stop().restart().resume()
        // The condition never holds, so the wait does not end early, and work started on resume
        // can finish before the balance is read.
        settle(300) { false }
        assertEquals("5000", coin.text(R.id.balance))
        // The server is asked as well, so a credit made without any WeChat reply would show even
        // if the page had not refreshed.
        assertEquals(5000, RetrofitInstance.service.getWallet().blockingFirst().data.coin)
    }

    @Test
    fun withdrawingHeatTakesItAndWritesABill() {
        openWallet("13800000001")
        // turned, the wallet keeps updating the pages that it shows
        wallet.recreate()
        settle(300) { false }
        assertEquals("提现成功", toastAfter { withdraw("100") })
        // 100 is taken from the 1200 heat, so the page has to reach 1100.
        settle { heat().text(R.id.heat) == "1100" }
        assertEquals("1100", heat().text(R.id.heat))

        heat().findViewById<View>(R.id.detail).performClick()
        // The detail click only records an intent on the wallet, so the test builds DetailActivity
        // from that intent itself.
        val bills = Robolectric.buildActivity(DetailActivity::class.java, shadowOf(wallet.get()).nextStartedActivity).setup().get()
        val list = bills.findViewById<RecyclerView>(R.id.list)
        settle { list.childCount > 0 }
        assertEquals("热度明细", bills.findViewById<TextView>(R.id.tool_bar_title).text.toString())
        assertEquals("热度提现", list.getChildAt(0).text(R.id.bill_title))
        // The withdrawal is listed as a negative bill of the amount taken.
        assertEquals("-100", list.getChildAt(0).text(R.id.rmb))
    }

    @Test
    fun withdrawRefusals() {
        openWallet("13800000001")
        // The first three refusals are for empty input, input that is not a number, and 49, one
        // below the minimum of 50.
        assertEquals("请输入申请额度", toastAfter { withdraw("") })
        assertEquals("请输入数字", toastAfter { withdraw("5x") })
        assertEquals("提现最低限额为50", toastAfter { withdraw("49") })
        // the server's own checks: more than the heat, a number too long for an Int
        assertEquals("热度不足", toastAfter { withdraw("5000") })
        assertEquals("请输入正确的金额", toastAfter { withdraw("99999999999") })
        // After all five refusals the server still holds the full 1200 heat.
        assertEquals(1200, RetrofitInstance.service.getWallet().blockingFirst().data.popularity)

        // not bound: the button asks WeChat for authorization instead of withdrawing
        wallet.pause().stop().destroy()
        // WeChat is installed only after the first wallet is gone. User 13800000002 has not bound
        // WeChat, so the button reads 绑定微信.
        installWeChat()
        openWallet("13800000002")
        assertEquals("绑定微信", heat().text(R.id.withdraw))
        assertEquals("您还未绑定微信，请先进行绑定操作", toastAfter { withdraw("100") })
        settle(300) { false }
        // The authorization request read back from the intent asks for the snsapi_userinfo scope.
        assertEquals("snsapi_userinfo", SendAuth.Req().apply { fromBundle(sentToWeChat()!!.extras) }.scope)
    }

    @Test
    fun bindingWeChatForWithdrawTurnsTheButtonIntoWithdraw() {
        installWeChat()
        openWallet("13800000002")
        heat().findViewById<View>(R.id.withdraw).performClick()
        val toWeChat = sentToWeChat()!!
        assertEquals("weixin://sendreq?appid=YOUR_WX_APP_ID", toWeChat.getStringExtra("_mmessage_content"))
        // Both replies below copy req.state, so they carry the state that the wallet sent out.
        val req = SendAuth.Req().apply { fromBundle(toWeChat.extras) }

        // the user cancels in WeChat: nothing is bound
        authorizeInWeChat(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL; state = req.state })
        settle(300) { false }
        // Cancelling only shows a toast, and the button keeps asking to bind.
        assertEquals("已取消授权", ShadowToast.getTextOfLatestToast())
        assertEquals("绑定微信", heat().text(R.id.withdraw))

        // An accepted reply with code bind2 turns the button into 申请提现, and the server then
        // reports bindWithdrawStatus 1.
        authorizeInWeChat(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; code = "bind2"; state = req.state })
        settle { heat().text(R.id.withdraw) == "申请提现" }
        assertEquals("申请提现", heat().text(R.id.withdraw))
        assertEquals(1, RetrofitInstance.service.getWallet().blockingFirst().data.bindWithdrawStatus)
    }

    @Test
    fun billListsOpenFromTheirTabs() {
        signIn("13800000001")
        // Opening a live show and sending gift g1 to u1003 before the wallet opens gives this user
        // exactly one coin bill, a -10 gift.
        val live = RetrofitInstance.service.createLive(CreateLiveReq("晚安", "欢迎", 1)).blockingFirst().data
        RetrofitInstance.service.sendGift(SendGiftReq("g1", live.liveId, "u1003")).blockingFirst()
        openWallet("13800000001")
        page<CoinFragment>().findViewById<View>(R.id.detail).performClick()
        assertBills("狐币明细", "赠送爱唱歌的小王 玫瑰", "-10")

        wallet.pause().stop().destroy()
        openWallet("13800000003")
        // The second tab of the strip is selected before the heat page's detail button is pressed.
        // User 13800000003 is the one who received the gift.
        wallet.get().findViewById<NavigationTabStrip>(R.id.tab).getChildAt(1).performClick()
        settle(300) { false }
        heat().findViewById<View>(R.id.detail).performClick()
        assertBills("热度明细", "收到星光主播的玫瑰", "+10")
    }

    /**
     * Builds DetailActivity from the intent the last click recorded and waits for rows. It then
     * checks the title, that there is exactly one bill, and that bill's title and amount. Its desc
     * must have the form yyyy-MM-dd HH:mm:ss | NO followed by digits.
     */
    private fun assertBills(title: String, first: String, value: String) {
        val intent = shadowOf(wallet.get()).nextStartedActivity
        val bills = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
        val list = bills.findViewById<RecyclerView>(R.id.list)
        settle { list.childCount > 0 }
        assertEquals(title, bills.findViewById<TextView>(R.id.tool_bar_title).text.toString())
        assertEquals(1, list.childCount)
        assertEquals(first, list.getChildAt(0).text(R.id.bill_title))
        assertEquals(value, list.getChildAt(0).text(R.id.rmb))
        assertTrue(list.getChildAt(0).text(R.id.desc).matches(Regex("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d \\| NO\\d+")))
    }

    private companion object {
        const val WECHAT = "com.tencent.mm"
    }
}
