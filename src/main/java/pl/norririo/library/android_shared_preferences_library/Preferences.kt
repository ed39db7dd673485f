/*
 * Opens one SharedPreferences file in private mode and gives subclasses factories that return
 * property delegates for boolean, string and nullable-string entries. Each delegate keeps no
 * cache: every get reads the file through read, and every set opens an editor, runs the typed
 * write extension on it and commits with apply.
 */
package pl.norririo.library.android_shared_preferences_library

import android.content.Context
import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A named shared-preferences file; subclasses declare its entries as delegated properties.
 */
open class Preferences(name: String, context: Context) {

    protected val preferences: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    /**
     * Inner class, so each delegate reaches the enclosing file's preferences; subclasses supply
     * only the typed read and write.
     */
    private abstract inner class Pref<T> : ReadWriteProperty<Any, T> {
        abstract fun read(): T
        abstract fun SharedPreferences.Editor.write(value: T)
        override fun getValue(thisRef: Any, property: KProperty<*>): T = read()
        // apply commits in the background, and SharedPreferences updates its in-memory copy at
        // once, so a following get already sees the new value.
        override fun setValue(thisRef: Any, property: KProperty<*>, value: T) =
            preferences.edit().apply { write(value) }.apply()
    }

    protected fun BoolPref(key: String, default: Boolean): ReadWriteProperty<Any, Boolean> = object : Pref<Boolean>() {
        override fun read() = preferences.getBoolean(key, default)
        override fun SharedPreferences.Editor.write(value: Boolean) { putBoolean(key, value) }
    }

    protected fun StringPref(key: String, default: String): ReadWriteProperty<Any, String> = object : Pref<String>() {
        // getString is declared nullable, so the default is applied a second time to keep the
        // result non-null.
        override fun read() = preferences.getString(key, default) ?: default
        override fun SharedPreferences.Editor.write(value: String) { putString(key, value) }
    }

    protected fun StringOrNullPref(key: String): ReadWriteProperty<Any, String?> = object : Pref<String?>() {
        override fun read() = preferences.getString(key, null)
        // Assigning null removes the key instead of storing a null, so the next read falls back to
        // null through the missing key.
        override fun SharedPreferences.Editor.write(value: String?) { if (value == null) remove(key) else putString(key, value) }
    }
}
