package androidx.databinding;

/**
 * Written by hand in place of the interface the data-binding compiler generates (no binding
 * adapters here).
 */
public interface DataBindingComponent {
}
