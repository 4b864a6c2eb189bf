/*
 * Provides the views of fragment_me as extension properties on Activity, Fragment and View.
 * Fragment forms hand the lookup to SyntheticViews.find; the others call findViewById. Each read
 * performs a fresh id search and nothing is cached. Most types are TextView, with two LinearLayout
 * rows and one ImageView.
 */
@file:Suppress("unused")
// Hand-written replacement for the Kotlin Android Extensions synthetic package of res/layout/fragment_me.xml.
package kotlinx.android.synthetic.main.fragment_me

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dordelio.ttmic.R
import kotlinx.android.synthetic.SyntheticViews

val Activity.wallet get() = findViewById<TextView>(R.id.wallet)
/**
 * verify and verified are two separate ids, both typed TextView.
 */
val Activity.verify get() = findViewById<TextView>(R.id.verify)
/**
 * view_fans and view_follow are LinearLayout, distinct from the fans and follow TextViews further
 * down.
 */
val Activity.view_fans get() = findViewById<LinearLayout>(R.id.view_fans)
val Activity.view_follow get() = findViewById<LinearLayout>(R.id.view_follow)
val Activity.service get() = findViewById<TextView>(R.id.service)
val Activity.privacy get() = findViewById<TextView>(R.id.privacy)
val Activity.about get() = findViewById<TextView>(R.id.about)
val Activity.logout get() = findViewById<TextView>(R.id.logout)
val Activity.edit_profile get() = findViewById<TextView>(R.id.edit_profile)
/**
 * avatar is the only ImageView here; every other view in this file is a TextView or LinearLayout.
 */
val Activity.avatar get() = findViewById<ImageView>(R.id.avatar)
val Activity.verified get() = findViewById<TextView>(R.id.verified)
/**
 * name is a common identifier: in a class whose receiver type has its own name member, Kotlin
 * picks the member over this extension, so qualify the call or rename the import.
 */
val Activity.name get() = findViewById<TextView>(R.id.name)
val Activity.signature get() = findViewById<TextView>(R.id.signature)
val Activity.fans get() = findViewById<TextView>(R.id.fans)
val Activity.follow get() = findViewById<TextView>(R.id.follow)
val Activity.heat get() = findViewById<TextView>(R.id.heat)

/**
 * Each Fragment form passes this fragment and the id to SyntheticViews.find, typed by the class
 * given in angle brackets.
 */
val Fragment.wallet get() = SyntheticViews.find<TextView>(this, R.id.wallet)
val Fragment.verify get() = SyntheticViews.find<TextView>(this, R.id.verify)
val Fragment.view_fans get() = SyntheticViews.find<LinearLayout>(this, R.id.view_fans)
val Fragment.view_follow get() = SyntheticViews.find<LinearLayout>(this, R.id.view_follow)
val Fragment.service get() = SyntheticViews.find<TextView>(this, R.id.service)
val Fragment.privacy get() = SyntheticViews.find<TextView>(this, R.id.privacy)
val Fragment.about get() = SyntheticViews.find<TextView>(this, R.id.about)
val Fragment.logout get() = SyntheticViews.find<TextView>(this, R.id.logout)
val Fragment.edit_profile get() = SyntheticViews.find<TextView>(this, R.id.edit_profile)
val Fragment.avatar get() = SyntheticViews.find<ImageView>(this, R.id.avatar)
val Fragment.verified get() = SyntheticViews.find<TextView>(this, R.id.verified)
val Fragment.name get() = SyntheticViews.find<TextView>(this, R.id.name)
val Fragment.signature get() = SyntheticViews.find<TextView>(this, R.id.signature)
val Fragment.fans get() = SyntheticViews.find<TextView>(this, R.id.fans)
val Fragment.follow get() = SyntheticViews.find<TextView>(this, R.id.follow)
val Fragment.heat get() = SyntheticViews.find<TextView>(this, R.id.heat)

/**
 * View forms search the receiver and its descendants, for use on an inflated fragment_me root or a
 * view that holds it; they return null when no view there has the id.
 */
val View.wallet get() = findViewById<TextView>(R.id.wallet)
val View.verify get() = findViewById<TextView>(R.id.verify)
val View.view_fans get() = findViewById<LinearLayout>(R.id.view_fans)
val View.view_follow get() = findViewById<LinearLayout>(R.id.view_follow)
val View.service get() = findViewById<TextView>(R.id.service)
val View.privacy get() = findViewById<TextView>(R.id.privacy)
val View.about get() = findViewById<TextView>(R.id.about)
val View.logout get() = findViewById<TextView>(R.id.logout)
val View.edit_profile get() = findViewById<TextView>(R.id.edit_profile)
val View.avatar get() = findViewById<ImageView>(R.id.avatar)
val View.verified get() = findViewById<TextView>(R.id.verified)
val View.name get() = findViewById<TextView>(R.id.name)
val View.signature get() = findViewById<TextView>(R.id.signature)
val View.fans get() = findViewById<TextView>(R.id.fans)
val View.follow get() = findViewById<TextView>(R.id.follow)
val View.heat get() = findViewById<TextView>(R.id.heat)
