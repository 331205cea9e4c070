/*
 * Mutable timer preset whose defaults give one repeat and 5/60/5 timing values.
 */
package app.timer2

data class Preset (

  var id: Long = 0,

  val title: String = "",

  var repeatCount: Int = 1,

  var beforeStart: Int = 5,

  var timeWork: Int = 60,

  var timeRest: Int = 5,

  var order: Long = 0

)
