package cn.uc.gamesdk.bridge.api;

import org.json.JSONObject;

import cn.uc.gamesdk.bridge.WebBridge;

/**
 * 页面可调用的服务，由WebBridge按名称注册
 */
public abstract class Service {

    /** 创建本服务的WebBridge */
    protected WebBridge ctx;

    public void setContext(WebBridge aCtx) {
        ctx = aCtx;
    }

    /**
     * 执行动作
     * @param action 动作名
     * @param args 参数
     * @param callbackId 页面的回调id
     * @return 结果，未知动作为null
     */
    public abstract ServiceResult execute(String action, JSONObject args, String callbackId);

    /**
     * 动作是否同步执行（在调用线程里执行并直接返回结果）
     */
    public abstract boolean isSynch(String action);
}
