package per.aniao.baselib.utils

import per.aniao.baselib.base.BaseApp
import per.aniao.baselib.loge
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Told where a finished download was saved.
 */
open class OnDownloadListenerImpl {
    open fun onComplete(path: String) {}
}

/**
 * Fetches url into the cache dir and then calls listener.onComplete with the local path. It
 * blocks, so call it off the main thread; a failed download is logged and onComplete not called.
 */
fun downloadByUrl(url: String, listener: OnDownloadListenerImpl) {
    val dir = File(BaseApp.instance.cacheDir, "download").apply { mkdirs() }
    val name = url.substringBefore('?').substringAfterLast('/').ifEmpty { "file" }
    val target = File(dir, "${Integer.toHexString(url.hashCode())}_$name")
    val part = File(dir, target.name + ".part")
    try {
        val connection = URL(url).openConnection()
        connection.connectTimeout = 15_000
        connection.readTimeout = 30_000
        if (connection is HttpURLConnection && connection.responseCode !in 200..299) {
            throw IOException("HTTP ${connection.responseCode} for $url")
        }
        connection.getInputStream().use { input ->
            part.outputStream().use { input.copyTo(it) }
        }
        if (!part.renameTo(target)) {
            part.copyTo(target, true)
            part.delete()
        }
    } catch (e: IOException) {
        part.delete()
        loge("downloadByUrl", "$url: $e")
        return
    }
    listener.onComplete(target.absolutePath)
}
