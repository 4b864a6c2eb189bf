/*
 * Gives the views of activity_ktv as extension properties on Activity, Fragment and View, each
 * typed to the widget class the layout must have at that id. Every read runs a fresh findViewById,
 * or SyntheticViews.find for a Fragment. Lookup goes by id alone, so it returns whatever view in
 * the searched tree carries that id.
 */
@file:Suppress("unused")
// Hand-written replacement for the Kotlin Android Extensions synthetic package of res/layout/activity_ktv.xml.
package kotlinx.android.synthetic.main.activity_ktv

import android.app.Activity
import android.view.TextureView
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dordelio.ttmic.R
import kotlinx.android.synthetic.SyntheticViews

/**
 * preview and the other properties here can be read many times; keep the result in a local when it
 * is used repeatedly, as each read searches again.
 */
val Activity.preview get() = findViewById<TextureView>(R.id.preview)
val Activity.push_view get() = findViewById<TextureView>(R.id.push_view)
val Activity.waiting get() = findViewById<ImageView>(R.id.waiting)
/**
 * click_area is typed as plain View, so any widget fits; for the others a read throws
 * ClassCastException if the view at that id has another class.
 */
val Activity.click_area get() = findViewById<View>(R.id.click_area)
val Activity.start_singing_layout get() = findViewById<LinearLayout>(R.id.start_singing_layout)
val Activity.song_name get() = findViewById<TextView>(R.id.song_name)
val Activity.count_down get() = findViewById<TextView>(R.id.count_down)
val Activity.start_singing get() = findViewById<Button>(R.id.start_singing)
val Activity.singer_layout get() = findViewById<LinearLayout>(R.id.singer_layout)
val Activity.close_mic get() = findViewById<Button>(R.id.close_mic)
val Activity.mic_setting get() = findViewById<Button>(R.id.mic_setting)

/**
 * preview is also declared for these receivers in the activity_score_push package; importing both
 * packages into one file makes the name ambiguous.
 */
val Fragment.preview get() = SyntheticViews.find<TextureView>(this, R.id.preview)
val Fragment.push_view get() = SyntheticViews.find<TextureView>(this, R.id.push_view)
val Fragment.waiting get() = SyntheticViews.find<ImageView>(this, R.id.waiting)
val Fragment.click_area get() = SyntheticViews.find<View>(this, R.id.click_area)
val Fragment.start_singing_layout get() = SyntheticViews.find<LinearLayout>(this, R.id.start_singing_layout)
val Fragment.song_name get() = SyntheticViews.find<TextView>(this, R.id.song_name)
val Fragment.count_down get() = SyntheticViews.find<TextView>(this, R.id.count_down)
val Fragment.start_singing get() = SyntheticViews.find<Button>(this, R.id.start_singing)
val Fragment.singer_layout get() = SyntheticViews.find<LinearLayout>(this, R.id.singer_layout)
val Fragment.close_mic get() = SyntheticViews.find<Button>(this, R.id.close_mic)
val Fragment.mic_setting get() = SyntheticViews.find<Button>(this, R.id.mic_setting)

/**
 * View forms search the receiver and its descendants, so call them on a view that contains the id,
 * such as an inflated root.
 */
val View.preview get() = findViewById<TextureView>(R.id.preview)
val View.push_view get() = findViewById<TextureView>(R.id.push_view)
val View.waiting get() = findViewById<ImageView>(R.id.waiting)
val View.click_area get() = findViewById<View>(R.id.click_area)
val View.start_singing_layout get() = findViewById<LinearLayout>(R.id.start_singing_layout)
val View.song_name get() = findViewById<TextView>(R.id.song_name)
val View.count_down get() = findViewById<TextView>(R.id.count_down)
val View.start_singing get() = findViewById<Button>(R.id.start_singing)
val View.singer_layout get() = findViewById<LinearLayout>(R.id.singer_layout)
val View.close_mic get() = findViewById<Button>(R.id.close_mic)
val View.mic_setting get() = findViewById<Button>(R.id.mic_setting)
