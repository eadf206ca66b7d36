/*
 * Gives typed read and write access to the app's default SharedPreferences. Each put opens an
 * editor and saves with apply, so a later get sees the new value in memory while the disk write
 * happens in the background. Getters return the given default when a key is absent. Reading a key
 * as a different type than it was stored with throws ClassCastException.
 */
package com.cyrivo.dora.util

import android.content.Context
import android.text.TextUtils
import androidx.preference.PreferenceManager

object SharedPreferenceManager {

    @JvmStatic
    fun put(context: Context, key: String, value: String) {
        // apply returns at once with no success result. Write failures are not reported to the
        // caller.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply()
    }

    @JvmStatic
    fun put(context: Context, key: String, value: Int) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply()
    }

    @JvmStatic
    fun put(context: Context, key: String, value: Float) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putFloat(key, value).apply()
    }

    @JvmStatic
    fun put(context: Context, key: String, value: Boolean) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply()
    }

    @JvmStatic
    fun put(context: Context, key: String, value: Long) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, value).apply()
    }

    /**
     * The return type is nullable because SharedPreferences.getString is declared nullable. A
     * missing key yields defaultValue.
     */
    @JvmStatic
    fun getString(context: Context, key: String, defaultValue: String = ""): String? {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue)
    }

    @JvmStatic
    fun getInt(context: Context, key: String, defaultValue: Int = 0): Int {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue)
    }

    @JvmStatic
    fun getFloat(context: Context, key: String, defaultValue: Float = 0f): Float {
        return PreferenceManager.getDefaultSharedPreferences(context).getFloat(key, defaultValue)
    }

    @JvmStatic
    fun getBoolean(context: Context, key: String, defaultValue: Boolean = false): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue)
    }

    @JvmStatic
    fun getLong(context: Context, key: String, defaultValue: Long = 0L): Long {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, defaultValue)
    }

    /**
     * A null or empty key wipes every entry in the default preferences file. Calling
     * clear(context) with no key therefore erases all stored settings, not just one value.
     */
    @JvmStatic
    fun clear(context: Context, key: String? = null) {
        if (TextUtils.isEmpty(key)) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().clear().apply()
        } else {
            PreferenceManager.getDefaultSharedPreferences(context).edit().remove(key).apply()
        }
    }

}
