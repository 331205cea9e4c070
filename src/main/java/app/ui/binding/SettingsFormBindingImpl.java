/*
 * Two-way binds the form's title EditText to the title StateFlow of an AddTimerViewModel.
 * setSettings observes the view model in slot 1. Each executeBindings pass re-reads titleState,
 * registers that flow in slot 0 and writes its value into the EditText only when the shown text
 * differs. The first pass, flagged 0x4, also attaches a text watcher that pushes typed text back
 * into the flow. The bits are 0x1 for a flow value change, 0x2 for a view model being set or
 * changed, and 0x4 for the first pass.
 */
package app.ui.binding;

import android.text.Spanned;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;

import com.norretia.intervaltimer.R;
import com.norretia.intervaltimer.formattedwp.FormattedWP;

import adapters.TextChangeWatcher;
import app.addtimer.AddTimerViewModel;
import kotlinx.coroutines.flow.StateFlow;

public class SettingsFormBindingImpl extends SettingsFormBinding {

    /**
     * Eight views are found by id into slots 2 to 9; slot 1 is the title EditText, located through
     * its binding tag, and slot 0 is the root ScrollView.
     */
    public static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.tv_repeat_count, 2);
        viewIds.put(R.id.fwp_repeat_count, 3);
        viewIds.put(R.id.tv_before_start, 4);
        viewIds.put(R.id.fwp_before_start, 5);
        viewIds.put(R.id.tv_work_time, 6);
        viewIds.put(R.id.fwp_work_time, 7);
        viewIds.put(R.id.tv_rest_time, 8);
        viewIds.put(R.id.fwp_rest_time, 9);
    }

    public long pendingFlags = -1L;

    public SettingsFormBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Ten slots cover indexes 0 to 9.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, viewIds));
    }

    private SettingsFormBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observed local fields: slot 0 is the title flow and slot 1 is the view model, matching
        // the switch in onFieldChange().
        super(bindingComponent, root, 2,
                (EditText) bindings[1],
                (FormattedWP) bindings[5],
                (FormattedWP) bindings[3],
                (FormattedWP) bindings[9],
                (FormattedWP) bindings[7],
                (TextView) bindings[4],
                (TextView) bindings[2],
                (TextView) bindings[8],
                (TextView) bindings[6]);
        //titleInput
        titleInput.setTag(null);
        //form
        ((ScrollView) bindings[0]).setTag(null);

        root.setTag(R.id.dataBinding, this);

        synchronized (this) {
            pendingFlags = 0x4L;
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
    public void setSettings(AddTimerViewModel settings) {
        // Registering before the field is stored moves observation from any previous view model to
        // this one; a null argument stops observing.
        updateRegistration(1, settings, ViewDataBinding.CREATE_PROPERTY_LISTENER);
        this.settings = settings;
        synchronized (this) {
            pendingFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        requestRebind();
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSettingsTitle((StateFlow<String>) object, fieldId);
            case 1 :
                return onChangeSettings((AddTimerViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeSettingsTitle(StateFlow<String> titleFlow, int fieldId) {
        // Only fieldId 0 marks the title dirty; any other id returns false and causes no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                pendingFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSettings(AddTimerViewModel settings, int fieldId) {
        // Only fieldId 0, the whole-object change id, sets 0x2; a change reported for a single
        // property id is ignored.
        if (fieldId == 0) {
            synchronized (this) {
                pendingFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the bits under the lock keeps a change raised during this pass
            // for the next one.
            dirtyFlags = pendingFlags;
            pendingFlags = 0;
        }
        AddTimerViewModel settings = this.settings;
        StateFlow<String> titleFlow = null;
        String titleValue = null;

        // Any of the three bits re-reads the flow, so a new view model, a new title value and the
        // first pass all end up here.
        if ((dirtyFlags & 0x7L) != 0) {

            if (settings != null) {
                // read settings.titleState
                titleFlow = settings.getTitleState();
            }
            // register the title flow while the flow-observer flag is set
            inStateFlowRegisterObserver = true;
            try {
                // When settings is null the flow is null, which clears slot 0, so the previous
                // view model's flow stops marking this binding dirty.
                updateRegistration(0, titleFlow, ViewDataBindingKtx.CREATE_STATE_FLOW_LISTENER);
            } finally {
                inStateFlowRegisterObserver = false;
            }

            if (titleFlow != null) {
                // read settings.titleState.getValue()
                titleValue = titleFlow.getValue();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            TextView titleView = this.titleInput;
            CharSequence oldText = titleView.getText();
            // only call setText when the shown text differs from the value
            if (titleValue != oldText && (titleValue != null || oldText.length() != 0)) {
                if ((Object) titleValue instanceof Spanned) {
                    if (!titleValue.equals(oldText)) {
                        titleView.setText(titleValue);
                    }
                } else {
                    // Compares char by char: "Run" against a shown "Run" has equal length 3 and no
                    // differing char, so changed stays false and setText is skipped. This matters
                    // because the watcher writes each edit into the flow, the flow sets 0x1 and
                    // this pass runs again; without the check it would call setText on the text
                    // just typed and fire the watcher again.
                    boolean changed = true;
                    if ((titleValue == null) == (oldText == null)) {
                        if (titleValue != null) {
                            int length = titleValue.length();
                            if (length == oldText.length()) {
                                changed = false;
                                for (int index = 0; index < length; index++) {
                                    if (titleValue.charAt(index) != oldText.charAt(index)) {
                                        changed = true;
                                        break;
                                    }
                                }
                            }
                        } else {
                            changed = false;
                        }
                    }
                    if (changed) {
                        titleView.setText(titleValue);
                    }
                }
            }
        }
        // Only the first pass swaps watchers; the R.id.textWatcher tag holds the current one, so a
        // rerun removes it before adding the new one and never leaves two attached.
        if ((dirtyFlags & 0x4L) != 0) {
            EditText titleView = this.titleInput;
            InverseBindingListener listener = this.textChangedListener;
            TextChangeWatcher newWatcher = null;
            if (listener != null) {
                // textChangedListener gets its value from its field initializer, which runs before
                // the constructor body requests the first pass.
                newWatcher = new TextChangeWatcher(null, null, listener, null);
            }
            // swap the watcher stored in the view's tag
            Object previousTag = titleView.getTag(R.id.textWatcher);
            titleView.setTag(R.id.textWatcher, newWatcher);
            TextWatcher previousWatcher = (TextWatcher) previousTag;
            if (previousWatcher != null) {
                titleView.removeTextChangedListener(previousWatcher);
            }
            if (newWatcher != null) {
                titleView.addTextChangedListener(newWatcher);
            }
        }
    }
    public InverseBindingListener textChangedListener = new InverseBindingListener(){
        @Override
        public void onChange() {
            // Copies the typed text into the current view model's title flow; with no view model
            // set, the edit goes nowhere.
            String text = titleInput.getText().toString();
            AddTimerViewModel settings = SettingsFormBindingImpl.this.settings;
            if (settings != null) {
                settings.getTitleState().setValue(text);
            }
        }
    };

}
