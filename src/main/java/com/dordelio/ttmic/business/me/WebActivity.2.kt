package com.dordelio.ttmic.business.me

import android.app.Activity
import android.content.Intent

/**
 * 功能描述: WebView 加载页面
 */

const val WEB_TITLE = "WEB_TITLE"
const val WEB_URL = "WEB_URL"

/**
 * Title and url travel as intent extras, keyed by WEB_TITLE and WEB_URL.
 */
fun Activity.openWebActivity(title: String, url: String) {
    startActivity(Intent(this, WebActivity::class.java).apply {
        putExtra(WEB_TITLE, title)
        putExtra(WEB_URL, url)
    })
}
