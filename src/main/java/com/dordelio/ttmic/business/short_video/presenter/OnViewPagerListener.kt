package com.dordelio.ttmic.business.short_video.presenter

/**
 * Page events of MyLayoutManager.
 */
interface OnViewPagerListener {
    /**
     * isBottom is true on the last item.
     */
    fun onPageSelected(position: Int, isBottom: Boolean)

    /**
     * isNext is true when the page left while scrolling down.
     */
    fun onPageRelease(isNext: Boolean, position: Int)
}
