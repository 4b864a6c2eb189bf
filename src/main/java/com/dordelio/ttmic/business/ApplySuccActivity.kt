/*
 * Shows the layout given to the constructor; the return_home button only calls finish, which
 * returns to the screen beneath on the back stack.
 */
package com.dordelio.ttmic.business

import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.dordelio.ttmic.R

class ApplySuccActivity : AppCompatActivity(R.layout.activity_apply_succ) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<Button>(R.id.return_home).setOnClickListener { finish() }
    }
}
