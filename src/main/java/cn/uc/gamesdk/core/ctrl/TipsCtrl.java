package cn.uc.gamesdk.core.ctrl;

import cn.uc.gamesdk.core.tips.config.TipsConfig;
import cn.uc.gamesdk.lib.app.Toast;
import cn.uc.gamesdk.lib.db.message.MessageDao;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.model.MessageInfo;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;

/**
 * 运营tips队列：从数据库读取未读tips，逐条显示
 */
public class TipsCtrl {
    private static final String TAG = "TipsCtrl";
    private static final Queue<MessageInfo> tips = new LinkedList<MessageInfo>();
    /** 已显示过的tips的msgId，resetTips前不再入队 */
    private static final Set<Integer> shown = new HashSet<Integer>();

    /**
     * 将请求类型的未读tips（在有效时间内，未显示过）放入队列，替换原有队列
     */
    public static synchronized void loadTips() {
        tips.clear();
        for (MessageInfo tip : MessageDisplayCtrl.loadMessagesFromDb(TipsConfig.getRequestMsgTypes(), MessageDao.STATUS_UNREAD)) {
            if (!shown.contains(tip.getMsgId())) {
                tips.add(tip);
            }
        }
        Logger.debug(TAG, "loadTips", "tips条数:" + tips.size());
    }

    /**
     * 显示队列中的下一条tips
     */
    public static synchronized void showTips() {
        MessageInfo tip = tips.poll();
        if (tip != null) {
            shown.add(tip.getMsgId());
            Toast.show(tip.getContent());
        }
    }

    public static synchronized void resetTips() {
        tips.clear();
        shown.clear();
    }
}
