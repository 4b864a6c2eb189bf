/*
 * Opens a MicOrderDialog for the intent's targetParam object. A chosen song becomes currentSong,
 * and the boolean callback routes true to checkPermissionBeforePush and false to
 * checkMicPermission.
 */
package com.dordelio.ttmic.business.ktv

import android.view.View

import com.dordelio.ttmic.dialog.MicOrderDialog

import per.aniao.baselib.getObject

internal class MicOrderClickListener(private val activity: BaseKtvActivity<*, *>) : View.OnClickListener {
    override fun onClick(v: View?) {
        MicOrderDialog(activity,
            activity.intent.getObject("targetParam"),
            { activity.currentSong = it },
            { if (it) activity.checkPermissionBeforePush(it) else activity.checkMicPermission(it) }
        ).show()
    }
}
