package com.dordelio.ttmic.business.ktv.audience

import android.app.Activity
import android.content.Intent
import per.aniao.baselib.putObject

/**
 * The receiving activity has to read the extra under the key targetParam.
 */
fun Activity.openAudienceActivity(targetParam: Any) {
    startActivity(Intent(this, AudienceActivity::class.java).putObject("targetParam", targetParam))
}
