/*
 * Returns a bitmap for a URL. It first looks in the app cache directory for a file named by
 * CacheKeyUtil.toKey(url). On a miss it downloads and decodes the image over HTTP, then stores it
 * under that name as PNG. Files are only replaced, never evicted.
 */
package cn.uc.gamesdk.core.view.widget.util;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.util.cache.CacheKeyUtil;
import cn.uc.gamesdk.lib.util.FileUtil;
import cn.uc.gamesdk.lib.util.LocalFileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 
 * 获取url图片的存储
 * 这个不是LruCache
 */
public class ImageLruCache {
	private static final String TAG = "ImageLruCache";

	/**
	 * Resolved once, when the class is initialized, from GlobalVars.context, so the context must
	 * be set before the class is first touched.
	 */
	private static final String cacheDir = GlobalVars.context.getCacheDir().toString();

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	public ImageLruCache() {
	}

	private void saveBitmap(Bitmap bmp, String filename){
		if(bmp==null) return ;
		File cache = new File(cacheDir + File.separator + filename);
		// Any existing file with the same key is deleted first, so a new download replaces it.
		if(cache.exists()){
			cache.delete();
		}
		FileOutputStream fos = null;
		try{
			cache.createNewFile();
			fos = new FileOutputStream(cache);
			// PNG is lossless, so the quality argument of 0 does not reduce image quality.
			bmp.compress(Bitmap.CompressFormat.PNG, 0, fos);
			fos.flush();
		}catch(IOException e){
			Logger.debug(TAG, "saveBitmap", "保存文件"+filename+"出错");
		}finally{
			FileUtil.closeQuietly(fos);
		}
	}
	
	private Bitmap downloadBitmap(String urlStr){
		Bitmap bmp = null;
		HttpURLConnection conn = null;
		try{
			URL url = new URL(urlStr);
			conn = (HttpURLConnection)url.openConnection();
			conn.setDoInput(true);
			// Only the connect timeout is set; the read timeout stays at the platform default.
			conn.setConnectTimeout(5000);//设置连接超时为5秒
			conn.connect() ;
			
			bmp = BitmapFactory.decodeStream(conn.getInputStream()) ;
		}catch(Exception e){
			bmp=null;
			Logger.error(TAG, "getBitmapFromUrl", "网络获取图片失败");
		}finally{
			if(conn != null){
				conn.disconnect();
			}
		}
		return bmp;
	}
    
    /**
     * 加载bitmap：
     * 如果本地没有就下载
     * 下载下来的存在本地
     * 返回图片
     * @param urlStr
     * @return
     */
    public Bitmap loadBitmap(String urlStr) {
    	String imgPath = cacheDir + File.separator + CacheKeyUtil.toKey(urlStr);
    	Bitmap bmp  = null;
    	// A zero-length file counts as a miss, so an empty write from an earlier attempt is
    	// downloaded again.
    	if(LocalFileUtil.exists(imgPath) && LocalFileUtil.getFile(imgPath).length() !=0){
    		bmp = BitmapFactory.decodeFile(imgPath); // 本地存在图片
    		
		} else {
			bmp   = downloadBitmap(urlStr); 
			// saveBitmap ignores a null bitmap, so a failed download leaves no file and is retried
			// on the next call.
			saveBitmap(bmp,CacheKeyUtil.toKey(urlStr));
		}
		return bmp;
	}
}
