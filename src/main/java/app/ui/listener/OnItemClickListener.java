/*
 * Adapts View.OnClickListener to one shared callback, tagging each click with a fixed source id so
 * that a single callback can tell the views apart.
 */
package app.ui.listener;

import android.view.View;

/**
 * Click listener that a binding creates for one of its views. A click is handed back to the
 * binding together with the source id the binding gave this listener.
 */
public final class OnItemClickListener implements View.OnClickListener {

    public interface Callback {
        void _internalCallbackOnClick(int sourceId, View view);
    }

    private final Callback callback;
    private final int sourceId;

    public OnItemClickListener(Callback callback, int sourceId) {
        this.callback = callback;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        // The id is set at construction, so a listener always reports the same id.
        callback._internalCallbackOnClick(sourceId, view);
    }
}
