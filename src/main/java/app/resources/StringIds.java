package app.resources;

/**
 * Each name carries its value in hex. For example, string_7f120072 holds 2131886194, which is
 * 0x7f120072. Fields are static but not final, so they cannot be switch case labels and any code
 * may reassign them.
 */
public abstract class StringIds
{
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

}
