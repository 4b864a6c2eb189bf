/*
 * Gives fragment_room_studio's two RecyclerViews, the comment EditText and the filter and
 * sing_a_song buttons as typed id lookups on Activity, Fragment and View, each read searching the
 * tree again.
 */
@file:Suppress("unused")
// Hand-written replacement for the Kotlin Android Extensions synthetic package of res/layout/fragment_room_studio.xml.
package kotlinx.android.synthetic.main.fragment_room_studio

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dordelio.ttmic.R
import kotlinx.android.synthetic.SyntheticViews

/**
 * judges_list and comments_list are separate ids; both must be RecyclerView in the layout or the
 * read throws ClassCastException.
 */
val Activity.judges_list get() = findViewById<RecyclerView>(R.id.judges_list)
val Activity.comments_list get() = findViewById<RecyclerView>(R.id.comments_list)
val Activity.comment get() = findViewById<EditText>(R.id.comment)
val Activity.filter get() = findViewById<Button>(R.id.filter)
val Activity.sing_a_song get() = findViewById<Button>(R.id.sing_a_song)

val Fragment.judges_list get() = SyntheticViews.find<RecyclerView>(this, R.id.judges_list)
val Fragment.comments_list get() = SyntheticViews.find<RecyclerView>(this, R.id.comments_list)
val Fragment.comment get() = SyntheticViews.find<EditText>(this, R.id.comment)
val Fragment.filter get() = SyntheticViews.find<Button>(this, R.id.filter)
val Fragment.sing_a_song get() = SyntheticViews.find<Button>(this, R.id.sing_a_song)

/**
 * View forms search from the receiver downward, so on a view outside this layout's tree they
 * return null.
 */
val View.judges_list get() = findViewById<RecyclerView>(R.id.judges_list)
val View.comments_list get() = findViewById<RecyclerView>(R.id.comments_list)
val View.comment get() = findViewById<EditText>(R.id.comment)
val View.filter get() = findViewById<Button>(R.id.filter)
val View.sing_a_song get() = findViewById<Button>(R.id.sing_a_song)
