package per.aniao.baselib

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

private const val DIVIDE_GAP_DP = 10

/**
 * The gap between grid cells, in pixels.
 */
fun getDivideGap(context: Context): Int =
    (DIVIDE_GAP_DP * context.resources.displayMetrics.density + 0.5f).toInt()

/**
 * Replaces any decorations already set, so calling it again does not stack gaps.
 */
fun RecyclerView.setItemDecoration(decoration: RecyclerView.ItemDecoration) {
    while (itemDecorationCount > 0) {
        removeItemDecorationAt(0)
    }
    addItemDecoration(decoration)
}

@JvmName("setItemDecorationOn")
fun setItemDecoration(recyclerView: RecyclerView, decoration: RecyclerView.ItemDecoration) =
    recyclerView.setItemDecoration(decoration)
