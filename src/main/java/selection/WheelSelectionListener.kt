/*
 * One turn of a FormattedWP wheel rewrites one character and reports the whole string.
 */
package selection

import com.norretia.intervaltimer.formattedwp.FormattedWP
import wheel.WheelPicker

/**
 * Puts the digit a wheel was turned to at the wheel's place in the pattern (its tag), then tells
 * the FormattedWP's listener. displayValue is written first, since listeners read normalValue.
 */
internal class WheelSelectionListener(private val view: FormattedWP) : WheelPicker.OnItemSelectedListener {
    override fun onItemSelected(picker: WheelPicker, data: Any?, position: Int) {
        val chars = view.displayValue.toCharArray()
        // The tag must be an Int index into displayValue and data a Char. For example, tag 1 with
        // '7' turns "05:30" into "07:30".
        chars[picker.tag as Int] = data as Char
        view.displayValue = String(chars)
        view.listener?.onValueChanged(view.displayValue)
    }
}
