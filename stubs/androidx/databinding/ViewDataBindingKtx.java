package androidx.databinding;

import androidx.lifecycle.FlowExtKt;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

/**
 * Stand-in for the data-binding runtime's listener creator for Kotlin flows (not served): a flow
 * put in a binding slot is collected while the binding's lifecycle owner is at least started, and
 * each value it emits is reported to the binding as a change of field 0.
 */
public final class ViewDataBindingKtx {

    /**
     * Only the listener creator is here. The library's ViewDataBindingKtx also has
     * updateStateFlowRegistration, which sets inStateFlowRegisterObserver around the registration.
     */
    public static final ViewDataBinding.CreateWeakListener CREATE_STATE_FLOW_LISTENER = FlowListener::new;

    private ViewDataBindingKtx() {
    }

    private static final class FlowListener extends ViewDataBinding.FieldListener {
        /**
         * Held strongly here; the library's listener keeps its owner through a WeakReference.
         */
        private LifecycleOwner lifecycleOwner;
        private Job job;

        FlowListener(ViewDataBinding binding, int localFieldId) {
            super(binding, localFieldId);
        }

        @Override
        protected void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
            if (this.lifecycleOwner == lifecycleOwner) {
                return;
            }
            this.lifecycleOwner = lifecycleOwner;
            Object target = getTarget();
            if (target != null) {
                stop();
                start(target);
            }
        }

        @Override
        protected void addListener(Object target) {
            start(target);
        }

        @Override
        protected void removeListener(Object target) {
            stop();
        }

        @SuppressWarnings("unchecked")
        private void start(Object target) {
            if (lifecycleOwner == null || !(target instanceof Flow)) {
                return;
            }
            Flow<Object> flow = FlowExtKt.flowWithLifecycle((Flow<Object>) target,
                    lifecycleOwner.getLifecycle(), Lifecycle.State.STARTED);
            job = FlowKt.launchIn(FlowKt.onEach(flow, (value, continuation) -> {
                onChanged(target, 0);
                return Unit.INSTANCE;
            }), LifecycleOwnerKt.getLifecycleScope(lifecycleOwner));
        }

        private void stop() {
            if (job != null) {
                job.cancel((CancellationException) null);
                job = null;
            }
        }
    }
}
