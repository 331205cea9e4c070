// Stand-in for kotlinx.coroutines' internal COMPLETING_WAITING_CHILDREN marker.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package coroutines

import kotlinx.coroutines.internal.Symbol

@JvmField
val COMPLETING_WAITING_CHILDREN = Symbol("COMPLETING_WAITING_CHILDREN")
