package com.dordelio.ttmic

import android.os.Looper
import backend.Backend
import com.dordelio.ttmic.app.BaseApplication
import com.dordelio.ttmic.http.LoginRequest
import com.dordelio.ttmic.http.RetrofitInstance
import com.dordelio.ttmic.http.SmsCode
import com.dordelio.ttmic.http.User
import com.zego.zegoliveroom.ZegoLiveRoom
import com.zego.zegoliveroom.ZegoRoomBus
import org.junit.After
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import java.net.ServerSocket
import java.util.concurrent.TimeUnit

/** Runs each test against the backend stand-in and the Zego stand-in, both fresh, in this JVM. */
abstract class BackendTest {
    lateinit var backend: Backend

    @Before
    fun startBackend() {
        ZegoRoomBus.reset()
        backend = Backend.start()
    }

    @After
    fun stopBackend() = backend.stop()

    /** Signs a seed account in through the API and keeps it as LoginActivity.loginSucc does. */
    fun signIn(phone: String): User {
        val api = RetrofitInstance.service
        api.smsCode(SmsCode(phone)).blockingFirst()
        val user = api.login(LoginRequest(phone, backend.smsCodeFor(phone)!!)).blockingFirst().data
        BaseApplication.user = user
        BaseApplication.token = user.accessToken
        ZegoLiveRoom.setUser(user.userId, user.nickName)
        return user
    }

    /** Runs [block] with the app pointed at a closed port of this machine, so that its requests fail on the network. */
    fun offline(block: () -> Unit) {
        val url = System.getProperty(Backend.BASE_URL)
        System.setProperty(Backend.BASE_URL, "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/")
        try {
            block()
        } finally {
            System.setProperty(Backend.BASE_URL, url)
        }
    }

    /** Runs the main looper while requests on the io threads finish, until [until] holds or time runs out. */
    fun settle(millis: Long = 5000, until: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idle()
            if (until()) return
            TimeUnit.MILLISECONDS.sleep(20)
        } while (System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
