package settings;

/**
 * Forces device-specific work-arounds on every model. Off: they stay with the models they name.
 */
public class OverrideFlags {
    public static final OverrideFlags INSTANCE = new OverrideFlags();

    public boolean isEnabled() {
        return false;
    }
}
