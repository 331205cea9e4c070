// Stand-in for kotlinx.coroutines' sync Empty: an empty lock state holding the marker [locked].
package coroutines

class Empty(@JvmField val locked: Any) {
    override fun toString(): String = "Empty[$locked]"
}
