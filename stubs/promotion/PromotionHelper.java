/* Stand-in for the maker's promotion service: no promotions or gifts; rating opens the app's
 * store page, and the installed version is reported as the current one. */
package promotion;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.resources.StyleIds;

public class PromotionHelper {
    public static void rate(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }

    public static void checkVersion(Activity activity) {
        Toast.makeText(activity, StyleIds.versionCurrent, Toast.LENGTH_SHORT).show();
    }

    public static void showHeaderPromotion(Activity activity, ViewGroup container, ImageView image, TextView title) {
        container.setVisibility(View.GONE);
    }

    public static boolean isGiftHidden() {
        return true;
    }

    public static int getGiftCount() {
        return 0;
    }
}
