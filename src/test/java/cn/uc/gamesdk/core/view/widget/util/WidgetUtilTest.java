package cn.uc.gamesdk.core.view.widget.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.*;
import android.os.Environment;
import android.provider.MediaStore.Images;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;

import cn.uc.gamesdk.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class WidgetUtilTest {
    private Context ctx;

    @Before
    public void setUp() {
        ctx = TestEnv.init();
    }

    private Bitmap noise(int w) {
        int[] px = new int[w * w];
        Random rnd = new Random(1);
        for (int i = 0; i < px.length; i++) {
            px[i] = 0xff000000 | rnd.nextInt();
        }
        Bitmap b = Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_8888);
        b.setPixels(px, 0, w, 0, 0, w, w);
        return b;
    }

    @Test
    public void loadsAssetAndNinePatchImages() {
        assertEquals(16, DrawableUtil.getAssetDrawable("news_unread.png").getBitmap().getWidth());
        assertTrue(DrawableUtil.loadNinePatchDrawable("popup_bg.9.png") instanceof NinePatchDrawable);
        assertEquals(BitmapDrawable.class, DrawableUtil.loadNinePatchDrawable("news_unread.png").getClass());
        assertNull(DrawableUtil.loadNinePatchDrawable("none.png"));
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void buildsSelectorsButtonsCheckBoxAndRotation() throws Exception {
        assertEquals(23, DrawableUtil.toPixels(15));
        StateListDrawable sel = (StateListDrawable) DrawableUtil.createSelectorDrawable(Color.WHITE, Color.RED, Color.GRAY);
        sel.setState(new int[] { android.R.attr.state_enabled, android.R.attr.state_pressed });
        assertEquals(Color.RED, ((GradientDrawable) sel.getCurrent()).getColors()[0]);
        sel.setState(new int[0]);
        assertEquals(Color.WHITE, ((GradientDrawable) sel.getCurrent()).getColors()[0]);
        assertEquals(60, DrawableUtil.createRoundedButton(60, 40, Color.RED, Color.BLUE).getIntrinsicWidth());
        StateListDrawable box = DrawableUtil.createAgreeCheckBox();
        box.setState(new int[] { android.R.attr.state_checked });
        LayerDrawable ticked = (LayerDrawable) box.getCurrent();
        assertEquals(24, ticked.getDrawable(1).getIntrinsicWidth());
        assertEquals(30, ticked.getDrawable(0).getIntrinsicWidth());
        box.setState(new int[0]);
        assertTrue(box.getCurrent() instanceof GradientDrawable);
        String close = "ucgamesdk/images/btn_exdialog_close.png";
        Bitmap src = BitmapFactory.decodeStream(ctx.getAssets().open(close));
        Bitmap rot = ((BitmapDrawable) DrawableUtil.createRotatedDrawable(ctx.getAssets().open(close))).getBitmap();
        Drawable rot2 = DrawableUtil.rotateDrawable(new BitmapDrawable(ctx.getResources(), src));
        for (Bitmap b : new Bitmap[] { rot, ((BitmapDrawable) rot2).getBitmap() }) {
            float[] m = new float[9];
            shadowOf(b).getCreatedFromMatrix().getValues(m);
            assertEquals(64, b.getWidth());
            assertEquals(-2f, m[0] + m[4], 1e-3);
        }
    }

    @Test
    public void loadsDefaultAndStyledFont() {
        String font = shadowOf(FontUtil.getDefaultTypeface(ctx)).getFontDescription().getFamilyName();
        assertEquals("ucgamesdk/loginwidget/font/FZYTK.TTF", font);
        assertEquals(Typeface.BOLD, FontUtil.getTypeface(ctx, Typeface.BOLD).getStyle());
    }

    @Test
    public void imageCacheDownloadsOnMissThenReadsFile() throws Exception {
        byte[] png;
        try (InputStream in = ctx.getAssets().open("ucgamesdk/images/news_unread.png")) {
            png = in.readAllBytes();
        }
        AtomicInteger hits = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/img.png", x -> {
            hits.incrementAndGet();
            x.sendResponseHeaders(200, png.length);
            x.getResponseBody().write(png);
            x.close();
        });
        server.start();
        try {
            String base = "http://localhost:" + server.getAddress().getPort();
            ImageLruCache cache = new ImageLruCache();
            assertEquals(16, cache.loadBitmap(base + "/img.png").getWidth());
            assertEquals(16, cache.loadBitmap(base + "/img.png").getWidth());
            assertEquals(1, hits.get());
            assertNull(cache.loadBitmap(base + "/missing.png"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void capturesSavesAndInsertsScreenshot() {
        Activity act = Robolectric.setupActivity(Activity.class);
        Bitmap shot = ScreenshotUtil.captureScreen(act);
        assertEquals(act.getWindowManager().getDefaultDisplay().getWidth(), shot.getWidth());
        String path = new File(ctx.getFilesDir(), "shots/s.jpg").getPath();
        assertTrue(ScreenshotUtil.saveBitmapToFile(shot, path, CompressFormat.JPEG));
        // No media provider: SDK 35's fake refuses the _data column that this pre-Q code writes.
        ShadowContentResolver.registerProviderInternal("media", null);
        ScreenshotUtil.insertImageToGallery(act, path, 5L, CompressFormat.JPEG);
        ContentValues v = shadowOf(act.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("image/jpeg", v.getAsString(Images.ImageColumns.MIME_TYPE));
        assertEquals(path, v.getAsString(Images.ImageColumns.DATA));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals(Environment.getExternalStorageDirectory().toString(), ScreenshotUtil.getExternalStoragePath());
    }

    @Test
    public void compressesScreenshotPastLimitAndSkipsWhatStaysOver() {
        File jpg = new File(ctx.getFilesDir(), "big.jpg");
        assertTrue(ScreenshotUtil.saveBitmapToFile(noise(850), jpg.getPath(), CompressFormat.JPEG));
        assertTrue(jpg.length() > 0 && jpg.length() <= 500 * 1024);
        File png = new File(ctx.getFilesDir(), "big.png");
        assertFalse(ScreenshotUtil.saveBitmapToFile(noise(450), png.getPath(), CompressFormat.PNG));
        assertFalse(png.exists());
        Activity act = Robolectric.setupActivity(Activity.class);
        ScreenshotUtil.insertImageToGallery(act, png.getPath(), 5L, CompressFormat.PNG);
        assertTrue(shadowOf(act.getContentResolver()).getInsertStatements().isEmpty());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
        assertNull(ScreenshotUtil.getExternalStoragePath());
    }
}
