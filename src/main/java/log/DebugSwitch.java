package log;

/**
 * Developer switch for diagnostics shown to the user. Off in this build.
 */
public class DebugSwitch {
    public static final DebugSwitch Companion = new DebugSwitch();

    public DebugSwitch getInstance() {
        return this;
    }

    public boolean isEnabled() {
        return false;
    }
}
