package androidx.databinding;

/**
 * What the data-binding compiler generates for the app: the binding adapters here are all static
 * (top-level functions), so the component has nothing to hand out.
 */
public interface DataBindingComponent {
}
