package cn.uc.gamesdk.core.login;

import android.app.Activity;

import cn.uc.gamesdk.core.account.AccountService;
import cn.uc.gamesdk.core.view.widget.config.WidgetCallback;
import cn.uc.gamesdk.core.view.widget.thirdparty.aliyun.AliyunLoginView;
import cn.uc.gamesdk.core.view.widget.thirdparty.pj.PjLoginView;
import cn.uc.gamesdk.core.view.widget.thirdparty.pj.PjRegisterView;
import cn.uc.gamesdk.core.view.widget.thirdparty.sg.SgLoginView;
import cn.uc.gamesdk.core.view.widget.thirdparty.sg.SgRegisterView;
import cn.uc.gamesdk.core.view.widget.thirdparty.ssjj.SsjjLoginView;
import cn.uc.gamesdk.lib.global.LoginVo;
import cn.uc.gamesdk.lib.global.UniversalCallback;
import cn.uc.gamesdk.lib.common.SdkInfo;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.manager.ManagerFactory;
import cn.uc.gamesdk.lib.model.LoginInfo;
import cn.uc.gamesdk.lib.request.RequestCallback;
import cn.uc.gamesdk.lib.util.StringUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

/**
 * 第三方登录适配类
 */
public class ThirdPartyLoginFacade {
	private static final String LOG_TAG = "ThirdPartyLoginFacade";
	/**
	 * Maps a loginMode to {login view class, register view class}. A null second entry means that
	 * mode has no register view. The keys must match loginActions and the branches in
	 * buildLoginParams.
	 */
	private static final HashMap<String, Class[]> loginClasses = new HashMap<String, Class[]>() {
		{// key:loginMode(渠道类别标识)，value:处理登录view和处理注册view
			put("PJ", new Class[] { PjLoginView.class, PjRegisterView.class });
			put("SG", new Class[] { SgLoginView.class, SgRegisterView.class });
			put("SSJJ", new Class[] { SsjjLoginView.class, null });
			put("ALIYUN", new Class[] { AliyunLoginView.class, null });
		}
	};
	/**
	 * Has the same keys as loginClasses and holds {login action, register action}. The register
	 * action is null for modes with no register view.
	 */
	private static final HashMap<String, String[]> loginActions = new HashMap<String, String[]>() {
		{// key:loginMode(渠道类别标识)，value:登录、注册action类型
			put("PJ", new String[] { "account.paojiaoLogin",
					"account.paojiaoRegister" });
			put("SG", new String[] { "account.sogouLogin",
					"account.sogouRegister" });
			put("SSJJ", new String[] { "uc4399.uc4399Login", null });
			put("ALIYUN", new String[] { "ali.yunosLogin", null });
		}
	};

	/**
	 * 创建登录界面
	 * 
	 * @param pActivity
	 *            上级activity对象
	 * @param pType
	 *            登录类别，等同于loginMode
	 * @param pInitCompleteInterface
	 *            回调接口
	 * @return 登录界面 null 该类别不支持
	 */
	public static cn.uc.gamesdk.core.view.widget.config.BaseView createLoginView(
			Activity pActivity, String pType,
			UniversalCallback<Activity> pInitCompleteInterface) {
		cn.uc.gamesdk.core.view.widget.config.BaseView loginView = null;
		// An unknown mode returns null rather than throwing.
		if (isSupported(pType)) {
			// The class needs a public (Activity, UniversalCallback) constructor; otherwise
			// instantiate returns null and so does this method.
			loginView = (cn.uc.gamesdk.core.view.widget.config.BaseView) instantiate(
					loginClasses.get(pType)[0], new Class[] { Activity.class,
							UniversalCallback.class }, new Object[] {
							pActivity, pInitCompleteInterface });
		}
		return loginView;
	}

	/**
	 * 登录接口
	 * 
	 * @param pType
	 *            登录类型
	 * @param pVo
	 *            sdkapi登录参数
	 * @return SDK统一登录请求回调
	 */
	public static RequestCallback login(String pType,
			LoginVo pVo) {
		// The request callback is created first so the view can be bound to it before it is
		// returned.
		RequestCallback requestCallback = AccountService.login(pVo);
		// The view is built with a null Activity and a null callback, so its constructor must
		// accept nulls here.
		cn.uc.gamesdk.core.view.widget.config.BaseView loginView = ThirdPartyLoginFacade
				.createLoginView(null, pType, null);
		// A null view, from an unknown mode or a failed construction, also takes the else branch;
		// the callback is then returned with no handler set.
		if (loginView instanceof WidgetCallback) {
			((WidgetCallback) loginView).setRequestCallback(requestCallback);
		} else {
			Logger.log(LOG_TAG, "login", "unknown",
					"第三方账号登录中未实现登录处理接口", null, 2, SdkInfo.VERSION);
		}
		return requestCallback;
	}

	/**
	 * 利用反射实例化第三方登录功能类(未加类型检查功能，如果类型不一致，会抛出运行时异常)
	 * 
	 * @param pClazz
	 *            被实例化的类
	 * @param pParamTypes
	 *            参数类型列表
	 * @param pParams
	 *            参数列表
	 * @return 实例化后的对象
	 */
	private static Object instantiate(Class pClazz, Class[] pParamTypes,
			Object... pParams) {
		// Every reflection failure is printed and swallowed, so callers get null and must check
		// for it. An exception thrown inside the constructor arrives here as
		// InvocationTargetException.
		Object returnValue = null;
		try {
			Constructor constructor = pClazz.getConstructor(pParamTypes);
			returnValue = constructor.newInstance(pParams);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return returnValue;
	}

	/**
	 * 判断指定类别的渠道SDK登录是否被支持
	 * 
	 * @param pType
	 *            渠道类别
	 * @return true 该渠道类别支持登录 false：该渠道类别不支持登录
	 */
	public static boolean isSupported(String pType) {
		// Membership in loginClasses decides support for views and actions alike. A null pType
		// gives false.
		return loginClasses.containsKey(pType);
	}

	/**
	 * 创建注册界面
	 * 
	 * @param pActivity
	 *            上级activity对象
	 * @param pType
	 *            注册类别，等同于loginMode
	 * @param pInitCompleteInterface
	 *            回调接口
	 * @return 注册界面 null 该类别不支持
	 */
	public static cn.uc.gamesdk.core.view.widget.config.BaseView createRegisterView(
			Activity pActivity, String pType,
			UniversalCallback<Activity> pInitCompleteInterface) {
		cn.uc.gamesdk.core.view.widget.config.BaseView registerView = null;
		if (isSupported(pType) && loginClasses.get(pType)[1] != null) {
			registerView = (cn.uc.gamesdk.core.view.widget.config.BaseView) instantiate(
					loginClasses.get(pType)[1], new Class[] { Activity.class,
							UniversalCallback.class }, new Object[] {
							pActivity, pInitCompleteInterface });
		}
		return registerView;
	}

	/**
	 * 根据第三方loginMode获取服务器接口登录action
	 * 
	 * @param pType
	 *            第三方渠道类别
	 * @return action值
	 */
	public static String getLoginAction(String pType) {
		// An unsupported mode gives an empty string, never null.
		return isSupported(pType) ? loginActions.get(pType)[0] : "";
	}

	/**
	 * 根据第三方loginMode获取服务器接口注册action
	 * 
	 * @param pType
	 *            第三方渠道类别
	 * @return action值
	 */
	public static String getRegisterAction(String pType) {
		// Empty for unsupported modes, but null for supported modes with no register action (SSJJ,
		// ALIYUN).
		return isSupported(pType) ? loginActions.get(pType)[1] : "";
	}

	/**
	 * 生成登录服务器接口需要的参数
	 * 
	 * @param pLoginMode
	 *            渠道标识
	 * @return 返回登录服务器接口需要的参数
	 */
	public static String buildLoginParams(String pLoginMode) {
		// Each branch falls through when its data is missing, so every failure ends in "" and
		// never in null.
		if ("PJ".equals(pLoginMode)) {
			String token = PjLoginView.getToken();
			if (StringUtil.isNotEmpty(token)) {
				return String.format("token=%s", token);
			}
		}

		if ("SG".equals(pLoginMode)) {
			String token = SgLoginView.getToken();
			if (StringUtil.isNotEmpty(token)) {
				return String.format("token=%s", token);
			}
		}

		if ("SSJJ".equals(pLoginMode)) {
			// For SSJJ, state and gameId come from the login cache entry 701, not from a view
			// token.
			LoginInfo loginResult = ManagerFactory.getLoginCache()
					.getLoginInfo(701);
			if (loginResult != null) {
				String state = loginResult.state;
				String gameId = loginResult.gameId;
				if (StringUtil.isNotEmpty(state) && StringUtil.isNotEmpty(gameId)) {
					// Example: state "abc" and gameId "12" give "state=abc&&gameid=12".
					return String.format("state=%s&&gameid=%s", state, gameId);
				}
			}
		}

		return "";
	}
}
