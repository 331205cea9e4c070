// Stand-in for kotlinx.coroutines' private IncompleteStateBox: a final state [a] kept in a box.
package p5

class w0_2(@JvmField val a: Any?)
