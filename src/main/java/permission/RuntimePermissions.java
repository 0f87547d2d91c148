package permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * The notification permission (API 33 and later), which the service notification needs.
 */
public class RuntimePermissions {
    public static final int REQUEST_CODE = 1001;

    public static void request(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !granted(activity)) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_CODE);
        }
    }

    private static boolean granted(Activity activity) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(activity,
                Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
    }

    /** Whether the answer to this request code is ours and the permission is now granted. */
    public static boolean isGranted(Activity activity, int requestCode) {
        return requestCode == REQUEST_CODE && granted(activity);
    }

    /** Nothing is kept from the answer: isGranted reads the permission itself. */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, int[] grantResults) {
    }
}
