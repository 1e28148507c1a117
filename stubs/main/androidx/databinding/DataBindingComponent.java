// Stand-in for the data-binding runtime (androidx.databinding:databinding-runtime, not served):
// DataBindingComponent, the component that binding classes receive; the app declares no
// instance binding adapters, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
