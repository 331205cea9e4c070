/*
 * Declares the view references and bound variables for one row of the preset list. A row shows a
 * preset's work time, rest time, repeat count and title, and carries a click listener for the
 * whole row. Subclasses assign the text and image views once, in the constructor. They also
 * implement the two setters, which store the variable and schedule a rebind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.main.PresetAdapter;
import app.timer2.Preset;

public abstract class IntervalItemBinding extends ViewDataBinding {

    /**
     * Read when bindings run and again when the row is clicked; it stays null until setItem
     * assigns it.
     */
    public Preset item;

    public PresetAdapter.PresetClickListener presetClickListener;

    public final TextView workTimeView;

    public final TextView restTimeView;

    public final ImageView reorderImage;

    public final TextView repeatCountView;

    public final TextView titleView;


    public IntervalItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivImage, ImageView reorderImage, TextView repeatCountView, TextView restTimeView, TextView titleView, TextView workTimeView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.restTimeView = restTimeView;
        this.reorderImage = reorderImage;
        this.repeatCountView = repeatCountView;
        this.titleView = titleView;
        this.workTimeView = workTimeView;
    }


    public abstract void setPresetClickListener(PresetAdapter.PresetClickListener presetClickListener);

    public abstract void setItem(Preset item);

    public static final int version = 0;
}
