// Stand-in for the hp lyrics reader: loads a file whose content is Base64 of LRC text and finds the line for a play time.
package com.zlm.hp.lyrics.utils

import android.util.Base64
import android.util.Log
import java.io.File

class LyricsUtil {
    private val timeTag = Regex("""\[(\d+):(\d+)(?:[.:](\d+))?]""")

    /** (start ms, text) sorted by start. */
    var lyricsLines: List<Pair<Int, String>> = emptyList()
        private set

    /** Returns false, leaving no lines, when the file is missing or not Base64 LRC. */
    fun loadBase64Lrc(path: String): Boolean {
        lyricsLines = try {
            val text = String(Base64.decode(File(path).readText(), Base64.DEFAULT), Charsets.UTF_8)
            text.lines().flatMap { parseLine(it) }.sortedBy { it.first }
        } catch (e: Exception) {
            Log.w("LyricsUtil", "cannot read lyrics $path", e)
            emptyList()
        }
        return lyricsLines.isNotEmpty()
    }

    /** Index of the line playing at playProgress ms, -1 before the first line. */
    fun getLineNumber(playProgress: Int): Int = lyricsLines.indexOfLast { it.first <= playProgress }

    private fun parseLine(line: String): List<Pair<Int, String>> {
        val tags = timeTag.findAll(line).toList()
        if (tags.isEmpty() || tags[0].range.first != 0) return emptyList()
        val text = line.substring(tags.last().range.last + 1).trim()
        return tags.map { tag ->
            val (min, sec, frac) = tag.destructured
            val fracMillis = if (frac.isEmpty()) 0 else frac.padEnd(3, '0').take(3).toInt()
            (min.toInt() * 60 + sec.toInt()) * 1000 + fracMillis to text
        }
    }
}
