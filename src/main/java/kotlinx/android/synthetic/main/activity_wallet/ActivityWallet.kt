/*
 * Typed id lookups for activity_wallet's ViewPager vp and tab strip on Activity, Fragment and
 * View; tab shares its name with the activity_room_audience package, so only one can be imported
 * per file.
 */
@file:Suppress("unused")
// Hand-written replacement for the Kotlin Android Extensions synthetic package of res/layout/activity_wallet.xml.
package kotlinx.android.synthetic.main.activity_wallet

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.dordelio.ttmic.R
import com.gigamole.navigationtabstrip.NavigationTabStrip
import kotlinx.android.synthetic.SyntheticViews

val Activity.vp get() = findViewById<ViewPager>(R.id.vp)
val Activity.tab get() = findViewById<NavigationTabStrip>(R.id.tab)

val Fragment.vp get() = SyntheticViews.find<ViewPager>(this, R.id.vp)
val Fragment.tab get() = SyntheticViews.find<NavigationTabStrip>(this, R.id.tab)

val View.vp get() = findViewById<ViewPager>(R.id.vp)
val View.tab get() = findViewById<NavigationTabStrip>(R.id.tab)
