/*
 * Gives the styleable attribute arrays and attribute indices of three custom views short static
 * names. Each int[] field is the attribute set a view obtains its styled attributes with. Each int
 * field after it is a position in the set just above it, so it only reads correctly against that
 * same array.
 */
package app.resources;

import com.fenvaro.equalizer17.R;

/**
 * Attribute sets of the custom views, with the index of each attribute in its set.
 */
public abstract class StyleableIds
{
    public static int[] circleSeekbar = R.styleable.circleSeekbar;
    public static int circleSeekbarProgress = R.styleable.circleSeekbar_circleSeekbarProgress;
    public static int circleSeekbarMax = R.styleable.circleSeekbar_circleSeekbarMax;
    public static int circleSeekbarTextSize = R.styleable.circleSeekbar_circleSeekbarTextSize;

    public static int[] EqSeekbarStyleable = R.styleable.EqSeekbar;
    public static int progressAttr = R.styleable.EqSeekbar_eqSeekbarProgress;
    public static int maxAttr = R.styleable.EqSeekbar_eqSeekbarMax;

    public static int[] LevelButtonStyleable = R.styleable.LevelButton;
    public static int textAttr = R.styleable.LevelButton_levelButtonText;
    public static int iconModeAttr = R.styleable.LevelButton_levelButtonIconMode;
}
