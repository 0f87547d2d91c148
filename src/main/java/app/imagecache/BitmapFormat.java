package app.imagecache;

public enum BitmapFormat {
    /**
     * RGBA (4 bytes per pixel)
     *
     * @see android.graphics.Bitmap.Config#ARGB_8888
     */
    PREFER_ARGB_8888,

    /**
     * RGB (2 bytes per pixel)
     *
     * @see android.graphics.Bitmap.Config#RGB_565
     */
    PREFER_RGB_565,

    ;

    /**
     * Default keeps alpha, at twice the per-pixel memory of RGB_565.
     */
    public static final BitmapFormat DEFAULT_FORMAT = PREFER_ARGB_8888;
}
