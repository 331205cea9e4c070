/*
 * Default main-screen hook: any ToolbarHost implementing this shows its toolbar.
 */
package host

import base.ToolbarHost

interface MainActivityHost : ToolbarHost {
    fun onMainScreenOpened() {
        showToolbar()
    }
}
