package com.dordelio.ttmic.business.stream_push

import android.app.Activity
import android.content.Intent

/**
 * Starts StreamPushActivity with streamId under STREAM_ID_NAME, the key that activity reads back.
 */
fun Activity.openStreamPushActivity(streamId: String) {

    Intent(this, StreamPushActivity::class.java).also {
        startActivity(it.apply { putExtra(STREAM_ID_NAME, streamId) })
    }

}
