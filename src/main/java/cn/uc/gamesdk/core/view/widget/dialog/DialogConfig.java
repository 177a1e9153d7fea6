/*
 * Dialog settings on top of BaseConfig: a JSON items string, cancel flags that default to true,
 * and show and dismiss statistic keys.
 */
package cn.uc.gamesdk.core.view.widget.dialog;

import cn.uc.gamesdk.core.view.widget.config.BaseConfig;

public class DialogConfig extends BaseConfig {

    public String items;
    public boolean cancelable = true;
    public boolean cancelOnTouchOutside = true;
    /**
     * dialog显示统计
     */
    public String showStatistic;
    /**
     * dialog消失统计
     */
    public String dismissStatistic;

}
