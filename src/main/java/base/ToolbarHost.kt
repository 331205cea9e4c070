/*
 * The three toolbar operations a fragment can ask of its activity.
 */
package base

/**
 * An activity whose toolbar its fragments show, hide and title.
 */
interface ToolbarHost {
    fun showToolbar()

    fun setToolbarTitle(title: String)

    fun hideToolbar()
}
