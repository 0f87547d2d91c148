/*
 * create decides at once whether to show the rationale dialog. It shows it only on Android 13 and
 * later, only while the permission is missing, and only when the system says a rationale is due.
 * OK requests the permission with the shared request code. The activity must pass its permission
 * result to onRequestPermissionsResult, which checks the grant through RuntimePermissions before
 * calling the listener.
 */
package helper;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.resources.StyleIds;
import permission.RuntimePermissions;

/**
 * Explains why the notification permission is needed when the user has refused it before, and
 * asks again on confirmation. The listener hears of a grant.
 */
public class PermissionHelper {
    public interface Listener {
        void onGranted();
    }

    private final Activity activity;
    /**
     * Null when create showed no dialog, so isShowing is then false.
     */
    private AlertDialog dialog;
    private Listener listener;

    private PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public static PermissionHelper create(Activity activity) {
        PermissionHelper helper = new PermissionHelper(activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.POST_NOTIFICATIONS)) {
            helper.dialog = new AlertDialog.Builder(activity)
                    .setMessage(StyleIds.permissionRationale)
                    .setPositiveButton(android.R.string.ok, (d, which) -> ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.POST_NOTIFICATIONS}, RuntimePermissions.REQUEST_CODE))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
        return helper;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The listener can be set after create, since the result arrives later. Without a
        // listener, the result is dropped.
        if (listener != null && RuntimePermissions.isGranted(activity, requestCode)) {
            listener.onGranted();
        }
    }
}
