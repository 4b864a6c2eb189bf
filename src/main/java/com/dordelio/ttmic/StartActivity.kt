/*
 * Routes each launch to the splash, login or main screen, then finishes itself. isFirstRun reads a
 * stored flag and clears it in the same call, so redirectTo reads it exactly once: the first
 * launch goes to SplashActivity, and later launches go to LoginActivity when BaseApplication.user
 * is null, else to MainActivity.
 */
package com.dordelio.ttmic

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dordelio.ttmic.app.BaseApplication
import com.dordelio.ttmic.business.SplashActivity
import com.dordelio.ttmic.business.login.LoginActivity
import per.aniao.baselib.loge

class StartActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start)
        redirectTo()
    }

    /**
     * Read and clear: fresh preferences give the default true, false is written with apply, and
     * true is returned; every later call reads false and returns false.
     */
    private fun isFirstRun(context: Context) =
        context.getSharedPreferences("share", MODE_PRIVATE).let {
            val isFirstRun = it.getBoolean("isFirstRun", true)
            val editor = it.edit()
            loge(4, "isFirstRun--->$isFirstRun")
            if (isFirstRun) {
                editor.putBoolean("isFirstRun", false)
                editor.apply()
                true
            } else {
                false
            }
        }


    private fun redirectTo() {
        val context = this
        //1、判断是否为第一次运行 splash ,2、已登录 main , 3、未登录 login
        // isFirstRun() clears the flag, so it is read only once
        val firstRun = isFirstRun(context)
        loge(4, "isFirstRun--->$firstRun")
        val intent = Intent()
        if (firstRun) {
            intent.setClass(context, SplashActivity::class.java)
        } else if (BaseApplication.user == null) {
            intent.setClass(context, LoginActivity::class.java)
        } else {
            intent.setClass(context, MainActivity::class.java)
        }
        startActivity(intent)
        // Finishing removes this router from the back stack, so Back from the target screen does
        // not return here.
        finish()
    }

}
