/*
 * Exposes fragment_stream_judge's stream container, score layout, score entry field and exit
 * button by id for Activity, Fragment and View receivers, with no caching between reads.
 */
@file:Suppress("unused")
// Hand-written replacement for the Kotlin Android Extensions synthetic package of res/layout/fragment_stream_judge.xml.
package kotlinx.android.synthetic.main.fragment_stream_judge

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.dordelio.ttmic.R
import kotlinx.android.synthetic.SyntheticViews

/**
 * widget_stream is typed FrameLayout, so FrameLayout methods and child handling are reachable
 * without a cast.
 */
val Activity.widget_stream get() = findViewById<FrameLayout>(R.id.widget_stream)
val Activity.score_layout get() = findViewById<LinearLayout>(R.id.score_layout)
/**
 * score_enter is an EditText; its text comes from the view at this id each time it is read.
 */
val Activity.score_enter get() = findViewById<EditText>(R.id.score_enter)
val Activity.exit_judge get() = findViewById<Button>(R.id.exit_judge)

val Fragment.widget_stream get() = SyntheticViews.find<FrameLayout>(this, R.id.widget_stream)
val Fragment.score_layout get() = SyntheticViews.find<LinearLayout>(this, R.id.score_layout)
val Fragment.score_enter get() = SyntheticViews.find<EditText>(this, R.id.score_enter)
val Fragment.exit_judge get() = SyntheticViews.find<Button>(this, R.id.exit_judge)

/**
 * View forms return null when neither the receiver nor any descendant has the id.
 */
val View.widget_stream get() = findViewById<FrameLayout>(R.id.widget_stream)
val View.score_layout get() = findViewById<LinearLayout>(R.id.score_layout)
val View.score_enter get() = findViewById<EditText>(R.id.score_enter)
val View.exit_judge get() = findViewById<Button>(R.id.exit_judge)
