/*
 * Binds one preset row to its views. The constructor maps the row's views, clears their tags,
 * registers itself on the root and schedules a first pass with bit 0x4. setItem and
 * setPresetClickListener store their value, raise a dirty bit and request a rebind;
 * executeBindings later takes the bits under the lock and updates views from them. Row clicks
 * reach _internalCallbackOnClick, which reads the listener and item at click time. The
 * pendingFlags bits are 0x1 for the listener, 0x2 for the item and 0x4 for the first pass.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norretia.intervaltimer.R;

import java.util.Locale;

import app.main.PresetAdapter;
import app.timer2.Preset;
import app.ui.listener.OnItemClickListener;
import util.Checks;

public class IntervalItemBindingImpl extends IntervalItemBinding implements OnItemClickListener.Callback {

    /**
     * Maps layout ids to slots in the array from mapBindings; slots without an entry here are
     * located by mapBindings through the layout's binding tags.
     */
    public static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.ivReorder, 6);
        viewIds.put(R.id.imageView, 7);
    }

    public long pendingFlags = -1L;
    public final ConstraintLayout itemLayout;
    public final View.OnClickListener clickListener;

    public IntervalItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The array has 8 slots, 0 to 7, and each cast in the private constructor must use the
        // slot its view lands in, so bindings[3] becomes repeatCountView.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, viewIds));
    }

    private IntervalItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (ImageView) bindings[7],
                (ImageView) bindings[6],
                (TextView) bindings[3],
                (TextView) bindings[5],
                (TextView) bindings[2],
                (TextView) bindings[4]);
        //root card
        ((CardView) bindings[0]).setTag(null);
        //itemLayout
        itemLayout = (ConstraintLayout) bindings[1];
        // The mapped views' tags are cleared; from here on the binding reaches them through its
        // fields.
        itemLayout.setTag(null);
        //repeatCountView
        repeatCountView.setTag(null);
        //restTimeView
        restTimeView.setTag(null);
        //titleView
        titleView.setTag(null);
        //workTimeView
        workTimeView.setTag(null);

        // Stores the binding on the root under R.id.dataBinding so it can be fetched again from
        // the row view.
        root.setTag(R.id.dataBinding, this);
        // Source id 1 tags this row's click; _internalCallbackOnClick reads neither its sourceId
        // nor its view argument.
        clickListener = new OnItemClickListener(this, 1);

        synchronized (this) {
            // Replaces the -1 from the field initializer, so the first pass sees exactly the
            // first-pass bit.
            pendingFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public void setPresetClickListener(PresetAdapter.PresetClickListener presetClickListener) {
        this.presetClickListener = presetClickListener;
        synchronized (this) {
            // No branch of executeBindings() checks 0x1. The click callback reads the field when the click
            // happens, so no view update is needed.
            pendingFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        requestRebind();
    }
    @Override
    public void setItem(Preset item) {
        this.item = item;
        synchronized (this) {
            pendingFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings, and again after any setter
            // runs.
            return pendingFlags != 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the bits under the lock means a setter running during the view
            // updates leaves its bit for the next pass instead of losing it.
            dirtyFlags = pendingFlags;
            pendingFlags = 0;
        }
        Preset item = this.item;

        // Only the first pass attaches the click listener; later passes keep the same one.
        if ((dirtyFlags & 0x4L) != 0) {
            this.itemLayout.setOnClickListener(this.clickListener);
        }
        // 0x6 matches the item bit or the first-pass bit, e.g. a first pass with dirty 0x4 gives
        // 0x4 & 0x6 = 4, so the texts are filled; setItem must therefore run before the first pass
        // executes, because item.getRepeatCount() on a null item throws.
        if ((dirtyFlags & 0x6L) != 0) {
            TextView repeatCountView = this.repeatCountView;
            Checks.checkParameter(repeatCountView, "<this>");
            Checks.checkParameter(item, "item");
            repeatCountView.setText(String.valueOf(item.getRepeatCount()));

            TextView restTimeView = this.restTimeView;
            Checks.checkParameter(restTimeView, "<this>");
            // The rest time is formatted by Checks.formatTime and placed into the tv_rest string
            // resource, resolved through the view's own context.
            restTimeView.setText(restTimeView.getContext().getString(R.string.tv_rest, Checks.formatTime(item.getTimeRest())));

            TextView titleView = this.titleView;
            Checks.checkParameter(titleView, "<this>");
            Locale locale = Locale.getDefault();
            Checks.checkValue(locale, "getDefault()");
            // Uses the device's default locale, so the result depends on it, e.g. "interval" gives
            // "INTERVAL" in English but "İNTERVAL" in Turkish.
            String upperTitle = item.getTitle().toUpperCase(locale);
            Checks.checkValue(upperTitle, "this as java.lang.String).toUpperCase(locale)");
            titleView.setText(upperTitle);

            TextView workTimeView = this.workTimeView;
            Checks.checkParameter(workTimeView, "<this>");
            workTimeView.setText(workTimeView.getContext().getString(R.string.tv_work, Checks.formatTime(item.getTimeWork())));
        }
    }
    public final void _internalCallbackOnClick(int sourceId, View view) {
        // localize variables for thread safety
        PresetAdapter.PresetClickListener presetClickListener = this.presetClickListener;
        Preset item = this.item;

        // Without a listener, a click does nothing.
        if (presetClickListener != null) {
            presetClickListener.getOnClick().invoke(item);
        }
    }

}
