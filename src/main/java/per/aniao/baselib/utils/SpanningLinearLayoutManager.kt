package per.aniao.baselib.utils

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

/**
 * A LinearLayoutManager that shares its width (or height) evenly among the items, so they all
 * fit without scrolling.
 */
class SpanningLinearLayoutManager(context: Context?, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams =
        span(super.generateDefaultLayoutParams())

    override fun generateLayoutParams(c: Context, attrs: AttributeSet): RecyclerView.LayoutParams =
        span(super.generateLayoutParams(c, attrs))

    override fun generateLayoutParams(lp: ViewGroup.LayoutParams): RecyclerView.LayoutParams =
        span(super.generateLayoutParams(lp))

    override fun checkLayoutParams(lp: RecyclerView.LayoutParams): Boolean {
        val size = itemSize() ?: return super.checkLayoutParams(lp)
        return super.checkLayoutParams(lp) &&
            (if (orientation == HORIZONTAL) lp.width else lp.height) == size
    }

    override fun canScrollHorizontally() = false

    override fun canScrollVertically() = false

    private fun itemSize(): Int? {
        if (itemCount == 0) return null
        val space = if (orientation == HORIZONTAL) width - paddingLeft - paddingRight
        else height - paddingTop - paddingBottom
        if (space <= 0) return null
        return (space.toDouble() / itemCount).roundToInt()
    }

    private fun span(lp: RecyclerView.LayoutParams): RecyclerView.LayoutParams {
        val size = itemSize() ?: return lp
        if (orientation == HORIZONTAL) lp.width = size else lp.height = size
        return lp
    }
}
