/*
 * Supplies the IO dispatcher for blocking work by returning kotlinx's Dispatchers.IO.
 */
package app.draft

import dispatchers.DispatcherProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The dispatchers the view models run their work on.
 */
class PresetDraftStore : DispatcherProvider {
    override fun io(): CoroutineDispatcher = Dispatchers.IO
}
