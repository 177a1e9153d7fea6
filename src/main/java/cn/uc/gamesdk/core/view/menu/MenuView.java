/*
 * Builds a horizontal menu bar from MenuData, making one MenuItem per entry, each with a
 * notification badge, and indexes the items by their business key. initMenu sets the bar's layout
 * params and then calls addMenuItems. A later updateMenuItems call takes a JSON list from the
 * front end. It applies new titles, stat values and URLs, adds the listed items to the bar and
 * drops unlisted keys from the lookup map. updateItemSizes and resetItemLayouts then walk only the
 * items still in that map.
 */
package cn.uc.gamesdk.core.view.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

import cn.uc.gamesdk.core.ctrl.MenuTipsCtrl;
import cn.uc.gamesdk.core.ctrl.business.BusinessCtrl;
import cn.uc.gamesdk.core.view.ViewUtil;
import cn.uc.gamesdk.core.view.badge.NotificationBadge;
import cn.uc.gamesdk.lib.data.model.menu.MenuData;
import cn.uc.gamesdk.lib.data.model.menu.MenuItemData;
import cn.uc.gamesdk.lib.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ViewConstructor")
public class MenuView extends LinearLayout {
    private static final int VIEW_ID = 3293988;
    private static String TAG = "MenuView";
    /**
     * Maps each item's business key to its view. updateMenuItems removes keys from it, and
     * getItemViews hands out this same live map.
     */
    protected HashMap<String, MenuItem> itemViews = new HashMap<String, MenuItem>();
	

    private String currentBusiness = null;
    /**
     * Keeps the business keys in insertion order, including duplicates. updateMenuItems reads it
     * to decide which map entries to drop.
     */
    private List<String> itemKeys = new ArrayList<String>();
    private static final String MENU_KEY = "menu";

    private OnClickListener clickListener = null;

    public MenuView(Context context, OnClickListener clickListener) {
        super(context);
        this.clickListener = clickListener;
    }

    /**
     * Total width is menuCount times the item's auto width, converted from dp; with 4 items it is
     * dp(4 * MenuItem.AUTO_WIDTH_DP). getLayoutParams() must already be set, which initMenu does
     * before calling addMenuItems.
     */
    private void setMenuWidth(int menuCount) {
        getLayoutParams().width = ViewUtil.dp(menuCount * MenuItem.AUTO_WIDTH_DP);
    }

    //业务功能的唯一标识
    public String getCurrentBusiness() {
        return this.currentBusiness;
    }

    public void applyBackground(Drawable bg) {
        setBackgroundDrawable(bg);
    }

    protected void addMenuItems(MenuData menuData) {
        List<MenuItemData> items = menuData.getItems();
        // Auto width is chosen only when the menu data asks for WRAP_CONTENT; any fixed width
        // makes each item size itself from the item count instead.
        boolean isAutoWidth = menuData.getWidth() == LayoutParams.WRAP_CONTENT;
        if (isAutoWidth) {
            setMenuWidth(items.size());
        }
        for (int idx = 0; idx < items.size(); idx++) {
            final MenuItemData item = items.get(idx);
            MenuItem menuItem = null;
            // In auto-width mode the item is built and indexed but not added to the bar here; it
            // only becomes a child when updateMenuItems adds it.
            if (isAutoWidth) {
                menuItem = new MenuItem(getContext(), item);
                menuItem.setAutoWidth();
            } else {
                menuItem = new MenuItem(getContext(), item, items.size());
            }

            menuItem.setOrientation(VERTICAL);

            // The item's data rides on the view as its tag, so the shared click listener can tell
            // which entry was tapped.
            menuItem.setTag(item);

            menuItem.setOnClickListener(this.clickListener);
            // 添加新消息提示

            NotificationBadge badge = new NotificationBadge(getContext(),
                    menuItem.getChildAt(0), item.getBadgeStyle());

            // Every badge gets the same view id; the badge's tag holds the business key, which
            // tells badges apart.
            badge.setId(VIEW_ID);
            String business = item.getStat().getBusiness();
            badge.setTag(business);

            // The badge starts with the pending count for this business and is visible only when
            // that count is above zero.
            int hadnum = MenuTipsCtrl.getNotificationNumber(business);

            badge.setNumber(hadnum);
            if (hadnum > 0) {
                badge.show();

            } else {
                badge.hide();
            }

            if (!isAutoWidth) {
                this.addView(menuItem, new LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            
            // If two entries share a business key, the later view replaces the earlier one in the
            // map, but both keys stay in itemKeys.
            itemViews.put(business, menuItem);
            itemKeys.add(business);
        }

    }

    public void setCurrentBusiness(String business) {
        currentBusiness = business;
    }

    /**
     * Only JSON objects whose "business" matches an existing item are used; null entries and
     * unknown keys are skipped. Each matched item is added to the bar in the order the JSON lists
     * it.
     */
    public void updateMenuItems(JSONArray newItemsJson) {
        List<String> preIds = new ArrayList<String>();//前端返回的子项列表
        MenuItem item = null;
        JSONObject itemJson = null;
        for (int i = 0; i < newItemsJson.length(); i++) {
            itemJson = newItemsJson.optJSONObject(i);
            if (itemJson == null) {
                continue;
            }
            String useId = itemJson.optString("business");
            //总是忽略无效的子项
            if (itemViews.containsKey(useId)) {
				//记录所有有效的子项ID
                preIds.add(useId);
                item = itemViews.get(useId);

                if (itemJson != null) {
                    // 更新菜单项标题、点击统计、链接地址
                    String title = itemJson.optString("title", "");
                    // Empty or missing fields leave the current title, stat or URL unchanged.
                    if (StringUtil.isNotEmpty(title)) {
                        item.getTitleView().setText(title);
                    }
                    String menuStat = itemJson.optString("menuStat", "");
                    if (StringUtil.isNotEmpty(menuStat)) {
                        item.getItemData().getStat().setStat(menuStat);
                    }
                    String bizUrl = itemJson.optString("url", "");
                    if (StringUtil.isNotEmpty(bizUrl)) {
                        BusinessCtrl.setUrl(useId,bizUrl);
                    }
                }
                //添加有效的子项
                this.addView(item, new LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
        }
        //移除无效的子项
        for (String key : itemKeys) {
        	// Keys absent from the JSON are dropped from itemViews only, so later size and layout
        	// passes skip them.
        	if (!preIds.contains(key)) {
        		itemViews.remove(key);
            }
        }
    }

    public HashMap<String, MenuItem> getItemViews() {
        return this.itemViews;
    }

    //初始菜单布局
    protected void initMenu(MenuData menuData) {
        // The bar's own layout params must exist before addMenuItems runs, because the auto-width
        // path writes into them.
        this.setOrientation(HORIZONTAL);
        this.setLayoutParams(new LinearLayout.LayoutParams(menuData.getWidth(),
                LayoutParams.WRAP_CONTENT));

        this.addMenuItems(menuData);
    }


    //更新项的尺寸
    public void updateItemSizes() {
        // Every item gets the count of items still mapped, so three remaining items each size
        // themselves for a third share.
        int itemCount = itemViews.size();
        for (MenuItem item : itemViews.values()) {
            item.setItemWidth(itemCount);
        }
    }

    public void resetItemLayouts() {
        for (Map.Entry<String, MenuItem> entry : itemViews.entrySet()) {
            MenuItem item = entry.getValue();
            item.setActive(false);
            // updateViewLayout needs the item to already be a child of this bar.
            this.updateViewLayout(item, new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        }
    }

}
