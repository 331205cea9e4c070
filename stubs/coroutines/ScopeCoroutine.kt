// Stand-in for kotlinx.coroutines' internal ScopeCoroutine: a continuation whose state is set once
// (makeCompletingOnce) and whose later result is handed on to [uCont]. It has no child jobs.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package coroutines

import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.internal.Symbol
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

open class ScopeCoroutine<in T>(@JvmField val uCont: Continuation<T>) : Continuation<T> {
    private val state = AtomicReference<Any?>(UNSET)

    override val context: CoroutineContext get() = uCont.context

    /** Completes with [proposed] unless already complete; returns the final state. */
    fun makeCompletingOnce(proposed: Any?): Any? {
        state.compareAndSet(UNSET, proposed)
        return state.get()
    }

    override fun resumeWith(result: Result<T>) {
        makeCompletingOnce(result.exceptionOrNull()?.let { CompletedExceptionally(it) } ?: result.getOrNull())
        // Each call resumes uCont with its own result; the library's coroutine resumes it once,
        // with the final state.
        uCont.resumeWith(result)
    }

    private companion object {
        val UNSET = Symbol("UNSET")
    }
}
