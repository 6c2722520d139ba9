package com.ixtatro

import android.content.Context
import android.content.SharedPreferences

/**
 * The plug-in's saved values. A key never written reads as 0 (false for the flag); the getters
 * give null only before init.
 */
class Saver {
    /**
     * Changing this key loses the saved flag, which then reads as false.
     */
    private val FIRST_OPEN_EVENT_SENT = "GoogleConversionFirstOpenEventSent"
    private var prefs: SharedPreferences? = null

    fun init(context: Context) {
        prefs = context.getSharedPreferences("ixtatro", Context.MODE_PRIVATE)
    }

    fun getInt(key: String): Int? = prefs?.getInt(key, 0)
    fun setInt(key: String, value: Int) {
        // apply saves later, but a get right after already sees the value.
        prefs?.edit()?.putInt(key, value)?.apply()
    }

    fun getFloat(key: String): Float? = prefs?.getFloat(key, 0f)
    fun setFloat(key: String, value: Float) {
        prefs?.edit()?.putFloat(key, value)?.apply()
    }

    /**
     * The == true turns the null from a Saver without init into false.
     */
    fun getGoogleCovnersionFirstOpenEventSent(): Boolean = prefs?.getBoolean(FIRST_OPEN_EVENT_SENT, false) == true
    fun setGoogleCovnersionFirstOpenEventSent(sent: Boolean) {
        prefs?.edit()?.putBoolean(FIRST_OPEN_EVENT_SENT, sent)?.apply()
    }
}
