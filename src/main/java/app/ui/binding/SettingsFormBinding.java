/*
 * Declares the add-timer form's views and its one bound variable, an AddTimerViewModel. The title
 * EditText and the four FormattedWP fields are kept in fields. setSettings in the subclass stores
 * the view model, observes it and schedules a rebind that fills the title from the view model's
 * title state.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.norretia.intervaltimer.formattedwp.FormattedWP;

import app.addtimer.AddTimerViewModel;

public abstract class SettingsFormBinding extends ViewDataBinding {

    /**
     * Null until setSettings; the subclass then has no title source and drops text edits.
     */
    public AddTimerViewModel settings;

    public final FormattedWP beforeStartView;

    public final FormattedWP fwpRepeatCount;

    public final FormattedWP fwpRestTime;

    public final FormattedWP fwpWorkTime;

    public final EditText titleInput;


    public SettingsFormBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText titleInput, FormattedWP beforeStartInput, FormattedWP fwpRepeatCount, FormattedWP fwpRestTime, FormattedWP fwpWorkTime, TextView tvBeforeStart, TextView tvRepeatCount, TextView tvRestTime, TextView tvWorkTime) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleInput = titleInput;
        this.beforeStartView = beforeStartInput;
        this.fwpRepeatCount = fwpRepeatCount;
        this.fwpRestTime = fwpRestTime;
        this.fwpWorkTime = fwpWorkTime;
    }

    public abstract void setSettings(AddTimerViewModel settings);
}
