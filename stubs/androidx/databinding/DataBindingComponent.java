// Stand-in for the androidx data-binding runtime: the component handed to bindings (no binding adapters here).
package androidx.databinding;

public interface DataBindingComponent {
}
