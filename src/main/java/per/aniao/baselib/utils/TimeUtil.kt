/*
 * Converts date strings: dashed dates become dotted with any time after "T" dropped, or a
 * month-day becomes a full Chinese-style date.
 */
package per.aniao.baselib.utils

import android.annotation.SuppressLint
import java.text.ParseException
import java.text.SimpleDateFormat

fun getDate(time: String): String {
    if (time.contains("T")) {
        // For example, "2020-05-01T08:00" gives "2020.05.01".
        return time.split("T")[0].replace("-", ".")
    }
    return time.replace("-", ".")
}

// Expects a "MM-dd" string; the year is fixed to 2019 for parsing.
@SuppressLint("SimpleDateFormat")
@Throws(ParseException::class)
fun getDateCN(time: String): String {
    val currentFormat = SimpleDateFormat("yyyy-MM-dd")
    val rightFormat = SimpleDateFormat("yyyy年MM月dd日")
    // Input that cannot be parsed throws ParseException.
    return rightFormat.format(currentFormat.parse("2019-$time"))
}
