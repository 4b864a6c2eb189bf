/*
 * A lyric view that loads lyrics from an LRC file path and redraws; a file that fails to read
 * leaves the previous lyrics in place.
 */
package com.dordelio.ttmic.zego

import android.content.Context
import android.util.AttributeSet
import com.prirotor.music.RLyricReader
import com.prirotor.music.RLyricView

class Lyric : RLyricView{
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    public override fun init(lrcPath: String) {
        try {
            lyrics = RLyricReader.readLrc(lrcPath)
            postInvalidate()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
