/*
 * Builds a UniDialog and drives it. The constructor takes the given DialogConfig or loads one from
 * exitDialogLayoutConfig.json, then binds a layout callback that dismisses the dialog on the
 * DISMISS code. showView pushes a view as content and shows the dialog, while the listener setters
 * and dismiss pass straight to it.
 */
package cn.uc.gamesdk.core.view.widget.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import cn.uc.gamesdk.core.ctrl.config.BusinessConfig;
import cn.uc.gamesdk.core.ctrl.config.DefaultConfigReader;
import cn.uc.gamesdk.core.view.widget.config.WidgetConfig;
import cn.uc.gamesdk.lib.global.UniversalCallback;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UniDialogCtrl extends WidgetConfig {

	public static class DismissCode {
		/**
		 * Value passed as the callback's data to ask for a dismiss.
		 */
		public static final int DISMISS = 2321; // 取消
	}

	private final String configFileName = "exitDialogLayoutConfig.json";
	private UniDialog dialog;
	private static final String TAG = "UniDialogCtrl";

	public UniDialogCtrl(Activity parent, DialogConfig config) {
		super();
		dialog = new UniDialog(parent);
		if (config == null) {
			config = readLayoutConfig(configFileName);
		}
		// With no config the dialog is still created and bound, only unstyled and with Dialog's
		// own cancel settings.
		if (config == null) {
			Logger.error(TAG, "", "\u83b7\u53d6\u9ed8\u8ba4\u5e03\u5c40\u914d\u7f6e\u5931\u8d25");
		} else {
			dialog.setConfig(config);
		}
		bindCallback();
	}

	/**
	 * 读取layout配置
	 */
	private DialogConfig readLayoutConfig(String fileName) {
		JSONObject configJson = null;
		// Content from BusinessConfig is tried first; the reader's copy is used only when that is
		// empty or not valid JSON.
		String configStr = BusinessConfig.getConfigContent(fileName);
		if (StringUtil.isNotEmpty(configStr)) {
			try {
				configJson = new JSONObject(configStr);
			} catch (JSONException e) {
				Logger.error(TAG, "readLayoutConfig", "\u4e0b\u53d1\u5185\u5bb9\u914d\u7f6e\u6709\u8bef");
			}
		}
		if (configJson == null) {
			Logger.debug(TAG, "readLayoutConfig", "\u4f7f\u7528\u9ed8\u8ba4\u914d\u7f6e");
			configStr = DefaultConfigReader
					.read(fileName);
			if (StringUtil.isNotEmpty(configStr)) {
				try {
					configJson = new JSONObject(configStr);

				} catch (JSONException e) {
					Logger.error(TAG, "readLayoutConfig", "\u9ed8\u8ba4\u5185\u5bb9\u914d\u7f6e\u6709\u8bef");
				}
			}
		}
		Logger.debug(TAG, "readLayoutConfig", "configJson:" + configJson);
		if (configJson == null) {
			return null;
		} else {
			DialogConfig config = new DialogConfig();
			config = (DialogConfig) config.parseJson(configJson, config);
			config.items = configJson.optString("items");
			// optBoolean gives false for a missing key, so a file without cancelable yields a
			// dialog that back cannot cancel, unlike the field default of true;
			// cancelOnTouchOutside behaves the same way.
			config.cancelable = configJson.optBoolean("cancelable");
			config.cancelOnTouchOutside = configJson
					.optBoolean("cancelOnTouchOutside");
			config.resolutionAdapt();
			return config;
		}
	}

	private void bindCallback() {
		UniversalCallback<Integer> cb = new UniversalCallback<Integer>() {

			@Override
			public void callback(Integer statusCode, Integer data) {
				// The switch unboxes data, so it must be non-null; the status code is not read and
				// other values are ignored.
				switch (data) {
					case DismissCode.DISMISS:
						dismiss();
						break;

					default:
						break;
				}
			}
		};
		dialog.setCallback(cb);
	}

	/**
	 * 注册dismiss事件
	 */
	public void setDismissListener(final DialogInterface.OnDismissListener listener) {
		dialog.setOnDismissListener(listener);
	}

	/**
	 * 注册显示事件
	 */
	public void setShowListener(DialogInterface.OnShowListener listener) {
		dialog.setOnShowListener(listener);
	}

	/**
	 * 显示内容
	 */
	public void showView(final View view) {
		// Each call pushes, so a later back press in the dialog returns to the previously shown
		// view.
		dialog.pushContentView(view);
		dialog.show();
	}

	public void setConfig(DialogConfig config) {
		dialog.setConfig(config);
	}

	/**
	 * 是否正在显示
	 */
	public boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}

	/**
	 * 强制dismiss
	 */
	public void dismiss() {
		dialog.dismiss();
	}

}
