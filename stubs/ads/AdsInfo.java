/* Stand-in for the ad service's loaded-ad record: no ad service here, so it holds nothing. */
package ads;

public class AdsInfo {
}
