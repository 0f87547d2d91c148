/*
 * Publishes resource ids as public static int fields for lookup by name. The literal block comes
 * first; the named block copies members of R.string, then R.color, R.dimen and R.drawable, all as
 * plain ints. Because each field is a non-final int, a caller must already know which kind of
 * resource a field refers to, and any assignment changes it for all readers.
 */
package app.resources;

import com.fenvaro.equalizer17.R;

/**
 * Abstract with only static state, so callers read the fields through the class name without
 * creating an instance.
 */
public abstract class StringIds
{
    /**
     * These literals are fixed in source and not derived from R; for example string_7f120072 reads
     * 2131886194 until some code assigns it.
     */
    public static int string_7f120072 = 2131886194;
    public static int string_7f120094 = 2131886228;
    public static int string_7f1200ce = 2131886286;
    public static int string_7f120128 = 2131886376;
    public static int string_7f120131 = 2131886385;
    public static int string_7f12014e = 2131886414;
    public static int string_7f12015e = 2131886430;
    public static int string_7f12015f = 2131886431;
    public static int string_7f120160 = 2131886432;
    public static int string_7f120161 = 2131886433;
    public static int string_7f1201cd = 2131886541;
    public static int string_7f120212 = 2131886610;
    public static int string_7f120213 = 2131886611;
    public static int string_7f120214 = 2131886612;
    public static int string_7f12021e = 2131886622;
    public static int string_7f120221 = 2131886625;
    public static int string_7f12023e = 2131886654;
    public static int string_7f120253 = 2131886675;
    public static int string_7f120259 = 2131886681;
    public static int string_7f12025a = 2131886682;
    public static int string_7f12025e = 2131886686;
    public static int string_7f120263 = 2131886691;
    public static int string_7f120264 = 2131886692;
    public static int string_7f120265 = 2131886693;
    public static int string_7f120268 = 2131886696;

    /**
     * Assigned from R.string during class initialization, in textual order, the first time any
     * field of this class is touched.
     */
    public static int actionSucceeded = R.string.actionSucceeded;
    public static int firstThemeName = R.string.firstThemeName;
    public static int secondThemeName = R.string.secondThemeName;
    public static int thirdThemeName = R.string.thirdThemeName;
    public static int guideFinish = R.string.guideFinish;
    public static int guideNext = R.string.guideNext;
    public static int guideTitle1 = R.string.guideTitle1;
    public static int guideTitle2 = R.string.guideTitle2;
    public static int guideTitle3 = R.string.guideTitle3;
    public static int guideTitle4 = R.string.guideTitle4;
    public static int nameAlreadyExists = R.string.nameAlreadyExists;
    public static int nameEmpty = R.string.nameEmpty;
    public static int nameTooLong = R.string.nameTooLong;
    public static int renamePresetTitle = R.string.renamePresetTitle;
    public static int saveFailed = R.string.saveFailed;
    public static int savePresetTitle = R.string.savePresetTitle;
    public static int theme_0 = R.string.theme_0;
    public static int theme_1 = R.string.theme_1;
    public static int theme_2 = R.string.theme_2;
    public static int pink = R.string.pink;
    public static int blue = R.string.blue;
    public static int yellow = R.string.yellow;
    public static int light_desc = R.string.light_desc;
    public static int purple_desc = R.string.purple_desc;
    public static int yellow_desc = R.string.yellow_desc;
    /**
     * From here the fields read R.color rather than R.string, although they sit in this class; the
     * int alone does not record which R group it came from, so the caller must pick the matching
     * lookup.
     */
    public static int limited = R.color.limited;
    public static int blue_hint = R.color.blue_hint;
    public static int theme_divider = R.color.theme_divider;
    public static int purple_text = R.color.purple_text;
    public static int menu_vibrate_yellow = R.color.menu_vibrate_yellow;
    public static int yellow_check = R.color.yellow_check;
    public static int yellow_check_2 = R.color.yellow_check_2;
    public static int yellow_divider = R.color.yellow_divider;
    public static int yellow_footer = R.color.yellow_footer;
    public static int yellow_hint2 = R.color.yellow_hint2;
    public static int yellow_selected = R.color.yellow_selected;
    public static int yellow_text = R.color.yellow_text;
    public static int yellow_text_2 = R.color.yellow_text_2;
    public static int yellow_transparent = R.color.yellow_transparent;
    public static int lineColor = R.color.lineColor;
    public static int marqueeAccent = R.color.marqueeAccent;
    public static int marqueeMain = R.color.marqueeMain;
    /**
     * These three copy R.dimen members, and the field after them copies an R.drawable member.
     */
    public static int light_toast_text_size = R.dimen.light_toast_text_size;
    public static int purple_toast_text_size = R.dimen.purple_toast_text_size;
    public static int yellow_toast_text_size = R.dimen.yellow_toast_text_size;
    public static int do_one_button = R.drawable.do_one_button;
}
