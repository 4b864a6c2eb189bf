/*
 * Full-screen, title-less dialog. Its close button dismisses it, and tapping the post view calls
 * onShow, which leaves the dialog open so the caller decides when to dismiss it.
 */
package com.dordelio.ttmic.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.Window
import androidx.databinding.DataBindingUtil
import com.dordelio.ttmic.R
import com.dordelio.ttmic.databinding.DialogPostBinding

class PostDialog(
        context: Context,
        val onShow: () -> Unit
) {

    /**
     * Uses the full-screen style instead of R.style.Dialog, which the other dialogs here use.
     */
    private val dialog = Dialog(context, R.style.Dialog_Fullscreen)
    private val binding = DataBindingUtil.inflate<DialogPostBinding>(LayoutInflater.from(context), R.layout.dialog_post, null, true)

    init {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(binding.root)

        binding.btnClose.setOnClickListener {
            dismiss()
        }
        binding.viewPost.setOnClickListener {
            onShow()
        }
    }

    fun show() {
        dialog.show()
    }

    fun dismiss() {
        dialog.dismiss()
    }
}
