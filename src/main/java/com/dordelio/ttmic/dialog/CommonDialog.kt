/*
 * Wraps a plain untitled Dialog showing a title, a fixed confirm button and an optional deny
 * button, each of which closes the dialog and runs its callback.
 */
package com.dordelio.ttmic.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.Window
import android.widget.Button

import androidx.databinding.DataBindingUtil

import com.dordelio.ttmic.R
import com.dordelio.ttmic.databinding.DialogHostUpBinding

class CommonDialog(
    context: Context,
    title: String,
    ok: () -> Unit = {},
    cancel: (() -> Unit)? = null
) {
    private val dialog: Dialog = Dialog(context, R.style.Dialog)
    private val binding: DialogHostUpBinding =
        DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_host_up, null, true)

    init {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(binding.root)
        binding.title.text = title
        binding.allow.text = "确定"
        // Dismisses first and then runs ok, so ok runs after the dialog is closed.
        binding.allow.setOnClickListener { dismiss().also { ok() } }

        // With no cancel callback the deny button is hidden, leaving only confirm; deny runs
        // cancel before dismissing.
        if (cancel != null) {
            binding.deny.visibility = Button.VISIBLE
            binding.deny.setOnClickListener {
                cancel()
                dismiss()
            }
        } else {
            binding.deny.visibility = Button.GONE
        }

    }

    fun show() {
        dialog.show()
    }

    fun dismiss() {
        dialog.dismiss()
    }
}
