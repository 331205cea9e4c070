// Stand-in for kotlinx.coroutines' private IncompleteStateBox: a final state [state] kept in a box.
package coroutines

class IncompleteStateBox(@JvmField val state: Any?)
