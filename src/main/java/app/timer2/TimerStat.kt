/*
 * Immutable snapshot of timer phase, counter, remaining repeats, title and pause flag.
 */
package app.timer2

data class TimerStat(
  val typeWork: TimerPhase = TimerPhase.None,
  val timerValue: Int = 0,
  val leftRepeat: Int = 0,
  val title: String = "",
  val pause: Boolean = false
)
