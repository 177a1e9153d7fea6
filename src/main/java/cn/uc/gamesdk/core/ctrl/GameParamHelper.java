package cn.uc.gamesdk.core.ctrl;

import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.global.PaymentInfo;
import cn.uc.gamesdk.lib.util.StringUtil;

public class GameParamHelper {
	/**
	 * 补全缺失的角色ID和角色名称
	 */
	public static void fillMissingRoleInfo(PaymentInfo paymentInfo) {
		if (StringUtil.isEmpty(paymentInfo.getRoleId()))
			paymentInfo.setRoleId(GlobalVars.roleId);
		if (StringUtil.isEmpty(paymentInfo.getRoleName()))
			paymentInfo.setRoleName(GlobalVars.roleName);

	}
	
	/**
	 * 应用游戏参数
	 * 
	 * @param serverName
	 * @param roleId
	 * @param roleName
	 * @param sb 收集无效参数的提示信息
	 * @return 全部参数有效时返回true
	 */
	public static boolean applyRoleParams(String serverName, String roleId, String roleName, StringBuilder sb) {
		boolean result = true;

		// zoneName不能为空
		if (StringUtil.hasText(serverName)) {
			GlobalVars.gameParam.setServerName(serverName);
		} else {
			if (serverName != null)
				sb.append("zoneName无效,CP传入的ZoneName为 空串 \n");
			else
				sb.append("zoneName无效,CP传入的ZoneName为" + serverName + "\n");
			result = false;
		}

		// roleId不能为空
		if (StringUtil.hasText(roleId)) {
			GlobalVars.roleId = roleId;
		} else {
			if (roleId != null)
				sb.append("roleId无效,CP传入的roleId为 空串 \n");
			else
				sb.append("roleId无效,CP传入的roleId为" + roleId + "\n");
			result = false;
		}

		// roleName不能为空
		if (StringUtil.hasText(roleName)) {
			GlobalVars.roleName = roleName;
		} else {
			if (roleName != null)
				sb.append("roleName无效,CP传入的roleName为 空串 \n");
			else
				sb.append("roleName无效,CP传入的roleName为" + roleName);
			result = false;
		}

		return result;
	}

}
