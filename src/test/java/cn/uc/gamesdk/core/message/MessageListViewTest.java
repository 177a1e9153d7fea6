/*
 * Tests paging in MessageListView over messages stored with the msg and save helpers. setUp sets
 * ucid 7 and limits the msgInbox business to message type 1, so other types never list. The
 * adapter's last row is always a footer TextView whose text gives the load state. Pages load
 * asynchronously, so waitRows waits on the row count and the footer text together.
 */
package cn.uc.gamesdk.core.message;

import static cn.uc.gamesdk.core.ctrl.MessagesCtrlTest.*;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View.MeasureSpec;
import android.widget.*;

import java.util.*;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.uc.gamesdk.TestEnv;
import cn.uc.gamesdk.core.msg.tips.MsgTipsConfig;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.model.MessageInfo;

@RunWith(RobolectricTestRunner.class)
public class MessageListViewTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = TestEnv.init();
        GlobalVars.ucid = 7;
        MsgTipsConfig.parse(new JSONObject("{\"business\":[{\"business\":\"msgInbox\",\"msgTypes\":[1]}]}"));
    }

    private static TextView footer(MessageListView list) {
        ListAdapter a = list.getAdapter();
        // The footer is always the last adapter position.
        return (TextView) a.getView(a.getCount() - 1, null, list);
    }

    private static void waitRows(MessageListView list, int rows, String state) throws Exception {
        // The count is rows + 1 because of the footer row.
        TestEnv.waitFor(() -> list.getAdapter().getCount() == rows + 1 && footer(list).getText().toString().equals(state));
    }

    private static Object cell(MessageListView list, int row, int key) {
        return ((Map<?, ?>) list.getAdapter().getItem(row)).get(key);
    }

    @Test
    public void firstPageShowsStoredMessagesWithTime() throws Exception {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        c.set(year, Calendar.JANUARY, 2, 8, 5);
        MessageInfo later = msg(1, 1, c.getTimeInMillis());
        // This message's start time is an hour ahead, yet it is still expected in the list.
        later.setStartTime(System.currentTimeMillis() + 3600000);
        c.add(Calendar.YEAR, -1);
        // The type-2 message is filtered out, leaving two rows.
        save(later, msg(2, 1, c.getTimeInMillis()), msg(3, 2, 0));
        MessageListView list = new MessageListView(context);
        waitRows(list, 2, "已显示全部消息");
        assertEquals("m1", cell(list, 0, MsgListAdapter.KEY_TITLE));
        // A time in the current year is shown as month-day hour:minute; one from an earlier year
        // also gets the year prefix.
        assertEquals("01-02 08:05", cell(list, 0, MsgListAdapter.KEY_SUBTITLE));
        assertEquals((year - 1) + "-01-02 08:05", cell(list, 1, MsgListAdapter.KEY_SUBTITLE));
        assertEquals(true, cell(list, 1, MsgListAdapter.KEY_ICON));
    }

    @Test
    public void footerStatesAndNextPageByPullOrTap() throws Exception {
        waitRows(new MessageListView(context), 0, "暂无消息");
        // 32 messages give a first page of 30 rows, and the footer offers more.
        for (int i = 1; i <= 32; i++) {
            save(msg(i, 1, i));
        }
        MessageListView list = new MessageListView(context);
        waitRows(list, 30, "上拉或点击加载更多");
        list.measure(MeasureSpec.makeMeasureSpec(320, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(5000, MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 5000);
        // A drag from y 900 up to 700 counts as a pull-up and loads the last two rows. m1 ends up
        // last, so the rows are ordered newest first.
        for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 900 }, { MotionEvent.ACTION_MOVE, 700 }, { MotionEvent.ACTION_UP, 700 } }) {
            list.onTouchEvent(MotionEvent.obtain(0, 0, e[0], 10, e[1], 0));
        }
        waitRows(list, 32, "上拉或点击加载更多");
        assertEquals("m1", cell(list, 31, MsgListAdapter.KEY_TITLE));
        // Tapping the footer with nothing left keeps 32 rows and switches the footer to its
        // no-more state.
        footer(list).performClick();
        waitRows(list, 32, "没有更多消息了");
    }
}
