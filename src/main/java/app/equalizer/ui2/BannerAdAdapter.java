/*
 * Implements the banner hooks of AdBannerBase by passing each call, with its arguments unchanged,
 * to the shared AdLoader instance; it keeps no state of its own.
 */
package app.equalizer.ui2;

import helper.AdLoader;

import ads.AdBannerBase;

import android.app.Activity;
import android.view.ViewGroup;

public final class BannerAdAdapter extends AdBannerBase {

    @Override
    public void loadBanner(Activity activity, ViewGroup container, boolean banner) {
        AdLoader.instance.loadBanner(activity, container, banner);
    }

    @Override
    public void destroyBanner(Activity activity) {
        AdLoader.instance.destroyBanner(activity);
    }

    @Override
    public void showBanner(Activity activity, ViewGroup container, boolean show) {
        AdLoader.instance.showBanner(activity, container, show);
    }
}
