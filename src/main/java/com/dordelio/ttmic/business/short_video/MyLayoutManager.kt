/*
 * Turns a LinearLayoutManager into a vertical pager that shows one item per page and reports page
 * events to an OnViewPagerListener. Once attached to a RecyclerView, it listens to its own child
 * attach and detach events and hooks up a PagerSnapHelper, so scrolling settles on a single item.
 * A page is selected when scrolling goes idle on the snapped item, or when position 0 is attached
 * as the first child. A page is released when its view detaches. diffY is written by each vertical
 * scroll step and carries the last scroll direction into the release callback.
 */
package com.dordelio.ttmic.business.short_video

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.dordelio.ttmic.business.short_video.presenter.OnViewPagerListener

class MyLayoutManager : LinearLayoutManager,RecyclerView.OnChildAttachStateChangeListener {
    var viewPagerListener:OnViewPagerListener? = null //回调接口
    var diffY = 0
    var pagerSnapHelper : PagerSnapHelper? = null

    /**
     * This constructor leaves pagerSnapHelper null, so onAttachedToWindow needs the three-argument
     * constructor.
     */
    constructor(context: Context):super(context)

    constructor(context:Context,orientation:Int,reverse:Boolean):super(context,orientation,reverse){
        pagerSnapHelper = PagerSnapHelper()
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        view.addOnChildAttachStateChangeListener(this) // 绑定回调
        pagerSnapHelper!!.attachToRecyclerView(view) // 绑定SnapHelper
    }

    override fun onScrollStateChanged(state: Int) {
        when(state){
            RecyclerView.SCROLL_STATE_IDLE->{
                // The position comes from the view the snap helper settled on; with 5 items,
                // settling on position 4 reports it with the last-page flag set to true.
                val snapView = pagerSnapHelper!!.findSnapView(this)!!
                val position = getPosition(snapView)
                if(viewPagerListener != null){
                    viewPagerListener?.onPageSelected(position,position == itemCount - 1)
                }

            }
        }
        super.onScrollStateChanged(state)
    }

    override fun onChildViewAttachedToWindow(view: View) {
        val position = getPosition(view)
        // Only position 0 is reported on attach, and only as the first child, so the first page is
        // selected before any scroll happens and not again when it scrolls back into view.
        if(position == 0 && childCount == 1){//第一个被添加的时候回调
            viewPagerListener?.onPageSelected(position, false)
        }
    }

    /**
     * diffY starts at 0, so a detach before any scroll reports false.
     */
    override fun onChildViewDetachedFromWindow(view: View) {
        val position = getPosition(view)
        if(diffY > 0){//往下滑动，dy > 0
            viewPagerListener?.onPageRelease(true,position)
        }else{//往上滑动或未滑动，dy <= 0
            viewPagerListener?.onPageRelease(false,position)
        }
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        this.diffY = dy
        return super.scrollVerticallyBy(dy, recycler, state)
    }

    fun setOnViewPagerListener(listener: OnViewPagerListener){
        this.viewPagerListener = listener
    }

}
