package com.dordelio.ttmic.business.ktv.admin

import android.app.Activity
import android.content.Intent
import per.aniao.baselib.putObject

/**
 * The receiving activity has to read these same two extra keys.
 */
fun Activity.openAdminActivity(streamId: String, targetParam: Any) {
    startActivity(Intent(this, AdminActivity::class.java).putExtra("ADMIN_STREAM_ID", streamId).putObject("targetParam", targetParam))
}
