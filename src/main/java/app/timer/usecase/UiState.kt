/*
 * Sealed UI state whose only variant carries an error message.
 */
package app.timer.usecase

sealed class UiState {
    class ErrorState(val message: String): UiState()
}
