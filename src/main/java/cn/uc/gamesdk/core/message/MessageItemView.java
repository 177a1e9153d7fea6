package cn.uc.gamesdk.core.message;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.uc.gamesdk.core.view.widget.util.ResourceUtil;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.util.DisplayUtil;

/**
 * 渲染消息列表中的一条消息
 */
public class MessageItemView extends RelativeLayout {
	private static final String UNREAD_ICON_FILE = "news_unread.png";
	/**
	 * These ids are used by the RIGHT_OF rule inside this row; they only need to be distinct
	 * within it.
	 */
	private static final int ICON_ID = 1;
	private static final int TITLE_ID = ICON_ID + 1;
	private static final int SUBTITLE_ID = TITLE_ID + 1;
	/**
	 * Shared by all rows and loaded once, on the first construction.
	 */
	private static Drawable unreadIcon = null;
	private ImageView iconView;
	private TextView titleView;
	private TextView subtitleView;
	public static int DEFAULT_HEIGHT = 70;
	private RelativeLayout contentLayout = null;
	private TextView topDivider;
	private RelativeLayout.LayoutParams contentParams;
	private RelativeLayout.LayoutParams iconParams;
	private TextView bottomDivider;
	private String tag;
	private int state;

	/**
	 * 初始化构造方法
	 */
	public MessageItemView(Context pContext, int pTotalNum, int pIndex) {
		super(pContext);
		contentLayout = new RelativeLayout(pContext);
		
		LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		
		// Every row except the first draws a line at its top, so one line separates each pair of
		// rows.
		if(pIndex!=0){
			topDivider = new TextView(getContext());
			topDivider.setBackgroundColor(Color.parseColor("#dcdcdc"));
			RelativeLayout.LayoutParams topDividerParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, 1);
			contentLayout.addView(topDivider, topDividerParams);
		}
		
		iconView = new ImageView(pContext);
		iconView.setId(ICON_ID);
		
		titleView = new TextView(pContext);
		titleView.setLayoutParams(textViewParams);
		titleView.setGravity(Gravity.LEFT);
		titleView.setId(TITLE_ID);
		titleView.setSingleLine();
		titleView.setTextColor(Color.parseColor("#333333"));
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		
		
		subtitleView = new TextView(pContext);
		subtitleView.setLayoutParams(textViewParams);
		subtitleView.setId(SUBTITLE_ID);
		subtitleView.setGravity(Gravity.LEFT);
		subtitleView.setTextColor(Color.parseColor("#666666"));
		subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		
		if (unreadIcon == null)
			unreadIcon = ResourceUtil.getDrawable(
					pContext, UNREAD_ICON_FILE);
		// An 8dp unread dot with 10dp margins at each side, placed 18dp down from the top.
		iconParams = new RelativeLayout.LayoutParams(
				DisplayUtil.dpToPx( 8),
				DisplayUtil.dpToPx( 8));
		iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		iconParams.rightMargin = iconParams.leftMargin = DisplayUtil.dpToPx(10);
		iconParams.topMargin = DisplayUtil.dpToPx(18);
		contentLayout.addView(iconView, iconParams);
		
		LinearLayout textLayout = new LinearLayout(pContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_VERTICAL;
		textLayout.setOrientation(LinearLayout.VERTICAL);
		textLayout.setGravity(Gravity.CENTER_VERTICAL);
		textLayout.addView(titleView, params);
		textLayout.addView(subtitleView, params);
		// The text column fills the row to the right of the icon, inset 10dp at the top and 8dp at
		// the bottom.
		contentParams = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		contentParams.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
		contentParams.topMargin = DisplayUtil.dpToPx(10);
		contentParams.bottomMargin = DisplayUtil.dpToPx(8);
		contentLayout.addView(textLayout, contentParams);
		// Only the last row (index pTotalNum - 1) draws a bottom divider. With one row in total,
		// that row gets only the bottom line.
		if(pIndex==pTotalNum-1){
			bottomDivider = new TextView(getContext());
			bottomDivider.setBackgroundColor(Color.parseColor("#dcdcdc"));
			RelativeLayout.LayoutParams bottomDividerParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, 1);
			bottomDividerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			contentLayout.addView(bottomDivider, bottomDividerParams);
		}
		
		// The row content is a fixed 56dp high, the same figure as REFRESH_HEIGHT in the list.
		addView(contentLayout,new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, 
				DisplayUtil.dpToPx(56)));
	}

	public String getMessageTag() {
		return tag;
	}

	/**
	 * Value types must match the key: Boolean for KEY_ICON, CharSequence for the title and
	 * subtitle, String for KEY_TIME and Integer for KEY_STATE. Any other type throws
	 * ClassCastException when the runnable runs, and a null Boolean or Integer fails on unboxing.
	 * Unknown keys are ignored.
	 */
	public void setValue(final int key, final Object value) {
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				switch (key) {
				case MsgListAdapter.KEY_ICON:
					if ((Boolean) value) {
						iconView.setImageDrawable(unreadIcon.getConstantState().newDrawable());
					} else {
						iconView.setImageDrawable(null);
					}
					break;
				case MsgListAdapter.KEY_TITLE:
					titleView.setText((CharSequence) value);
					titleView.setEllipsize(TextUtils.TruncateAt.END);
					break;
				case MsgListAdapter.KEY_SUBTITLE:
					subtitleView.setText((CharSequence) value);
					break;
				case MsgListAdapter.KEY_TIME:
					// The KEY_TIME value is stored as the message tag, which getMessageTag
					// returns.
					tag = (String) value;
					break;
				case MsgListAdapter.KEY_STATE:
					state = (Integer) value;
					break;
				}
			}
		};

		// On the main thread the value is applied at once, before the row is returned. From other
		// threads it is posted and applied later.
		if (Looper.getMainLooper() == Looper.myLooper()) {
			runnable.run();
		} else {
			GlobalVars.globalHandler.post(runnable);
		}
	}

	public int getState() {
		return state;
	}

}
