package androidx.databinding;

/**
 * Stand-in for the data-binding runtime's DataBindingComponent (androidx.databinding runtime is not
 * served). This app declares no binding adapters that need a component, so it has no members.
 */
public interface DataBindingComponent {
}
