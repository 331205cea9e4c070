// Stand-in for kotlinx.coroutines' internal CompletedExceptionally: the final state of a block that failed with [a].
package p5

open class u_2(@JvmField val a: Throwable)
