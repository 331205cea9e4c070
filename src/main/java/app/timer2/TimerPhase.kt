/*
 * Closed set of timer phases, each one a singleton object.
 */
package app.timer2

sealed class TimerPhase {
  object None : TimerPhase()
  object Prepare : TimerPhase()
  object Work : TimerPhase()
  object Rest : TimerPhase()
  object Complete : TimerPhase()

  /**
   * Gives each phase its plain name instead of the default object string.
   */
  override fun toString(): String {
    return when(this) {
        None -> "None"
        Prepare -> "Prepare"
        Work -> "Work"
        Rest -> "Rest"
        Complete -> "Complete"
      }
  }
}
