// Stand-in for kotlinx.coroutines' internal COMPLETING_WAITING_CHILDREN marker.
package b2

import u5.q_2

object a_2 {
    @JvmField
    val b = q_2("COMPLETING_WAITING_CHILDREN")
}
