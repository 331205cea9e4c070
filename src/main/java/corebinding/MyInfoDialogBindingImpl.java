/*
 * View binding for the info dialog layout. mapBindings walks the inflated root into a four-slot
 * array, and the private constructor casts the slots into the typed view fields, clears the root's
 * tag and stores itself on the root. pendingFlags is a dirty mask guarded by this object's lock:
 * the constructor sets it and asks for a rebind, and executeBindings clears it.
 */
package corebinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norretia.intervaltimer.R;

/**
 * Binding of the info dialog layout: the title, the message and the OK button. It binds no
 * variables; the dialog fills the views itself.
 */
public class MyInfoDialogBindingImpl extends ViewDataBinding {

    /**
     * Slots 1 to 3 come from these ids. Slot 0 is the root layout, found by its tag.
     */
    public static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.tvInfoTitle, 1);
        viewIds.put(R.id.tvInfoMessage, 2);
        viewIds.put(R.id.btnInfoOk, 3);
    }

    public final TextView titleView;

    public final TextView messageView;

    public final Button okButton;

    /**
     * Starts at -1, with all bits set, until the constructor sets the single 0x1 bit.
     */
    public long pendingFlags = -1L;

    public MyInfoDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 4 slots: the root at 0 plus the three ids in viewIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, viewIds));
    }

    private MyInfoDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        titleView = (TextView) bindings[1];
        messageView = (TextView) bindings[2];
        okButton = (Button) bindings[3];
        ((LinearLayout) bindings[0]).setTag(null);

        root.setTag(R.id.dataBinding, this);

        synchronized (this) {
            pendingFlags = 0x1L;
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
        // No observable variables are bound, so no change is ever acted on.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            pendingFlags = 0;
        }
    }
}
