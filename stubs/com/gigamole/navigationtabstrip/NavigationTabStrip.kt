// Stand-in for NavigationTabStrip: one clickable title per tab (from app:nts_titles or the pager's page titles), kept in step with a ViewPager.
package com.gigamole.navigationtabstrip

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager

class NavigationTabStrip @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private var viewPager: ViewPager? = null

    var titles: Array<String> = emptyArray()
        set(value) {
            field = value
            buildTabs()
        }

    var tabIndex = 0
        set(value) {
            field = value
            highlight()
            viewPager?.let { if (it.currentItem != value) it.setCurrentItem(value, true) }
        }

    init {
        orientation = HORIZONTAL
        val titlesRes = (0 until (attrs?.attributeCount ?: 0))
            .firstOrNull { attrs!!.getAttributeName(it) == "nts_titles" }
            ?.let { attrs!!.getAttributeResourceValue(it, 0) } ?: 0
        if (titlesRes != 0) titles = resources.getStringArray(titlesRes)
    }

    fun setViewPager(viewPager: ViewPager) {
        this.viewPager = viewPager
        val pages = viewPager.adapter
        // A pager without an adapter is accepted here and keeps the current titles.
        // NavigationTabStrip throws IllegalStateException for such a pager.
        if (titles.isEmpty() && pages != null) {
            titles = Array(pages.count) { pages.getPageTitle(it)?.toString() ?: "" }
        }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                tabIndex = position
            }
        })
        tabIndex = viewPager.currentItem
    }

    private fun buildTabs() {
        removeAllViews()
        titles.forEachIndexed { i, title ->
            addView(TextView(context).apply {
                text = title
                gravity = Gravity.CENTER
                minHeight = (48 * resources.displayMetrics.density).toInt()
                setOnClickListener { tabIndex = i }
            }, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        highlight()
    }

    /**
     * Only the text colour and weight mark the selected tab; NavigationTabStrip draws a strip
     * under it.
     */
    private fun highlight() {
        for (i in 0 until childCount) {
            (getChildAt(i) as TextView).apply {
                setTextColor(if (i == tabIndex) Color.BLACK else Color.GRAY)
                typeface = if (i == tabIndex) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            }
        }
    }
}
