package androidx.databinding;

/**
 * Written by the data-binding compiler in a Gradle build; this build writes it by hand. The app's
 * layouts use no binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
