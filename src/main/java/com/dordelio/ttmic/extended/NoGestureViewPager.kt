package com.dordelio.ttmic.extended

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

/**
 * [ViewPager] that ignores all touch input, so pages can only be changed from code.
 */
class NoGestureViewPager(context: Context,attrs: AttributeSet?) : ViewPager(context,attrs) {
	/**
	 * Returning false from both means no swipe reaches the pager, so only setCurrentItem can
	 * change the page.
	 */
	override fun onTouchEvent(ev: MotionEvent?) = false
	override fun onInterceptTouchEvent(ev: MotionEvent?) = false
}
