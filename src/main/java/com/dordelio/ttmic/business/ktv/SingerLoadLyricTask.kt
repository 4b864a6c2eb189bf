/*
 * Downloads a lyric file and keeps it in step with playback in a BaseKtvActivity. On completion it
 * builds and reveals the lyric view on the UI thread, then starts a Timer that fires every 100 ms.
 * Each tick pushes the player position into activity.lyricView, refreshes the elapsed/total label
 * and sends the position as media side info. The activity's timer, lyricView and player fields are
 * shared with this task.
 */
package com.dordelio.ttmic.business.ktv

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.dordelio.ttmic.R
import java.util.Timer
import java.util.TimerTask
import per.aniao.baselib.utils.OnDownloadListenerImpl
import per.aniao.baselib.utils.downloadByUrl

internal class SingerLoadLyricTask(private val activity: BaseKtvActivity<*, *>, private val url: String) : Runnable {

    override fun run() {
        downloadByUrl(url, object : OnDownloadListenerImpl() {
            override fun onComplete(downloadPath: String) {
                activity.runOnUiThread {
                    activity.genNewLyricView(downloadPath)
                    val lyricContainer = activity.findViewById<FrameLayout>(R.id.lyric)
                    lyricContainer.visibility = View.VISIBLE
                    val durationText = activity.findViewById<TextView>(R.id.duration)
                    durationText.visibility = View.VISIBLE
                }
                // Refresh the lyric position and the elapsed/total time every 100 ms
                val task = object : TimerTask() {
                    override fun run() {
                        activity.runOnUiThread {
                            // currentDuration is in milliseconds, and the label shows whole
                            // seconds, so 95500 ms becomes 95 before formatTime.
                            activity.lyricView!!.updateView(activity.player.currentDuration.toInt())
                            val durationText = activity.findViewById<TextView>(R.id.duration)
                            durationText.text = "${activity.formatTime((activity.player.currentDuration / 1000).toInt())}/${activity.formatTime((activity.player.duration / 1000).toInt())}"
                        }
                        // Runs on the Timer thread, outside runOnUiThread, once every tick.
                        activity.sendMediaSideInfo(activity.player.currentDuration)
                    }
                }
                // Assigns a new Timer to activity.timer; a delay of 0 makes the first tick run
                // immediately.
                activity.timer = Timer()
                activity.timer.scheduleAtFixedRate(task, 0L, 100L)
            }
        })
    }
}
