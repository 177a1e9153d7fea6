/*
 * Abstract base for widget configuration that loads a named config file through FileLoader and
 * parses its whole text into a JSON object, logging the outcome.
 */
package cn.uc.gamesdk.core.view.widget.config;

import cn.uc.gamesdk.core.ctrl.file.FileLoader;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.util.StreamUtil;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 控件配置项抽象父类
 */
public abstract class WidgetConfig {

	private static final String TAG = "BaseWidgetCtrl";

	/**
	 * Returns null if the file yields no stream, cannot be read, or is not valid JSON, so callers
	 * must check for null.
	 */
	protected static JSONObject readConfigJson(String configFile) {
		InputStream input = null;
		JSONObject json = null;
		try {
			input = FileLoader.openStream(configFile);
			if (input != null) {
				json = new JSONObject(StreamUtil.readString(input));
				Logger.debug(TAG, "readConfigJson",
						"读取控件配置文件并转json成功:" + configFile);
			}
		} catch (IOException e) {
			Logger.error(TAG, "readConfigJson", "找不到控件配置文件:" + configFile);
		} catch (JSONException e) {
			Logger.error(TAG, "readConfigJson", "转json异常:" + configFile);
		} finally {
			// Runs on every path, including when input is still null.
			StreamUtil.closeQuietly(input);
		}
		return json;
	}
}
