// Stand-in for kotlinx.coroutines' internal Symbol: a named marker compared by identity.
package u5

class q_2(@JvmField val a: String) {
    override fun toString(): String = "<$a>"
}
