/*
 * User settings the timer reads: delete confirmation and the halfway beep.
 */
package app.timer.api

interface AppSettingsApi {
    val askBeforeDelete: Boolean
    val beepMiddleTraining: Boolean
}
