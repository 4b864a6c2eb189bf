/*
 * Builds a vertical, centred, clickable bar item in code: a 24dp icon above an 11sp label, both
 * read from android:src and android:text in the layout XML. The active colour is the theme's
 * colorAccent when that resolves to a colour, otherwise a fixed pink. startActive and cancelActive
 * switch the selected state and the label colour, and the item starts inactive.
 */
package com.dordelio.ttmic.app

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dordelio.ttmic.R

/**
 * A bottom-bar item: an icon (android:src) over a label (android:text). startActive selects it and
 * colours the label with the theme's accent; cancelActive undoes that.
 */
class NavItemView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val icon = ImageView(context)
    private val label = TextView(context)
    private val activeColor = TypedValue().let {
        // Only a colour-typed result is used; an unresolved attribute or any other value type
        // falls back to the fixed colour.
        if (context.theme.resolveAttribute(R.attr.colorAccent, it, true) && it.type >= TypedValue.TYPE_FIRST_COLOR_INT
            && it.type <= TypedValue.TYPE_LAST_COLOR_INT) it.data else Color.parseColor("#FF4081")
    }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        isClickable = true
        // Indexes 0 and 1 below are positions in this array, src then text.
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.src, android.R.attr.text))
        icon.setImageDrawable(a.getDrawable(0))
        label.text = a.getText(1)
        a.recycle()
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
        label.gravity = Gravity.CENTER
        // 24dp in pixels, e.g. 72 at density 3.0; the cast drops any fraction.
        val iconSize = (24 * resources.displayMetrics.density).toInt()
        addView(icon, LayoutParams(iconSize, iconSize))
        addView(label, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // Gives the label its grey colour, which nothing set before this call.
        cancelActive()
    }

    fun startActive() {
        isSelected = true
        label.setTextColor(activeColor)
    }

    fun cancelActive() {
        isSelected = false
        label.setTextColor(INACTIVE_COLOR)
    }

    private companion object {
        val INACTIVE_COLOR = Color.parseColor("#999999")
    }
}
