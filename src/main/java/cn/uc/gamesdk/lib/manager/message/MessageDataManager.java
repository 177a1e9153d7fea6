package cn.uc.gamesdk.lib.manager.message;

import cn.uc.gamesdk.lib.db.message.MessageDao;
import cn.uc.gamesdk.lib.model.MessageInfo;

import java.util.Queue;

import org.json.JSONArray;

/**
 * 消息盒子的数据来源：本地消息表
 */
public class MessageDataManager {
    private final MessageDao messageDao = new MessageDao();

    /**
     * 指定类型的未读消息条数
     */
    public int countUnread(JSONArray msgTypes) {
        return messageDao.count(msgTypes, MessageDao.STATUS_UNREAD);
    }

    /**
     * 本地消息表之外的未读条数；本核心没有其他来源，为 0
     */
    public int getUnreadCount() {
        return 0;
    }

    /**
     * 分页读取指定类型、状态的消息
     */
    public Queue<MessageInfo> queryMessages(JSONArray msgTypes, boolean outOfTime, int status, int offset, int limit) {
        return messageDao.query(msgTypes, outOfTime, status, offset, limit);
    }
}
