/*
 * Dialog for a notice, with no title bar and a popup background. Its whole window content is a
 * NoticeDialogLayout, and content, config and orientation changes are all passed on to that
 * layout.
 */
package cn.uc.gamesdk.core.view.notice;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import cn.uc.gamesdk.core.view.widget.dialog.DynamicDialog;
import cn.uc.gamesdk.core.view.widget.util.DrawableUtil;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.global.UniversalCallback;

//根据dialog参数进行布局
public class NoticeDialog extends DynamicDialog {
	private static final String TAG = "NoticeDialog";
	
	private NoticeDialogLayout layout;
	
	public NoticeDialog(Activity context, UniversalCallback<String> callback) {
		super(context);
		this.setOwnerActivity(context);
		// This must run before setContentView, which create calls only after the constructor
		// returns.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setBackgroundDrawable(DrawableUtil.getDrawable(context,"popup_bg.9.png"));
	}
	
	/**
	 * Use create, not the constructor, because layout stays null until create assigns it. The
	 * callback reaches only the layout.
	 */
	public static NoticeDialog create(Activity context, UniversalCallback<String> callback) {
		NoticeDialog instance = new NoticeDialog(context, callback);
		instance.layout = new NoticeDialogLayout(context, callback);
		instance.setContentView(instance.layout);
		return instance;
	}

	public void updateOrientation(){
		layout.updateOrientation();
	}
	
	//替换窗口的内容
	@Override
	protected void setInnerView(View view) {
		// Replaces only the layout's content area, leaving the title row and close button in
		// place.
		Logger.info(TAG, "replaceContent", "");
		layout.setContent(view);
		Logger.info(TAG, " after replaceContent", "");
	}

	/**窗口属性设置
	 */
	public void setConfig(NoticeDialogLayout.NoticeConfig config){
		layout.setConfig(config);
	}
	
	public NoticeDialogLayout.NoticeConfig getDefaultConfig(){
		return layout.getDefaultConfig();
	}

}
