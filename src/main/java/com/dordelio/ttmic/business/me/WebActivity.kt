/*
 * Shows a page in a WebView with JavaScript enabled, taking the toolbar title and the URL from
 * Intent extras. openWebActivity is the entry point: it stores both values under WEB_TITLE and
 * WEB_URL.
 */
package com.dordelio.ttmic.business.me

import android.app.Activity
import android.content.Intent
import com.dordelio.ttmic.R
import com.dordelio.ttmic.app.TTMicBaseSingleActivity
import kotlinx.android.synthetic.main.activity_web.*

class WebActivity : TTMicBaseSingleActivity() {
    override fun initView() {
        tool_bar_title.text = intent.getStringExtra(WEB_TITLE)
        web.settings.javaScriptEnabled = true
        web.settings.javaScriptCanOpenWindowsAutomatically = true
        web.loadUrl(intent.getStringExtra(WEB_URL))
    }

    override fun attachLayout() = R.layout.activity_web
}

/**
 * 功能描述: WebView 加载页面
 */

const val WEB_TITLE = "WEB_TITLE"
const val WEB_URL = "WEB_URL"

fun Activity.openWebActivity(title: String, url: String) {
    startActivity(Intent(this, WebActivity::class.java).apply {
        putExtra(WEB_TITLE, title)
        putExtra(WEB_URL, url)
    })
}
