/*
 * Maps a scrolling variant of the training layout onto TrainingBinding. Unlike
 * TrainingBindingImpl, slot 0 is a NestedScrollView root, and slot 1, layoutTraining, becomes
 * rootLayout, which moves each other view up by one slot. Like that class it binds no data: one
 * pass is requested and executeBindings only clears the flags.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norretia.intervaltimer.R;

public class TrainingScrollBindingImpl extends TrainingBinding {

    /**
     * Ten ids fill slots 1 to 10, each one higher than in TrainingBindingImpl, e.g. buttonDone
     * sits at 10 here instead of 9.
     */
    public static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.layoutTraining, 1);
        viewIds.put(R.id.fabPauseTraining, 2);
        viewIds.put(R.id.fabAddAdditionalSeconds, 3);
        viewIds.put(R.id.tvCountdownTimer, 4);
        viewIds.put(R.id.tvStatusTraining, 5);
        viewIds.put(R.id.tvTitleTraining, 6);
        viewIds.put(R.id.imageStatusTraining, 7);
        viewIds.put(R.id.tvCountRepeat, 8);
        viewIds.put(R.id.imageTrainingDone, 9);
        viewIds.put(R.id.buttonDone, 10);
    }

    public long pendingFlags = -1L;

    public TrainingScrollBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Eleven slots cover indexes 0 to 10.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, viewIds));
    }

    private TrainingScrollBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (Button) bindings[10],
                (FloatingActionButton) bindings[3],
                (FloatingActionButton) bindings[2],
                (ImageView) bindings[7],
                (ImageView) bindings[9],
                (ConstraintLayout) bindings[1],
                (TextView) bindings[8],
                (TextView) bindings[4],
                (TextView) bindings[5],
                (TextView) bindings[6]);
        //root scroll view
        ((NestedScrollView) bindings[0]).setTag(null);

        // Here the root is the scroll view, so this tag lands on it, not on rootLayout.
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
