/*
 * Checks how MaterialCheckBox picks its button tint under the app theme. With no attributes it
 * builds a tint from theme colors, and an explicit buttonTint attribute wins over that. Turning
 * material theme colors off leaves no tint list at all. Both boxes are attached to an activity
 * before their colors are read.
 */
package checkbox

import android.app.Activity
import android.graphics.Color
import android.view.ContextThemeWrapper
import android.widget.LinearLayout
import com.google.android.material.color.MaterialColors
import com.norretia.intervaltimer.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MaterialCheckBoxTest {
    @Test
    fun themeTintUnlessATintIsGivenAndOffClearsIt() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Wrapping the activity in AppTheme lets the theme attributes used below resolve.
        val context = ContextThemeWrapper(activity, R.style.AppTheme)
        val themed = MaterialCheckBox(context, null)
        val tinted = MaterialCheckBox(context, Robolectric.buildAttributeSet().addAttribute(R.attr.buttonTint, "#ff0000").build())
        activity.setContentView(LinearLayout(context).apply { addView(themed); addView(tinted) })

        val color = { attr: Int -> MaterialColors.getColor(themed, attr) }
        val checked = intArrayOf(android.R.attr.state_enabled, android.R.attr.state_checked)
        // For the enabled, checked state, the expected color is colorControlActivated layered at
        // full alpha over colorSurface. Both colors are resolved from the view's own theme.
        assertEquals(MaterialColors.layer(color(R.attr.colorSurface), color(R.attr.colorControlActivated), 1f),
            themed.buttonTintList!!.getColorForState(checked, 0))
        assertEquals(Color.RED, tinted.buttonTintList!!.getColorForState(checked, 0))
        themed.setUseMaterialThemeColors(false)
        assertNull(themed.buttonTintList)
    }
}
