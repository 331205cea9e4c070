/*
 * Subclasses write to uiState and expose state, and coroutines launched with exceptionHandler send
 * their failures to catchError.
 */
package base

import androidx.lifecycle.ViewModel
import app.timer.usecase.UiState
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * A screen's state S, its errors, and a handler that turns a failed coroutine into catchError.
 */
abstract class BaseViewModel<S> : ViewModel() {

    abstract fun initialState(): S

    abstract fun catchError(error: String)

    /** Made on first use, not in this constructor, which runs before the subclass's own. */
    val uiState: MutableStateFlow<S> by lazy { MutableStateFlow(initialState()) }

    val state: StateFlow<S> by lazy { uiState.asStateFlow() }

    /**
     * One extra buffer slot lets tryEmit succeed while a collector is busy; with no collector, an
     * error is dropped.
     */
    val errors = MutableSharedFlow<UiState>(extraBufferCapacity = 1)

    val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        catchError(throwable.message ?: throwable.toString())
    }
}
