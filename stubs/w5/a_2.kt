// Stand-in for kotlinx.coroutines' sync Empty: an empty lock state holding the marker [a].
package w5

class a_2(@JvmField val a: Any) {
    override fun toString(): String = "Empty[$a]"
}
