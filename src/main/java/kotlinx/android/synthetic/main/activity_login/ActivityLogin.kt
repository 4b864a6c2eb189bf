/*
 * Maps the ids of activity_login to typed views on Activity, Fragment and View receivers,
 * repeating the id search on each read. Activity.findViewById returns null when the current
 * content lacks the id; the result is a platform type, so Kotlin lets it through and the failure
 * shows as a NullPointerException where it is used.
 */
@file:Suppress("unused")
// Hand-written replacement for the Kotlin Android Extensions synthetic package of res/layout/activity_login.xml.
package kotlinx.android.synthetic.main.activity_login

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dordelio.ttmic.R
import kotlinx.android.synthetic.SyntheticViews

val Activity.login get() = findViewById<Button>(R.id.login)
/**
 * phone_num and code are EditText, so their text is read and set without a cast.
 */
val Activity.phone_num get() = findViewById<EditText>(R.id.phone_num)
val Activity.code get() = findViewById<EditText>(R.id.code)
/**
 * agree_login is the one CheckBox here; the other entries are Button, EditText or TextView.
 */
val Activity.agree_login get() = findViewById<CheckBox>(R.id.agree_login)
val Activity.register_now get() = findViewById<TextView>(R.id.register_now)
val Activity.send_code get() = findViewById<TextView>(R.id.send_code)
val Activity.we_chat get() = findViewById<TextView>(R.id.we_chat)
val Activity.protocol get() = findViewById<TextView>(R.id.protocol)
val Activity.intimacy get() = findViewById<TextView>(R.id.intimacy)

/**
 * Fragment forms pass the fragment and the id to SyntheticViews.find instead of calling
 * findViewById themselves.
 */
val Fragment.login get() = SyntheticViews.find<Button>(this, R.id.login)
val Fragment.phone_num get() = SyntheticViews.find<EditText>(this, R.id.phone_num)
val Fragment.code get() = SyntheticViews.find<EditText>(this, R.id.code)
val Fragment.agree_login get() = SyntheticViews.find<CheckBox>(this, R.id.agree_login)
val Fragment.register_now get() = SyntheticViews.find<TextView>(this, R.id.register_now)
val Fragment.send_code get() = SyntheticViews.find<TextView>(this, R.id.send_code)
val Fragment.we_chat get() = SyntheticViews.find<TextView>(this, R.id.we_chat)
val Fragment.protocol get() = SyntheticViews.find<TextView>(this, R.id.protocol)
val Fragment.intimacy get() = SyntheticViews.find<TextView>(this, R.id.intimacy)

/**
 * View forms search only the receiver and the views below it, and return null when none has the
 * id.
 */
val View.login get() = findViewById<Button>(R.id.login)
val View.phone_num get() = findViewById<EditText>(R.id.phone_num)
val View.code get() = findViewById<EditText>(R.id.code)
val View.agree_login get() = findViewById<CheckBox>(R.id.agree_login)
val View.register_now get() = findViewById<TextView>(R.id.register_now)
val View.send_code get() = findViewById<TextView>(R.id.send_code)
val View.we_chat get() = findViewById<TextView>(R.id.we_chat)
val View.protocol get() = findViewById<TextView>(R.id.protocol)
val View.intimacy get() = findViewById<TextView>(R.id.intimacy)
