package cn.uc.gamesdk.lib.net;

import java.util.HashMap;

/**
 * 每个 service 最近一次成功的应答（由 {@link ApiClient} 放入）。
 */
public class ResponseCache {
    private static final ResponseCache instance = new ResponseCache();
    private final HashMap<String, Response> responses = new HashMap<String, Response>();

    public static ResponseCache getInstance() {
        return instance;
    }

    /**
     * @param remove 取出后是否从缓存中移除
     * @return 缓存的应答，没有时为 null
     */
    public synchronized Response get(String service, boolean remove) {
        return remove ? responses.remove(service) : responses.get(service);
    }

    public synchronized void put(String service, Response response) {
        responses.put(service, response);
    }
}
