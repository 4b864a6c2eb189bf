package per.aniao.baselib

import android.util.Log

private const val TAG = "baselib"

fun loge(msg: String) {
    Log.e(TAG, msg)
}

/**
 * A String or number tag is used as is; any other object is named by its class.
 */
fun loge(tag: Any, msg: String) {
    val name = when (tag) {
        is CharSequence, is Number -> tag.toString()
        else -> tag.javaClass.simpleName
    }
    Log.e(name, msg)
}
