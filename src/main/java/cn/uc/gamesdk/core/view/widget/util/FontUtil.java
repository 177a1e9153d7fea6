/*
 * Loads typefaces from the application's assets. The default font comes from a fixed asset path,
 * and getTypeface derives a styled variant of it. Each call creates a new Typeface from the asset,
 * because nothing is cached.
 */
package cn.uc.gamesdk.core.view.widget.util;

import android.content.Context;
import android.graphics.Typeface;

public class FontUtil
{
    public static final String TAG = "FontUtil";

    private static final String FONT_PATH = "ucgamesdk/loginwidget/font/FZYTK.TTF";

    public static Typeface getDefaultTypeface( Context context )
    {
        return loadTypeface( context, FONT_PATH );
    }

    public static Typeface getTypeface( Context context, int style )
    {
        return Typeface.create( getDefaultTypeface( context ), style );
    }

    public static Typeface loadTypeface(Context context, String path)
    {
        return Typeface.createFromAsset( context.getAssets(), path );
    }
}
