package strings;

/**
 * Fixed user messages that have no string resource.
 */
public class Messages {
    public static final String EFFECT_FAILURE_MESSAGE =
            "The sound effects could not be started. Another equalizer may be using them.";
}
