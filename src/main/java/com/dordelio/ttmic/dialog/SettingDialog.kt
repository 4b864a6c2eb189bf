package com.dordelio.ttmic.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.Window
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.dordelio.ttmic.R
import com.dordelio.ttmic.databinding.DialogSettingBinding

class SettingDialog(
        context: Context
) {

    private val dialog = Dialog(context, R.style.Dialog)
    private val binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(context), R.layout.dialog_setting, null, true) as DialogSettingBinding

    init {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(binding.root)

        binding.close.setOnClickListener {
            dismiss()
        }
    }

    /**
     * The callback gets true only when the checked id is R.id.all; any other option gives false.
     */
    fun setChangePermissionCallback(changePermissionCallback: (All: Boolean) -> Unit) {
        // Also fires for check() calls made in code, including resetIfRequestFail.
        binding.permission.setOnCheckedChangeListener { _, checkId ->
            changePermissionCallback(checkId == R.id.all)
        }
    }

    fun setCloseRoomCallback(closeRoomCallback: () -> Unit) {
        binding.closeRoom.setOnClickListener {
            closeRoomCallback()
        }
    }

    /**
     * Switches back to the other option after a failed request, and that fires the permission
     * callback again with the reverted value.
     */
    fun resetIfRequestFail() {
        if (binding.all.isChecked) {
            binding.permission.check(R.id.family)
        } else {
            binding.permission.check(R.id.all)
        }
    }

    fun show() {
        dialog.show()
    }

    fun dismiss() {
        dialog.dismiss()
    }
}
