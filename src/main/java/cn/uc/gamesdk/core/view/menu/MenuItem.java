/*
 * Menu entry laid out as a LinearLayout whose first child is a FrameLayout with the centred title,
 * where a badge can also be placed. Width is set either to a fixed 30 dp minimum or to an equal
 * share of the screen width; whichever setter runs last wins.
 */
package cn.uc.gamesdk.core.view.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.uc.gamesdk.lib.data.model.menu.MenuItemData;
import cn.uc.gamesdk.lib.util.DisplayUtil;

/**
 * 菜单项：第一个子View是放标题（及角标）的容器
 */
@SuppressLint("ViewConstructor")
public class MenuItem extends LinearLayout {
    /**
     * Package-private so other classes in the menu package can reuse the same auto width.
     */
    static final int AUTO_WIDTH_DP = 30;
    private MenuItemData itemData;
    private TextView titleView;

    public MenuItem(Context context, MenuItemData itemData) {
        super(context);
        this.itemData = itemData;
        FrameLayout box = new FrameLayout(context);
        titleView = new TextView(context);
        titleView.setText(itemData.getTitle());
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        box.addView(titleView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The box spans the item's width, which keeps the title centred.
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 固定宽度：屏幕宽度平分给 itemCount 个菜单项
     */
    public MenuItem(Context context, MenuItemData itemData, int itemCount) {
        // Runs the base constructor first, so the title exists before the width is applied.
        this(context, itemData);
        setItemWidth(itemCount);
    }

    /** 自动宽度：每项 30dp */
    public void setAutoWidth() {
        // Sets only a minimum, so a longer title can still make the item wider.
        setMinimumWidth(DisplayUtil.dpToPx(AUTO_WIDTH_DP));
    }

    public void setItemWidth(int itemCount) {
        // An itemCount of 0 throws ArithmeticException. Integer division means 1080 pixels split
        // over 4 items gives 270, and over 7 items gives 154.
        setMinimumWidth(getResources().getDisplayMetrics().widthPixels / itemCount);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public MenuItemData getItemData() {
        return itemData;
    }

    public void setActive(boolean active) {
        // Uses the view's selected state, so selector drawables and colour lists respond to it.
        setSelected(active);
    }
}
