// Stand-in for AndroidX OnBackPressedCallback: a back-key handler, on or off from its creation.
package androidx.activity;

/**
 * The enabled state here is fixed at construction, while AndroidX's setEnabled can change it.
 */
public abstract class OnBackPressedCallback {
    private boolean enabled;

    public OnBackPressedCallback(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public abstract void handleOnBackPressed();
}
