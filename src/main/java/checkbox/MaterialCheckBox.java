/*
 * Checkbox that can color its button box from theme colors instead of a fixed tint. The
 * constructor wraps the context in a theme overlay, applies any explicit buttonTint from XML and
 * reads the useMaterialThemeColors flag. When the view is attached, the theme tint is applied only
 * if that flag is set and no tint is already present. The tint list is built once from
 * colorControlActivated, colorSurface and colorOnSurface and cached in materialTintList, so later
 * theme changes are not picked up.
 */
package checkbox;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.norretia.intervaltimer.R;

import com.google.android.material.color.MaterialColors;

import com.google.android.material.internal.ThemeEnforcement;

import com.google.android.material.resources.MaterialResources;

import com.google.android.material.theme.overlay.MaterialThemeOverlay;

public class MaterialCheckBox extends AppCompatCheckBox {

    /**
     * Four state sets in the same order that getMaterialThemeColorsTintList fills its colors
     * array: enabled checked, enabled unchecked, disabled checked, disabled unchecked. A negative
     * attribute means that state must be absent.
     */
    public static final int[][] COLOR_STATES = {new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}};
    public ColorStateList materialTintList;
    public boolean useMaterialThemeColors;

    public MaterialCheckBox(Context context, AttributeSet attributeSet) {
        // The overlay is applied before super, so the superclass and getContext() see the themed
        // context. The style attribute and default style match those passed to
        // obtainStyledAttributes below.
        super(MaterialThemeOverlay.wrap(context, attributeSet, R.attr.checkboxStyle, R.style.Widget_MaterialComponents_CompoundButton_CheckBox), attributeSet, R.attr.checkboxStyle);
        Context themedContext = getContext();
        TypedArray attributes = ThemeEnforcement.obtainStyledAttributes(themedContext, attributeSet, R.styleable.MaterialCheckBox, R.attr.checkboxStyle, R.style.Widget_MaterialComponents_CompoundButton_CheckBox);
        // Only an explicit buttonTint is applied here. useMaterialThemeColors defaults to false when absent.
        if (attributes.hasValue(R.styleable.MaterialCheckBox_buttonTint)) {
            setButtonTintList(MaterialResources.getColorStateList(themedContext, attributes, R.styleable.MaterialCheckBox_buttonTint));
        }
        this.useMaterialThemeColors = attributes.getBoolean(R.styleable.MaterialCheckBox_useMaterialThemeColors, false);
        // The TypedArray must not be read after recycle, so every value is taken out first.
        attributes.recycle();
    }

    /**
     * Builds the list on the first call and returns the cached one afterwards. Each color lays a
     * foreground over colorSurface at an alpha: enabled checked uses colorControlActivated at 1.0,
     * enabled unchecked uses colorOnSurface at 0.54, and both disabled states use colorOnSurface
     * at 0.38, so disabled checked and unchecked look the same.
     */
    private ColorStateList getMaterialThemeColorsTintList() {
        if (this.materialTintList == null) {
            int[][] colorStates = COLOR_STATES;
            int[] colors = new int[colorStates.length];
            int colorControlActivated = MaterialColors.getColor(this, R.attr.colorControlActivated);
            int colorSurface = MaterialColors.getColor(this, R.attr.colorSurface);
            int colorOnSurface = MaterialColors.getColor(this, R.attr.colorOnSurface);
            colors[0] = MaterialColors.layer(colorSurface, colorControlActivated, 1.0f);
            colors[1] = MaterialColors.layer(colorSurface, colorOnSurface, 0.54f);
            colors[2] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38f);
            colors[3] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38f);
            this.materialTintList = new ColorStateList(colorStates, colors);
        }
        return this.materialTintList;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Any tint already set, including one from buttonTint in XML, takes precedence and is left
        // untouched.
        if (!this.useMaterialThemeColors || getButtonTintList() != null) {
            return;
        }
        setUseMaterialThemeColors(true);
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        // Passing false clears the tint entirely rather than restoring a buttonTint given in XML.
        if (useMaterialThemeColors) {
            setButtonTintList(getMaterialThemeColorsTintList());
        } else {
            setButtonTintList(null);
        }
    }
}
