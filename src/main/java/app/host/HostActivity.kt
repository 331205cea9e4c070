/*
 * Default toolbar handling for when the run screen or the settings screen is shown.
 */
package app.host

import base.ToolbarHost

interface HostActivity : ToolbarHost {
    /**
     * The run screen is full-screen and leaves only through its back confirmation, so it has no
     * toolbar and no Up arrow.
     */
    fun onShowActionShown() {
        hideToolbar()
    }

    fun onSettingsShown() {
        showToolbar()
    }
}
