/*
 * Drives the on-mic countdown, one step per element received from the activity's countDownChannel.
 * Each step shows the remaining seconds and decrements the shared counter.
 */
package com.dordelio.ttmic.business.ktv

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.dordelio.ttmic.R
import com.dordelio.ttmic.dialog.CommonDialog

import kotlin.jvm.internal.Ref

/**
 * 上麦倒计时流程
 */
internal suspend fun BaseKtvActivity<*, *>.micCountDownBlock(time: Ref.IntRef) {
    for (tick in countDownChannel) {
        when (time.element) {
            // At zero, the dialog's callback hides the start-singing layout and the label text is
            // reset. Cancelling the channel ends the loop.
            0 -> {
                CommonDialog(this, "上麦时间超时", { findViewById<LinearLayout>(R.id.start_singing_layout).visibility = View.GONE }).show()
                findViewById<TextView>(R.id.count_down).visibility = View.GONE
                findViewById<TextView>(R.id.count_down).text = "20秒内不上麦将自动切歌"
                countDownChannel.cancel()
            }
            else -> {
                findViewById<TextView>(R.id.count_down).text = "${time.element}秒内不上麦将自动切歌"
                // The counter is an IntRef, so the caller sees each decrement.
                time.element--
            }
        }
    }
}
