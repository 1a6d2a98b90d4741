package androidx.databinding;

/**
 * The component interface the data-binding compiler generates for an app. No binding adapter here
 * needs an instance, so it declares nothing.
 */
public interface DataBindingComponent {
}
