// Stand-in for databinding's build-generated DataBindingComponent: the app declares no instance
// binding adapters, so the generated interface has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
