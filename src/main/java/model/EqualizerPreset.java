package model;

import app.resources.DrawableIds;

/**
 * One theme: what ThemeManager sets for each of its three themes. Fields named *Res hold
 * resource ids (drawables, or colours where the name says color); accentColor and the gradient
 * arrays hold colour values. A field a theme does not set keeps the default below.
 */
public class EqualizerPreset {
    public int id;
    public boolean lightTheme;
    public int titleRes;
    public int subtitleRes;
    public int descRes;
    public int bgRes;
    public int iconBgRes;
    public int headerRes;
    public int cardRes;
    public int buttonRes;
    public int buttonBgRes;
    public int chipRes;
    public int chipBgRes;
    public int textPrimaryColor;
    public int textSecondaryColor;
    public int textTertiaryColor;
    public int textHintColor;
    public int knobRes;
    public int knobTintRes;
    public int sliderFillRes;
    public int sliderBgRes;
    public int switchRes;
    public int switchTrackRes;
    public int switchThumbRes;
    public int spinnerRes;
    public int spinnerTintRes;
    public int dividerRes;
    public int selectedTextColor;
    public int ringRes;
    public int ringTintRes;
    public int tabRes;
    public int tabTextRes;
    public int tabSelectedRes;
    public int tabIndicatorRes;
    public int tabBgRes;
    public int bottomRes;
    public int rippleRes;
    public int hoverRes;
    public int progressRes;
    public int progressBgRes;
    public int accentRes;
    public int accentTintRes;
    public int[] gradientColors;
    public int labelRes;
    public int labelTintRes;
    public int labelBgRes;
    public int labelBgTintRes;
    public int pressedRes;
    public int pressedTintRes;
    public int[] gradientColors2;
    public int dividerColorRes;
    public int dividerTintColorRes;
    public boolean dividerEnabled;
    public int badgeRes;
    public int badgeTintRes;
    public int overlayRes;
    public int overlayTintRes;
    public int iconRes;
    public int selectedIconRes;
    public int textColor;
    public int toastBgRes;
    public int toastBgTintRes;
    public int toastIconRes;
    public int toastIconTintRes;
    public int toastTextColorRes;
    public int toastTextSizeRes;
    public boolean stateListEnabled = true;
    public int thumbRes = DrawableIds.volumeThumb;
    public int trackRes = DrawableIds.volumeTrack;
    public int trackBgRes = DrawableIds.volumeBackground;
    public int trackTintRes = DrawableIds.levelImageNormal;
    public int hintRes;
    public int footerRes;
    public int footerTextRes;
    public int footerIconRes;
    public int accentColor = 0xFFB73AFF;
    public int checkRes;
    public int checkColor;
    public int checkTintColor;
    public int dropdownRes = DrawableIds.presetEndIcon;
    public int ratingRes;
    public boolean useGradient = true;
    public boolean shadowEnabled = true;
    public boolean animateEnabled = true;
}
