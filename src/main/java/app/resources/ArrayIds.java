/*
 * Holds two resource ids that EqualizerBands passes to getStringArray.
 */
package app.resources;

public abstract class ArrayIds
{
    public static int tenBandLabels = 2130903044;
    public static int fiveBandLabels = 2130903046;
}
