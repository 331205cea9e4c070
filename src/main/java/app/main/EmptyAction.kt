package app.main

/**
 * Shared no-op callback for places that require a () -> Unit.
 */
object EmptyAction : () -> Unit {
    override fun invoke() {
        // Intentionally does nothing
    }
}
