/* Stand-in for the ad service: it shows no ad and loads nothing. Removing ads is a purchase, so
 * isAdsRemoved answers false; only a test's own call to setAdsRemoved changes that. */
package com.fenvaro.promotion.ads.helper;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import ads.AdsInfo;
import callback.AdsCallback;

public class AdsHelper {
    private static AdsHelper instance;

    private final MutableLiveData<Boolean> fullScreenShowing = new MutableLiveData<>(false);
    private boolean adsRemoved;

    public static synchronized AdsHelper getInstance(Application application) {
        if (instance == null) {
            instance = new AdsHelper();
        }
        return instance;
    }

    public LiveData<Boolean> getFullScreenShowing() {
        return fullScreenShowing;
    }

    public boolean isAdsRemoved() {
        return adsRemoved;
    }

    public void setAdsRemoved(boolean adsRemoved) {
        this.adsRemoved = adsRemoved;
    }

    public void showInterstitialAd(Activity activity) {
    }

    public void loadNativeBanner(Activity activity, ViewGroup container, String placement, int layout,
                                 boolean adaptive, AdsCallback<AdsInfo> callback) {
        if (callback != null) {
            callback.onAdsRequested();
            callback.onAdsFailedToLoad("no ad service");
        }
    }

    public void destroyNativeBanner(ViewGroup container) {
        if (container != null) {
            container.removeAllViews();
        }
    }
}
