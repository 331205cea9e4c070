/*
 * Maps the main screen layout onto MainScreenBinding without bound data. The constructor finds the
 * four views, registers the binding on the root and requests one pass. executeBindings only clears
 * the pending bits, so hasPendingBindings turns false after that first pass and stays false.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norretia.intervaltimer.R;
import com.yandex.mobile.ads.banner.BannerAdView;

public class MainScreenBindingImpl extends MainScreenBinding {

    /**
     * Ids fill slots 1 to 3 of a four-slot array; slot 0 is the root ConstraintLayout, which the
     * constructor casts and stores as rootLayout.
     */
    public static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.listGartaVel, 1);
        viewIds.put(R.id.fabAddTimer, 2);
        viewIds.put(R.id.banner_ad_view, 3);
    }

    public long pendingFlags = -1L;

    public MainScreenBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The slot count, 4, must stay one above the highest slot in viewIds, which is 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, viewIds));
    }

    private MainScreenBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, so onFieldChange() never reports a change.
        super(bindingComponent, root, 0,
                (BannerAdView) bindings[3],
                (FloatingActionButton) bindings[2],
                (RecyclerView) bindings[1],
                (ConstraintLayout) bindings[0]);
        //rootLayout
        rootLayout.setTag(null);

        // Lets the binding be fetched again from the root view.
        root.setTag(R.id.dataBinding, this);

        synchronized (this) {
            // Single bit for the initial pass. executeBindings() only clears it, since nothing is bound.
            pendingFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return pendingFlags != 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            pendingFlags = 0;
        }
    }
}
