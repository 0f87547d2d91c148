/*
 * Builds an explicit intent for the given component class, in the context's package.
 */
package intents;

import android.content.Context;
import android.content.Intent;

public class IntentFactory {
    public static Intent create(Context context, Class<?> target) {
        return new Intent(context, target);
    }
}
