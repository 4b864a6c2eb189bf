/*
 * Shows the about screen with a fixed "1.0" version formatted into current_version, and adds an
 * Activity extension that launches it with no extras.
 */
package com.dordelio.ttmic.business.me

import android.app.Activity
import android.content.Intent
import com.dordelio.ttmic.R
import com.dordelio.ttmic.app.TTMicBaseSingleActivity
import kotlinx.android.synthetic.main.activity_about.*

class AboutActivity : TTMicBaseSingleActivity() {
    override fun setTitle() = getString(R.string.about)
    override fun initView() {
        current_version.text = getString(R.string.current_version, "1.0")
    }

    override fun attachLayout() = R.layout.activity_about
}

fun Activity.openAboutActivity() {
    startActivity(Intent(this, AboutActivity::class.java))
}
