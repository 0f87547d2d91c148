/* Stand-in for the ad service's banner base class. */
package ads;

import android.app.Activity;
import android.view.ViewGroup;

public abstract class AdBannerBase {
    public abstract void loadBanner(Activity activity, ViewGroup container, boolean adaptive);

    public abstract void destroyBanner(Activity activity);

    public abstract void showBanner(Activity activity, ViewGroup container, boolean adaptive);
}
