@file:JvmName("ScorePushActivityKt")

package com.dordelio.ttmic.business.score_push

import android.app.Activity
import android.content.Intent

/**
 * @param streamId 作为发布流的流 id
 */
fun Activity.openScorePushActivity(streamId: String) {
    // The extra key must match the "STREAM_ID" that ScorePushActivity reads when publishing
    // starts.
    startActivity(Intent(this, ScorePushActivity::class.java).putExtra("STREAM_ID", streamId))
}
