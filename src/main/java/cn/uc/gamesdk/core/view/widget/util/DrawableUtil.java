/*
 * Builds the Drawables used by SDK views. It converts dp values to pixels, draws drawables into
 * bitmaps and reads asset images through AssetLoader, including nine-patch images. It also
 * assembles StateListDrawable selectors from GradientDrawable or RoundRectBuilder shapes.
 * Resources come from GlobalVars.context or Toast.getContext(), so those must be set before any
 * method is called. All members are static and no mutable state is shared.
 */
package cn.uc.gamesdk.core.view.widget.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.DisplayMetrics;

import cn.uc.gamesdk.core.ctrl.res.AssetLoader;
import cn.uc.gamesdk.core.view.shape.RoundRectBuilder;
import cn.uc.gamesdk.lib.common.SdkInfo;
import cn.uc.gamesdk.lib.ui.Toast;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.util.BitmapUtil;
import cn.uc.gamesdk.lib.util.FileUtil;
import cn.uc.gamesdk.lib.log.Logger;

import java.io.IOException;
import java.io.InputStream;

public class DrawableUtil
{

    private static final String TAG = "DrawableUtil";

    /**
     * Scales by densityDpi / 160 with no rounding, so a densityDpi of 320 turns 10 into 20.0
     * pixels.
     */
    public static float toPixelsFromDpi( float dpi )
    {
        float density = GlobalVars.context.getResources()
                .getDisplayMetrics().densityDpi;
        return density / DisplayMetrics.DENSITY_DEFAULT * dpi;
    }

    /**
     * Adding 0.5 before the int cast rounds non-negative results to the nearest pixel. With
     * density 1.5, a value of 15 gives 22.5 + 0.5 = 23.
     */
    public static int toPixels( int dip )
    {
        float density = Toast.getContext().getResources()
                .getDisplayMetrics().density;
        return (int) (dip * density + 0.5F);
    }

    /**
     * The drawable must report a positive intrinsic width and height, because createBitmap rejects
     * a zero or negative size.
     */
    public static Bitmap toBitmap( Drawable drawable )
    {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Non-opaque drawables get ARGB_8888 so transparency survives; opaque ones use the smaller
        // RGB_565 format.
        Bitmap bitmap = Bitmap.createBitmap( width, height,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565 );
        Canvas canvas = new Canvas( bitmap );
        // The bounds must cover the whole bitmap, otherwise draw paints with whatever bounds the
        // drawable had before.
        drawable.setBounds( 0, 0, width, height );
        drawable.draw( canvas );
        return bitmap;

    }

    /**
     * 从asset里面获取bitmap
     * 
     * @param key
     * @return
     */
    @SuppressLint( "NewApi" )
    public static BitmapDrawable getAssetDrawable( String key )
    {
        Context context = GlobalVars.context;
        InputStream stream = null;
        try
        {
            // The stream is closed in finally on both paths. An IOException is logged and the
            // method returns null.
            stream = AssetLoader.open( key );
            return new BitmapDrawable( context.getResources(), stream );
        }
        catch ( IOException e )
        {
            Logger.error( "getDrawableByFileName", "getAssetDrawable",
                    e.getMessage() );
            return null;
        }
        finally
        {
            FileUtil.closeQuietly( stream );
        }
    }

    public static Drawable createStrokedRect( int fillColor, int strokedColor )
    {
        // Passing the same color for both gradient stops gives a solid fill. The corner radius is
        // 8 px and the border is 1 px wide.
        GradientDrawable drawable = new GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP, new int[] { fillColor,
                        fillColor } );
        drawable.setCornerRadius( 8 );
        drawable.setStroke( 1, strokedColor );
        return drawable;
    }

    public static Drawable createSelectorDrawable( int initialColor,
            int selectedColor, int strokedColor )
    {
        Drawable initDrawable = createStrokedRect( initialColor, strokedColor );
        Drawable selectedDrawable = createStrokedRect( selectedColor,
                strokedColor );
        // StateListDrawable picks the first entry whose states match, in the order they are added.
        // A view that is both disabled and pressed therefore shows initDrawable.
        StateListDrawable drawableSet = new StateListDrawable();
        drawableSet.addState( new int[] { -android.R.attr.state_enabled },
                initDrawable );
        drawableSet.addState( new int[] { android.R.attr.state_pressed },
                selectedDrawable );
        return drawableSet;
    }

    public static Drawable createRoundedButton( int width, int height,
            int initialColor, int strokeColor )
    {
        // Delegates entirely to RoundRectBuilder with the given size and colors.
        return new RoundRectBuilder( width,
                height, initialColor, strokeColor ).build();
    }

    public static Drawable createSelector( Drawable disableObject,
            Drawable selectedObject )
    {
        // Uses the same disabled-then-pressed order as createSelectorDrawable, but with
        // caller-supplied drawables.
        StateListDrawable drawableSet = new StateListDrawable();
        drawableSet.addState( new int[] { -android.R.attr.state_enabled },
                disableObject );
        drawableSet.addState( new int[] { android.R.attr.state_pressed },
                selectedObject );
        return drawableSet;
    }

    public static Drawable createRotatedDrawable( InputStream stream )
    {
        // A 180-degree rotation turns the image upside down. The filter flag in createBitmap
        // smooths the transformed pixels. The stream is not closed here, so the caller keeps
        // ownership of it.
        Matrix matrix = new Matrix();
        matrix.setRotate( 180 );
        Bitmap bitmap = BitmapFactory.decodeStream( stream );
        Bitmap rotatedBitmap = Bitmap.createBitmap( bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true );
        return new BitmapDrawable( rotatedBitmap );
    }

    public static StateListDrawable createAgreeCheckBox()
    {
        // This white square with a 1 px gray border and a 20 dp size is the unchecked box. It also
        // serves as the bottom layer of the checked state.
        GradientDrawable drawableFalse = new GradientDrawable();
        drawableFalse.setStroke( 1, Color.GRAY );
        drawableFalse.setColor( Color.WHITE );
        drawableFalse.setCornerRadius( 0.5f );
        drawableFalse.setSize( DrawableUtil.toPixels( 20 ),
                DrawableUtil.toPixels( 20 ) );
        drawableFalse.setBounds( 0, 0, 0, 0 );
        Bitmap tickBitmap = BitmapUtil.loadAssetBitmap(
                Toast.getContext(), "ucgamesdk/images/uc_agreetick.png" );
        Drawable tickDrawable = BitmapUtil.toDrawable( tickBitmap );
        // The checked state layers the tick image, read from the SDK's assets, over the same box
        // instance that the unchecked state uses.
        LayerDrawable tickFalseDrawable = new LayerDrawable(
                new Drawable[] { drawableFalse, tickDrawable } );
        StateListDrawable boxDrawable = new StateListDrawable();
        boxDrawable.addState(
                new int[] { android.R.attr.state_checked,
                } , tickFalseDrawable );
        boxDrawable.addState(
                new int[] { -android.R.attr.state_checked }, drawableFalse );
        return boxDrawable;
    }

    public static Drawable createButtonDrawableForSdk( int initialColor,
            int downColor, int borderColor, int height )
    {
        // The width is 1.5 times the height, so a height of 40 gives a 60 px wide button.
        int width = (int) (1.5 * height);
        Drawable normalDrawable = createRoundedButton( width, height,
                initialColor, borderColor );
        // On API 17 and later only the normal shape is returned, with no pressed variant. Older
        // versions get a disabled/pressed selector.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 )
        {
            return normalDrawable;
        }
        Drawable pressedDrawable = createRoundedButton( width, height,
                downColor, borderColor );
        StateListDrawable st = new StateListDrawable();
        st.addState( new int[] { -android.R.attr.state_enabled, }, normalDrawable );
        st.addState( new int[] { android.R.attr.state_pressed, }, pressedDrawable );
        return st;
    }

    public static Drawable rotateDrawable( Drawable drawable )
    {
        Matrix matrix = new Matrix();
        matrix.setRotate( 180 );
        // Goes through toBitmap, so the intrinsic-size requirement applies here too.
        Bitmap bitmap = toBitmap( drawable );
        Bitmap rotatedBitmap = Bitmap.createBitmap( bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true );
        return new BitmapDrawable( rotatedBitmap );
    }

    public static Drawable createFocusSelector( Drawable disableObject,
            Drawable selectedObject )
    {
        StateListDrawable drawableSet = new StateListDrawable();
        // Order matters: focused and pressed are checked before enabled. An enabled view that has
        // focus or is pressed shows selectedObject, and any other enabled view shows
        // disableObject.
        drawableSet.addState( new int[] { android.R.attr.state_focused }, selectedObject );
        drawableSet.addState( new int[] { android.R.attr.state_pressed }, selectedObject );
        drawableSet.addState( new int[] { android.R.attr.state_enabled }, disableObject );
        return drawableSet;

    }

    public static Drawable loadNinePatchDrawable( String fileName )
    {
        Drawable bgImg = null;
        try
        {
            InputStream instream = AssetLoader.open( fileName );
            Rect pad = new Rect();
            // pad receives the padding that the decoder reads from nine-patch data, and it is
            // passed on to NinePatchDrawable.
            Bitmap bitmap = BitmapFactory.decodeStream( instream, pad /* padding */, null );
            instream.close();
            // The chunk exists only when the PNG carries compiled nine-patch data. Otherwise the
            // image is wrapped as a plain BitmapDrawable.
            byte[] chunk = bitmap.getNinePatchChunk();

            if ( chunk == null )
            {
                bgImg = new BitmapDrawable( bitmap );
            }
            else
            {
                bgImg = new NinePatchDrawable( GlobalVars.context
                        .getResources(), bitmap, chunk, pad, null );
            }

        }
        catch ( IOException ex )
        {
            // A read failure is reported with the file name, level 3 and the SDK version, and
            // bgImg stays null.
            Logger
                    .report( "DrawableUtil", "getNiceDrawableFromName",
                            "io", "failed read file " + fileName, ex, 3, SdkInfo.VERSION );
        }
        catch ( Exception ex )
        {
            // Any failure, including an undecodable image that makes bitmap null, is logged, and
            // null is returned.
            Logger
                    .report( "DrawableUtil", "getNiceDrawableFromName",
                            "io", "failed read file " + fileName, ex, 3, SdkInfo.VERSION );
        }

        return bgImg;
    }

    /**
     * Loads an image of assets/ucgamesdk/images through loadNinePatchDrawable: a nine-patch or a
     * plain image, null when it cannot be read. The resources come from GlobalVars.context.
     */
    public static Drawable getDrawable( Context context, String fileName )
    {
        return loadNinePatchDrawable( fileName );
    }

}
