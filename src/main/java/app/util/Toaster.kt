/*
 * Process-wide toast helper that holds the application context once init() has run.
 */
package app.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.Toast

/**
 * Shows short toasts from any thread: each one is posted to the main looper and made with the
 * application context given to init().
 */
object Toaster {
    private lateinit var appContext: Context

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    fun init(context: Context) {
        // Stores the application context rather than the caller's, so no activity passed in is
        // kept. init must run before the first toast appears, or the posted runnable throws
        // UninitializedPropertyAccessException on the main thread.
        appContext = context.applicationContext
    }

    fun show(message: String) {
        mainHandler.post { Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show() }
    }

    fun showShortCenteredToast(message: String) {
        mainHandler.post {
            Toast.makeText(appContext, message, Toast.LENGTH_SHORT).apply {
                setGravity(Gravity.CENTER, 0, 0)
            }.show()
        }
    }
}
