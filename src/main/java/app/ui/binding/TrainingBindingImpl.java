/*
 * Maps the training layout onto TrainingBinding without bound data. The constructor pulls ten
 * views from a ten-slot array, clears the root's tag, registers the binding on the root and
 * requests one pass. executeBindings only clears the pending bits, so after that pass
 * hasPendingBindings stays false.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norretia.intervaltimer.R;

public class TrainingBindingImpl extends TrainingBinding {

    /**
     * Nine ids fill slots 1 to 9, and slot 0 is the root ConstraintLayout. The casts in the
     * private constructor follow the parent constructor's parameter order rather than slot order,
     * e.g. bindings[9], the done button, is passed first and bindings[0] sixth.
     */
    public static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.fabPauseTraining, 1);
        viewIds.put(R.id.fabAddAdditionalSeconds, 2);
        viewIds.put(R.id.tvCountdownTimer, 3);
        viewIds.put(R.id.tvStatusTraining, 4);
        viewIds.put(R.id.tvTitleTraining, 5);
        viewIds.put(R.id.imageStatusTraining, 6);
        viewIds.put(R.id.tvCountRepeat, 7);
        viewIds.put(R.id.imageTrainingDone, 8);
        viewIds.put(R.id.buttonDone, 9);
    }

    public long pendingFlags = -1L;

    public TrainingBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The slot count, 10, is one above the highest index in viewIds, which is 9.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, viewIds));
    }

    private TrainingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (Button) bindings[9],
                (FloatingActionButton) bindings[2],
                (FloatingActionButton) bindings[1],
                (ImageView) bindings[6],
                (ImageView) bindings[8],
                (ConstraintLayout) bindings[0],
                (TextView) bindings[7],
                (TextView) bindings[3],
                (TextView) bindings[4],
                (TextView) bindings[5]);
        //rootLayout
        rootLayout.setTag(null);

        // Lets the binding be fetched again from the root view.
        root.setTag(R.id.dataBinding, this);

        synchronized (this) {
            // The only bit used. executeBindings() clears it without updating any view.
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
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            pendingFlags = 0;
        }
    }
}
