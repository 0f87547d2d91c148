/*
 * A plain mutable holder whose public fields the screens read directly, with no checks. Apart from
 * accentColor, the int fields hold ids taken from DrawableIds or StringIds. A field with no
 * initializer stays 0, which is not a valid resource id, unless a theme sets it. Each new instance
 * starts from these initializers, so changing one preset never affects another.
 */
package model;

import android.graphics.Color;

import app.resources.DrawableIds;
import app.resources.StringIds;

/**
 * One theme: what ThemeManager sets for each of its three themes. Fields named *Res hold
 * resource ids (drawables, or colours where the name says color); accentColor and the gradient
 * arrays hold colour values. A field a theme does not set keeps the default below; the defaults
 * of the fields the screens read are the light theme's, which is also the theme shown before one
 * is chosen.
 */
public class EqualizerPreset {
    public int id;
    public boolean lightTheme = true;
    public int titleRes;
    public int subtitleRes;
    public int descRes;
    public int bgRes = DrawableIds.bg_purple;
    public int iconBgRes;
    public int headerRes = DrawableIds.bg2_white2;
    public int cardRes = DrawableIds.bg_white;
    public int buttonRes = DrawableIds.button_bg_purple_light;
    public int buttonBgRes = DrawableIds.button_bg_white;
    public int chipRes;
    public int chipBgRes = DrawableIds.ad_bg_light;
    public int textPrimaryColor = DrawableIds.primary_text_purple;
    public int textSecondaryColor = DrawableIds.primary_text_purple;
    public int textTertiaryColor;
    public int textHintColor = DrawableIds.primary_text_purple;
    public int knobRes = DrawableIds.list_btm;
    public int knobTintRes = DrawableIds.list_btm;
    public int sliderFillRes = DrawableIds.sliderbar;
    public int sliderBgRes = DrawableIds.slider_seekbar;
    public int switchRes = DrawableIds.switch_off2;
    public int switchTrackRes;
    public int switchThumbRes;
    public int spinnerRes;
    public int spinnerTintRes;
    public int dividerRes;
    public int selectedTextColor = StringIds.limited;
    public int ringRes = DrawableIds.top_bg2;
    public int ringTintRes = DrawableIds.top_bg2;
    public int tabRes;
    public int tabTextRes;
    public int tabSelectedRes;
    public int tabIndicatorRes;
    public int tabBgRes;
    public int bottomRes;
    public int rippleRes = DrawableIds.gems_bg;
    public int hoverRes = DrawableIds.trial_tip;
    public int progressRes = DrawableIds.list_ad;
    public int progressBgRes;
    public int accentRes = DrawableIds.history_pro_item_bg;
    public int accentTintRes;
    /**
     * Each instance gets its own one-element array holding white, so changing an element changes
     * only this preset.
     */
    public int[] gradientColors = new int[]{Color.parseColor("#FFFFFF")};
    public int labelRes = DrawableIds.ic_iap_notify_x_big;
    public int labelTintRes;
    public int labelBgRes;
    public int labelBgTintRes;
    public int pressedRes = DrawableIds.pressed_bg;
    public int pressedTintRes;
    /**
     * Like gradientColors, each instance gets a separate one-element white array.
     */
    public int[] virtualizerGradientColors = new int[]{Color.parseColor("#FFFFFF")};
    public int dividerColorRes = StringIds.theme_divider;
    public int dividerTintColorRes;
    /**
     * Off by default, unlike stateListEnabled and the three flags at the end, which all start
     * true.
     */
    public boolean dividerEnabled;
    public int badgeRes;
    public int badgeTintRes;
    public int overlayRes = DrawableIds.phone_vibrate;
    public int overlayTintRes;
    public int iconRes = DrawableIds.top_bg;
    public int selectedIconRes = DrawableIds.top_bg2_1;
    public int textColor = StringIds.limited;
    public int toastBgRes;
    public int toastBgTintRes;
    public int toastIconRes;
    public int toastIconTintRes;
    public int toastTextColorRes = DrawableIds.circle_bg;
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
    /**
     * A literal ARGB colour with full alpha, used as a colour value rather than resolved as a
     * resource.
     */
    public int accentColor = 0xFFB73AFF;
    public int checkRes;
    public int checkColor;
    public int checkTintColor;
    public int dropdownRes = DrawableIds.presetEndIcon;
    public int ratingRes;
    /**
     * These three start true, so a theme must clear them to turn off the gradient, the shadow or
     * the animation.
     */
    public boolean useGradient = true;
    public boolean shadowEnabled = true;
    public boolean animateEnabled = true;
}
