package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.main.PresetAdapter;
import app.timer2.Preset;

/**
 * Binding base for one preset row: the preset item and the click listener the row reports to.
 */
public abstract class IntervalItemBinding extends ViewDataBinding {

    public Preset item;

    public PresetAdapter.PresetClickListener itemState;

    public final TextView imageView;

    public final TextView restTimeView;

    public final ImageView reorderImage;

    public final TextView titleView;

    public final TextView workTimeView;


    /**
     * ivImage is accepted but not stored. The view fields are assigned in a different order from
     * the parameter list.
     */
    public IntervalItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivImage, ImageView reorderImage, TextView titleView, TextView restTimeView, TextView workTimeView, TextView imageView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.restTimeView = restTimeView;
        this.reorderImage = reorderImage;
        this.titleView = titleView;
        this.workTimeView = workTimeView;
        this.imageView = imageView;
    }


    /**
     * The parameter is named item but takes the click listener.
     */
    public abstract void setItemState(PresetAdapter.PresetClickListener item);

    public abstract void setItem(Preset item);

    public static final int version = 0;
}
