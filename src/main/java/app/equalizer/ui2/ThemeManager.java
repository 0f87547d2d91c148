/*
 * Keeps the app's three visual themes as EqualizerPreset objects and tracks the selected one by
 * its index in a list. load reads the saved index from Prefs and builds the list from the three
 * factory methods; getCurrentPreset looks the index up, and setCurrentIndex changes and persists
 * it. Each factory returns a new preset filled with resource ids and colors for one theme, which
 * other code, such as the equalizer notification, reads to style its views.
 */
package app.equalizer.ui2;

import settings.Prefs;

import model.EqualizerPreset;

import app.resources.DrawableIds;
import app.resources.StringIds;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class ThemeManager {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed manager.
     */
    private static volatile ThemeManager instance;

    /**
     * Null until load runs; after load it holds purple, light and yellow in that order, and the
     * saved index selects from this order.
     */
    private List<EqualizerPreset> presets;

    /**
     * -1 means no theme chosen; it stays -1 before load, and after load when Prefs has no stored
     * index.
     */
    private int currentIndex = -1;

    /**
     * Lazily creates one shared manager; the second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static ThemeManager getInstance() {
        if (instance == null) {
            synchronized (ThemeManager.class) {
                if (instance == null) {
                    instance = new ThemeManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns a new default EqualizerPreset whenever load has not run or the index is outside the
     * list, for example -1, or 3 with three presets. That fallback is a fresh object on each call,
     * so changes made to it are not kept.
     */
    public EqualizerPreset getCurrentPreset() {
        if (presets != null) {
            if (currentIndex >= 0 && currentIndex < presets.size()) {
                return presets.get(currentIndex);
            }
        }
        return new EqualizerPreset();
    }

    /**
     * Builds the light theme; each call returns a new, independent preset. Fields this method does
     * not assign, such as thumbRes or hintRes, keep the values a new EqualizerPreset starts with.
     */
    public EqualizerPreset createLightPreset() {
        EqualizerPreset preset = new EqualizerPreset();
        preset.id = 0x02;
        preset.lightTheme = true;
        preset.titleRes = StringIds.theme_1;
        preset.subtitleRes = StringIds.pink;
        preset.descRes = StringIds.light_desc;

        preset.bgRes = DrawableIds.bg_purple;
        preset.iconBgRes = DrawableIds.content_bg;
        preset.headerRes = DrawableIds.bg2_white2;
        preset.cardRes = DrawableIds.bg_white;
        preset.buttonRes = DrawableIds.button_bg_purple_light;
        preset.buttonBgRes = DrawableIds.button_bg_white;
        preset.chipRes = DrawableIds.text_color_purple;
        preset.chipBgRes = DrawableIds.ad_bg_light;
        // All four text color fields point at the same resource in this theme, unlike the yellow
        // theme, which uses four different ones.
        preset.textPrimaryColor = DrawableIds.primary_text_purple;
        preset.textSecondaryColor = DrawableIds.primary_text_purple;
        preset.textTertiaryColor = DrawableIds.primary_text_purple;
        preset.textHintColor = DrawableIds.primary_text_purple;

        preset.knobRes = DrawableIds.list_btm;
        preset.knobTintRes = DrawableIds.list_btm;
        preset.sliderFillRes = DrawableIds.sliderbar;
        preset.sliderBgRes = DrawableIds.slider_seekbar;
        preset.switchRes = DrawableIds.switch_off2;
        preset.switchTrackRes = DrawableIds.switch_off;
        preset.switchThumbRes = DrawableIds.switch_on;
        preset.spinnerRes = StringIds.limited;
        preset.spinnerTintRes = StringIds.limited;
        preset.dividerRes = StringIds.limited;
        preset.selectedTextColor = StringIds.limited;
        preset.ringRes = DrawableIds.top_bg2;
        preset.ringTintRes = DrawableIds.top_bg2;
        preset.tabRes = DrawableIds.top_bg;
        preset.tabTextRes = DrawableIds.dynamic_corner;
        preset.tabSelectedRes = DrawableIds.top_bg;
        preset.tabIndicatorRes = DrawableIds.tab_indicator_light;
        preset.tabBgRes = DrawableIds.top_bg;
        preset.bottomRes = DrawableIds.top_bg2_1;
        preset.rippleRes = DrawableIds.gems_bg;
        preset.hoverRes = DrawableIds.trial_tip;
        preset.progressRes = DrawableIds.list_ad;
        preset.progressBgRes = DrawableIds.lock;
        preset.accentRes = DrawableIds.history_pro_item_bg;
        preset.accentTintRes = DrawableIds.history_pro_item_bg;
        preset.gradientColors = new int[]{Color.parseColor("#FFFFFF")};

        preset.labelRes = DrawableIds.ic_iap_notify_x_big;
        preset.labelTintRes = DrawableIds.ic_iap_notify_x_small;
        preset.labelBgRes = DrawableIds.ic_iap_notify_trial;
        preset.labelBgTintRes = DrawableIds.ic_iap_notify_unlock;
        preset.pressedRes = DrawableIds.pressed_bg;
        preset.pressedTintRes = DrawableIds.pressed_bg;
        preset.virtualizerGradientColors = new int[]{Color.parseColor("#FFFFFF")};


        // The divider color resource is shared with the purple theme, while its tint uses a
        // different resource from purple's.
        preset.dividerColorRes = StringIds.theme_divider;
        preset.dividerTintColorRes = StringIds.limited;
        preset.dividerEnabled = true;

        preset.badgeRes = DrawableIds.pro_tag;
        preset.badgeTintRes = DrawableIds.crown_bg;
        preset.overlayRes = DrawableIds.phone_vibrate;
        preset.overlayTintRes = DrawableIds.phone_vibrate_bg;
        // iconRes and selectedIconRes are what the notification shows for an unselected and a
        // selected boost-level button.
        preset.iconRes = DrawableIds.top_bg;
        preset.selectedIconRes = DrawableIds.top_bg2_1;
        // The notification passes textColor and selectedTextColor to ContextCompat.getColor, so
        // both must refer to color resources.
        preset.textColor = StringIds.limited;
        preset.toastBgRes = DrawableIds.toast_play_start;
        preset.toastBgTintRes = StringIds.limited;
        preset.toastIconRes = DrawableIds.toast_not_support;
        preset.toastIconTintRes = DrawableIds.toast_end;
        preset.toastTextColorRes = DrawableIds.circle_bg;
        preset.toastTextSizeRes = StringIds.light_toast_text_size;

        return preset;
    }

    /**
     * Builds the only dark theme of the three, with lightTheme false; it sits at index 0 after
     * load, so a stored index of 0 selects it.
     */
    public EqualizerPreset createPurplePreset() {
        EqualizerPreset preset = new EqualizerPreset();
        // Ids and list positions line up as id = index + 1 across all three themes: purple 1 at
        // index 0, light 2 at index 1, yellow 3 at index 2.
        preset.id = 0x01;
        preset.lightTheme = false;

        preset.titleRes = StringIds.theme_0;
        preset.subtitleRes = StringIds.blue;
        preset.descRes = StringIds.purple_desc;

        preset.bgRes = DrawableIds.bg_purple_list;
        preset.iconBgRes = DrawableIds.background;
        preset.headerRes = DrawableIds.bg2_purple;
        preset.cardRes = DrawableIds.bg_white;
        preset.buttonRes = DrawableIds.button_bg_purple;
        preset.buttonBgRes = DrawableIds.button_purple;
        preset.chipRes = DrawableIds.text_color_purple;
        preset.chipBgRes = DrawableIds.ad_bg;
        preset.textPrimaryColor = DrawableIds.primary_text_light_purple;
        preset.textSecondaryColor = DrawableIds.primary_text_light_purple;
        preset.textTertiaryColor = DrawableIds.primary_text_light_purple;
        preset.textHintColor = DrawableIds.primary_text_light_purple;

        preset.knobRes = DrawableIds.list_bg_purple;
        preset.knobTintRes = DrawableIds.list_bg_purple;
        preset.sliderFillRes = DrawableIds.sliderbar_purple;
        preset.sliderBgRes = DrawableIds.slider_seekbar_purple;
        // The switch, track and thumb fields all share one drawable here, whereas the light theme
        // uses three separate ones.
        preset.switchRes = DrawableIds.switch_track_thumb_purple;
        preset.switchTrackRes = DrawableIds.switch_track_thumb_purple;
        preset.switchThumbRes = DrawableIds.switch_track_thumb_purple;
        preset.spinnerRes = StringIds.purple_text;
        preset.spinnerTintRes = StringIds.limited;
        preset.dividerRes = StringIds.limited;
        preset.selectedTextColor = StringIds.limited;
        preset.ringRes = DrawableIds.top_back;
        preset.ringTintRes = DrawableIds.top_bg2;
        preset.tabRes = DrawableIds.bg2_purple_hot;
        preset.tabTextRes = DrawableIds.dynamic_corner_purple;
        preset.tabSelectedRes = DrawableIds.bg2_purple_hot;
        preset.tabIndicatorRes = DrawableIds.tab_indicator;
        preset.tabBgRes = DrawableIds.bg2_purple_hot;
        preset.bottomRes = DrawableIds.top_bg_purple;
        preset.rippleRes = DrawableIds.ad_bg_purple;
        preset.hoverRes = DrawableIds.trial_tip_purple;
        preset.progressRes = DrawableIds.open_now_purple;
        preset.progressBgRes = DrawableIds.lock_purple;
        preset.accentRes = DrawableIds.history_pro_item_bg_purple;
        preset.accentTintRes = DrawableIds.history_pro_item_bg_purple_2;
        // Three entries here against one in the light and yellow themes; the virtualizer array
        // below likewise has three entries here and one in the others.
        preset.gradientColors = new int[]{Color.parseColor("#D8B5FF"), Color.parseColor("#B73AFF"), Color.parseColor("#F951FF")};

        preset.labelRes = DrawableIds.ic_iap_notify_x_small_night;
        preset.labelTintRes = DrawableIds.ic_iap_notify_label_night;
        preset.labelBgRes = DrawableIds.ic_iap_notify_x_small_night;
        preset.labelBgTintRes = DrawableIds.ic_iap_notify_label_night;
        preset.pressedRes = DrawableIds.ic_iap_notify_x_big_night;
        preset.pressedTintRes = DrawableIds.ic_iap_notify_pressed_night;
        preset.virtualizerGradientColors = new int[]{Color.parseColor("#FF9BD6"), Color.parseColor("#49C9EE"), Color.parseColor("#28C99A")};
        // stateListEnabled is set false here and in the yellow theme but not in the light one,
        // which keeps the EqualizerPreset starting value.
        preset.stateListEnabled = false;

        preset.dividerColorRes = StringIds.theme_divider;
        preset.dividerTintColorRes = StringIds.blue_hint;
        // dividerEnabled is true for purple and light and false for yellow.
        preset.dividerEnabled = true;

        preset.badgeRes = DrawableIds.pro_tag_2;
        preset.badgeTintRes = DrawableIds.crown_bg_2;
        preset.overlayRes = DrawableIds.phone_mode;
        preset.overlayTintRes = DrawableIds.phone_mode_bg;
        preset.iconRes = DrawableIds.bg2_purple_hot;
        preset.selectedIconRes = DrawableIds.top_bg_purple;
        preset.textColor = StringIds.purple_text;
        preset.toastBgRes = DrawableIds.needhelp_yesno;
        preset.toastBgTintRes = StringIds.blue_hint;
        preset.toastIconRes = DrawableIds.needhelp_apply;
        preset.toastIconTintRes = DrawableIds.needhelp_bg;
        preset.toastTextColorRes = DrawableIds.button_press;
        preset.toastTextSizeRes = StringIds.purple_toast_text_size;
        return preset;
    }

    /**
     * Builds the second light theme. It is the only factory that fills the thumb, track, hint,
     * footer, check, dropdown and rating fields and accentColor, so for the other two themes those
     * fields keep EqualizerPreset's starting values.
     */
    public EqualizerPreset createYellowPreset() {
        EqualizerPreset preset = new EqualizerPreset();
        preset.id = 0x03;
        preset.lightTheme = true;
        preset.titleRes = StringIds.theme_2;
        preset.subtitleRes = StringIds.yellow;
        preset.descRes = StringIds.yellow_desc;

        preset.bgRes = DrawableIds.bg_purple;
        preset.iconBgRes = DrawableIds.content_bg;
        preset.headerRes = DrawableIds.bg2_white2;
        preset.cardRes = DrawableIds.bg_white_2;
        preset.buttonRes = DrawableIds.button_bg_white2;
        preset.buttonBgRes = DrawableIds.button_bg_yellow;
        preset.chipRes = DrawableIds.text_color_yellow;
        preset.chipBgRes = DrawableIds.ad_bg_yellow;
        preset.thumbRes = DrawableIds.list_btm_yellow;
        preset.trackRes = DrawableIds.slider_seekbar_yellow;
        preset.trackBgRes = DrawableIds.sliderbar_yellow;
        preset.trackTintRes = DrawableIds.slider_seekbar_yellow2;
        // Four distinct text color resources, one per text field.
        preset.textPrimaryColor = DrawableIds.primary_text_yellow;
        preset.textSecondaryColor = DrawableIds.primary_text_yellow2;
        preset.textTertiaryColor = DrawableIds.primary_text_yellow3;
        preset.textHintColor = DrawableIds.primary_text_yellow4;

        preset.hintRes = StringIds.yellow_transparent;
        preset.footerRes = StringIds.yellow_footer;
        preset.footerTextRes = StringIds.yellow_hint2;
        preset.footerIconRes = StringIds.do_one_button;

        preset.knobRes = DrawableIds.knob_dark_yellow;
        preset.knobTintRes = DrawableIds.knob_light_yellow;
        preset.sliderFillRes = DrawableIds.value_yellow_vertical;
        preset.sliderBgRes = DrawableIds.track_yellow_vertical;

        preset.switchRes = DrawableIds.switch_yellow;
        preset.switchTrackRes = DrawableIds.switch_yellow_2;
        preset.switchThumbRes = DrawableIds.switch_yellow_2;
        // accentColor holds a parsed color value, not a resource id like most fields here.
        preset.accentColor = Color.parseColor("#FFF600");
        preset.checkRes = DrawableIds.spinner_check_yellow;
        preset.checkColor = StringIds.yellow_check;
        preset.checkTintColor = StringIds.yellow_check_2;
        preset.dropdownRes = DrawableIds.spinner_down_s;
        preset.ratingRes = DrawableIds.rate_star_s;
        preset.spinnerRes = StringIds.yellow_text;
        preset.spinnerTintRes = StringIds.yellow_text_2;
        preset.dividerRes = StringIds.yellow_divider;
        preset.selectedTextColor = StringIds.yellow_selected;

        preset.ringRes = DrawableIds.top_back_yellow;
        preset.ringTintRes = DrawableIds.top_bg2_yellow;
        preset.tabRes = DrawableIds.trial_tip_yellow;
        preset.tabTextRes = DrawableIds.menu_preview_bg;
        preset.tabSelectedRes = DrawableIds.trial_tip_yellow;
        preset.tabIndicatorRes = DrawableIds.tab_indicator_yellow;
        preset.tabBgRes = DrawableIds.trial_tip_yellow;
        preset.bottomRes = DrawableIds.anniv_unlock_btn;
        preset.rippleRes = DrawableIds.btn_dialog_bg_yellow;
        preset.hoverRes = DrawableIds.btn_dialog_bg_yellow;

        preset.progressRes = DrawableIds.btn_dialog_bg_yellow;
        preset.progressBgRes = DrawableIds.btn_dialog_bg_yellow;
        preset.accentRes = DrawableIds.pro_corner;
        preset.accentTintRes = DrawableIds.pro_corner;

        preset.gradientColors = new int[]{Color.parseColor("#FFFFFF")};
        // useGradient, shadowEnabled and animateEnabled are set false only in this theme; the
        // other two leave them at their starting values.
        preset.useGradient = false;
        preset.shadowEnabled = false;
        // All four label fields share one drawable, as do the two pressed fields below.
        preset.labelRes = DrawableIds.ic_cross_yellow;
        preset.labelTintRes = DrawableIds.ic_cross_yellow;
        preset.labelBgRes = DrawableIds.ic_cross_yellow;
        preset.labelBgTintRes = DrawableIds.ic_cross_yellow;
        preset.pressedRes = DrawableIds.pro_corner;
        preset.pressedTintRes = DrawableIds.pro_corner;
        preset.virtualizerGradientColors = new int[]{Color.parseColor("#FFFFFF")};
        preset.stateListEnabled = false;
        preset.animateEnabled = false;

        preset.dividerColorRes = StringIds.limited;
        preset.dividerTintColorRes = StringIds.limited;
        preset.dividerEnabled = false;
        // These icon and text color fields drive the notification's boost-level buttons when this
        // theme is current.
        preset.iconRes = DrawableIds.menu_pro_yellow;
        preset.selectedIconRes = DrawableIds.menu_music_yellow;
        preset.textColor = StringIds.menu_vibrate_yellow;
        preset.toastBgRes = DrawableIds.menu_list_yellow;
        preset.toastBgTintRes = StringIds.limited;
        preset.toastIconRes = DrawableIds.menu_bootst_yellow;
        preset.toastIconTintRes = DrawableIds.toast_end;
        preset.toastTextColorRes = DrawableIds.circle_bg;
        preset.toastTextSizeRes = StringIds.yellow_toast_text_size;
        return preset;
    }

    /**
     * Returns the raw stored index, which can be -1 or outside the list; getCurrentPreset handles
     * those cases.
     */
    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Must run before getCurrentPreset can return a theme from the list. Each call rebuilds the
     * list with new preset objects and rereads the saved index; the add order here fixes what each
     * index means, so reordering would change which theme a saved index selects.
     */
    public void load(Context context) {
        currentIndex = (int) Prefs.get(context, "key_current_theme", -1);
        presets = new ArrayList<>();
        presets.add(createPurplePreset());
        presets.add(createLightPreset());
        presets.add(createYellowPreset());
    }

    /**
     * The index is stored as given, with no range check; an out-of-range value makes
     * getCurrentPreset fall back to a default preset until it is changed. It is persisted under
     * the same key load reads.
     */
    public void setCurrentIndex(Context context, int currentIndex) {
        this.currentIndex = currentIndex;
        Prefs.put(context, "key_current_theme", currentIndex);
    }
}
