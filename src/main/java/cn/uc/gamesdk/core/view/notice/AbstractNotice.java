/*
 * Base for login-time notices: it turns a JSON array of ad configs into one content view and maps
 * notice event codes to stat ids. Each subclass supplies its type, its stat-id table and
 * performShow, the step that runs once the notice is finished with. show simply forwards to
 * performShow.
 */
package cn.uc.gamesdk.core.view.notice;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;

import cn.uc.gamesdk.core.view.content.NoticeContentFactory;
import cn.uc.gamesdk.core.view.content.NoticeContentView;
import cn.uc.gamesdk.core.view.content.WebNoticeView;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.global.UniversalCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//游戏内显示的公告UI逻辑
public abstract class AbstractNotice {
	private static final String TAG = "AbsNotice";
	protected Bundle args;
	protected SparseArray<String> statIds;

	public AbstractNotice(Bundle args) {
		// createStatIds runs before args is assigned, so implementations must not read args.
		statIds=createStatIds();
		this.args = args;
	}
	
	public View buildContent(JSONArray ads, Activity activity,
			UniversalCallback<String> callback) {
		// A null or empty array yields null, which the controller treats as nothing to display. An
		// array whose entries are all skipped yields an empty layout instead.
		if (ads != null && ads.length() > 0) {
			LinearLayout adsArea = new LinearLayout(activity);
			adsArea.setOrientation(LinearLayout.VERTICAL);
			JSONObject ad = null;
			for (int i = 0; i < ads.length(); i++) {
				try {
					ad = ads.getJSONObject(i);
				} catch (JSONException e) {
					Logger.error(TAG, "genNoticeContent", "获取Notice配置失败");
					// A malformed entry stops the loop and returns the views built so far.
					return adsArea;
				}
				NoticeContentView adContent = NoticeContentFactory.create(
						activity, ad);
				if(adContent==null){
					continue;
				}
				adContent.setCallback(callback);
				// A web entry is returned on its own at once, dropping any views already
				// collected. For [text, web, text] only the web view comes back.
				if (adContent instanceof WebNoticeView) {//如果是web类型，只允许一个
					return adContent;
				}
				adsArea.addView(adContent);
			}
			return adsArea;
		}
		return null;
	}
	
	public abstract String getType();
	
	/**
	 * Codes with no entry give null. UPDATE, for example, has no stat id in either subclass.
	 */
	public String getStatId(int eventCode){
		return statIds.get(eventCode);
	}
	
	public void show(Context context){
		performShow(context);
	}
	
	protected abstract SparseArray<String> createStatIds();
	
	//如何显示，并作统计注册等
	public	abstract void performShow(Context context);
}
