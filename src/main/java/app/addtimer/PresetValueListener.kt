/*
 * Relays each FormattedWP change to the callback, passing the widget's normalValue rather than the
 * changed string. When invalidateMenu is set, it then asks the fragment's activity to rebuild its
 * options menu.
 */
package app.addtimer

import com.norretia.intervaltimer.formattedwp.FormattedWP
import com.norretia.intervaltimer.ui.add.AddTimerFragment

class PresetValueListener(
    private val callback: (value: Int) -> Unit,
    private val formattedWp: FormattedWP,
    private val invalidateMenu: Boolean,
    private val fragment: AddTimerFragment
) : FormattedWP.OnValueChangedListener {
    override fun onValueChanged(value: String) {
        this@PresetValueListener.callback(this@PresetValueListener.formattedWp.normalValue)
        if (this@PresetValueListener.invalidateMenu) {
            this@PresetValueListener.fragment.requireActivity().invalidateOptionsMenu()
        }
    }
}
