/*
 * Starts and stops a service's foreground notification that shows the timer state.
 */
package app.timer.api

import android.app.Service
import app.timer2.TimerStat

interface ForegroundNotifierApi {
    fun startForegroundNotification(service: Service, timerStat: TimerStat)
    fun stopForegroundNotification(service: Service)
}
