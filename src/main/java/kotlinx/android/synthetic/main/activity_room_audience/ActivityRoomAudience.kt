/*
 * Looks up the tab strip and ViewPager of activity_room_audience by id from an Activity, Fragment
 * or View, repeating the search on every read.
 */
@file:Suppress("unused")
// Hand-written replacement for the Kotlin Android Extensions synthetic package of res/layout/activity_room_audience.xml.
package kotlinx.android.synthetic.main.activity_room_audience

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.gigamole.navigationtabstrip.NavigationTabStrip
import com.dordelio.ttmic.R
import kotlinx.android.synthetic.SyntheticViews

/**
 * tab is declared with the same receivers in the activity_wallet package; a file can import only
 * one of the two without a name clash.
 */
val Activity.tab get() = findViewById<NavigationTabStrip>(R.id.tab)
val Activity.view_pager get() = findViewById<ViewPager>(R.id.view_pager)

val Fragment.tab get() = SyntheticViews.find<NavigationTabStrip>(this, R.id.tab)
val Fragment.view_pager get() = SyntheticViews.find<ViewPager>(this, R.id.view_pager)

val View.tab get() = findViewById<NavigationTabStrip>(R.id.tab)
val View.view_pager get() = findViewById<ViewPager>(R.id.view_pager)
