/*
 * Routes an incoming VIEW intent: a logged-out user gets a toast and the login screen, while a
 * logged-in user goes to the audience screen with the link's targetParam value.
 */
package com.dordelio.ttmic.wxapi

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dordelio.ttmic.app.BaseApplication
import com.dordelio.ttmic.business.ktv.audience.openAudienceActivity
import com.dordelio.ttmic.business.login.openLoginActivity
import per.aniao.baselib.Toast

class DealWithJumpActivity:AppCompatActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent?.let {
            if(Intent.ACTION_VIEW == it.action) {
                if (BaseApplication.user == null) {
                    Toast(this, "请先登陆")
                    openLoginActivity()
                } else {
                    val uri : Uri? = it.data
                    // A link without targetParam opens nothing.
                    uri?.getQueryParameter("targetParam")?.let { param ->
                        openAudienceActivity(param)
                    }
                }
                // Finishes in both branches, so the activity closes after routing; any other
                // action or a null intent leaves it open.
                finish()
            }
        }
    }
}
