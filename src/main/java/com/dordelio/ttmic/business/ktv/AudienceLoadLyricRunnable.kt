/*
 * Downloads a lyric file from the given URL and, once it is saved, rebuilds the lyric area on the
 * UI thread for an audience member. It then registers a side-info callback on the shared Zego live
 * room. Each non-empty frame carries a playback position in bytes 4 to 7. That position moves the
 * lyric view and updates the duration label. The callback is registered from the download listener
 * right after the UI work is posted, not inside it.
 */
package com.dordelio.ttmic.business.ktv

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.dordelio.ttmic.R
import com.dordelio.ttmic.zego.ZGBaseHelper

import per.aniao.baselib.utils.OnDownloadListenerImpl
import per.aniao.baselib.utils.downloadByUrl

internal class AudienceLoadLyricRunnable(private val activity: BaseKtvActivity<*, *>, private val url: String) : Runnable {
    override fun run() {
        downloadByUrl(url, object : OnDownloadListenerImpl() {
            override fun onComplete(path: String) {
                activity.runOnUiThread {
                    // The lyric frame is hidden while genNewLyricView builds from the downloaded
                    // path, then shown again together with the start-singing layout and duration.
                    activity.findViewById<FrameLayout>(R.id.lyric).visibility = View.GONE
                    activity.genNewLyricView(path)
                    activity.findViewById<LinearLayout>(R.id.start_singing_layout).visibility = View.VISIBLE
                    activity.findViewById<FrameLayout>(R.id.lyric).visibility = View.VISIBLE
                    activity.findViewById<TextView>(R.id.duration).visibility = View.VISIBLE
                    activity.findViewById<TextView>(R.id.song_name).visibility = View.GONE
                    activity.findViewById<TextView>(R.id.count_down).visibility = View.GONE
                    activity.findViewById<Button>(R.id.start_singing).visibility = View.GONE
                }
                ZGBaseHelper.sharedInstance().zegoLiveRoom
                    .setZegoMediaSideCallback { _, data, length ->
                        if (length == 0)
                            // Empty side-info frames carry no position and are skipped.
                            return@setZegoMediaSideCallback
                        // Bytes 4 to 7 are read as a little-endian unsigned 32-bit value; for
                        // example 0x10, 0x27, 0x00, 0x00 gives 10000.
                        val time = (data.get(4).toInt() and 0xFF).toLong()  //音乐播放进度
                            .or(((data.get(5).toInt() and 0xFF).toLong() shl 8))
                            .or(((data.get(6).toInt() and 0xFF).toLong() shl 16))
                            .or(((data.get(7).toInt() and 0xFF).toLong() shl 24))
                            .toInt()

                        activity.lyricView!!.updateView(time)
                        // The position is divided by 1000 before formatting, so 10000 becomes 10.
                        activity.findViewById<TextView>(R.id.duration).text = (time / 1000).run { activity.formatTime(this) }
                    }
            }
        })
    }
}
