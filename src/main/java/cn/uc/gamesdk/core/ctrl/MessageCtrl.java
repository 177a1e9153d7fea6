package cn.uc.gamesdk.core.ctrl;

import cn.uc.gamesdk.core.tips.config.TipsConfig;
import cn.uc.gamesdk.core.view.widget.exdialog.ExDialogManager;
import cn.uc.gamesdk.lib.app.Toast;
import cn.uc.gamesdk.lib.common.SdkInfo;
import cn.uc.gamesdk.lib.db.message.MessageDao;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.model.MessageInfo;
import cn.uc.gamesdk.lib.net.ServiceResponse;
import cn.uc.gamesdk.lib.net.ServiceUrls;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageCtrl {
    private static final String TAG = "MessageCtrl";
    private static Timer timer = null;
    private static MessageDao messageStore = null;
    private static Runnable refreshTask = null;

    /**
     * A body that is not a JSONObject, or has no "msgs" array, gives an empty list. If one entry
     * is malformed, the messages parsed before it are still returned.
     */
    private static List<MessageInfo> parseMessages(ServiceResponse msgResponse) {
        List<MessageInfo> messages = new ArrayList<MessageInfo>();
        Object body = msgResponse.getData();
        if (body instanceof JSONObject) {
            try {
                JSONObject json = (JSONObject) body;
                JSONArray jsonArray = json.optJSONArray("msgs");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        json = jsonArray.getJSONObject(i);

                        MessageInfo msgInfo = new MessageInfo();
                        msgInfo.setContent(json.optString("content", ""));
                        msgInfo.setContentUrl(json
                                .optString("contentUrl", ""));
                        // Absent fields take fixed defaults: displayTime 5, gameId 1, msgId -1,
                        // msgRate 1, msgType 1, priority 1, and times 0.
                        msgInfo.setDisplayTime(json.optInt("displayTime", 5));
                        msgInfo.setEndTime(json.optLong("endTime", 0l));

                        msgInfo.setGameId(json.optInt("gameId", 1));
                        msgInfo.setMsgId(json.optInt("msgId", -1));
                        msgInfo.setMsgRate(json.optInt("msgRate", 1));
                        msgInfo.setMsgType(json.optInt("msgType", 1));
                        // Every parsed message starts unread and unopened, whatever the server
                        // sent.
                        msgInfo.setReadState(0);
                        msgInfo.setOpenState(0);

                        msgInfo.setPriority(json.optInt("priority", 1));
                        msgInfo.setStartTime(json.optLong("startTime", 0l));
                        // createTime is the local clock at parse time, not a server value.
                        msgInfo.setCreateTime(System.currentTimeMillis());// 设为现在时间
                        msgInfo.setUcid(GlobalVars.ucid);

                        messages.add(msgInfo);
                    }
                }
            } catch (JSONException e) {
                Logger.reportError(TAG, "parseMsgResponse", "json", body.toString(), null, 62, SdkInfo.VERSION);
            }
        }
        return messages;
    }

    /**
     * Restarting cancels the previous timer first. With getTipsInfoDelay 10 and getMsgInterval
     * 300, the first fetch is at 10000 ms, then every 300000 ms.
     */
    public static synchronized void start() {
        stop();
        if (GlobalVars.getMsgInterval > 0) {
            Logger.debug(TAG, "messageInterval", "触发消息获取定时器,getTipsInfoTime:" + GlobalVars.getTipsInfoDelay + "秒后开始获取," +
                            "间隔时间为getMsgInterval:" + GlobalVars.getMsgInterval);

            timer = new Timer();
            timer.schedule(new TimerTask() {
                public void run() {
                    try {
                        // Fetching is skipped while in the background or on a locked screen, but
                        // the timer keeps running.
                        if(Toast.isForeground()&&!Toast.isScreenLocked()){
                            postRefresh();
                        }else{
                            Logger.debug(TAG, "messageTimer", "后台运行时或锁屏中，不向服务器发送获取消息请求");
                        }
                    } catch (NullPointerException e) {
                        // A NullPointerException in a tick stops the message timer until the next
                        // start().
                        stop();
                    }
                }
            }, GlobalVars.getTipsInfoDelay * 1000, GlobalVars.getMsgInterval * 1000);
        } else {
            Logger.debug(TAG, "Start", String.format("无效的消息获取间隔，不向服务器发送获取消息，messageInterval=<%ds>", GlobalVars.getMsgInterval));
        }
    }

    public static void postRefresh() {
        // One Runnable is built lazily and reused for every refresh.
        if (refreshTask == null) {
            refreshTask = new Runnable() {
                public void run() {
                    //从服务器拉取消息并存储在本地
                    fetchMessagesFromServer();
                    //从本地读取消息
                    TipsCtrl.loadTips();
                    //显示消息
                    TipsCtrl.showTips();
                    //更新tips条数
                    MenuTipsCtrl.updateMenuTipsNumber("");
                }
            };
        }
        // The work runs on the globalAsyncHandler's thread, not the timer thread.
        GlobalVars.globalAsyncHandler.postDelayed(refreshTask, 0);
    }

    public static void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            Logger.debug(TAG, "Stop", "停止消息定时器");
        }
    }

    /**
     * 访问消息接口，获取消息；访问之前构建访问参数，解析返回值
     */
    private static void fetchMessagesFromServer() {

        JSONArray requestMsgTypes = TipsConfig.getRequestMsgTypes();
        // A null or empty type list sends no request at all.
        if(requestMsgTypes != null && requestMsgTypes.length() != 0){

            JSONObject data = new JSONObject();
            List<MessageInfo> msgInfos = new ArrayList<MessageInfo>();
            try {
                data.put("service", "msg.tips.list");
                data.put("url", ServiceUrls.getServiceUrl("msg.tips.list"));

                JSONObject msgData = new JSONObject();
                // This strips the brackets from the array text: [1,3,5] becomes "1,3,5".
                msgData.put("msgType", requestMsgTypes.toString().substring(1,requestMsgTypes.toString().length()-1));
                data.put("data", msgData);
            } catch (JSONException e) {
                Logger.reportError(TAG, "getMsgFromServer", "json", "构建获取运营tips请求出现异常"+data.toString(), null, 2, SdkInfo.VERSION);
            }
            Logger.debug(TAG, "getMsgFromServer", "requestMsgType 为"+requestMsgTypes.toString()+"开始从服务器获取msg数据");
            ServiceResponse response = TipsRequestCtrl.send(data);
            // On failure the list stays empty, so nothing is stored.
            if (response.isSuccess()) {
                msgInfos = parseMessages(response);
            }else{
                Logger.error(TAG, "getMsgFromServer", "获取tips请求失败");
            }
            // New messages go to the dialog manager and then to the database. The DAO is created
            // on first use.
            if (msgInfos.size() > 0) {
                ExDialogManager.addMessages(msgInfos);
                if(messageStore == null){
                    messageStore = new MessageDao();
                }
                messageStore.saveAll(msgInfos);

            }
        }else{
            Logger.debug(TAG, "getMsgFromServer", "requestMsgType 为空，不从服务器获取msg数据");
        }

    }
}
