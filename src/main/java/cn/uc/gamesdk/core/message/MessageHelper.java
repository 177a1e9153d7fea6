package cn.uc.gamesdk.core.message;

import cn.uc.gamesdk.lib.manager.ManagerFactory;
import cn.uc.gamesdk.lib.manager.message.MessageDataManager;
import cn.uc.gamesdk.lib.model.MessageInfo;

import java.util.Queue;

import org.json.JSONArray;

public class MessageHelper {

	public static final int PAGE_SIZE = 30;

	/**
	 * The total is the unread count among the local marks (skipped when they are null or empty)
	 * plus the manager's own unread count.
	 */
	public static int countUnread(JSONArray pLocalMarks) {
		MessageDataManager dataManager = ManagerFactory.getMessageManager();
		int result = 0;
		if (pLocalMarks != null && pLocalMarks.length() > 0) {
			result = dataManager.countUnread(pLocalMarks);
		}
		result += dataManager.getUnreadCount();

		return result;
	}

	/**
	 * Returns null, not an empty queue, when there are no local marks. Otherwise it returns at
	 * most PAGE_SIZE messages starting at pOffset.
	 */
	public static Queue<MessageInfo> loadMessages(
			JSONArray pLocalMarks, int pOffset) {

		Queue<MessageInfo> data = null;

		if (pLocalMarks != null && pLocalMarks.length() > 0) {
			MessageDataManager dataManager = ManagerFactory
					.getMessageManager();
			data = dataManager.queryMessages(pLocalMarks, true, 1, pOffset, PAGE_SIZE);
		}

		return data;
	}
}
