package com.dordelio.ttmic.meishe

import per.aniao.baselib.base.BaseApp
import java.io.File

object PathUtils {

    /**
     * A new file name for each recording, under the app's files dir in "record".
     */
    fun getRecordVideoPath(): String {
        val dir = File(BaseApp.instance.filesDir, "record")
        if (!dir.exists()) dir.mkdirs()
        return File(dir, "${System.currentTimeMillis()}.mp4").absolutePath
    }
}
