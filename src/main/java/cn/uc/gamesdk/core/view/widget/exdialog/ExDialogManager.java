/*
 * Accumulates received messages in one synchronized static list for the exit dialog.
 */
package cn.uc.gamesdk.core.view.widget.exdialog;

import cn.uc.gamesdk.lib.model.MessageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存收到的消息，供退出对话框使用
 */
public class ExDialogManager {
    private static final List<MessageInfo> messages = new ArrayList<MessageInfo>();

    public static synchronized void addMessages(List<MessageInfo> msgs) {
        // Appends without removing duplicates; a null list throws NullPointerException.
        messages.addAll(msgs);
    }
}
