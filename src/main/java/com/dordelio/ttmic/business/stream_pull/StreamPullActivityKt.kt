package com.dordelio.ttmic.business.stream_pull

import android.app.Activity
import android.content.Intent
import com.dordelio.ttmic.business.stream_push.STREAM_ID_NAME

/**
 * Starts StreamPullActivity with streamId under STREAM_ID_NAME, the key that activity reads back.
 */
fun Activity.openStreamPullActivity(streamId: String) {

    Intent(this, StreamPullActivity::class.java).also {
        startActivity(it.apply { putExtra(STREAM_ID_NAME, streamId) })
    }

}
