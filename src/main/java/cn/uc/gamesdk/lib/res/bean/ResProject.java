package cn.uc.gamesdk.lib.res.bean;

/**
 * 一套界面资源，以别名为目录名。
 */
public class ResProject {
    private final String aliasName;

    public ResProject(String aliasName) {
        this.aliasName = aliasName;
    }

    public String getAliasName() {
        return aliasName;
    }
}
