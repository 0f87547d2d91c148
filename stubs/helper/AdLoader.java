/* Stand-in for the ad service's banner loader: it loads and shows no ad. */
package helper;

import android.app.Activity;
import android.view.ViewGroup;

public class AdLoader {
    public static final AdLoader instance = new AdLoader();

    public void loadBanner(Activity activity, ViewGroup container, boolean adaptive) {
    }

    public void destroyBanner(Activity activity) {
    }

    public void showBanner(Activity activity, ViewGroup container, boolean adaptive) {
    }
}
