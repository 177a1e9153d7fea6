/*
 * Maps a resource flag to a ResProject whose alias is that flag.
 */
package cn.uc.gamesdk.core.ctrl.ui;

import cn.uc.gamesdk.lib.res.bean.ResProject;
import cn.uc.gamesdk.lib.util.StringUtil;

/**
 * 界面资源风格。
 */
public class UiResCtrl {
    /**
     * @return 资源标识对应的资源项目（别名即该标识），标识为空时为 null
     */
    public static ResProject getProject(String resFlag) {
        // A new ResProject is built on every call, so two calls with the same flag never share an
        // instance.
        return StringUtil.isEmpty(resFlag) ? null : new ResProject(resFlag);
    }
}
