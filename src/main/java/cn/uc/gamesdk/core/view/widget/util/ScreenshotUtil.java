/*
 * Captures an activity's window into a bitmap and saves bitmaps as compressed files held under 500
 * KB. If the first encoding is too large, it retries up to five times at lower quality. It can
 * also register a saved file in MediaStore, open the framebuffer device and find the mounted
 * external storage path. captureScreen recycles the view's drawing cache, and saveBitmapToFile
 * recycles the bitmap it is given, so callers must not reuse those bitmaps.
 */
package cn.uc.gamesdk.core.view.widget.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Rect;
import android.os.Environment;
import android.provider.MediaStore.Images;
import android.view.View;

import cn.uc.gamesdk.lib.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 截屏工具类
 */
public class ScreenshotUtil {
	private static final String TAG = "ScreenshotUtil";

	/**
	 * 500 * 1024 = 512000 bytes, the largest encoded size that saveBitmapToFile will write.
	 */
	private static final int MAX_FILE_SIZE = 500 * 1024; // 500k

	
	/**
	 * Caps the number of re-encoding attempts. The loop also uses it as the fixed quality step of
	 * 5.
	 */
	private static final int MAX_COMPRESS_TIMES = 5;
    
    private static final String FRAMEBUFFER_PATH = "/dev/graphics/fb0";	

    
    /**
     * 截屏
     * @param activity
     * @return
     */
	public static Bitmap captureScreen(Activity activity){
    	// The screenshot comes from the decor view's drawing cache, so it contains only this
    	// window's views.
    	View cv = activity.getWindow().getDecorView();
    	cv.setDrawingCacheEnabled(true);
    	cv.buildDrawingCache();
    	Bitmap bmp = cv.getDrawingCache();
    	Rect frame = new Rect();
	 	cv.getWindowVisibleDisplayFrame(frame);
	 	// The top of the visible display frame is taken as the status bar height, and those rows
	 	// are cropped off.
	 	int statusBarHeight = frame.top;
	 	int width= activity.getWindowManager().getDefaultDisplay().getWidth();
	 	int height = activity.getWindowManager().getDefaultDisplay().getHeight();
	 	// 这里的宽高可能不准啊.......
	 	int bmpWidth = width > bmp.getWidth() ? bmp.getWidth() : width;
	 	int bmpHeight = height > bmp.getHeight() ? bmp.getHeight() : height;
    	
	 	// The size is clamped to the cache bitmap first. With a display and cache of 1280 rows and
	 	// a status bar of 50, this copies 1230 rows starting at y = 50.
	 	Bitmap bitmap = Bitmap.createBitmap(bmp,0,statusBarHeight,bmpWidth, bmpHeight - statusBarHeight); 
	 	// The cache is destroyed and recycled after the crop is taken.
	 	cv.destroyDrawingCache();
	 	if(!bmp.isRecycled()){
	 		bmp.recycle();
	 		bmp = null;
	 		System.gc();
	 	}
    	return bitmap;
    }
    
    public static InputStream openFramebuffer() throws FileNotFoundException {
		// Opens the raw framebuffer device file. It throws FileNotFoundException when the file is
		// absent or cannot be read, and the caller must close the stream.
		File framebufferFile = new File(FRAMEBUFFER_PATH);
		return new FileInputStream(framebufferFile);
	}
    
	/**
     * 插入到相册生成缩略图
     * @param activity
     * @param filePath
     * @param dateTaken
     * @param format
     */
    public static void insertImageToGallery(Activity activity,String filePath,long dateTaken,CompressFormat format){
                    // Does nothing when the file does not exist.
                    File file = new File(filePath);
                    if (file.exists()) {
                        ContentResolver cr = activity.getContentResolver();
                        ContentValues values = new ContentValues(7);
                        values.put(Images.ImageColumns.TITLE, file.getName());
                        values.put(Images.ImageColumns.DISPLAY_NAME, file.getName());
                        values.put(Images.ImageColumns.DATE_TAKEN, dateTaken);
                        values.put(Images.ImageColumns.ORIENTATION, 0);
                        values.put(Images.ImageColumns.DATA, filePath);
                        values.put(Images.ImageColumns.SIZE, file.length());
                        // The MIME type is built from the format name, so JPEG gives image/jpeg
                        // and PNG gives image/png.
                        values.put(Images.ImageColumns.MIME_TYPE, "image/"
                                + format.toString().toLowerCase());
                        cr.insert(Images.Media.EXTERNAL_CONTENT_URI, values);

                    }
    }
    
    
    public static boolean saveBitmapToFile(Bitmap bmp, String filePath,
			CompressFormat format) {
    	boolean success = false;
		File f = new File(filePath);
		try {
			// make dir.
			f.getParentFile().mkdirs();
			// Encoding happens in memory first, so the size can be checked before anything touches
			// the file.
			ByteArrayOutputStream  bos = new ByteArrayOutputStream();
			float quality = 85f;//品质压缩 0--85
			boolean compressSuc = bmp.compress(format, (int)quality, bos);
			// A failed first encoding counts as size 0. That skips the shrink loop and leaves
			// compressSuc false, so no file is written.
			int size = compressSuc ? bos.toByteArray().length : 0;
			Logger.debug(TAG,"saveFile","截图文件大小为 "+size/1024 +" k");
			
			if(size > MAX_FILE_SIZE){
				Logger.debug(TAG,"saveFile","文件大小超出最大值 500k ,需要进行压缩");
				// 压缩文件大小
				// 尝试压缩
				int compressTime = 0;
				do{
					// 这里是算法,压缩的时候,根据 size / MAX_FILE_SIZE 来计算 quality
					
					// 按公式 新quality = quality*MAX_FILE_SIZE/size 计算比较准确,就是结果会有点小
					float qua = quality * MAX_FILE_SIZE / size;
					// 如果 quality 之差大于 5 则按新 
					if((quality - qua) >= MAX_COMPRESS_TIMES || ((quality - MAX_COMPRESS_TIMES) < 0)){
						quality = qua;
					}else{
						quality = quality - MAX_COMPRESS_TIMES;
					}
					
					// The buffer is cleared so that each size measurement covers only the latest
					// encoding.
					bos.reset();
					compressSuc = bmp.compress(format, (int)quality, bos);
					compressTime++;
					// 压缩结束
					size = bos.toByteArray().length;
					Logger.debug(TAG,"saveFile","压缩第"+compressTime+" 次, quality为 "+quality+ " ,文件大小为 "+size/1024 +" k");
				}while(compressSuc && compressTime < MAX_COMPRESS_TIMES && size > MAX_FILE_SIZE);
				
				if(compressSuc ){
					// Output still over the limit after the last attempt is treated as failure, so
					// nothing is written and the method returns false.
					if(size > MAX_FILE_SIZE){
						Logger.debug(TAG,"saveFile","压缩 "+compressTime+" 次后的文件大小仍超过限制, 大小为 "+size/1024 +" k");
						compressSuc = false;
					}else{
						Logger.debug(TAG,"saveFile","压缩 "+compressTime+" 次后成功，大小为 "+size/1024 +" k");
					}
				}else{
					Logger.debug(TAG,"saveFile","压缩文件过程中出错");

				}
				
			}
			
			if(compressSuc){
				Logger.debug(TAG,"saveFile","开始写文件,大小为"+size/1024 +" k");
				FileOutputStream fos = new FileOutputStream(f);
				// The file receives exactly the bytes of the last successful encoding held in bos.
				bos.writeTo(fos);
				fos.close();
				bos.close();
				success = true;
			}
			
		} catch (IOException e) {
			
			e.printStackTrace();
			Logger.error(TAG,"saveFile","保存文件失败，错误信息："+e.getMessage());
		}

		// The bitmap is recycled after both a save and a caught IOException.
		if (!bmp.isRecycled()) {
			bmp.recycle();
			bmp = null;
			System.gc();
		}

		return success;
	}
    
    
    /**
	 * check the external storage
	 * @return null if storage is not mounted
	 */
	public static String getExternalStoragePath() {
		String state = Environment.getExternalStorageState();
		File dir = null;
		// Only MEDIA_MOUNTED counts, so read-only storage (MEDIA_MOUNTED_READ_ONLY) also returns
		// null.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			dir = Environment.getExternalStorageDirectory();
		}
		return dir == null ? null : dir.toString();
	}
}
