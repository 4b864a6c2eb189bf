// Stand-in for the hp many-line lyrics view: draws the lines of a LyricsUtil around the one playing, highlighted.
package com.zlm.hp.lyrics.v2

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.zlm.hp.lyrics.utils.LyricsUtil

class ManyLineLyricsViewV2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {
    private var lyricsUtil: LyricsUtil? = null
    private var maxLineWidth = 0
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }

    var lineNumber = -1
        private set

    /** The text of the line playing, "" before the first line or with no lyrics. */
    val currentLine: String get() = lyricsUtil?.lyricsLines?.getOrNull(lineNumber)?.second ?: ""

    init {
        paint.textSize = 30f
    }

    fun setLrcFontSize(size: Int) {
        paint.textSize = size.toFloat()
        invalidate()
    }

    /** screenWidth bounds the width a line is drawn in; longer lines are scaled down to fit. */
    fun setLyricsUtil(lyricsUtil: LyricsUtil, screenWidth: Int) {
        this.lyricsUtil = lyricsUtil
        maxLineWidth = screenWidth
        lineNumber = -1
        invalidate()
    }

    fun updateView(playProgress: Int) {
        val line = lyricsUtil?.getLineNumber(playProgress) ?: -1
        if (line != lineNumber) {
            lineNumber = line
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val lines = lyricsUtil?.lyricsLines ?: return
        if (lines.isEmpty()) return
        val size = paint.textSize
        val lineHeight = size * 1.6f
        val current = lineNumber.coerceAtLeast(0)
        val available = (if (maxLineWidth > 0) minOf(maxLineWidth, width) else width).toFloat()
        val visible = (height / lineHeight).toInt() / 2 + 1
        for (i in (current - visible).coerceAtLeast(0)..(current + visible).coerceAtMost(lines.size - 1)) {
            val text = lines[i].second
            val textWidth = paint.measureText(text)
            if (available > 0 && textWidth > available) paint.textSize = size * available / textWidth
            paint.color = if (i == lineNumber) Color.rgb(0xFF, 0x40, 0x81) else Color.WHITE
            canvas.drawText(text, width / 2f, height / 2f + (i - current) * lineHeight, paint)
            paint.textSize = size
        }
    }
}
