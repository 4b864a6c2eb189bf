package per.aniao.baselib

import android.content.Context
import android.os.Handler
import android.os.Looper

/**
 * Shows a short toast; callers off the main thread are posted to it.
 */
fun Toast(context: Context, msg: String?) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        android.widget.Toast.makeText(context, msg ?: "", android.widget.Toast.LENGTH_SHORT).show()
    } else {
        Handler(Looper.getMainLooper()).post { Toast(context, msg) }
    }
}

@JvmName("toastExt")
fun Context.Toast(msg: String?) = Toast(this, msg)
