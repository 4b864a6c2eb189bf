/*
 * Robolectric tests that drive the sign-in screens against the backend that BackendTest provides.
 * Each test types into fields and clicks. It then waits with settle for a toast, a started intent
 * or a view state, and checks the user and token on BaseApplication. Screens opened through open
 * are collected in screens, and the @After ends them before RxJavaPlugins is reset. A fresh
 * EventBus is installed before every test, so no subscriber carries over. sendCode tees System.out
 * to check the logged code. weChat plays the WeChat app's reply through the SDK's message channel.
 * restartProcess flushes and drops the preference caches and then re-runs the application's
 * onCreate to check what persists.
 */
package com.dordelio.ttmic.signin

import android.app.Activity
import android.app.QueuedWork
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.dordelio.ttmic.BackendTest
import com.dordelio.ttmic.MainActivity
import com.dordelio.ttmic.R
import com.dordelio.ttmic.StartActivity
import com.dordelio.ttmic.app.BaseApplication
import com.dordelio.ttmic.business.SplashActivity
import com.dordelio.ttmic.business.login.LoginActivity
import com.dordelio.ttmic.business.register.RegisterActivity
import com.dordelio.ttmic.http.BindWeChatReq
import com.dordelio.ttmic.http.RetrofitInstance
import com.dordelio.ttmic.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.OutputStream
import java.io.PrintStream
import java.util.concurrent.TimeUnit

/** SMS codes, phone login, register, WeChat login and phone binding, logout. */
@RunWith(RobolectricTestRunner::class)
class SignInTest : BackendTest() {
    /**
     * A getter, so every use asks RuntimeEnvironment for the application of the test that is
     * running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Nulling EventBus's static default instance makes the next EventBus.getDefault() build a new
     * bus, so subscribers left by an earlier test's screens get no events from this one.
     */
    @Before
    fun freshEventBus() = ReflectionHelpers.setStaticField(EventBus::class.java, "defaultInstance", null)

    /** the sign-in screens that the tests open; a send-code countdown left running on real time would tick into the next test */
    private val screens = mutableListOf<ActivityController<out Activity>>()

    /**
     * setup() takes the screen through create, start and resume. Only controllers opened here are
     * ended by the teardown; screens built directly with Robolectric.buildActivity are not.
     */
    private fun <A : Activity> open(c: ActivityController<A>) = c.setup().also { screens += it }

    /** ends the screens as the host does when the user leaves them, which disposes their countdowns */
    @After
    fun closeScreensThenResetRx() {
        // Screens a test already destroyed are skipped, so no controller is destroyed twice.
        screens.filter { !it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
        // Runs after the screens end, and removes scheduler handlers such as the TestScheduler
        // that countdownFreesTheButtonAfterSixtySeconds installs, so later tests use the normal
        // schedulers.
        RxJavaPlugins.reset()
    }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Only VISIBLE counts; INVISIBLE and GONE both give false.
     */
    private fun Activity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    private fun Activity.agree(id: Int) { findViewById<CheckBox>(id).isChecked = true }
    /**
     * Text of the most recent toast, or null if none was shown.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()
    /**
     * Pops the oldest started intent off the shadow application's queue, so each call consumes
     * one; it gives null when the queue is empty.
     */
    private fun next() = shadowOf(app).nextStartedActivity
    /**
     * The TYPE extra selects the screen's mode; these tests use "REGISTER" and "BIND_PHONE".
     */
    private fun registerScreen(type: String) = Robolectric.buildActivity(
        RegisterActivity::class.java, Intent(app, RegisterActivity::class.java).putExtra("TYPE", type))
    private fun register(type: String) = open(registerScreen(type)).get()
    private fun login() = open(Robolectric.buildActivity(LoginActivity::class.java)).get()

    /** where StartActivity routes */
    private fun start(): String? = shadowOf(Robolectric.buildActivity(StartActivity::class.java).setup().get())
        .nextStartedActivity.component?.className

    /**
     * A new process: pending preference writes reach the disk, the preference caches go, the app is created
     * again. Returns whether [saved] is in a preference file on disk.
     */
    private fun restartProcess(saved: String): Boolean {
        // Blocks until the SharedPreferences writes queued by apply() are on disk; without it the
        // file search below could miss a value that was just saved.
        QueuedWork.waitToFinish()
        // ContextImpl keeps loaded preference files in this static cache; clearing it makes the
        // next getSharedPreferences read the files from disk, as a new process would.
        ReflectionHelpers.setStaticField(Class.forName("android.app.ContextImpl"), "sSharedPrefsCache", null)
        (app as BaseApplication).onCreate()
        // Raw text search over every file under shared_prefs. In the logout test a false result
        // shows the token is in none of them.
        return File(app.dataDir, "shared_prefs").walk().any { it.isFile && it.readText().contains(saved) }
    }

    /** types the phone (unless there) and taps send_code; returns the code that the stand-in's log shows */
    private fun sendCode(screen: Activity, phone: String): String {
        // A number already in the field is left alone, so the call does not retype it.
        if (screen.text(R.id.phone_num) != phone) screen.type(R.id.phone_num, phone)
        // Until the finally block, every byte printed still reaches the original stdout and is
        // also copied into log, so the app's printed code can be checked afterwards.
        val old = System.out
        val log = ByteArrayOutputStream()
        System.setOut(PrintStream(object : OutputStream() {
            override fun write(b: Int) = old.write(b).also { log.write(b) }
        }, true))
        try {
            // The wait ends once the button shows "60 s", meaning the request came back and the
            // countdown began.
            screen.click(R.id.send_code)
            settle { screen.text(R.id.send_code) == "60 s" }
        } finally {
            // Restored in finally, so a failed wait does not leave System.out redirected for later
            // tests.
            System.setOut(old)
        }
        // The code the backend holds for this number; the !! fails the test if none was issued.
        val code = backend.smsCodeFor(phone)!!
        assertTrue(log.toString("UTF-8").contains("SMS code for $phone: $code"))
        assertEquals("60 s", screen.text(R.id.send_code))
        // While the countdown runs, the button must not take taps.
        assertFalse(screen.findViewById<View>(R.id.send_code).isClickable)
        return code
    }

    /** WeChat as installed: its package signed with the certificate that the SDK checks for */
    private fun installWeChat() {
        // A relative resource name resolves against IWXAPI's package, so this reads the bytes of
        // the WXApiImplComm class file next to it.
        val sdk = IWXAPI::class.java.getResourceAsStream("WXApiImplComm.class")!!.readBytes()
        // ISO-8859-1 maps each byte to exactly one char, so the regex can scan the binary class
        // file as text. The first run of at least 1003 lowercase hex digits starting with "308" is
        // taken, and the !! fails the test if there is none.
        val cert = Regex("308[0-9a-f]{1000,}").find(String(sdk, Charsets.ISO_8859_1))!!.value
        // Registers com.tencent.mm with the shadow package manager, so package lookups by the SDK
        // find it with that signature.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            @Suppress("DEPRECATION")
            signatures = arrayOf(Signature(cert))
        })
    }

    /**
     * Taps WeChat on the login screen; WeChat reads the SendAuth.Req the SDK sent it and answers as it does,
     * through the SDK's channel, with a SendAuth.Resp carrying [code]. Returns the entry screen that got it.
     */
    private fun weChat(login: ActivityController<LoginActivity>, code: String, errCode: Int = BaseResp.ErrCode.ERR_OK): WXEntryActivity {
        // The SDK answers the tap by starting an intent aimed at the WeChat package, which the
        // next line consumes.
        login.get().click(R.id.we_chat)
        val toWeChat = next()
        assertEquals("com.tencent.mm", toWeChat.component!!.packageName)
        // Rebuilds the request the SDK sent from the intent extras, so its scope and state can be
        // checked and echoed.
        val req = SendAuth.Req(toWeChat.extras!!)
        assertEquals("snsapi_userinfo", req.scope)
        // The login screen goes to the background, as it does while WeChat is in front.
        login.pause().stop()
        // state is echoed from the request. code and errCode come from the caller, so the same
        // helper covers success, refusal and cancel.
        val resp = SendAuth.Resp().also { it.code = code; it.state = req.state; it.errCode = errCode }
        // A context that reports com.tencent.mm as its package, so the message is sent as if from
        // WeChat.
        MMessageActV2.send(object : ContextWrapper(app) {
            override fun getPackageName() = "com.tencent.mm"
        }, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            // The reply reuses the request's content string with "sendreq" changed to "sendresp".
            content = toWeChat.getStringExtra("_mmessage_content")!!.replace("sendreq", "sendresp")
            bundle = Bundle().also {
                resp.toBundle(it)
                // Adds the SDK's message token to the bundle alongside the response fields.
                it.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
            }
        })
        // The intent MMessageActV2.send started toward this app, which is used to build the entry
        // screen.
        val reply = next()
        // The entry screen is translucent: the system starts the screen behind it again before creating it.
        login.restart()
        // The entry screen is only created, not started or resumed. It is not added to screens,
        // and login is resumed after it.
        return Robolectric.buildActivity(WXEntryActivity::class.java, reply).create().get().also { login.resume() }
    }

    /** the RegisterActivity (BIND_PHONE) that a new WeChat identity is sent to */
    private fun bindScreen(weChatCode: String): RegisterActivity {
        // Drops intents left from earlier, so the wait below reacts only to this WeChat flow.
        shadowOf(app).clearNextStartedActivities()
        // Not opened through open, so the teardown does not end this screen; it is paused and
        // stopped below.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup()
        weChat(login, weChatCode)
        // The routing to the bind screen follows the backend's answer, so the test waits until an
        // intent has been started.
        settle { shadowOf(app).peekNextStartedActivity() != null }
        val intent = next()
        login.pause().stop()
        assertEquals(RegisterActivity::class.java.name, intent.component!!.className)
        assertEquals("BIND_PHONE", intent.getStringExtra("TYPE"))
        // Opened through open, so the teardown ends the bind screen.
        return open(Robolectric.buildActivity(RegisterActivity::class.java, intent)).get()
    }

    @Test
    fun smsCodeFromLoginAndRegister() {
        val login = login()
        login.click(R.id.send_code)
        assertEquals("手机号不能为空", toast())
        login.type(R.id.phone_num, "1380000")
        login.click(R.id.send_code)
        // Unlike the empty-field toast, this refusal comes after a wait. The button keeps its idle
        // label, so no countdown began.
        settle { toast() == "请输入正确的手机号" }
        assertEquals("请输入正确的手机号", toast())
        assertEquals("获取验证码", login.text(R.id.send_code))
        sendCode(login, "13900000001")

        val reg = register("REGISTER")
        reg.click(R.id.send_code)
        assertEquals("手机号不能为空", toast())
        reg.type(R.id.phone_num, "1390000000")
        reg.click(R.id.send_code)
        // The register screen refuses the 10-digit number at once, and the next assertion shows no
        // code was issued for it.
        assertEquals("手机号格式有误", toast())
        assertNull(backend.smsCodeFor("1390000000"))
        sendCode(reg, "13900000002")
    }

    @Test
    fun countdownFreesTheButtonAfterSixtySeconds() {
        val clock = TestScheduler()
        // Schedulers.computation() now returns the TestScheduler, so the countdown moves only when
        // the test advances virtual time.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        for (c in listOf(Robolectric.buildActivity(LoginActivity::class.java), registerScreen("REGISTER"))) {
            val screen = open(c).get()
            screen.type(R.id.phone_num, "13900000003")
            screen.click(R.id.send_code)
            // triggerActions runs the work due at the current virtual time, which lets the first
            // tick set "60 s".
            settle { clock.triggerActions(); screen.text(R.id.send_code) == "60 s" }
            // away to read the SMS and back: the countdown goes on
            c.pause().stop().restart().resume()
            // 59 of the 60 virtual seconds pass, so the label should read 60 − 59 = "1 s".
            clock.advanceTimeBy(59, TimeUnit.SECONDS)
            // Runs the work the ticks posted to the main looper, so the label reflects them.
            ShadowLooper.idleMainLooper()
            assertEquals("1 s", screen.text(R.id.send_code))
            assertFalse(screen.findViewById<View>(R.id.send_code).isClickable)
            // The last second ends the countdown: the idle label returns and the button takes taps
            // again.
            clock.advanceTimeBy(1, TimeUnit.SECONDS)
            ShadowLooper.idleMainLooper()
            assertEquals("获取验证码", screen.text(R.id.send_code))
            assertTrue(screen.findViewById<View>(R.id.send_code).isClickable)
        }
    }

    @Test
    fun phoneLoginIsKeptAcrossARestart() {
        // Before any sign-in, StartActivity routes to the splash screen.
        assertEquals(SplashActivity::class.java.name, start())
        val login = login()
        val code = sendCode(login, "13800000003")
        // Picks a code that surely differs from the real one: "111111" if the real code is
        // "000000", otherwise "000000".
        login.type(R.id.code, if (code == "000000") "111111" else "000000")
        login.agree(R.id.agree_login)
        login.click(R.id.login)
        settle { toast() == "验证码错误或已过期" }
        assertEquals("验证码错误或已过期", toast())
        // A rejected code leaves no user signed in.
        assertNull(BaseApplication.user)

        login.type(R.id.code, code)
        login.click(R.id.login)
        settle { login.isFinishing }
        assertEquals(MainActivity::class.java.name, next().component!!.className)

        // The token must be in a preference file on disk, and after the restart the user is loaded
        // again from it.
        assertTrue(restartProcess(BaseApplication.token!!))
        assertEquals("u1003", BaseApplication.user!!.userId)
        // The restored token still authorises a profile request for the same user.
        assertEquals("u1003", RetrofitInstance.service.getProfile().blockingFirst().data.userId)
        assertEquals(MainActivity::class.java.name, start())
    }

    @Test
    fun loginFormChecksComeBeforeAnyRequest() {
        val login = login()
        login.click(R.id.login)
        // Each check's toast is read right after the click, with no wait. The checks run in a
        // fixed order: phone, then code, then agreement.
        assertEquals("手机号不能为空", toast())
        login.type(R.id.phone_num, "13800000003")
        login.click(R.id.login)
        assertEquals("验证码不能为空", toast())
        login.type(R.id.code, "123456")
        login.click(R.id.login)
        assertEquals("使用本服务前请先阅读并同意用户须知", toast())
        // The condition never holds, so the wait only lets queued work run before checking that no
        // screen was started.
        settle(300) { false }
        assertNull(shadowOf(app).peekNextStartedActivity())
    }

    @Test
    fun registerShowsPhoneTakenThenSignsANewPhoneIn() {
        val taken = register("REGISTER")
        taken.type(R.id.nickname, "新来的歌手")
        taken.agree(R.id.agree)
        taken.type(R.id.code, sendCode(taken, "13800000003"))
        taken.click(R.id.register_n_login)
        // 13800000003 already has an account (u1003 in the other tests), so the taken-phone notice
        // shows and the screen stays open.
        settle { taken.shown(R.id.phone_taken) }
        assertTrue(taken.shown(R.id.phone_taken))
        assertFalse(taken.isFinishing)

        val reg = register("REGISTER")
        reg.agree(R.id.agree)
        reg.click(R.id.female)
        reg.type(R.id.code, sendCode(reg, "13900000004"))
        reg.type(R.id.nickname, "一二三四五六七八九十一二三")
        reg.click(R.id.register_n_login)
        // 13 characters are refused, and the 12 characters typed next are accepted.
        assertEquals("昵称不能超过12个字", toast())
        reg.type(R.id.nickname, "一二三四五六七八九十一二")
        reg.click(R.id.register_n_login)
        settle { reg.isFinishing }
        assertEquals(MainActivity::class.java.name, next().component!!.className)
        assertEquals("一二三四五六七八九十一二", BaseApplication.user!!.nickName)
        // A profile request with the new token returns the user that registration signed in.
        assertEquals(BaseApplication.user!!.userId, RetrofitInstance.service.getProfile().blockingFirst().data.userId)
    }

    @Test
    fun weChatLoginSignsInOpensBindOrRefuses() {
        installWeChat()
        val known = Robolectric.buildActivity(LoginActivity::class.java).setup()
        // The backend maps auth code "user3" to the existing user u1003, so this flow signs
        // straight in.
        weChat(known, "user3")
        assertEquals("授权成功", toast())
        settle { known.get().isFinishing }
        assertEquals(MainActivity::class.java.name, next().component!!.className)
        assertEquals("u1003", BaseApplication.user!!.userId)
        // This controller was not opened through open, so the test ends it itself.
        known.pause().stop().destroy()

        // Cleared so the next WeChat flow starts with nobody signed in.
        BaseApplication.user = null
        // An auth code unknown to the backend routes to the bind screen, which carries the code in
        // AUTH_CODE.
        assertTrue(bindScreen("newcomer").intent.getStringExtra("AUTH_CODE")!!.isNotEmpty())

        val refused = Robolectric.buildActivity(LoginActivity::class.java).setup()
        weChat(refused, "refused1")
        // The backend refuses "refused1"; only a failure toast results and the login screen stays.
        settle { toast() == "登陆失败，请重试" }
        assertEquals("登陆失败，请重试", toast())

        // A cancelled auth finishes the entry screen at once. The login screen stays open and
        // nothing is started.
        assertTrue(weChat(refused, "", BaseResp.ErrCode.ERR_USER_CANCEL).isFinishing)
        assertEquals("已取消授权", toast())
        settle(300) { false }
        assertFalse(refused.get().isFinishing)
        assertNull(shadowOf(app).peekNextStartedActivity())
    }

    @Test
    fun bindPhoneAfterWeChatRegistersBindsOrRefuses() {
        installWeChat()
        val fresh = bindScreen("fresh")
        // Before the number is checked, neither layout shows.
        assertFalse(fresh.shown(R.id.already_register_layout) || fresh.shown(R.id.unregistered_layout))
        fresh.agree(R.id.agree)
        fresh.type(R.id.phone_num, "13900000005")
        // The first press with a number only checks it; 356 shows the button's check label.
        fresh.click(R.id.register_n_login)
        settle { fresh.shown(R.id.unregistered_layout) }
        // For a number with no account, both layouts show and the button becomes bind-and-sign-in.
        assertTrue(fresh.shown(R.id.already_register_layout))
        assertEquals("绑定手机号并登陆", fresh.text(R.id.register_n_login))
        fresh.type(R.id.code, sendCode(fresh, "13900000005"))
        fresh.type(R.id.nickname, "微信新人")
        fresh.click(R.id.register_n_login)
        settle { fresh.isFinishing }
        assertEquals(MainActivity::class.java.name, next().component!!.className)
        assertEquals("微信新人", BaseApplication.user!!.nickName)
        // WeChat code "fresh" now signs in as the account just created, so the binding took.
        assertEquals(BaseApplication.user!!.userId, weChatUser("fresh"))

        BaseApplication.user = null
        val owner = bindScreen("second")
        owner.type(R.id.phone_num, "13800000002")
        // typing the number does not pass the agreement
        owner.click(R.id.register_n_login)
        // The condition never holds. The wait lets any request finish before checking that the
        // agreement toast blocked the check.
        settle(300) { false }
        assertEquals("使用本服务前请先阅读并同意用户须知", toast())
        assertFalse(owner.shown(R.id.already_register_layout))
        owner.agree(R.id.agree)
        owner.click(R.id.register_n_login)
        settle { owner.shown(R.id.already_register_layout) }
        // 13800000002 has an account, so only the registered layout shows.
        assertFalse(owner.shown(R.id.unregistered_layout))
        owner.type(R.id.code, sendCode(owner, "13800000002"))
        owner.click(R.id.register_n_login)
        settle { owner.isFinishing }
        assertEquals("u1002", BaseApplication.user!!.userId)
        // After binding, WeChat code "second" signs in as the owner of the phone, u1002.
        assertEquals("u1002", weChatUser("second"))

        BaseApplication.user = null
        val bound = bindScreen("third")
        bound.agree(R.id.agree)
        bound.type(R.id.phone_num, "13800000001")
        bound.click(R.id.register_n_login)
        // 13800000001 is already bound to a WeChat account, so the bind is refused with a toast.
        settle { toast() == "该手机号已绑定过微信账号，请使用其他号码" }
        assertEquals("该手机号已绑定过微信账号，请使用其他号码", toast())
        bound.type(R.id.phone_num, "13900000006")
        // Typing another number puts the button back to its check label.
        assertEquals("校验手机号", bound.text(R.id.register_n_login))
    }

    /** whom the WeChat auth code signs in now (loginStatus 1) */
    private fun weChatUser(code: String) = RetrofitInstance.service.wechatLogin(BindWeChatReq(code)).blockingFirst().data
        .also { assertEquals(1, it.loginStatus) }.userId

    @Test
    fun logoutFromMeClearsTheUserAndOpensLogin() {
        assertEquals(SplashActivity::class.java.name, start())
        // The access token is kept, to search the preference files for it after logout.
        val token = signIn("13800000003").accessToken
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.click(R.id.nav_mine)
        // The name filled in shows that the "me" page has loaded its profile.
        settle { main.text(R.id.name).isNotEmpty() }
        main.click(R.id.logout)
        // Taps the confirm button of the dialog that logout opened.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.allow).performClick()
        assertTrue(main.isFinishing)
        assertEquals(LoginActivity::class.java.name, next().component!!.className)
        assertNull(BaseApplication.user)
        assertNull(BaseApplication.token)

        // The token must be gone from every preference file on disk.
        assertFalse(restartProcess(token))
        assertNull(BaseApplication.user)
        assertEquals(LoginActivity::class.java.name, start())
        Robolectric.buildActivity(LoginActivity::class.java).setup()
        // With no one signed in, the login screen stays and starts nothing.
        assertNull(shadowOf(app).peekNextStartedActivity())
    }
}
