// Stand-in for the shrunk R styleable that checkbox.MaterialCheckBox reads: material's MaterialCheckBox
// styleable (index 0 buttonTint, index 1 useMaterialThemeColors).
package androidx.fragment.app;

public final class k0_2 {
    public static final int[] u = com.google.android.material.R.styleable.MaterialCheckBox;
}
