package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the data-binding runtime's ViewDataBinding (androidx.databinding's runtime is not
 * served): maps the views of a layout to slots, observes the values in them and rebinds on the
 * main thread.
 */
public abstract class ViewDataBinding implements Observable {

    private static final String BINDING_TAG_PREFIX = "binding_";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Creates the listener that watches one observed slot of a binding. */
    public interface CreateWeakListener {
        FieldListener create(ViewDataBinding binding, int localFieldId);
    }

    /** Watches the value in one observed slot; the binding is held weakly. */
    public abstract static class FieldListener {
        private final WeakReference<ViewDataBinding> binding;
        private final int localFieldId;
        private Object target;

        protected FieldListener(ViewDataBinding binding, int localFieldId) {
            this.binding = new WeakReference<>(binding);
            this.localFieldId = localFieldId;
        }

        public Object getTarget() {
            return target;
        }

        void setTarget(Object target) {
            this.target = target;
            addListener(target);
        }

        void unregister() {
            Object old = target;
            target = null;
            if (old != null) {
                removeListener(old);
            }
        }

        /** Reports a change of the watched value to the binding, if both are still current. */
        protected void onChanged(Object sender, int fieldId) {
            ViewDataBinding owner = binding.get();
            if (owner == null) {
                unregister();
            } else if (sender == target) {
                owner.handleFieldChange(localFieldId, sender, fieldId);
            }
        }

        protected abstract void addListener(Object target);

        protected abstract void removeListener(Object target);

        protected void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        }
    }

    /** Watches an {@link Observable}; any other value is kept in its slot but not watched. */
    private static final class PropertyListener extends FieldListener {
        private final OnPropertyChangedCallback callback = new OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                onChanged(sender, propertyId);
            }
        };

        PropertyListener(ViewDataBinding binding, int localFieldId) {
            super(binding, localFieldId);
        }

        @Override
        protected void addListener(Object target) {
            if (target instanceof Observable) {
                ((Observable) target).addOnPropertyChangedCallback(callback);
            }
        }

        @Override
        protected void removeListener(Object target) {
            if (target instanceof Observable) {
                ((Observable) target).removeOnPropertyChangedCallback(callback);
            }
        }
    }

    /** Listener creator for Observable values. */
    public static final CreateWeakListener CREATE_PROPERTY_LISTENER = PropertyListener::new;

    /** Set while a flow is being registered: a value it reports then is not a change. */
    protected boolean inStateFlowRegisterObserver;

    private final View root;
    private final FieldListener[] listeners;
    private final List<OnPropertyChangedCallback> callbacks = new CopyOnWriteArrayList<>();
    private LifecycleOwner lifecycleOwner;
    private boolean rebindRequested;
    private boolean executing;

    private final View.OnAttachStateChangeListener rebindOnAttach = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View view) {
            view.removeOnAttachStateChangeListener(this);
            executePendingBindings();
        }

        @Override
        public void onViewDetachedFromWindow(View view) {
        }
    };

    private final Runnable rebind = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                rebindRequested = false;
            }
            if (!root.isAttachedToWindow()) {
                // Bound when the views reach the screen, after the owner has set the variables.
                root.removeOnAttachStateChangeListener(rebindOnAttach);
                root.addOnAttachStateChangeListener(rebindOnAttach);
                return;
            }
            executePendingBindings();
        }
    };

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this.root = root;
        this.listeners = new FieldListener[localFieldCount];
    }

    /**
     * Maps the views of an inflated layout to slots: the root by its "layout/..._N" tag, views with
     * expressions by their "binding_N" tag, the others by their id through viewIds.
     */
    public static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings, SparseIntArray viewIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(root, bindings, viewIds, true);
        return bindings;
    }

    /**
     * Takes no IncludedLayouts argument as the library's mapBindings does, so the views of an
     * included layout are not gathered into their own slot arrays.
     */
    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewIds, boolean isRoot) {
        Object tag = view.getTag();
        String text = tag instanceof String ? (String) tag : null;
        int index = -1;
        if (text != null && isRoot && text.startsWith("layout")) {
            index = parseIndex(text, text.lastIndexOf('_') + 1);
        } else if (text != null && text.startsWith(BINDING_TAG_PREFIX)) {
            index = parseIndex(text, BINDING_TAG_PREFIX.length());
        }
        if (index < 0 && viewIds != null && view.getId() > 0) {
            index = viewIds.get(view.getId(), -1);
        }
        if (index >= 0 && index < bindings.length && bindings[index] == null) {
            bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), bindings, viewIds, false);
            }
        }
    }

    private static int parseIndex(String text, int start) {
        if (start <= 0 || start >= text.length()) {
            return -1;
        }
        int value = 0;
        for (int i = start; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < '0' || c > '9') {
                return -1;
            }
            value = value * 10 + (c - '0');
        }
        return value;
    }

    public View getRoot() {
        return root;
    }

    public abstract boolean hasPendingBindings();

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected abstract void executeBindings();

    /** Runs the pending bindings now; a request made while they run is done on the next pass. */
    public void executePendingBindings() {
        if (executing) {
            requestRebind();
            return;
        }
        if (!hasPendingBindings()) {
            return;
        }
        // No OnRebindCallback is asked before executeBindings here, so nothing can cancel or halt
        // a pass, as the library's rebind callbacks can.
        executing = true;
        try {
            executeBindings();
        } finally {
            executing = false;
        }
    }

    /** Asks for one rebind on the main thread; requests before it runs are merged. */
    protected void requestRebind() {
        // The lifecycle owner is not checked. The library's class drops the request while its
        // owner is below STARTED and rebinds once the owner starts; here a rebind is posted
        // whatever the owner's state.
        synchronized (this) {
            if (rebindRequested) {
                return;
            }
            rebindRequested = true;
        }
        // Rebinds go to this main-looper handler. The library's class posts them as Choreographer
        // frame callbacks on API 16 and up, so there they run at the next frame.
        MAIN.post(rebind);
    }

    /** Tells the callbacks registered on this binding that a variable changed. */
    protected void notifyPropertyChanged(int fieldId) {
        for (OnPropertyChangedCallback callback : callbacks) {
            callback.onPropertyChanged(this, fieldId);
        }
    }

    /**
     * Watches observable in slot localFieldId with a listener from listenerCreator; null stops
     * watching. Returns whether the watched value changed.
     */
    protected boolean updateRegistration(int localFieldId, Object observable, CreateWeakListener listenerCreator) {
        FieldListener listener = listeners[localFieldId];
        if (observable == null) {
            if (listener == null) {
                return false;
            }
            listener.unregister();
            listeners[localFieldId] = null;
            return true;
        }
        if (listener != null) {
            if (listener.getTarget() == observable) {
                return false;
            }
            listener.unregister();
        }
        listener = listenerCreator.create(this, localFieldId);
        listeners[localFieldId] = listener;
        listener.setLifecycleOwner(lifecycleOwner);
        listener.setTarget(observable);
        return true;
    }

    protected void handleFieldChange(int localFieldId, Object object, int fieldId) {
        // Only flow registration mutes changes here. The library also mutes them while a LiveData
        // is being registered, and it offers LiveData, list and map listeners that this class
        // lacks.
        if (inStateFlowRegisterObserver) {
            return;
        }
        if (onFieldChange(localFieldId, object, fieldId)) {
            requestRebind();
        }
    }

    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    /** Observed flows are collected while this owner is at least started. */
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        if (this.lifecycleOwner == lifecycleOwner) {
            return;
        }
        this.lifecycleOwner = lifecycleOwner;
        for (FieldListener listener : listeners) {
            if (listener != null) {
                listener.setLifecycleOwner(lifecycleOwner);
            }
        }
    }

    @Override
    public void addOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        callbacks.remove(callback);
    }
}
