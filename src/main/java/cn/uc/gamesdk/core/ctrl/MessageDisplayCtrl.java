package cn.uc.gamesdk.core.ctrl;

import cn.uc.gamesdk.lib.db.message.MessageDao;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.model.MessageInfo;

import java.util.Queue;

import org.json.JSONArray;

/**
 * Each method creates the DAO lazily on first use. This store is separate from MessageCtrl's.
 */
public class MessageDisplayCtrl {
	private static final String TAG = "MessageDisplayCtrl";
	private static MessageDao messageStore = null;

    /**
     * 从数据库读取指定消息类型和状态的消息
     */
	public static Queue<MessageInfo> loadMessagesFromDb(JSONArray msgType , int msgStatus) {
		if(messageStore == null){
			messageStore = new MessageDao();
		}
		Queue<MessageInfo> messages = messageStore.query(msgType, false , msgStatus);

		// An empty result is only logged. The empty queue is still returned.
		if (messages.isEmpty()) {
			Logger.debug(TAG, "readNotificationInfoFromDB", "数据库中，没有该UCID: " + GlobalVars.ucid + " 对应的NotificationInfo信息");
		}
		return messages;
	}

	public static void deleteMessage(int msgId) {
		if(messageStore == null){
			messageStore = new MessageDao();
		}
        messageStore.delete(msgId);
	}
	
	public static void saveMessageAsync(final String stateName, final int msgId) {
		// The update runs on a new thread and returns before it finishes.
		new Thread(new Runnable() {
			public void run() {
				if(messageStore == null){
					messageStore = new MessageDao();
				}
				// The single msgId is wrapped in a one-element array: msgId 3 becomes [3].
				JSONArray array = new JSONArray();
				array.put(msgId);
				messageStore.updateStatus(stateName,array);
			}
		}).start();
	}

	public static void saveMessages(String stateName,JSONArray messageTypes) {
		// Does nothing when there are no types or no user is logged in (ucid 0 or less).
		if(messageTypes.length()>0 && GlobalVars.ucid >0){
			if (messageStore == null) {
				messageStore = new MessageDao();
			}
			messageStore.updateUserStatus(stateName, messageTypes, GlobalVars.ucid);
		}
	}

    /**
     * 统计指定消息类型和状态的消息条数
     */
    public static int countMessages(JSONArray msgTypes , int status){
        if(messageStore == null){
            messageStore = new MessageDao();
        }
        return messageStore.count(msgTypes , status);
    }

}
