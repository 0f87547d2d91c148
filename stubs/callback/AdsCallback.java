/* Stand-in for the ad service's load callback. */
package callback;

public interface AdsCallback<T> {
    void onAdsRequested();

    default void onNativeAdsLoaded() {
    }

    void onAdsFailedToLoad(String message);

    void onAdsLoaded(T ads);
}
