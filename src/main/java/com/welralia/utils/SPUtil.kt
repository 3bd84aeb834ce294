package com.welralia.utils

import android.content.Context
import com.welralia.BaseApp

/**
 * SharedPreferences by key; the value (or default) comes first and its type picks the slot.
 */
class SPUtil(name: String = "sp_util") {
    private val sp = BaseApp.getContext().getSharedPreferences(name, Context.MODE_PRIVATE)

    /**
     * Types other than the four are stored as their toString. A Double, for example, reads back
     * only with a String default.
     */
    fun put(value: Any, key: String) {
        sp.edit().apply {
            when (value) {
                is Boolean -> putBoolean(key, value)
                is Int -> putInt(key, value)
                is Long -> putLong(key, value)
                is Float -> putFloat(key, value)
                else -> putString(key, value.toString())
            }
        }.apply()
    }

    /**
     * The default must have the stored type. The SharedPreferences getters throw
     * ClassCastException when it differs.
     */
    fun get(default: Any, key: String): Any = when (default) {
        is Boolean -> sp.getBoolean(key, default)
        is Int -> sp.getInt(key, default)
        is Long -> sp.getLong(key, default)
        is Float -> sp.getFloat(key, default)
        else -> sp.getString(key, default.toString()) ?: default
    }
}
