/*
 * Argument checks that return their argument so they can wrap it inline; null or empty strings
 * throw IllegalArgumentException, null objects throw NullPointerException.
 */
package support;

import android.text.TextUtils;

public class Preconditions {
    public static String checkNotEmpty(String string) {
        if (TextUtils.isEmpty(string)) {
            throw new IllegalArgumentException("Must not be null or empty");
        }
        return string;
    }

    public static <T> T checkNotNull(T arg) {
        if (arg == null) {
            throw new NullPointerException("Argument must not be null");
        }
        return arg;
    }
}
