/*
 * Publishes color ids as public static int fields that other classes read by name. Fields before
 * the blank line hold fixed literal values; those after it copy the matching R.color member when
 * the class is first initialized. No field is final, so an assignment anywhere replaces the value
 * for every later reader.
 */
package app.resources;

import com.fenvaro.equalizer17.R;

/**
 * Abstract, so it cannot be instantiated directly; callers read its static fields through the
 * class name without any instance.
 */
public abstract class ColorIds
{
    /**
     * Literal ids are used exactly as written and do not follow R if its numbers change, so
     * color_7f0603ba reads 2131100602 until some code reassigns the field.
     */
    public static int color_7f0603ba = 2131100602;
    public static int color_7f0603bb = 2131100603;
    public static int color_7f0603c4 = 2131100612;
    public static int color_7f0603c5 = 2131100613;
    public static int color_7f0603c6 = 2131100614;
    public static int color_7f0603c7 = 2131100615;
    public static int color_7f0603c8 = 2131100616;
    public static int color_7f0603c9 = 2131100617;
    public static int color_7f0603ca = 2131100618;
    public static int color_7f0603cb = 2131100619;
    public static int color_7f0603cc = 2131100620;
    public static int color_7f0603d0 = 2131100624;
    public static int color_7f0603d2 = 2131100626;
    public static int color_7f0603d3 = 2131100627;
    public static int color_7f0603d5 = 2131100629;
    public static int color_7f060026 = 2131099686;
    public static int color_7f060027 = 2131099687;
    public static int color_7f060029 = 2131099689;
    public static int color_7f06002a = 2131099690;
    public static int color_7f06002b = 2131099691;
    public static int color_7f06003e = 2131099710;
    public static int color_7f060043 = 2131099715;
    public static int color_7f06008a = 2131099786;
    public static int color_7f06008b = 2131099787;
    public static int color_7f06008c = 2131099788;
    public static int color_7f06008d = 2131099789;
    public static int color_7f060092 = 2131099794;
    public static int color_7f060093 = 2131099795;
    public static int color_7f060095 = 2131099797;
    public static int color_7f060096 = 2131099798;
    public static int color_7f06009e = 2131099806;
    public static int color_7f06009f = 2131099807;
    public static int color_7f0600a4 = 2131099812;
    public static int color_7f0600a5 = 2131099813;
    public static int color_7f060264 = 2131100260;
    public static int color_7f060265 = 2131100261;
    public static int color_7f060266 = 2131100262;
    public static int color_7f060348 = 2131100488;
    public static int color_7f060349 = 2131100489;
    public static int color_7f06034a = 2131100490;
    public static int color_7f0603b9 = 2131100601;

    /**
     * Each of these is read from R.color once, during class initialization, which runs before the
     * first access to any field of this class. Because no field here is final, none is a constant
     * expression, so none can serve as a switch case label.
     */
    public static int disabledText = R.color.disabledText;
    public static int firstThemeBackground = R.color.firstThemeBackground;
    public static int secondThemeBackground = R.color.secondThemeBackground;
    public static int thirdThemeBackground = R.color.thirdThemeBackground;
    public static int firstThemeText = R.color.firstThemeText;
    public static int secondThemeText = R.color.secondThemeText;
    public static int thirdThemeText = R.color.thirdThemeText;
    public static int guideFinishText = R.color.guideFinishText;
    public static int guideNextText = R.color.guideNextText;
    public static int indicatorSelected = R.color.indicatorSelected;
    public static int indicatorUnselected = R.color.indicatorUnselected;
    public static int levelTextColor = R.color.levelTextColor;
    public static int selectedTextColor = R.color.selectedTextColor;
    public static int shadowColor = R.color.shadowColor;
}
