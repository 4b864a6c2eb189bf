/*
 * Looks up the current_version TextView of activity_about by id from an Activity, a Fragment or a
 * View; every read repeats the search and nothing is cached.
 */
@file:Suppress("unused")
// Hand-written replacement for the Kotlin Android Extensions synthetic package of res/layout/activity_about.xml.
package kotlinx.android.synthetic.main.activity_about

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dordelio.ttmic.R
import kotlinx.android.synthetic.SyntheticViews

val Activity.current_version get() = findViewById<TextView>(R.id.current_version)

val Fragment.current_version get() = SyntheticViews.find<TextView>(this, R.id.current_version)

val View.current_version get() = findViewById<TextView>(R.id.current_version)
