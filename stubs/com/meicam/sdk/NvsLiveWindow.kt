// Stand-in for the Meishe SDK's preview view, a plain stand-in: no camera frames are rendered; it shows black while previewing.
package com.meicam.sdk

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View

class NvsLiveWindow @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var isPreviewing = false
        internal set(value) {
            field = value
            setBackgroundColor(if (value) Color.BLACK else Color.TRANSPARENT)
        }
}
