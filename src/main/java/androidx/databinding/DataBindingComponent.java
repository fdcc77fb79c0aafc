package androidx.databinding;

/** The binding adapters' component; the launcher's bindings use none. */
public interface DataBindingComponent {
}
