package com.dordelio.ttmic.business.me

import com.dordelio.ttmic.R
import com.dordelio.ttmic.app.TTMicBaseSingleActivity
import kotlinx.android.synthetic.main.activity_web.*

class WebActivity : TTMicBaseSingleActivity() {
    override fun initView() {
        // The title and URL come from the WEB_TITLE and WEB_URL extras supplied by the caller.
        tool_bar_title.text = intent.getStringExtra("WEB_TITLE")
        web.settings.javaScriptEnabled = true
        // Scripts can open windows without a user gesture.
        web.settings.javaScriptCanOpenWindowsAutomatically = true
        web.loadUrl(intent.getStringExtra("WEB_URL"))
    }

    override fun attachLayout() = R.layout.activity_web
}
