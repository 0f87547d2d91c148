/*
 * Gives the app's string resource ids short static names outside the generated R class. Each field
 * holds an id to pass to calls such as setMessage or Toast.makeText, not the text itself. The
 * fields are not final, so an assignment anywhere changes the id every reader sees.
 */
package app.resources;

import com.fenvaro.equalizer17.R;

public abstract class StyleIds
{
    public static int eqOffTip = R.string.eqOffTip;
    public static int equalizer = R.string.equalizer;
    public static int equalizerTitle = R.string.equalizerTitle;
    public static int maxLevelDialogMessage = R.string.maxLevelDialogMessage;
    public static int maxLevelDialogTitle = R.string.maxLevelDialogTitle;
    public static int preset = R.string.preset;
    public static int shareMessage = R.string.shareMessage;
    public static int shareTitle = R.string.shareTitle;
    public static int noTrackInfo = R.string.noTrackInfo;
    public static int openPlayerMessage = R.string.openPlayerMessage;
    public static int confirmMessage = R.string.confirmMessage;
    public static int permissionRationale = R.string.permissionRationale;
    public static int versionCurrent = R.string.versionCurrent;
}
