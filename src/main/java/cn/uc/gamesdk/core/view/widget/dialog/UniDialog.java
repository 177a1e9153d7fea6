/*
 * Concrete DynamicDialog that shows a UniDialogLayout without a title bar, puts pushed content
 * into the layout's content area and applies a DialogConfig's size, items and cancel flags. When
 * the config has a show or dismiss statistic key, the listener setters wrap listeners so
 * StatLogger records the key after the listener runs.
 */
package cn.uc.gamesdk.core.view.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;

import cn.uc.gamesdk.lib.global.UniversalCallback;
import cn.uc.gamesdk.lib.log.StatLogger;
import cn.uc.gamesdk.lib.util.StringUtil;

/**
 * 通用dialog
 *
 */
public class UniDialog extends DynamicDialog {
	private static final String TAG = "UniDialog";
	private UniversalCallback<Integer> callback;
	private DialogConfig config;
	private UniDialogLayout layout;
	// The statistic wrappers of the caller's last listeners. reshow() hands them back, and they
	// are not wrapped again.
	private OnShowListener showWrapper;
	private OnDismissListener dismissWrapper;

	@SuppressLint("NewApi")
	UniDialog(Activity context) {
		super(context);
		// The title feature must be requested before setContentView, which here installs the
		// layout as the whole window content.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		layout = new UniDialogLayout(context);
		super.setContentView(layout);
		setOnDismissListener(null);
		setOnShowListener(null);
	}

	@Override
	protected void setInnerView(View view) {
		layout.setContent(view);
	}

	public void setConfig(DialogConfig config) {
		// A null config is ignored. Listeners set before a config with statistic keys are not
		// rewrapped, so the config has to come first.
		if (config != null) {
			this.config = config;
			layout.applyConfig(config);
			this.setCancelable(config.cancelable);
			this.setCanceledOnTouchOutside(config.cancelOnTouchOutside);
		}
	}

	public void setCallback(UniversalCallback<Integer> callback) {
		this.callback = callback;
		layout.setCallback(callback);
	}

	@Override
	public void setOnDismissListener(final OnDismissListener listener) {
		// A null listener still gets a statistic wrapper but is not stored, so dismissWrapper
		// keeps the caller's last wrapper; passing that wrapper back, as reshow does, installs it
		// unchanged and the key is logged once per dismiss.
		if (config != null && StringUtil.isNotEmpty(config.dismissStatistic) && (listener == null || listener != dismissWrapper)) {
			OnDismissListener wrapper = new OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					if (listener != null) {
						listener.onDismiss(dialog);
					}
					StatLogger.log(config.dismissStatistic, true);
				}
			};
			if (listener != null) {
				dismissWrapper = wrapper;
			}
			super.setOnDismissListener(wrapper);
		} else {
			super.setOnDismissListener(listener);
		}
	}

	@Override
	public void setOnShowListener(final OnShowListener listener) {
		if (config != null && StringUtil.isNotEmpty(config.showStatistic) && (listener == null || listener != showWrapper)) {
			OnShowListener wrapper = new OnShowListener() {

				@Override
				public void onShow(DialogInterface dialog) {
					if (listener != null) {
						listener.onShow(dialog);
					}
					StatLogger.log(config.showStatistic, true);
				}
			};
			if (listener != null) {
				showWrapper = wrapper;
			}
			super.setOnShowListener(wrapper);
		} else {
			super.setOnShowListener(listener);
		}
	}

}
