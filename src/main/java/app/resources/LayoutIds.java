/*
 * Publishes layout ids as public static int fields: a block of literal values, then a block copied
 * from R.layout members. All are mutable static fields, so the value any class reads is whatever
 * was last assigned.
 */
package app.resources;

import com.fenvaro.equalizer17.R;

/**
 * Abstract and holding only static fields, so no instance is needed; the first field access
 * triggers class initialization, which assigns both blocks in order from top to bottom.
 */
public abstract class LayoutIds
{
    /**
     * Literal values stay as written: layout_7f0c0021 yields 2131492897 even if R comes to hold
     * different numbers.
     */
    public static int layout_7f0c0021 = 2131492897;
    public static int layout_7f0c0023 = 2131492899;
    public static int layout_7f0c0028 = 2131492904;
    public static int layout_7f0c0029 = 2131492905;
    public static int layout_7f0c0044 = 2131492932;
    public static int layout_7f0c0046 = 2131492934;
    public static int layout_7f0c0047 = 2131492935;
    public static int layout_7f0c0048 = 2131492936;
    public static int layout_7f0c004a = 2131492938;
    public static int layout_7f0c004b = 2131492939;
    public static int layout_7f0c004c = 2131492940;
    public static int layout_7f0c0051 = 2131492945;
    public static int layout_7f0c0056 = 2131492950;
    public static int layout_7f0c0057 = 2131492951;
    public static int layout_7f0c00b3 = 2131493043;
    public static int layout_7f0c00b6 = 2131493046;
    public static int layout_7f0c00bd = 2131493053;
    public static int layout_7f0c00d5 = 2131493077;
    public static int layout_7f0c00d6 = 2131493078;
    public static int layout_7f0c00d7 = 2131493079;
    /**
     * Each of these copies one R.layout member at initialization time; the assignment runs once,
     * so a value that differs in R afterwards is not picked up here.
     */
    public static int notification = R.layout.notification;
    public static int notification_big = R.layout.notification_big;
    public static int equalizerWidget = R.layout.equalizer_widget;
    public static int volumeWidget = R.layout.volume_widget;
    public static int widgetPresetRow = R.layout.widget_preset_row;
    public static int activityMain = R.layout.activity_main;
    public static int activityTheme = R.layout.activity_theme;
    public static int equalizerFragment = R.layout.equalizer_fragment;
    public static int fragmentBass = R.layout.fragment_bass;
    public static int effectsFragment = R.layout.effects_fragment;
    public static int musicFragment = R.layout.music_fragment;
    public static int virtualizerFragment = R.layout.virtualizer_fragment;
    public static int volumeBoostFragment = R.layout.volume_boost_fragment;
    public static int presetListPopup = R.layout.preset_list_popup;
    public static int presetNameDialog = R.layout.preset_name_dialog;
    public static int bandItem = R.layout.band_item;
    public static int presetItem = R.layout.preset_item;
    public static int guidePage = R.layout.guide_page;
    public static int themePage = R.layout.theme_page;
    public static int launch = R.layout.launch;
}
