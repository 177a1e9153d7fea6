/*
 * Vertical dialog body: a 50dp header row holding the title and a close button, a 1-pixel divider,
 * and a content area. getDefaultConfig returns the shared NoticeConfig, with its width
 * recalculated from the screen and the close icon set. setConfig applies that config to the title,
 * the icon and this layout's size. setContent swaps in new content, wrapping non-web views in a
 * scroll view. Tapping the close area sends CLOSE to the callback.
 */
package cn.uc.gamesdk.core.view.notice;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.uc.gamesdk.core.controller.SdkViewController;
import cn.uc.gamesdk.core.view.content.WebNoticeView;
import cn.uc.gamesdk.core.view.notice.NoticeController.NoticeCode;
import cn.uc.gamesdk.core.view.widget.config.BaseConfig;
import cn.uc.gamesdk.core.view.widget.config.ButtonConfig;
import cn.uc.gamesdk.core.view.widget.config.TextConfig;
import cn.uc.gamesdk.core.view.widget.util.DrawableUtil;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.global.UniversalCallback;
import cn.uc.gamesdk.lib.util.DimenUtil;
import cn.uc.gamesdk.lib.util.StringUtil;

public class NoticeDialogLayout extends LinearLayout {
	private ImageView closeButton;
	private TextView titleView;
	private TextView divider;
	private Context context;
	//用于存放显示内容
	private LinearLayout contentLayout;
	private NoticeConfig config;
	private static final String TAG="NoticeDialogLayout";

	/**
	 * Extends the base size settings with a title and a close-button image.
	 */
	class NoticeConfig extends BaseConfig{
		TextConfig title=new TextConfig();//标题配置
		ButtonConfig button=new ButtonConfig();//按钮配置
		NoticeConfig(){
			super();
			// Height stays WRAP_CONTENT; recalcLayoutSize later overwrites only the width.
			this.height=LayoutParams.WRAP_CONTENT;
			this.width=LayoutParams.WRAP_CONTENT;
		}
	}


	private UniversalCallback<String> callback;

	public NoticeDialogLayout(Context context,UniversalCallback<String> callback) {
		super(context);
		this.context=context;
		this.callback=callback;
		this.initLayout();
	}

	private void addContentToScrollLayout(View view){		
		Logger.info(TAG, "addContentToScrollLayout", "");
		LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);		
		ScrollView scrollView = new ScrollView(context);
		scrollView.setLayoutParams(layoutParams);
		scrollView.setVerticalScrollBarEnabled(false);
		// A view that still has a parent cannot be added to another one, so it is detached first.
		ViewParent parent = view.getParent();
		if (parent != null) {
			((ViewGroup) parent).removeView(view);
		}
		scrollView.addView(view);

		contentLayout.addView(scrollView);
	}

	private void addContentDirectly(View view){
		Logger.info(TAG, "addContentToLinearLayot", "");
		ViewParent parent = view.getParent();
		if (parent != null) {
			((ViewGroup) parent).removeView(view);
		}
		contentLayout.addView(view);
	}

	private void initLayout(){
		this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		this.setOrientation(LinearLayout.VERTICAL);
		// Every side gets 12dp of padding.
		int padding=DimenUtil.dp(12);
		this.setPadding(padding, padding, padding, padding);
		initViews();
		initContentLayout();
	}

	private void initContentLayout(){
		LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		// Added after the header and divider, so content always sits below them.
		contentLayout=new LinearLayout(context);
		contentLayout.setLayoutParams(layoutParams);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		addView(contentLayout);
	}

	private void initViews(){
		titleView=new TextView(context);
		// Width 0 with weight 1 lets the title take all the header space left over by the close
		// area.
		LayoutParams layoutParams=new LayoutParams(0,LayoutParams.WRAP_CONTENT,1);
		titleView.setLayoutParams(layoutParams);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.sp(24));
		int pLeft=DimenUtil.dp(10);
		titleView.setPadding(pLeft, 0, 0, 0);
		titleView.setTextColor(Color.WHITE);

		divider=new TextView(context);
		divider.setBackgroundColor(Color.parseColor("#20ffffff"));
		// Height is 1 pixel, with 10dp margin above and below.
		LayoutParams dLParams=new LayoutParams(LayoutParams.MATCH_PARENT,1);
		dLParams.bottomMargin=dLParams.topMargin=DimenUtil.dp(10);
		divider.setLayoutParams(dLParams);

		closeButton=new ImageView(context);
		closeButton.setBackgroundDrawable(null);
		closeButton.setScaleType(ImageView.ScaleType.FIT_END);
		int closeSize=DimenUtil.dp(18);
		LayoutParams cParam = new LayoutParams(closeSize,closeSize);		
		closeButton.setLayoutParams(cParam);

		LinearLayout closeArea = new LinearLayout(context);
		closeArea.setOrientation(LinearLayout.VERTICAL);
		// The 10dp padding around the 18dp icon gives a tap target of about 38dp.
		int clickSize=DimenUtil.dp(10);
		closeArea.setPadding(clickSize, clickSize, clickSize, clickSize);
		closeArea.setGravity(Gravity.CENTER);
		closeArea.addView(closeButton);
		closeArea.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// A null result is passed, since CLOSE needs no data.
				callback.callback(NoticeCode.CLOSE, null);
			}
		});

		LinearLayout root = new LinearLayout(getContext());
		root.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				DimenUtil.dp(50)));
		root.setOrientation(LinearLayout.HORIZONTAL);
		root.setGravity(Gravity.CENTER);

		
		root.addView(titleView);
		root.addView(closeArea);

		addView(root);
		addView(divider);
	}

	//将配置应用到标题、关闭按钮和布局尺寸
	private void applyConfig(){
		TextConfig tConfig=config.title;
		// When there is no title, the divider is removed; the title text is left as it was.
		if (StringUtil.isNotEmpty(tConfig.text)) {
			titleView.setText(tConfig.text);
		} else {
			this.removeView(divider);
		}

		// The close icon is set only when a path is given.
		String path=config.button.bgNormalPath;
		if(StringUtil.isNotEmpty(path)){
			Drawable btn=DrawableUtil.getDrawable(context,path);
			closeButton.setImageDrawable(btn);
		}
		
		// Copies the config's size onto this view's own params, which initLayout created and so
		// are never null here.
		ViewGroup.LayoutParams params=this.getLayoutParams();
		params.height=config.height;
		params.width=config.width;
		this.setLayoutParams(params);
	}
	//重新计算布局的尺寸
	private void recalcLayoutSize(){
		Logger.info(TAG, "reCalcLayoutSize", "");
		Display display = SdkViewController.getInstance().getActivity().getWindowManager().getDefaultDisplay();
		// 40 pixels are taken off the screen width as a margin.
		int screenW = display.getWidth() -40;
		Configuration config=GlobalVars.context.getResources().getConfiguration();
		boolean isLandscape = config.orientation == Configuration.ORIENTATION_LANDSCAPE;
		// The width is the smaller of that and 520dp in landscape or 300dp in portrait. For
		// example, portrait at 720px and density 2 gives 680 against 600, so 600 is used.
		// Landscape at 1280px gives 1240 against 1040, so 1040 is used.
		int maxWidth =DimenUtil.dpToPx(isLandscape ? 520 : 300);
		this.config.width = screenW > maxWidth ? maxWidth : screenW;
	}
	/**
	 * 初始化展示的内容以及格式
	 */
	public NoticeConfig getDefaultConfig(){
		Logger.info(TAG, "getDefaultConfig", "");
		// The same config object is kept and returned, so edits a caller makes to it change the
		// layout's stored config at once.
		if(this.config==null){
			this.config=new NoticeConfig();			
		}
		recalcLayoutSize();
		// Each call resets the close icon path to the default image.
		this.config.button.bgNormalPath="btn_exdialog_close.png";
		return this.config;
	}
	
	public void setContent(View view){
		contentLayout.removeAllViews();
		// Web content handles its own scrolling; anything else is wrapped in a ScrollView so long
		// text can scroll.
		if(view instanceof WebNoticeView){//web的自己控制滚动区域
			addContentDirectly(view);
		}else{
			addContentToScrollLayout(view);
		}
	}

	public void setConfig(NoticeConfig config){
		this.config=config;
		applyConfig();
	}

	/**
	 * 屏幕方向改变时，调整当前的宽高
	 */
	public void updateOrientation() {
		Logger.info(TAG, "updateOrientationLayout", "");
		// Does nothing until getDefaultConfig or setConfig has created a config.
		if (null == this.config )
			return;
		recalcLayoutSize();
		
		applyConfig();
	}

	public NoticeConfig getConfig(){
		return this.config;
	}
}
