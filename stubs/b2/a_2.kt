// Stand-in for kotlinx.coroutines' internal COMPLETING_WAITING_CHILDREN marker.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package b2

import kotlinx.coroutines.internal.Symbol

object a_2 {
    @JvmField
    val b = Symbol("COMPLETING_WAITING_CHILDREN")
}
