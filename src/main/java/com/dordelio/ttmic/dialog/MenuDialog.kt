/*
 * Builds the in-room menu dialog, choosing between a report button and an edit button by whether
 * the context is an AdminActivity. Report opens a TipOffDialog for the room's liveId and closes
 * the menu. Share passes the room's userName and notice to WXUtil.shareUrl. Leave room finishes
 * the hosting activity.
 */
package com.dordelio.ttmic.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import androidx.databinding.DataBindingUtil
import com.dordelio.ttmic.R
import com.dordelio.ttmic.business.ktv.admin.AdminActivity
import com.dordelio.ttmic.databinding.DialogMenuBinding
import com.dordelio.ttmic.http.LiveInfoResp
import com.dordelio.ttmic.wxapi.WXUtil

class MenuDialog(context: Context, info: LiveInfoResp) {

    private val dialog = Dialog(context, R.style.Dialog)
    private val binding = DataBindingUtil.inflate<DialogMenuBinding>(LayoutInflater.from(context), R.layout.dialog_menu, null, true)

    init {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(binding.root)

        // The report listener is attached only in the non-admin branch, where the report button is
        // visible.
        if (context is AdminActivity) {
            binding.report.visibility = View.GONE
            binding.edit.visibility = View.VISIBLE
        } else {
            binding.report.visibility = View.VISIBLE
            binding.edit.visibility = View.GONE

            binding.report.setOnClickListener {
                // 举报
                TipOffDialog(context, info.liveId).show()
                dismiss()
            }
        }

        binding.edit.setOnClickListener {
            // edit
        }

        binding.close.setOnClickListener {
            dismiss()
        }

        binding.share.setOnClickListener {
            // Sharing leaves the menu open.
            WXUtil.shareUrl(context, "", info.userName, info.notice)
        }

        binding.leaveRoom.setOnClickListener {
            // Leave room does nothing when the context is not an Activity, and it never dismisses
            // the dialog itself.
            if (context is Activity) {
                context.finish()
            }
        }
    }

    fun show() {
        dialog.show()
    }

    fun dismiss() {
        dialog.dismiss()
    }
}
