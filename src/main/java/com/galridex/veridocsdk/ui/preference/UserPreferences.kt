package com.galridex.veridocsdk.ui.preference

import android.content.Context

/** Feature flags by name, kept in the module's preferences file (the one remoteModule provides). */
object UserPreferences {
    private const val FILE = "PREFERENCES_FILE_KEY"

    fun getEventIdBool(context: Context, key: String): Boolean =
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getBoolean(key, false)

    fun setEventIdBool(context: Context, key: String, value: Boolean) =
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply()
}
