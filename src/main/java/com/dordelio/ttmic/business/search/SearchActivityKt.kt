@file:JvmName("SearchActivityKt")

package com.dordelio.ttmic.business.search

import android.app.Activity
import android.content.Intent

/**
 * Opens the search screen with no extras.
 */
fun Activity.openSearchActivity() {
    startActivity(Intent(this, SearchActivity::class.java))
}
