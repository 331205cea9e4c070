/*
 * A null watcher or listener is skipped; the binding listener fires only from onTextChanged, after
 * the on watcher.
 */
package adapters;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.databinding.InverseBindingListener;

/**
 * Stand-in for the text watcher of the data-binding adapters library (not served): each step is
 * handed on to the given watchers, and every text change is reported to the two-way binding's
 * listener.
 */
public class TextChangeWatcher implements TextWatcher {

    private final TextWatcher before;
    private final TextWatcher on;
    private final InverseBindingListener textAttrChanged;
    private final TextWatcher after;

    public TextChangeWatcher(TextWatcher before, TextWatcher on, InverseBindingListener textAttrChanged, TextWatcher after) {
        this.before = before;
        this.on = on;
        this.textAttrChanged = textAttrChanged;
        this.after = after;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (before != null) {
            before.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (on != null) {
            on.onTextChanged(s, start, before, count);
        }
        if (textAttrChanged != null) {
            textAttrChanged.onChange();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (after != null) {
            after.afterTextChanged(s);
        }
    }
}
