/*
 * Shows a list of videos in a RecyclerView, each row a rounded cover image and a title inflated
 * from item_video. The caller supplies the list at construction and may register a click listener;
 * the listener must be set before rows are bound, since binding attaches a click handler only when
 * one exists. A click reports the row view, its current layout position and the video at that
 * position.
 */
package com.yang.dyvideo.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dordelio.ttmic.R
import com.dordelio.ttmic.http.VideoList
import com.dordelio.ttmic.loadRoundedImg

class VideoAdapter(private val mContext: Context, private val mVideoList: List<VideoList>) :
    RecyclerView.Adapter<VideoAdapter.VideoPlayerViewHolder>() {
    private var onItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.onItemClickListener = listener
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): VideoPlayerViewHolder {
        val v = LayoutInflater.from(mContext).inflate(R.layout.item_video, viewGroup, false)
        return VideoPlayerViewHolder(v)
    }

    override fun onBindViewHolder(holder: VideoPlayerViewHolder, position: Int) {
        val video = mVideoList[position]
        loadRoundedImg(video.picturePath, holder.dy_iv)
        holder.dy_tv.text = video.title
        setOnItemClick(holder)
    }

    private fun setOnItemClick(holder: VideoPlayerViewHolder) {
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener { v ->
                val position = holder.layoutPosition
                onItemClickListener!!.onItemClick(holder.itemView, position, mVideoList[position])
            }
        }
    }

    override fun getItemCount(): Int {
        // Both branches give the same count; an empty list yields zero rows.
        return if (mVideoList.isEmpty()) 0 else mVideoList.size
    }

    inner class VideoPlayerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val dy_tv: TextView
        internal val dy_iv: ImageView

        init {
            dy_iv = itemView.findViewById(R.id.video_cover)
            dy_tv = itemView.findViewById(R.id.video_title)
        }
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int, video: VideoList)
    }
}
