/*
 * Shows a title-less allow/deny dialog and reports the user's choice through isAllow. Each button
 * reports its value and then closes the dialog; closing it any other way reports nothing.
 */
package com.dordelio.ttmic.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.Window
import androidx.databinding.DataBindingUtil
import com.dordelio.ttmic.R
import com.dordelio.ttmic.databinding.DialogHostUpBinding

class HostUpDialog(context: Context, isAllow: (allow: Boolean) -> Unit) {

    private val dialog = Dialog(context, R.style.Dialog)
    private val binding = DataBindingUtil.inflate<DialogHostUpBinding>(LayoutInflater.from(context), R.layout.dialog_host_up, null, true)

    init {
        // requestWindowFeature must be called before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(binding.root)

        binding.allow.setOnClickListener {
            isAllow(true)
            dismiss()
        }

        binding.deny.setOnClickListener {
            isAllow(false)
            dismiss()
        }
    }

    fun show() {
        dialog.show()
    }

    fun dismiss() {
        dialog.dismiss()
    }
}
