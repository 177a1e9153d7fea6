package cn.uc.gamesdk.core.ctrl;

import android.content.Intent;

import cn.uc.gamesdk.core.tips.config.TipsConfig;
import cn.uc.gamesdk.lib.db.message.MessageDao;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuTipsCtrl extends MessageDisplayCtrl{
	private static String TAG = "MenuMsgDisplayCtrl";
    private static byte[] lock = new byte[1];
    private static boolean updating = false;

    /**
     * Calls that arrive while a broadcast thread is still running are dropped, not queued. The
     * flag is cleared in finally, so a failure never blocks later updates.
     */
    public static synchronized void updateMenuTipsNumber(final String business){
    	if(!updating){//如果未在更新
    		updating = true;//将更新状态设置为true
        	Logger.debug(TAG, "updateMenuTipsNumber", "business:" + business);
        	
        	//业务有效且不是msgInbox时，将该业务的消息标记为已读
        	if(StringUtil.hasText(business) && !StringUtil.isEqual(business, "msgInbox")){
        		// This runs on the caller's thread before the broadcast thread starts, so
        		// receivers counting afterwards already see the has_read state.
        		removeNotificationInfo(business);
        	}

            new Thread(new Runnable() {
                public void run() {
                    try {
                        //存在业务配置时发送更新广播
                    	if(TipsConfig.getBusinessList() != null && GlobalVars.context != null){
                    		Logger.debug(TAG, "updateMenuTipsNumber", "send broadcast");
                    		Intent intent = new Intent("uc.bubble.update.action");
                    		GlobalVars.context.sendBroadcast(intent);
                    	}
                    } catch (Exception e) {
                        e.printStackTrace();
                    }finally{
                    	updating = false;//配置更新状态为否
                    }
                }
            }).start();
    	}
    }

    /**
     * 获取某个业务对应菜单的消息条数
     */
	public static int getNotificationNumber(String business) {
    	// Count reads are serialized with each other through lock.
    	synchronized(lock){
	        int count = 0;
	        // Returns 0 for an empty business or when ucid is 0.
	        if(StringUtil.hasText(business) && GlobalVars.ucid!=0){
	        	try {
	        		JSONArray msgTypes = null;//消息类型列表
	        		JSONObject jsonObject = null;
	        		JSONArray jsonArray = TipsConfig.getBusinessList();
	        		for(int i=0;jsonArray!=null && i < jsonArray.length();i++){//遍历各业务的配置
	                    jsonObject = jsonArray.getJSONObject(i);
	                    if(jsonObject != null){
	                        msgTypes = jsonObject.getJSONArray(TipsConfig.KEY_MSG_TYPES);//消息类型列表
	                        String businessName = jsonObject.getString(TipsConfig.KEY_BUSINESS);
	                        // An entry without the enabled key counts as enabled.
	                        boolean hasTips = jsonObject.optBoolean(TipsConfig.KEY_ENABLED, true);
	                        if(hasTips && StringUtil.isEqual(business, businessName)){

                            	// Only the first enabled entry with a matching name is counted,
                            	// using status 4 for its message types.
                            	count = countMessages(msgTypes, MessageDao.STATUS_UNREAD);

                            	Logger.debug(TAG, "getNotificationNumber", "business is:" + business
                                                +"msgtype is:" + msgTypes.toString()+" number is:"+count);

	                            break;
	                        }
	                    }
	                }
	            } catch (JSONException e) {
	                // A JSON error can only happen before a match is found, so this path returns
	                // 0.
	                e.printStackTrace();
	            } 
	        }
	        
	        return count;
    	}
    }
	
	/**
	 * 根据业务名称，将该业务对应的消息类型标记为has_read
	 */
	private static void removeNotificationInfo(String businessName){
		if(StringUtil.hasText(businessName)){
			try {
				JSONObject jsonObject = null;
				JSONArray jsonArray = TipsConfig.getBusinessList();
				for(int i=0;jsonArray!=null && i < jsonArray.length();i++){//遍历各业务的配置
					jsonObject = jsonArray.getJSONObject(i);
		            if(jsonObject != null){
		            	String bName = jsonObject.getString(TipsConfig.KEY_BUSINESS);
		            	if(StringUtil.isEqual(bName, businessName)){
		            		break;
		            	}
		            }
		            // Clearing the entry on each miss means it is non-null after the loop only
		            // when a business matched.
		            jsonObject = null;
				}
				
				if(jsonObject != null){//标记该业务的消息为已读
					// Tips are reset before the business's message types are marked has_read.
					TipsCtrl.resetTips();
					saveMessages("has_read", jsonObject.getJSONArray(TipsConfig.KEY_MSG_TYPES));
				}
				
			}catch (JSONException e) {
				e.printStackTrace();
				Logger.error(TAG, "removeNotificationInfo", "删除tips时json解析出错，msg:" + e.getMessage());									
			}
		}
	}
}
