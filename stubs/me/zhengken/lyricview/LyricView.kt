// Stand-in for the LyricView widget: parses an LRC file and draws the line at the current time, with its neighbours dimmed.
package me.zhengken.lyricview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import java.io.File

/**
 * This stub handles no touch, so its lines cannot be dragged through as they can in LyricView.
 */
class LyricView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val timeTag = Regex("""\[(\d+):(\d+)(?:[.:](\d+))?]""")
    private var lines: List<Pair<Long, String>> = emptyList()
    private var index = -1
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, resources.displayMetrics)
    }

    /** The text of the line being sung, "" before the first line or with no file. */
    val currentLine: String get() = lines.getOrNull(index)?.second ?: ""

    fun setLyricFile(file: File?) {
        lines = file?.readLines()?.flatMap { parseLine(it) }?.sortedBy { it.first } ?: emptyList()
        index = -1
        invalidate()
    }

    fun setCurrentTimeMillis(millis: Long) {
        val i = lines.indexOfLast { it.first <= millis }
        if (i != index) {
            index = i
            invalidate()
        }
    }

    // "[01:02.30][02:10.00]text" gives one entry per time tag
    private fun parseLine(line: String): List<Pair<Long, String>> {
        val tags = timeTag.findAll(line).toList()
        if (tags.isEmpty() || tags[0].range.first != 0) return emptyList()
        val text = line.substring(tags.last().range.last + 1).trim()
        return tags.map { tag ->
            val (min, sec, frac) = tag.destructured
            val fracMillis = if (frac.isEmpty()) 0L else frac.padEnd(3, '0').take(3).toLong()
            (min.toLong() * 60 + sec.toLong()) * 1000 + fracMillis to text
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (lines.isEmpty()) return
        val lineHeight = paint.textSize * 1.8f
        val centre = height / 2f
        val current = index.coerceAtLeast(0)
        val visible = (height / lineHeight).toInt() / 2 + 1
        for (i in (current - visible).coerceAtLeast(0)..(current + visible).coerceAtMost(lines.size - 1)) {
            paint.color = if (i == index) Color.WHITE else Color.argb(128, 255, 255, 255)
            canvas.drawText(lines[i].second, width / 2f, centre + (i - current) * lineHeight, paint)
        }
    }
}
