package cn.uc.gamesdk.bridge;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 可信域：只有这些域的页面可调用桥接服务；以及可信下载域。
 */
public class TrustDomain {
    public static final List<String> trustDomainList = new CopyOnWriteArrayList<String>();
    public static final List<String> trustDownloadDomainList = new CopyOnWriteArrayList<String>();
}
