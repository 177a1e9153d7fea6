/*
 * Lazily builds one MessageDataManager and one LoginCache and hands the same instance to every
 * caller. Both getters synchronize on the class, so concurrent first calls still create only one
 * of each.
 */
package cn.uc.gamesdk.lib.manager;

import cn.uc.gamesdk.lib.manager.login.LoginCache;
import cn.uc.gamesdk.lib.manager.message.MessageDataManager;

/**
 * 各数据管理器的唯一实例
 */
public class ManagerFactory {
    private static MessageDataManager messageManager = null;
    private static LoginCache loginCache = null;

    public static synchronized MessageDataManager getMessageManager() {
        if (messageManager == null) {
            messageManager = new MessageDataManager();
        }
        return messageManager;
    }

    public static synchronized LoginCache getLoginCache() {
        if (loginCache == null) {
            loginCache = new LoginCache();
        }
        return loginCache;
    }
}
