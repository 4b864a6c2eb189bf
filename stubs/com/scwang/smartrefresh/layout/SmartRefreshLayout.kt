// Stand-in for SmartRefreshLayout 1.x: a FrameLayout around its content; a pull past the edge (or autoRefresh/autoLoadMore) calls the listener until finish.
package com.scwang.smartrefresh.layout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class SmartRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), RefreshLayout {
    private var refreshListener: OnRefreshListener? = null
    private var loadMoreListener: OnLoadMoreListener? = null
    private var manualLoadMore = false
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val triggerDistance = 60 * resources.displayMetrics.density
    private var downY = 0f

    var isEnableLoadMore = false
        private set
    override var isRefreshing = false
        private set
    override var isLoading = false
        private set

    fun setOnRefreshListener(listener: OnRefreshListener?): RefreshLayout {
        refreshListener = listener
        return this
    }

    fun setOnLoadMoreListener(listener: OnLoadMoreListener?): RefreshLayout {
        loadMoreListener = listener
        if (!manualLoadMore) isEnableLoadMore = listener != null
        return this
    }

    override fun setEnableLoadMore(enabled: Boolean): RefreshLayout {
        manualLoadMore = true
        isEnableLoadMore = enabled
        return this
    }

    override fun autoRefresh(): Boolean {
        if (isRefreshing || isLoading) return false
        isRefreshing = true
        refreshListener?.onRefresh(this)
        return true
    }

    override fun autoLoadMore(): Boolean {
        if (!isEnableLoadMore || isRefreshing || isLoading) return false
        isLoading = true
        loadMoreListener?.onLoadMore(this)
        return true
    }

    override fun finishRefresh(): RefreshLayout {
        isRefreshing = false
        return this
    }

    override fun finishLoadMore(): RefreshLayout {
        isLoading = false
        return this
    }

    // The content's top (or bottom) edge being reached, a vertical drag beyond the slop is taken over.
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> downY = ev.y
            MotionEvent.ACTION_MOVE -> {
                val dy = ev.y - downY
                val content = getChildAt(0) ?: return false
                if (dy > touchSlop && !content.canScrollVertically(-1)) return true
                if (dy < -touchSlop && isEnableLoadMore && !content.canScrollVertically(1)) return true
            }
        }
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val content = getChildAt(0)
        val dy = event.y - downY
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> downY = event.y
            MotionEvent.ACTION_MOVE -> content?.translationY = dy / 2
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                content?.translationY = 0f
                if (event.actionMasked == MotionEvent.ACTION_UP) {
                    if (dy > triggerDistance) autoRefresh() else if (-dy > triggerDistance) autoLoadMore()
                }
            }
        }
        return true
    }
}
