/*
 * Exposes activity_score_push's preview TextureView, status texts, tutors container and push
 * toggle as typed extension properties on Activity, Fragment and View, each found by id on every
 * read rather than cached.
 */
@file:Suppress("unused")
// Hand-written replacement for the Kotlin Android Extensions synthetic package of res/layout/activity_score_push.xml.
package kotlinx.android.synthetic.main.activity_score_push

import android.app.Activity
import android.view.TextureView
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dordelio.ttmic.R
import kotlinx.android.synthetic.SyntheticViews

val Activity.preview get() = findViewById<TextureView>(R.id.preview)
/**
 * push_status, resolution, fps and bitrate are all TextView; if the layout puts another widget
 * class at one of these ids, that read throws ClassCastException.
 */
val Activity.push_status get() = findViewById<TextView>(R.id.push_status)
val Activity.resolution get() = findViewById<TextView>(R.id.resolution)
val Activity.fps get() = findViewById<TextView>(R.id.fps)
val Activity.bitrate get() = findViewById<TextView>(R.id.bitrate)
/**
 * tutors is typed LinearLayout, so child views can be added through it without a cast.
 */
val Activity.tutors get() = findViewById<LinearLayout>(R.id.tutors)
val Activity.push_toggle get() = findViewById<Button>(R.id.push_toggle)

/**
 * Fragment forms hand the lookup to SyntheticViews.find with the fragment as receiver.
 */
val Fragment.preview get() = SyntheticViews.find<TextureView>(this, R.id.preview)
val Fragment.push_status get() = SyntheticViews.find<TextView>(this, R.id.push_status)
val Fragment.resolution get() = SyntheticViews.find<TextView>(this, R.id.resolution)
val Fragment.fps get() = SyntheticViews.find<TextView>(this, R.id.fps)
val Fragment.bitrate get() = SyntheticViews.find<TextView>(this, R.id.bitrate)
val Fragment.tutors get() = SyntheticViews.find<LinearLayout>(this, R.id.tutors)
val Fragment.push_toggle get() = SyntheticViews.find<Button>(this, R.id.push_toggle)

val View.preview get() = findViewById<TextureView>(R.id.preview)
val View.push_status get() = findViewById<TextView>(R.id.push_status)
val View.resolution get() = findViewById<TextView>(R.id.resolution)
val View.fps get() = findViewById<TextView>(R.id.fps)
val View.bitrate get() = findViewById<TextView>(R.id.bitrate)
val View.tutors get() = findViewById<LinearLayout>(R.id.tutors)
val View.push_toggle get() = findViewById<Button>(R.id.push_toggle)
