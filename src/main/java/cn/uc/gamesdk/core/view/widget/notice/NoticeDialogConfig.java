/*
 * Holds the title, content and button settings that NoticeDialog.show reads; all three start
 * non-null, so show can read them without null checks.
 */
package cn.uc.gamesdk.core.view.widget.notice;

import cn.uc.gamesdk.core.view.widget.config.ButtonConfig;
import cn.uc.gamesdk.core.view.widget.config.TextConfig;

/**
 * 公告对话框配置：标题、内容和按钮
 */
public class NoticeDialogConfig {
    public TextConfig titleConfig = new TextConfig();
    public TextConfig contentConfig = new TextConfig();
    public ButtonConfig btnConfig = new ButtonConfig();
}
