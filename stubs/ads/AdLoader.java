/* Stand-in for the ad service's static entry points: banners and interstitials go to
 * helper.AdLoader through the app's BannerAdAdapter, and none is shown. */
package ads;

import android.app.Activity;
import android.view.ViewGroup;

import app.equalizer.ui2.BannerAdAdapter;

public class AdLoader {
    private static final AdBannerBase banner = new BannerAdAdapter();

    public static void loadBanner(Activity activity, ViewGroup container, boolean adaptive) {
        banner.loadBanner(activity, container, adaptive);
    }

    public static void destroyBanner(Activity activity, ViewGroup container, boolean adaptive) {
        banner.destroyBanner(activity);
    }

    public static void showInterstitial(Activity activity) {
    }
}
