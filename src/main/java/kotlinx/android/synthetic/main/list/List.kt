@file:Suppress("unused")
// Hand-written replacement for the Kotlin Android Extensions synthetic package of res/layout/list.xml.
package kotlinx.android.synthetic.main.list

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dordelio.ttmic.R
import kotlinx.android.synthetic.SyntheticViews

val Activity.list get() = findViewById<RecyclerView>(R.id.list)

val Fragment.list get() = SyntheticViews.find<RecyclerView>(this, R.id.list)

val View.list get() = findViewById<RecyclerView>(R.id.list)
