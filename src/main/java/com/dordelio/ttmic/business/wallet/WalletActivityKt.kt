@file:JvmName("WalletActivityKt")

package com.dordelio.ttmic.business.wallet

import android.app.Activity
import android.content.Intent

/**
 * Opens the wallet from any Activity. No extras are passed.
 */
fun Activity.openWalletActivity() = startActivity(Intent(this, WalletActivity::class.java))
