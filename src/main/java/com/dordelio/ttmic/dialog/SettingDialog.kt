/*
 * Room settings dialog with a permission radio group and a close-room button. Their callbacks are
 * attached later through the setters. The reverting flag lets resetIfRequestFail flip the
 * selection back without reporting the change, so a caller can undo a selection after a failed
 * request.
 */
package com.dordelio.ttmic.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.Window
import androidx.databinding.DataBindingUtil
import com.dordelio.ttmic.R
import com.dordelio.ttmic.databinding.DialogSettingBinding

class SettingDialog(
        context: Context
) {

    private val dialog = Dialog(context, R.style.Dialog)
    private val binding = DataBindingUtil.inflate<DialogSettingBinding>(LayoutInflater.from(context), R.layout.dialog_setting, null, true)
    /**
     * True only while resetIfRequestFail changes the checked button; the permission listener
     * ignores changes during that time.
     */
    private var reverting = false

    init {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(binding.root)

        binding.close.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Changes made before this is called go unreported. Calling it again replaces the previous
     * listener.
     */
    fun setChangePermissionCallback(changePermissionCallback: (all: Boolean) -> Unit) {
        // Also fires for check() calls made in code, but not for resetIfRequestFail's.
        binding.permission.setOnCheckedChangeListener { _, checkedId ->
            if (!reverting) changePermissionCallback(checkedId == R.id.all)
        }
    }

    fun setCloseRoomCallback(closeRoomCallback: () -> Unit) {
        binding.closeRoom.setOnClickListener {
            closeRoomCallback()
        }
    }

    /**
     * Switches back to the other option after a failed request, without firing the permission
     * callback again.
     */
    fun resetIfRequestFail() {
        reverting = true
        // If all is checked, the selection moves to family; otherwise it moves to all. check()
        // fires the listener at once, while reverting is still true, so the callback is skipped.
        if (binding.all.isChecked) {
            binding.permission.check(R.id.family)
        } else {
            binding.permission.check(R.id.all)
        }
        // Cleared afterwards so the user's later changes are reported again.
        reverting = false
    }

    fun show() {
        dialog.show()
    }

    fun dismiss() {
        dialog.dismiss()
    }
}
