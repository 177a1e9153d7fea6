/*
 * Fetches game notices from the SDK server, keeps them in a static list sorted by ascending
 * priority, and hands the first one to callers. getNotice runs fetchNotices on a new thread.
 * fetchNotices reuses the list for five minutes after any fetch attempt; otherwise it calls the
 * "msg.notice.list" service and rebuilds the list by binary insertion through insertPosition. The
 * auto-show flag is shared state: the first auto notice returned while it is set turns it off, and
 * reset restores it along with the list and the fetch time. showNoticeDialog shows a notice later
 * on the main thread.
 */
package cn.uc.gamesdk.core.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.uc.gamesdk.bridge.api.ServiceResult;
import cn.uc.gamesdk.core.view.widget.notice.NoticeDialog;
import cn.uc.gamesdk.core.view.widget.notice.NoticeDialogConfig;
import cn.uc.gamesdk.lib.common.SdkInfo;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.global.UniversalCallback;
import cn.uc.gamesdk.service.SdkServerService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *         用于管理获取公告和显示公告
 */
public class NoticeController{
    
    private static final String TAG = "GameNoticeCtrl";
    /**
     * Five minutes in milliseconds (300000); fetchNotices skips the server call while the last
     * attempt is younger than this.
     */
    private static final int CACHE_TIMEOUT = 5 * 60 * 1000; //缓存超时时间
    private static final int MSG_TYPE_NOTICE = 1; //消息类型：公告
    private static final String NOTICE_LIST_SERVICE = "msg.notice.list"; //获取公告
    
    /**
     * -1 makes the first cache check fail, so the first fetchNotices call goes to the server; it
     * is stamped after every attempt, successful or not.
     */
    private static long lastFetchTime = -1; //最后一次获取数据的时间戳
    private static boolean autoShowEnabled = true; //登录后是否显示公告
    /**
     * Replaced wholesale by fetchNotices and left null after a parse error; getNotice reads only
     * index 0.
     */
    private static ArrayList<JSONObject> notices = new ArrayList<JSONObject>(); //公告列表（优先级字段值小的在前）
    /**
     * Bound to the main looper so dialogs are shown on the UI thread whatever thread calls
     * showNoticeDialog.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    
    /**
     * 使用二分查找法获取要将该优先级的数据所插入的位置，并将优先级插入列表 仅适用于升序列表
     * @param list 列表
     * @param from 起始位置
     * @param to 结束位置（不包含）
     * @param priority 要插入的权重
     * @return 要插入的位置
     */
    private static int insertPosition(ArrayList<Integer> list, int from, int to, int priority){
        // priorityList mirrors the priorities of notices, so the returned index is also where
        // fetchNotices inserts the notice. Example: list [1,3,5] and priority 4: mid 1 holds 3 <
        // 4, so search [2,3); mid 2 holds 5 > 4, so search [2,2); the empty range inserts at 2,
        // giving [1,3,4,5].
        int index = (from + to)/2;
        if(from >= to){
            list.add(index, priority);
            return index;
        }
        // On an equal priority the new value goes just before the matched element, not after every
        // equal one.
        if(list.get(index) == priority){
            list.add(index, priority);
            return index;
        }else{
            return list.get(index) > priority ? insertPosition(list, from, index, priority) : insertPosition(list, index+1, to, priority);
        }
    }
    
    /**
     * 重置本类相关数据
     */
    public static void reset(){
        // After this the next getNotice fetches again and may ask for the auto dialog once more.
        notices.clear();
        lastFetchTime = -1;
        autoShowEnabled = true;
    }
    
    /**
     * 获取公告，结果通过回调返回
     * @param aContext
     * @param aCallback 回调数据 {"title":xxx, "content":xxxx, "showDialog":xxxx}
     */
    public static void getNotice(final Context aContext, final UniversalCallback<JSONObject> aCallback){
        Logger.debug(TAG, "getNotice", "getNotice");
        new Thread(new Runnable(){
            
            @Override
            public void run(){
                // Runs off the main thread because fetchNotices makes a blocking server call, so
                // the callback is invoked on this worker thread. A true result with an empty
                // cached list also ends in the null reply.
                if(fetchNotices() && notices.size() > 0){
                    JSONObject notice = notices.get(0);
                    try{
                        // The reply's title comes from the notice's "content" field and its body
                        // from "contentDetail"; if either is missing, an exception is thrown and
                        // the null reply is sent.
                        String title = notice.getString("content");
                        String content = notice.getString("contentDetail");
                        boolean showDialog = false;
                        
                        // Only the first auto notice seen while the flag is set asks for a dialog.
                        // Clearing the flag makes later calls return showDialog false until reset
                        // or setAutoShowEnabled(true).
                        if(notice.optBoolean("isAuto", false) && autoShowEnabled){
                            showDialog = true;
                            NoticeController.setAutoShowEnabled(false);
                        }
                        JSONObject json = new JSONObject();
                        json.put("title", title);
                        json.put("content", content);
                        json.put("showDialog", showDialog);
                        // Code -2 is used for both this reply and the null reply below; callers
                        // tell them apart by whether the data is null.
                        aCallback.callback(-2, json);
                        return;
                    }catch(JSONException e){
                        Logger.reportException(TAG, "getNotice", "json", "", e, 62, SdkInfo.VERSION);
                    }
                }
                
                aCallback.callback(-2, null);
            }
            
        }).start();
    }
    
    /**
     * 延迟显示公告对话框
     * @param aContext
     * @param aTitle 标题
     * @param aContent 内容
     * @param aDelayTime 多少毫秒后才弹出
     */
    public static void showNoticeDialog(final Context aContext, final String aTitle, final String aContent, int aDelayTime){
        // The posted runnable keeps the context and strings until it runs aDelayTime milliseconds
        // later.
        mainHandler.postDelayed(new Runnable(){
            
            @Override
            public void run(){
                NoticeDialogConfig config = NoticeDialog.getInstance().getDefaultConfig();
                config.titleConfig.text = aTitle;
                config.contentConfig.text = aContent;
                config.btnConfig.visibile = false;
                NoticeDialog.show(aContext, config);
                Logger.stat("widget_notice_dialog_show", "", "");
            }
            
        }, aDelayTime);
    }
    
    /**
     * 登陆后是否要显示公告
     * @param aEnabled
     */
    public static void setAutoShowEnabled(boolean aEnabled){
        autoShowEnabled = aEnabled;
    }
    
    /**
     * 获取公告信息
     * @return 是否有可显示的公告
     */
    private static synchronized boolean fetchNotices(){
        // On this cached path, true only means the cache is fresh, even if the last attempt found
        // nothing; getNotice still checks the size. A null list skips the cache and forces a
        // refetch.
        if(notices != null && System.currentTimeMillis() - lastFetchTime <= CACHE_TIMEOUT){
            return true;
        }
        
        boolean hasNotice = false; //是否有可显示的公告
        Logger.debug(TAG, "getGameNotice", "获取公告");
        
        SdkServerService sdkServerService = new SdkServerService();
        JSONObject argObject = new JSONObject();
        
        try{
            JSONObject dataObject = new JSONObject();
            dataObject.put("msgType", MSG_TYPE_NOTICE);
            
            argObject.put("data", dataObject);
            argObject.put("service", NOTICE_LIST_SERVICE);
            
            // Blocking call; because this method is synchronized, concurrent getNotice threads
            // wait here and then hit the fresh cache.
            ServiceResult result = sdkServerService.execute("callSdkServer", argObject, "");
            
            if(result.getStatus() == ServiceResult.Status.OK.ordinal()){
                try{
                    JSONObject resultData = new JSONObject(result.getMessage());
                    JSONArray jsonArray = resultData.getJSONObject("data").getJSONArray("msgs");
                    int noticeCount = jsonArray.length();
                    if(noticeCount > 0){
                        // 初始化公告列表
                        ArrayList<Integer> priorityList = new ArrayList<Integer>();
                        // The list is replaced only when the server returns at least one notice.
                        // An empty or failed reply leaves the previous list in place; a reply that
                        // fails to parse midway leaves no list, so the next call fetches again.
                        notices = new ArrayList<JSONObject>();
                        
                        for(int i = 0; i < noticeCount; i++){
                            JSONObject notice = jsonArray.getJSONObject(i);
                            // A notice without a priority defaults to Integer.MAX_VALUE and sorts
                            // last.
                            int priority = notice.optInt("priority", Integer.MAX_VALUE);
                            int index = insertPosition(priorityList, 0, priorityList.size(), priority);
                            notices.add(index, notice);
                        }
                        
                        hasNotice = true;
                    }
                }catch(JSONException e){
                    notices = null;
                    Logger.error(TAG, "getGameNotice", "解析公告失败:" + e.getMessage());
                }
                
                if(!hasNotice){
                    Logger.debug(TAG, "getGameNotice", "没有可显示的公告");
                }
            }else{
                Logger.error(TAG, "getGameNotice", "获取公告失败,status=" + result.getStatus());
            }
        }catch(JSONException e){
            Logger.error(TAG, "getGameNotice", "创建JSON数据失败:" + e.getMessage());
        }
        
        // Stamped on failure too, so a failed or empty fetch is not retried for five minutes
        // unless the list became null.
        lastFetchTime = System.currentTimeMillis();
        return hasNotice;
    }
    
}
