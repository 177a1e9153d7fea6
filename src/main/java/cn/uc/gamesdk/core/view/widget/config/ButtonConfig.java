package cn.uc.gamesdk.core.view.widget.config;

/**
 * 按钮配置
 */
public class ButtonConfig extends BaseConfig {
    /** 是否显示按钮 */
    public boolean visibile = true;
}
