/*
 * Tests MenuView built from MenuData with msgInbox and gift items, each carrying a badge TextView
 * tagged with its business name. setUp maps msgInbox to type 1 and gift to type 2 and stores one
 * type-1 message, so only the inbox badge shows a count. menu(width) builds the view with a
 * MATCH_PARENT or WRAP_CONTENT width.
 */
package cn.uc.gamesdk.core.view.menu;

import static cn.uc.gamesdk.core.ctrl.MessagesCtrlTest.*;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import java.util.*;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.uc.gamesdk.TestEnv;
import cn.uc.gamesdk.core.ctrl.business.BusinessCtrl;
import cn.uc.gamesdk.core.msg.tips.MsgTipsConfig;
import cn.uc.gamesdk.core.view.ViewUtil;
import cn.uc.gamesdk.lib.data.model.menu.*;
import cn.uc.gamesdk.lib.global.GlobalVars;

@RunWith(RobolectricTestRunner.class)
public class MenuViewTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = TestEnv.init();
        GlobalVars.ucid = 7;
        MsgTipsConfig.parse(new JSONObject("{\"business\":[{\"business\":\"msgInbox\",\"msgTypes\":[1]},{\"business\":\"gift\",\"msgTypes\":[2]}]}"));
        save(msg(1, 1, 0));
    }

    private MenuView menu(int width) {
        MenuView view = new MenuView(context, null);
        List<MenuItemData> items = new ArrayList<MenuItemData>();
        for (String b : new String[] { "msgInbox", "gift" }) {
            items.add(new MenuItemData(b, new MenuStat(b, "s1"), Color.RED));
        }
        view.initMenu(new MenuData(items, width));
        return view;
    }

    @Test
    public void itemsBadgesWidthsAndUpdates() throws Exception {
        int screen = context.getResources().getDisplayMetrics().widthPixels;
        MenuView fixed = menu(LayoutParams.MATCH_PARENT);
        assertEquals(2, fixed.getChildCount());
        View inbox = fixed.getChildAt(0);
        // With MATCH_PARENT, the screen width is split evenly: two items get screen/2 each.
        assertEquals(screen / 2, inbox.getMinimumWidth());
        TextView badge = inbox.findViewWithTag("msgInbox");
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
        // Gift has no unread messages, so its badge is hidden rather than showing 0.
        assertEquals(View.GONE, fixed.getChildAt(1).findViewWithTag("gift").getVisibility());

        MenuView auto = menu(LayoutParams.WRAP_CONTENT);
        // With WRAP_CONTENT, init adds no child views; the menu is dp(60) wide, which is dp(30)
        // per item.
        assertEquals(0, auto.getChildCount());
        assertEquals(ViewUtil.dp(60), auto.getLayoutParams().width);
        MenuItem gift = auto.getItemViews().get("gift");
        assertEquals(ViewUtil.dp(30), gift.getMinimumWidth());
        // The update list has a gift entry with title and URL, an unknown business and a
        // non-object 1. Only gift is kept, and its URL is registered in BusinessCtrl.
        auto.updateMenuItems(new JSONArray("[{\"business\":\"gift\",\"title\":\"Gift\",\"menuStat\":\"s2\","
                + "\"url\":\"http://localhost/gift\"},{\"business\":\"unknown\",\"title\":\"X\"},1]"));
        assertEquals(gift, auto.getChildAt(0));
        assertEquals("Gift", gift.getTitleView().getText().toString());
        assertEquals("http://localhost/gift", BusinessCtrl.getUrl("gift"));
        assertEquals(Collections.singleton("gift"), auto.getItemViews().keySet());
        // With gift as the only item left, resizing gives it the full screen width.
        auto.updateItemSizes();
        assertEquals(screen, gift.getMinimumWidth());
    }
}
