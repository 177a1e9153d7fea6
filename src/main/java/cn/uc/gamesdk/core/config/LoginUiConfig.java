package cn.uc.gamesdk.core.config;

import cn.uc.gamesdk.lib.consts.UCLoginFaceType;

/**
 * 登录界面配置。
 */
public class LoginUiConfig {
    public static UCLoginFaceType faceType = UCLoginFaceType.DEFAULT;
}
