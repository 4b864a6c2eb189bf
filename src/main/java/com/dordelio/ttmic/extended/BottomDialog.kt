package com.dordelio.ttmic.extended

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.WindowManager

/**
 * A [Dialog] that spans the screen width and sits at the bottom edge.
 */
class BottomDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    // The window's size is reset from the theme when the content is installed, so it is set here.
    override fun onStart() {
        super.onStart()
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }
}
