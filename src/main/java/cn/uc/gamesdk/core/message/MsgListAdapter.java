package cn.uc.gamesdk.core.message;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import cn.uc.gamesdk.lib.global.GlobalVars;

import java.util.List;
import java.util.Map;

/**
 * 渲染消息列表
 */
public class MsgListAdapter extends BaseAdapter implements ListAdapter {
	private static final String TAG = "MsgListAdapter";
	private Context context;
	private List<Map<Integer, Object>> items;
	public static final int KEY_ICON = 1;
	public static final int KEY_TITLE = 2;
	public static final int KEY_SUBTITLE = 3;
	public static final int KEY_TIME = 4;
	public static final int KEY_STATE = 5;
	/**
	 * Gives the order in which keys are copied from each item into its row view.
	 */
	private int[] columnKeys;

	/**
	 * 数据：内容列表，每条内容，是一个以KEY_***为key的map对象
	 */
	public MsgListAdapter(Context pContext,
			List<Map<Integer, Object>> pItems, int[] pColumnKeys) {
		context = pContext;
		items = pItems;
		columnKeys = pColumnKeys;
	}

	/**
	 * 新增消息记录
	 */
	public void addItem(final Map<Integer, Object> item) {
		// The list change and notifyDataSetChanged run together as one posted task, so the item
		// shows only after the handler runs it.
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				items.add(item);
				notifyDataSetChanged();
			}
		};

		GlobalVars.globalHandler.post(runnable);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id, so ids shift when the list changes.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		// A new row is built on every call and the recycled view is ignored. The total count and
		// index decide which dividers the row draws.
		MessageItemView retView = new MessageItemView(context, getCount(), i);
		Map<Integer, Object> data = items.get(i);
		for (int k = 0; k < data.size(); k++) {
			retView.setValue(columnKeys[k], data.get(columnKeys[k]));
		}

		StateListDrawable bg = new StateListDrawable();
		ColorDrawable bgNormal = new ColorDrawable(Color.WHITE);
		ColorDrawable bgPress = new ColorDrawable(0xffeeeeee);
		// Pressed and enabled rows get the grey colour and every other state gets white. The empty
		// state set matches everything, so it must be added last.
		bg.addState(new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled }, bgPress);
		bg.addState(new int[] {}, bgNormal);
		retView.setBackgroundDrawable(bg);

		return retView;
	}

}
