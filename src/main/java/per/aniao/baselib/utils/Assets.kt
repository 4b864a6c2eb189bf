package per.aniao.baselib.utils

import android.content.Context
import java.io.File

/**
 * Copies the asset name into the cache dir and returns the copy.
 */
fun Context.getFileFromAssets(name: String): File {
    val file = File(cacheDir, "assets/$name")
    file.parentFile?.mkdirs()
    assets.open(name).use { input ->
        file.outputStream().use { input.copyTo(it) }
    }
    return file
}
