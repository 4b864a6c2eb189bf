package per.aniao.baselib

import android.content.Intent
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Stores value as JSON text. A String is taken to be JSON already and is stored unchanged.
 */
fun Intent.putObject(key: String, value: Any): Intent =
    putExtra(key, value as? String ?: Gson().toJson(value))

inline fun <reified T> Intent.getObject(key: String): T =
    Gson().fromJson(getStringExtra(key), object : TypeToken<T>() {}.type)
