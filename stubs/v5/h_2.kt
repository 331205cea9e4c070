// Stand-in for a shrunk, merged kotlinx.coroutines interface that FlowSentinels implements; only its two members remain.
package v5

interface h_2 {
    fun n()
    fun K(): Int
}
