package com.dordelio.ttmic.business.short_video

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.dordelio.ttmic.R
import com.dordelio.ttmic.http.VideoList

/**
 * 短视频播放页：显示所选视频的封面和标题
 */
class VideoPlayActivity : AppCompatActivity() {

    companion object {
        private const val POSITION = "POSITION"
        private const val VIDEO_LIST = "VIDEO_LIST"

        /**
         * The whole loaded list travels with the intent; position picks the video shown.
         */
        @JvmStatic
        fun buildIntent(context: Context, position: Int, list: ArrayList<VideoList>?): Intent =
            Intent(context, VideoPlayActivity::class.java)
                .putExtra(POSITION, position)
                .putExtra(VIDEO_LIST, list)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_play)
        @Suppress("UNCHECKED_CAST")
        val list = intent.getSerializableExtra(VIDEO_LIST) as? ArrayList<VideoList>
        val video = list?.getOrNull(intent.getIntExtra(POSITION, 0))
        if (video == null) {
            finish()
            return
        }
        findViewById<TextView>(R.id.play_title).text = video.title
        Glide.with(this).load(video.picturePath).into(findViewById<ImageView>(R.id.play_cover))
    }
}
