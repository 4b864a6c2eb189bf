/*
 * Finds activity_web's toolbar title TextView and WebView by id from an Activity, Fragment or
 * View; each read repeats the search, so keep the WebView in a local when using it often.
 */
@file:Suppress("unused")
// Hand-written replacement for the Kotlin Android Extensions synthetic package of res/layout/activity_web.xml.
package kotlinx.android.synthetic.main.activity_web

import android.app.Activity
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dordelio.ttmic.R
import kotlinx.android.synthetic.SyntheticViews

val Activity.tool_bar_title get() = findViewById<TextView>(R.id.tool_bar_title)
val Activity.web get() = findViewById<WebView>(R.id.web)

val Fragment.tool_bar_title get() = SyntheticViews.find<TextView>(this, R.id.tool_bar_title)
val Fragment.web get() = SyntheticViews.find<WebView>(this, R.id.web)

val View.tool_bar_title get() = findViewById<TextView>(R.id.tool_bar_title)
val View.web get() = findViewById<WebView>(R.id.web)
