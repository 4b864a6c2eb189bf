/*
 * Binds each song entry in the singer list to a row. Each row shows an avatar, a name, the ordered
 * song or an empty-mic label, and a status hint. Rows are reused, so the selected state is reset
 * on every bind and set again only for the entry on the mic.
 */
package com.dordelio.ttmic.business.room.tab_singer

import android.content.Context
import com.dordelio.ttmic.R
import com.dordelio.ttmic.databinding.ItemSingerBinding
import com.dordelio.ttmic.http.SongDetail
import com.dordelio.ttmic.loadCircleImg
import per.aniao.baselib.base.BaseAdapter

class SingerAdapter(
    context: Context,
    dataList: MutableList<SongDetail>
) : BaseAdapter<SongDetail>(context, dataList) {
    override fun getLayout() = R.layout.item_singer


    override fun bindItem(holder: MyViewHolder, item: SongDetail) {
        (holder.binding as? ItemSingerBinding)?.run {
            loadCircleImg(item.headPicPath!!, singerAvatar)
            singerName.text = item.name
            // actionType 1: a song is ordered, 2: empty mic
            when (item.actionType) {
                1 -> {
                    songName.text = "《${item.songName}》"
                }
                2 -> {
                    songName.text = "空麦"
                }
            }
            // Cleared first because a reused row may still be selected from an earlier entry; only
            // playStatus 2 sets it again.
            root.isSelected = false
            // playStatus 2: currently on the mic, 3: finished
            when (item.playStatus) {
                // For playStatus 1 the hint is blanked. Values other than 1 to 3 leave the
                // previous text in place.
                1 -> {
                    hint.text = ""
                }
                2 -> {
                    // On the mic, the hint reads "singing now" for an ordered song (actionType 1)
                    // and "commenting now" for an empty mic (actionType 2).
                    when (item.actionType) {
                        1 -> {
                            hint.text = "正在演唱"
                        }
                        2 -> {
                            hint.text = "正在点评"
                        }
                    }
                    root.isSelected = true
                }
                3 -> {
                    hint.text = "演唱完毕"
                }
            }
        }
    }
}
