package cn.uc.gamesdk.core.ctrl.config;

import cn.uc.gamesdk.core.ctrl.business.BusinessCtrl;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.util.IoUtil;
import cn.uc.gamesdk.lib.util.StreamUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 业务配置：服务端下发的配置文件和业务地址
 */
public class BusinessConfig {
    private static final String TAG = "BusinessConfig";

    /**
     * 读取 filesDir 下的配置文件，不存在或读取失败时为null
     */
    public static String getConfigContent(String name) {
        File file = new File(GlobalVars.context.getFilesDir(), name);
        if (!file.exists()) {
            return null;
        }
        InputStream input = null;
        try {
            input = new FileInputStream(file);
            return StreamUtil.readString(input);
        } catch (IOException e) {
            Logger.error(TAG, "getConfigContent", "读取配置文件失败:" + name);
            return null;
        } finally {
            IoUtil.closeQuietly(input);
        }
    }

    /**
     * 业务的地址（BusinessCtrl.setUrl 保存的）
     */
    public static String getBusinessUrl(String business) {
        return BusinessCtrl.getUrl(business);
    }
}
