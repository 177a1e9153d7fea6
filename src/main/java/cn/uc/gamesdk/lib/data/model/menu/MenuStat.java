/*
 * Pairs a business key with a stat value; after construction only stat can change, through
 * setStat.
 */
package cn.uc.gamesdk.lib.data.model.menu;

/**
 * 菜单项的业务标识与点击统计
 */
public class MenuStat {
    private String business;
    private String stat;

    public MenuStat(String business, String stat) {
        this.business = business;
        this.stat = stat;
    }

    public String getBusiness() {
        return business;
    }

    public void setStat(String stat) {
        this.stat = stat;
    }
}
