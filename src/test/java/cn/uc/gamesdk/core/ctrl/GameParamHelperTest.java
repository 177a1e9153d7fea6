/*
 * Checks that applyRoleParams stores the role id and name in GlobalVars and appends one line to
 * the builder for each invalid field. It also checks that fillMissingRoleInfo copies only the
 * fields that a PaymentInfo lacks.
 */
package cn.uc.gamesdk.core.ctrl;

import static org.junit.Assert.*;

import org.junit.Test;

import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.global.PaymentInfo;

public class GameParamHelperTest {

    @Test
    public void applyRoleParamsKeepsValidAndReportsEachInvalid() {
        StringBuilder sb = new StringBuilder();
        assertTrue(GameParamHelper.applyRoleParams("s1", "r1", "n1", sb));
        assertEquals("", sb.toString());
        // The invalid values are only reported; r1 and n1 from the first call stay in GlobalVars.
        assertFalse(GameParamHelper.applyRoleParams("", null, " ", sb));
        assertEquals("zoneName无效,CP传入的ZoneName为 空串 \nroleId无效,CP传入的roleId为null\n"
                + "roleName无效,CP传入的roleName为 空串 \n", sb.toString());
        assertEquals("r1", GlobalVars.roleId);
        assertEquals("n1", GlobalVars.roleName);

        PaymentInfo info = new PaymentInfo();
        info.setRoleName("own");
        // roleName is already set, so only roleId is taken from GlobalVars.
        GameParamHelper.fillMissingRoleInfo(info);
        assertEquals("r1", info.getRoleId());
        assertEquals("own", info.getRoleName());
    }
}
