@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.flow

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlowImpl
import kotlinx.coroutines.flow.internal.NULL
import kotlinx.coroutines.internal.Symbol
import v5.h_2

// Sentinel symbols shared by channels and state flows, plus state flow helpers
object FlowSentinels : h_2 {
  override fun n() {}

  /**
   * Sentinels are compared by identity, so each must be a distinct object.
   */
  @JvmField
  val EMPTY: Symbol = Symbol("EMPTY")

  @JvmField
  val OFFER_SUCCESS: Symbol = Symbol("OFFER_SUCCESS")

  @JvmField
  val OFFER_FAILED: Symbol = Symbol("OFFER_FAILED")

  @JvmField
  val POLL_FAILED: Symbol = Symbol("POLL_FAILED")

  @JvmField
  val ENQUEUE_FAILED: Symbol = Symbol("ENQUEUE_FAILED")

  @JvmField
  val ON_CLOSE_HANDLER_INVOKED: Symbol = Symbol("ON_CLOSE_HANDLER_INVOKED")

  @JvmField
  val NONE: Symbol = Symbol("NONE")

  @JvmField
  val PENDING: Symbol = Symbol("PENDING")

  override fun K(): Int = 0

  // A null value is stored as the NULL surrogate
  @JvmStatic
  fun createFlow(
    value: Any?
  ): MutableStateFlow<Any?> = MutableStateFlow<Any?>(value ?: NULL)

  // Adds delta to the current value, retrying until the compare-and-set succeeds
  @JvmStatic
  fun incrementValue(flow: MutableStateFlow<Int>, delta: Int) {
    // Read and compare-and-set are separate steps, so a write in between fails the set and the sum
    // is redone from the new value.
    do {
      val current = flow.value
      val updated = current + delta
    }while (!flow.compareAndSet(current, updated))
  }
}
