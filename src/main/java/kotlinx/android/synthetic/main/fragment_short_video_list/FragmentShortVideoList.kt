/*
 * Typed lookups for fragment_short_video_list's SmartRefreshLayout refresh and RecyclerView
 * rl_videos on Activity, Fragment and View receivers; the view at the refresh id must be that
 * library class or the read throws ClassCastException.
 */
@file:Suppress("unused")
// Hand-written replacement for the Kotlin Android Extensions synthetic package of res/layout/fragment_short_video_list.xml.
package kotlinx.android.synthetic.main.fragment_short_video_list

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dordelio.ttmic.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlinx.android.synthetic.SyntheticViews

val Activity.refresh get() = findViewById<SmartRefreshLayout>(R.id.refresh)
val Activity.rl_videos get() = findViewById<RecyclerView>(R.id.rl_videos)

val Fragment.refresh get() = SyntheticViews.find<SmartRefreshLayout>(this, R.id.refresh)
/**
 * rl_videos is searched anew on each read; keep it in a local when setting several of its
 * properties.
 */
val Fragment.rl_videos get() = SyntheticViews.find<RecyclerView>(this, R.id.rl_videos)

val View.refresh get() = findViewById<SmartRefreshLayout>(R.id.refresh)
val View.rl_videos get() = findViewById<RecyclerView>(R.id.rl_videos)
