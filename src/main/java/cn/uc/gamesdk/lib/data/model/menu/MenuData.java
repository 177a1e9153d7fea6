/*
 * Read-only holder of a menu's item list and width, both set once in the constructor; the list
 * reference is kept as passed.
 */
package cn.uc.gamesdk.lib.data.model.menu;

import java.util.List;

/**
 * 菜单：菜单项与宽度（WRAP_CONTENT 为自动宽度）
 */
public class MenuData {
    private List<MenuItemData> items;
    private int width;

    public MenuData(List<MenuItemData> items, int width) {
        this.items = items;
        this.width = width;
    }

    public List<MenuItemData> getItems() {
        return items;
    }

    public int getWidth() {
        return width;
    }
}
