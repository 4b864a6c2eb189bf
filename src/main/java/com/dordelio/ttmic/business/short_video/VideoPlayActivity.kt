/*
 * Shows a vertical, page-by-page list of videos, started through buildIntent with the loaded list
 * and a start position. onCreate keeps the sublist from that position to the end, so page 0 is the
 * chosen video, and feeds it to a RecyclerView laid out by MyLayoutManager. Page events from the
 * layout manager load the selected page's VideoView with its dataPath and start it, and stop
 * playback on the released page. PageAdapter only binds each page's title and cover picture.
 */
package com.dordelio.ttmic.business.short_video

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dordelio.ttmic.R
import com.dordelio.ttmic.business.short_video.presenter.OnViewPagerListener
import com.dordelio.ttmic.http.VideoList

/**
 * 短视频播放页：一页一个视频，从所选视频开始，播放当前页，翻页时停止上一页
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
        val position = intent.getIntExtra(POSITION, 0)
        // A missing list or an out-of-range position closes the screen before subList can throw.
        // For example, position 5 in a list of 5 fails, and so does any position in an empty list.
        if (list == null || position !in list.indices) {
            finish()
            return
        }
        // The pages start at the tapped video, as MyLayoutManager selects the first page once it shows.
        val videos = list.subList(position, list.size)
        val layoutManager = MyLayoutManager(this, RecyclerView.VERTICAL, false)
        // Looks up the page's view and returns null when that page isn't laid out, so events for
        // pages without a view do nothing.
        fun videoAt(page: Int) = layoutManager.findViewByPosition(page)?.findViewById<VideoView>(R.id.play_video)
        layoutManager.setOnViewPagerListener(object : OnViewPagerListener {
            override fun onPageSelected(position: Int, isBottom: Boolean) {
                videoAt(position)?.apply {
                    // Pages index the sublist, not the original list. For example, after tapping
                    // item 3, page 1 plays list item 4.
                    setVideoPath(videos[position].dataPath)
                    start()
                }
            }

            override fun onPageRelease(isNext: Boolean, position: Int) {
                videoAt(position)?.stopPlayback()
            }
        })
        findViewById<RecyclerView>(R.id.play_list).apply {
            this.layoutManager = layoutManager
            adapter = PageAdapter(videos)
        }
    }

    /**
     * Indexes the same sublist as the page listener, so page numbers agree between binding and
     * playback.
     */
    private class PageAdapter(private val videos: List<VideoList>) : RecyclerView.Adapter<PageAdapter.PageHolder>() {
        class PageHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            PageHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_video_play, parent, false))

        override fun onBindViewHolder(holder: PageHolder, position: Int) {
            holder.itemView.findViewById<TextView>(R.id.play_title).text = videos[position].title
            Glide.with(holder.itemView).load(videos[position].picturePath).into(holder.itemView.findViewById<ImageView>(R.id.play_cover))
        }

        override fun getItemCount() = videos.size
    }
}
