/*
 * Writes debug messages to Logcat under one fixed tag.
 */
package app.log

import android.util.Log

object Logger {
    fun d(message: String) {
        Log.d("IntervalTimer", message)
    }
}
