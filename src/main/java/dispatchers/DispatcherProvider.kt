/*
 * Supplies the coroutine dispatcher that I/O work runs on.
 */
package dispatchers

import kotlinx.coroutines.CoroutineDispatcher

interface DispatcherProvider {
    fun io(): CoroutineDispatcher
}
