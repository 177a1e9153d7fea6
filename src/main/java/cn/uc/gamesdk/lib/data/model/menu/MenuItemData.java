/*
 * Read-only menu entry set once in the constructor: a title, a MenuStat holding its business key
 * and click stat, and an ARGB int for the badge background.
 */
package cn.uc.gamesdk.lib.data.model.menu;

/**
 * 一个菜单项：标题、统计、角标颜色
 */
public class MenuItemData {
    private String title;
    private MenuStat stat;
    private int badgeStyle;

    /**
     * @param badgeStyle 角标背景颜色（ARGB）
     */
    public MenuItemData(String title, MenuStat stat, int badgeStyle) {
        this.title = title;
        this.stat = stat;
        this.badgeStyle = badgeStyle;
    }

    public String getTitle() {
        return title;
    }

    public MenuStat getStat() {
        return stat;
    }

    public int getBadgeStyle() {
        return badgeStyle;
    }
}
