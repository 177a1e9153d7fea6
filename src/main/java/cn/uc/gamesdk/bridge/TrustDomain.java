package cn.uc.gamesdk.bridge;

import java.util.ArrayList;
import java.util.List;

/**
 * 可信域：只有这些域的页面可调用桥接服务；以及可信下载域。
 */
public class TrustDomain {
    public static final List<String> trustDomainList = new ArrayList<String>();
    public static final List<String> trustDownloadDomainList = new ArrayList<String>();
}
