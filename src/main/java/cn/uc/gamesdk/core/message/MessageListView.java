package cn.uc.gamesdk.core.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

import cn.uc.gamesdk.core.user.data.UserInfoMgr;
import cn.uc.gamesdk.lib.model.MessageInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * 消息列表，可以滚动加载
 */
@SuppressLint("ClickableViewAccessibility")
public class MessageListView extends ListView implements
		AbsListView.OnScrollListener {

	/**
	 * Finger movement is divided by this value, so 90px of drag changes the footer by 50px.
	 */
	private static final float PULL_RESISTANCE = 1.8f; // 拖拽阻力

	/**
	 * Footer height in pixels beyond which releasing the drag starts a load.
	 */
	private static final int REFRESH_THRESHOLD = 50; // 可加载的阀值，超出则加载第二页的数据

	public static final int REFRESH_HEIGHT = 56; // 可加载的高度

	private MsgListAdapter adapter = null;

	private List<Map<Integer, Object>> items = null;

	/**
	 * Order matters: loadMessages fills items by index into this array, so index 0 holds the state
	 * and index 4 the tag.
	 */
	private int[] columnKeys = { MsgListAdapter.KEY_STATE,
			MsgListAdapter.KEY_ICON, MsgListAdapter.KEY_TITLE,
			MsgListAdapter.KEY_SUBTITLE, MsgListAdapter.KEY_TIME };

	private Scroller scroller = null;

	private boolean footerAdded = false;

	private LoadMoreFooter footerView = null;

	private float lastY = -1;

	private boolean firstLoad = true;

	private boolean refreshMode = false;

	/**
	 * Advanced once per loaded message and used as the offset of the next page.
	 */
	private int pageOffset = 0; // 已加载条数
	private int itemCount = 0;

	@SuppressLint("ClickableViewAccessibility")
	public MessageListView(Context pContext) {
		super(pContext);
		// 设置背景
		setBackgroundColor(Color.WHITE);
		// 初始化列表
		items = new ArrayList<Map<Integer, Object>>();
		// 初始化滚动器
		scroller = new Scroller(pContext, new DecelerateInterpolator());
		// The list listens to its own scrolling to track the total item count.
		super.setOnScrollListener(this);
		// 初始化底部菊花
		footerView = new LoadMoreFooter(pContext);
		// 设置刷新模式
		setRefreshMode(true);
		// The adapter shares the items list, and rows are added only through adapter.addItem.
		adapter = new MsgListAdapter(getContext(), items, columnKeys);
		setAdapter(adapter);
		// no divider
		setDivider(null);
		setDividerHeight(1);
		cancelLongPress();
		setCacheColorHint(Color.TRANSPARENT);
		setSmoothScrollbarEnabled(true);// 列表变化的滚动动画效果
		setBackgroundColor(Color.WHITE);
		// The first page starts loading on a background thread as soon as the view is built.
		refresh();
	}

	/**
	 * 加载数据
	 */
	private int loadMessages() {
		Queue<MessageInfo> data = MessageHelper.loadMessages(
				UserInfoMgr.getMessageMarks(), pageOffset);
		Map<Integer, Object> item;
		int len = 0;
		Calendar calendar = Calendar.getInstance();
		int currentYear = calendar.get(Calendar.YEAR);
		if (data != null && data.size() > 0) {
			for (MessageInfo message : data) {
				item = new HashMap<Integer, Object>();
				// A read flag of 0 means unread; this Boolean drives the icon.
				boolean unread = message.getReadFlag() == 0;
				String title = message.getTitle();
				int state = message.getState();
				calendar.setTimeInMillis(message.getTime());
				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH) + 1;
				int date = calendar.get(Calendar.DATE);
				int hour = calendar.get(Calendar.HOUR_OF_DAY);
				int minute = calendar.get(Calendar.MINUTE);
				String tag = message.getTag();

				String timeStr = "";
				// A message from another year shows as year-month-day hour:minute. One from the
				// current year leaves out the year.
				if (year != currentYear) {
					timeStr = String.format("%d-" + "%02d-%02d %02d:%02d", year,
							month, date, hour, minute);
				} else {
					timeStr = String.format("%02d-%02d %02d:%02d", month, date,
							hour, minute);
				}

				item.put(columnKeys[0], state);
				item.put(columnKeys[1], unread);
				item.put(columnKeys[2], title);
				item.put(columnKeys[3], timeStr);
				item.put(columnKeys[4], tag);
				adapter.addItem(item);
				pageOffset++;
			}
			len = data.size();
		}
		return len;
	}

	private void dragBy(float pDistance) {
		// The drag distance is added to the current footer height, so a negative value shrinks the
		// footer.
		int distance = (int) pDistance + footerView.getVisibleHeight();
		footerView.setState(refreshMode ? 1 : 0);
		if (refreshMode) {
			if (distance > REFRESH_THRESHOLD) {
				footerView.setState(1);
			} else {
				footerView.setState(0);
			}
		}
		footerView.setVisibleHeight(distance);
	}

	/**
	 * 设置刷新
	 */
	private void setRefreshMode(boolean pActive) {
		refreshMode = pActive;
		if (pActive) {
			footerView.show();
			footerView.setState(0);
			footerView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					refresh();
				}
			});
		}
	}

	private void springBack() {
		int distance = footerView.getVisibleHeight();
		if (distance > 0) {
			// Animates the footer from its current height back to 0 over 400ms; computeScroll
			// applies each step.
			scroller.startScroll(0, distance, 0, -distance, 400);
			invalidate();
		}
	}

	private void refresh() {
		// Loading runs off the UI thread, and the adapter posts new rows back through the handler.
		new Thread(new Runnable() {

			@Override
			public void run() {
				// One load at a time: a second tap or pull waits, then reads the next page from
				// the offset the first one left.
				synchronized (MessageListView.this) {
					footerView.setState(2);
					MessageHelper
							.countUnread(UserInfoMgr.getUnreadMarks());
					int len = loadMessages();
					// A first load shorter than one page means there is nothing more: state 5 if it is
					// empty, 4 otherwise, and pulling to load is turned off. Later loads set state 0
					// when messages arrive and 3 when none do.
					if (firstLoad && len < MessageHelper.PAGE_SIZE) {
						if (len == 0) {
							footerView.setState(5);
						} else {
							footerView.setState(4);
						}
						setRefreshMode(false);
					} else if (len > 0) {
						footerView.setState(0);
					} else {
						footerView.setState(3);
					}
					firstLoad = false;
				}
			}
		}).start();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			footerView.setVisibleHeight(scroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		itemCount = totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (refreshMode) {
			float deltaY = 0f;
			// -1 means no gesture is in progress. The first event sets lastY in case ACTION_DOWN
			// was never seen.
			if (lastY == -1) {
				lastY = ev.getRawY();
			}
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				deltaY = ev.getRawY() - lastY;
				int lastVisiblePosition = getLastVisiblePosition();
				lastY = ev.getRawY();
				// Only a drag made while the last row is visible changes the footer. Dragging up
				// starts it, and once it shows, either direction resizes it.
				if (lastVisiblePosition == itemCount - 1) {
					if ((footerView.getVisibleHeight() > 0) || (deltaY < 0)) {
						dragBy(-1 * deltaY / PULL_RESISTANCE);
					}
				}
				break;
			default:
				// Up, cancel and every other action end the gesture: it loads if pulled past the
				// threshold, then springs back.
				lastY = -1;
				if (getLastVisiblePosition() == itemCount - 1) {
					if (refreshMode && footerView.getVisibleHeight() > REFRESH_THRESHOLD) {
						refresh();
					}
					springBack();
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void setAdapter(ListAdapter pAdapter) {
		// The footer is added once, before the first adapter is set.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footerView);
		}
		super.setAdapter(pAdapter);
	}
}
