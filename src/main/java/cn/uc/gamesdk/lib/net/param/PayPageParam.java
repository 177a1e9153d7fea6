package cn.uc.gamesdk.lib.net.param;

/**
 * 创建 WAP 支付订单（pay.page.wap.create）参数。
 */
public class PayPageParam extends RequestParam {
    public void setAmount(float amount) {
        set("amount", amount);
    }

    public void setPayType(int payType) {
        set("payType", payType);
    }

    public void setSid(String sid) {
        set("sid", sid);
    }

    public void setGrade(Object grade) {
        set("grade", grade);
    }

    public void setRoleId(String roleId) {
        set("roleId", roleId);
    }

    public void setRoleName(String roleName) {
        set("roleName", roleName);
    }

    public void setCustomInfo(Object customInfo) {
        set("customInfo", customInfo);
    }
}
