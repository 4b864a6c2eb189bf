package per.aniao.baselib.utils

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import per.aniao.baselib.base.BaseApp
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property kept in the app's preference file under name. Ints, longs, floats, booleans and
 * strings are stored as such, other values as JSON; setting null removes the entry.
 */
class MyPreference<T>(private val name: String, private val default: T) : ReadWriteProperty<Any?, T> {

    companion object {
        private const val FILE_NAME = "baselib_preference"

        private val preferences: SharedPreferences
            get() = BaseApp.instance.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

        /**
         * Removes every stored value.
         */
        fun clearPreference() {
            preferences.edit().clear().commit()
        }
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        val prefs = preferences
        if (!prefs.contains(name)) {
            return default
        }
        @Suppress("UNCHECKED_CAST")
        return when (default) {
            is Int -> prefs.getInt(name, default)
            is Long -> prefs.getLong(name, default)
            is Float -> prefs.getFloat(name, default)
            is Boolean -> prefs.getBoolean(name, default)
            is String -> prefs.getString(name, default)
            null -> prefs.all[name]
            else -> Gson().fromJson(prefs.getString(name, null), default!!::class.java)
        } as T
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val editor = preferences.edit()
        when (value) {
            null -> editor.remove(name)
            is Int -> editor.putInt(name, value)
            is Long -> editor.putLong(name, value)
            is Float -> editor.putFloat(name, value)
            is Boolean -> editor.putBoolean(name, value)
            is String -> editor.putString(name, value)
            else -> editor.putString(name, Gson().toJson(value))
        }
        editor.apply()
    }
}
