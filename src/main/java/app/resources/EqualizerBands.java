package app.resources;

import android.content.Context;
import settings.Analytics;

// Equalizer band definitions.
public abstract class EqualizerBands
{
    // Band labels for the ten- and five-band layouts.
    private static final String LABELS_TEN[]	= { "31", "62", "125", "250", "500", "1k", "2k", "4k", "8k", "16k" };
    private static final String LABELS_FIVE[]	= {"60HZ", "230HZ", "910HZ", "3.6kHZ", "14kHZ"};

    // Preset icons by preset type, used in five-band mode.
    public static final int fiveBandPresetIcons[]	  = {
            DrawableIds.drawable_7f0802bb,
            DrawableIds.drawable_7f0802df,
            DrawableIds.drawable_7f0802b9,
            DrawableIds.drawable_7f0802bc,
            DrawableIds.drawable_7f0802bf,
            DrawableIds.drawable_7f0802c0,
            DrawableIds.drawable_7f0802d9,
            DrawableIds.drawable_7f0802da,
            DrawableIds.drawable_7f0802db,
            DrawableIds.drawable_7f0802e2,
            DrawableIds.drawable_7f0802e4,
            DrawableIds.drawable_7f0802b5,
            DrawableIds.drawable_7f0802b7,
            DrawableIds.drawable_7f0802e6,
            DrawableIds.drawable_7f0802e7,
            DrawableIds.drawable_7f0802d8,
            DrawableIds.drawable_7f0802bd,
            DrawableIds.drawable_7f0802be,
            DrawableIds.drawable_7f0802dc,
            DrawableIds.drawable_7f0802dd,
            DrawableIds.drawable_7f0802de,
            DrawableIds.drawable_7f0802e1,
            DrawableIds.drawable_7f0802e3 };

    // Preset icons by preset type, used in ten-band mode.
    public static final int tenBandPresetIcons[]	= {
            DrawableIds.drawable_7f0802bb,
            DrawableIds.drawable_7f0802b9,
            DrawableIds.drawable_7f0802bc,
            DrawableIds.drawable_7f0802bf,
            DrawableIds.drawable_7f0802db,
            DrawableIds.drawable_7f0802e2,
            DrawableIds.drawable_7f0802e4,
            DrawableIds.drawable_7f0802e0,
            DrawableIds.drawable_7f0802ba,
            DrawableIds.drawable_7f0802b7,
            DrawableIds.drawable_7f0802e6,
            DrawableIds.drawable_7f0802d9,
            DrawableIds.drawable_7f0802e5,
            DrawableIds.drawable_7f0802c2,
            DrawableIds.drawable_7f0802b8,
            DrawableIds.drawable_7f0802b6,
            DrawableIds.drawable_7f0802c1,  };


    /**
     * Pro state is read on every call and never cached, so bandCount, bandLabels and presetIcons can
     * disagree if it changes between calls. Take them together. The result is 10 or 5, matching
     * the lengths of LABELS_TEN and LABELS_FIVE.
     */
    public static int bandCount( ) { return pro()? 10 : 5; }

    // Obtain and return the set of band labels.
    public static String[] loadBandLabels( Context context )
    {
        // getStringArray throws Resources.NotFoundException if the ArrayIds value has no array
        // resource behind it.
        if( pro( ) )
        {
            /*------------------------------------------------------------------*\
                Load the string array from the resources.
            \*------------------------------------------------------------------*/
            return( context.getResources().getStringArray( ArrayIds.tenBandLabels ) );
        }
        else
        {
            return( context.getResources().getStringArray( ArrayIds.fiveBandLabels ) );
        }
    }

    /**
     * Unlike loadBandLabels, this needs no Context. It returns the shared static arrays
     * themselves, so a caller writing into the result changes it for every later caller.
     */
    public static String[] bandLabels( ) { return pro( )? LABELS_TEN : LABELS_FIVE; }

    /**
     * These arrays hold DrawableIds values copied once, when this class initializes. Reassigning a
     * DrawableIds field later does not reach them. They hold 17 and 23 entries, and neither length
     * is tied to bandCount.
     */
    public static int[] presetIcons( ) { return pro( ) ? tenBandPresetIcons : fiveBandPresetIcons; }

    static private boolean pro( ) { return( Analytics.getInstance().isPro() ); }
}
