package cn.uc.gamesdk.core.ctrl.business;

import java.util.HashMap;

/**
 * 各业务的链接地址
 */
public class BusinessCtrl {
    private static final HashMap<String, String> urls = new HashMap<String, String>();

    public static synchronized void setUrl(String business, String url) {
        urls.put(business, url);
    }

    public static synchronized String getUrl(String business) {
        return urls.get(business);
    }
}
