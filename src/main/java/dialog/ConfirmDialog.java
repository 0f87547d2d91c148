/*
 * Shows an OK/Cancel alert with the confirm message; Cancel or dismissing does nothing. Nothing is
 * shown while the activity is finishing, because showing on a closing window can fail.
 */
package dialog;

import android.app.Activity;
import android.app.AlertDialog;

import app.resources.StyleIds;

/**
 * Asks the user to confirm; onConfirm runs only on the positive answer.
 */
public class ConfirmDialog {
    public interface Callback {
        void onConfirm();
    }

    public static void show(Activity activity, Callback callback) {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(StyleIds.confirmMessage)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> callback.onConfirm())
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
