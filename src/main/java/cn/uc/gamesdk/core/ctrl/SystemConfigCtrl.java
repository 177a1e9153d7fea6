/*
 * Loads the SDK's system configuration JSON, from the server or from a file on the device, and
 * pushes each section into the static holders the rest of the SDK reads: hosts, trust domains, log
 * level, switches, URL parameters, float menu, keys and more. requestSystemConfig takes a cached
 * or fresh "system.config" response. saveSystemConfigToFile then writes it to private storage and
 * keeps the string read back as a signature. setSystemConfig runs the section parsers in a fixed
 * order. readSystemConfigFromLocal reuses the stored file only while it still matches that
 * signature; otherwise it falls back to a config bundled with the UI resources or assets. Single
 * sections can be fetched alone through syncSystemConfigByKey, with retries, on background
 * threads, while fromLocalCache and requestState carry state between these calls.
 */
package cn.uc.gamesdk.core.ctrl;

import android.text.TextUtils;

import cn.uc.gamesdk.bridge.TrustDomain;
import cn.uc.gamesdk.bridge.WebBridge;
import cn.uc.gamesdk.core.account.PasswordUpdateCtrl;
import cn.uc.gamesdk.core.config.FloatButtonConfig;
import cn.uc.gamesdk.core.config.LoginUiConfig;
import cn.uc.gamesdk.core.ctrl.ui.NavigationCtrl;
import cn.uc.gamesdk.core.ctrl.ui.UiResCtrl;
import cn.uc.gamesdk.core.msg.tips.MsgTipsConfig;
import cn.uc.gamesdk.core.view.ad.AdConfig;
import cn.uc.gamesdk.core.view.floatview.FloatMenuConfig;
import cn.uc.gamesdk.core.view.notice.NoticeSwitches;
import cn.uc.gamesdk.core.view.tips.LoginTips;
import cn.uc.gamesdk.core.view.widget.config.ThirdPartyLoginConfig;
import cn.uc.gamesdk.core.view.widget.exdialog.ExitDialogContents;
import cn.uc.gamesdk.lib.common.AppContext;
import cn.uc.gamesdk.lib.common.ClientSettings;
import cn.uc.gamesdk.lib.common.SdkInfo;
import cn.uc.gamesdk.lib.common.SwitchConfig;
import cn.uc.gamesdk.lib.common.UrlParams;
import cn.uc.gamesdk.lib.consts.UCLoginFaceType;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.global.UniversalCallback;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.log.StatLogger;
import cn.uc.gamesdk.lib.net.ApiClient;
import cn.uc.gamesdk.lib.net.HostManager;
import cn.uc.gamesdk.lib.net.Response;
import cn.uc.gamesdk.lib.net.ResponseCache;
import cn.uc.gamesdk.lib.net.request.ConfigRequest;
import cn.uc.gamesdk.lib.net.stat.TenraiStat;
import cn.uc.gamesdk.lib.res.bean.ResProject;
import cn.uc.gamesdk.lib.session.InitFlag;
import cn.uc.gamesdk.lib.session.SessionData;
import cn.uc.gamesdk.lib.util.FileUtil;
import cn.uc.gamesdk.lib.util.IoUtil;
import cn.uc.gamesdk.lib.util.StringUtil;
import cn.uc.gamesdk.lib.util.security.SecureReader;
import cn.uc.gamesdk.lib.util.security.SecurityKey;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so this is one process-wide controller. localConfigPath is built from
 * GlobalVars.context during static initialization, so that context must be set before this class
 * is first used, or loading the class fails with an error.
 */
public class SystemConfigCtrl {
	/**
	 * 是否从本地取配置，false的话是从服务器取到的配置
	 */
	private static boolean fromLocalCache = true;

	/**
	 * 配置文件的名称
	 */
	private static final String systemConfigFileName = "uc_systemConfig.json";
	/**
	 * 从服务端拿到离线配置时，进行离线存储的退出框布局配置文件名
	 */
	private static final String exitDialogLayoutFileName = "exitDialogLayoutConfig.json";

	/**
	 * 本地配置存放位置（私有路径），<br/>
	 * 优先读取本地配置，从服务端读取的配置才往此处写入
	 */
	private static final String localConfigPath = GlobalVars.context.getFilesDir().getAbsolutePath() + File.separator + systemConfigFileName;
	/**
	 * SDK资源中关于config的配置
	 */
	private static final String resourceConfigPathFormat = "ucgamesdk" + File.separator + "%s" + File.separator + systemConfigFileName;

	/**
	 * 获取配置未开始状态
	 */
	private static final int STATE_IDLE = 0x0000;
	/** 获取配置状态标识，获取配置中 */
	private static final int STATE_REQUESTING = 0x0001;
	/** 获取已完成 */
	private static final int STATE_DONE = 0x0002;

	private static final String logTag = "SystemConfigCtrl";

	/** 系统配置请求状态标识 */
	private static int requestState = STATE_IDLE;
	/** 用于同步 SystemConfig 请求过程的句柄 */
	private static Object requestLock = new Object();
	/* 只供 SystemConfig 请求时使用的回调 */
	private static UniversalCallback<Boolean> systemConfigCallback = null;

	/**
	 * 异步获取浮标菜单配置
	 * 
	 * @param maxTryTimes
	 *            最大尝试次数
	 */
	public static void fetchFloatMenuConfigAsync(final int maxTryTimes) {
		// Returns at once; the lookup and parsing run on a new thread, so the caller is not held
		// up by network requests.
		Logger.debug(logTag, "asyncGetFloatMenuConfig", "启动用于获取悬浮菜单配置的异步任务，尝试次数限制：" + maxTryTimes);
		new Thread("asyncGetFloatMenuConfigThread") {
			public void run() {
				String scope = "floatConfig";
				// Allows up to maxTryTimes attempts; a value of 0 or less makes this return null
				// without any request, so nothing is parsed.
				JSONObject result = syncSystemConfigByKey(scope, maxTryTimes);
				if (result != null) {
					Logger.debug(logTag, "asyncGetFloatMenuConfig", "syncSystemConfigByKey获取成功，内容：" + result.toString());
					try {
						// The result is either the byKey response or the cached full system.config
						// data; in both cases float settings are read only from its "clientConfig"
						// object, and data without that key is ignored.
						if (result.has("clientConfig")) {
                            JSONObject clientConfig = result.optJSONObject("clientConfig");
                            SystemConfigCtrl.parseFloatConfig(clientConfig);
                        }
					} catch (Exception e) {
						// Catches runtime errors too, such as a NumberFormatException from the
						// rotation values in parseFloatConfig, so a bad value only ends this
						// thread's work.
						Logger.report(logTag, "asyncGetFloatMenuConfig", "json", "数据解析错误", e, 3, SdkInfo.VERSION);
					}
				}
			}
		}.start();
	}

	/**
	 * 解析系统配置对象，并对配置进行缓存到本地
	 * 
	 * @param response
	 *            系统配置请求的响应
	 */
	private static void parseSystemConfig(Response response) {
		JSONObject data;
		try {
			// The cast expects the response data to be a JSON object; any other type throws
			// ClassCastException, which is reported below, and the previous configuration stays in
			// place.
			data = (JSONObject) response.getData();
			// Writing happens on its own thread, so the file and its signature may not be updated
			// yet when setSystemConfig runs next.
			saveSystemConfigToFile(data);
			// Must be cleared before setSystemConfig runs, because parseNavigationConfig reads
			// this flag to decide whether a missing navigation section is fetched separately.
			fromLocalCache = false;
			setSystemConfig(data);
		} catch (Exception e) {
			Logger.report(logTag, "parseSystemConfig", "json", "数据解析错误", e, 3, SdkInfo.VERSION);
		}
	}

	/**
	 * 异步获取公告配置
	 * 
	 */
	public static void asyncGetNoticeConfig(final UniversalCallback<String> callback) {
		new Thread() {
			@Override
			public void run() {
				String scope = "notice";
				// 同步接口实现的逻辑，获取Notice
				JSONObject baseJObj = syncSystemConfigByKey(scope, 1);

				String noticeStr = null;
				if (baseJObj != null) {
					try {
						// Expects the shape {"clientConfig":{"notice":{"data":[...]}}}; only the
						// "data" array is passed on, serialized as a JSON string.
						if (baseJObj.has("clientConfig")) {
							JSONObject clientConfig = baseJObj.getJSONObject("clientConfig");
							if (clientConfig != null && clientConfig.has("notice")) {
								JSONObject scopeObj = clientConfig.getJSONObject("notice");
								if (scopeObj != null && scopeObj.has("data")) {
									noticeStr = scopeObj.getJSONArray("data").toString();
								}
							}
						}
					} catch (JSONException e) {
						Logger.warn(logTag, "asyncGetAdvertiseConfig", "解析Notice配置失败");
					}
				}

				Logger.debug(logTag, "asyncGetAdvertiseConfig", "noticeConfig：" + noticeStr);

				// The callback always gets code -2, whether or not a notice was found, so callers
				// tell success apart by a null string.
				callback.callback(-2, noticeStr);
			}
		}.start();
	}

    /**
     * 保存服务端配置的退出框布局至本地
     *
     * @param jsonContent
     *            字符串串
     */

    private static void saveExitDialogLayoutConfig(final String jsonContent) {
        // Runs on its own thread so the config parsing pass that calls it is not blocked by file
        // I/O; failures are only logged.
        new Thread("saveConfigToFile") {
            public void run() {
                File f;
                String path = GlobalVars.context.getFilesDir() + File.separator + exitDialogLayoutFileName;
                FileOutputStream fos = null;
                try {
                    f = new File(path);
                    // Removes any existing file and creates an empty one before the whole string
                    // is written.
                    if (f.exists()) {
                        f.delete();
                    }
                    f.createNewFile();
                    fos = new FileOutputStream(f);
                    // String.getBytes() uses the platform default charset, which on Android is
                    // UTF-8.
                    fos.write(jsonContent.getBytes());
                    fos.flush();
                } catch (Exception e) {
                    Logger.report(logTag, "saveFile", "io", "无法将 " + jsonContent + " 写入到" + path
                            + "的文件中", e, 2, SdkInfo.VERSION);
                } finally {
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        Logger.debug(logTag, "saveConfigToFile", "关闭流错误");
                    }

                }
            }
        }.start();
    }

	/**
	 * 保存配置至本地
	 * 
	 * @param config
	 *            服务端下发的配置
	 */

	public static void saveSystemConfigToFile(final JSONObject config) {
		// Runs asynchronously, so a call to isLocalFileModified before this thread finishes still
		// sees the old file and the old signature.
		new Thread("writeToLocalFile") {
			@Override
			public void run() {
				// Writes the raw JSON text, then reads it back below through SecureReader and
				// keeps whatever string that yields as the signature.
				FileUtil.writeString(localConfigPath, config.toString());

				FileInputStream input = null;
				try {
					File f = new File(localConfigPath);
					input = new FileInputStream(f);

					String encryptSi = SecureReader.read(input);
					// isLocalFileModified later compares against this stored value, so a file
					// changed by other means no longer matches and readLocalFile skips it.
					SessionData.setLocalConfigSign(encryptSi);
				} catch (FileNotFoundException e) {
					// 文件不存在，直接将其删除
					File localFile = new File(localConfigPath);
					// Removing the path means isLocalFileModified later finds no file and returns
					// true.
					boolean result = localFile.delete();
					if (!result) {
						Logger.report(logTag, "writeToLocalFile", "resource", localConfigPath + "文件删除失败", e, 3,
								SdkInfo.VERSION);
					}
				} finally {
					try {
						if (input != null) {
							input.close();
						}
					} catch (IOException e) {
						Logger.warn(logTag, "writeToLocalFile", "关闭文件流时出现异常");
					}
				}
			}
		}.start();
	}

	private static void parseHostConfig(JSONObject result, JSONObject clientConfig) throws JSONException {
		// A "host" array inside clientConfig wins over one at the top level. When neither exists,
		// getJSONArray throws JSONException, which ends the whole setSystemConfig pass.
		JSONArray hosts = null;
		if (clientConfig.has("host")) {
			hosts = clientConfig.getJSONArray("host");
		} else {
			hosts = result.getJSONArray("host");
		}
		// In debug mode, a "host_debug" array in clientConfig replaces whichever list was chosen
		// above.
		if (GlobalVars.debugMode && clientConfig.has("host_debug")) {
			Logger.debug(logTag, "parseHostConfig", "使用hostDebug参数");
			hosts = clientConfig.getJSONArray("host_debug");
		}

		JSONObject host = null;
		int length = hosts.length();
		// Each entry needs string fields "scope" and "url"; for example, {"scope":"a","url":"b"}
		// calls putHost("a","b"). A malformed entry throws after the earlier entries have already
		// been registered.
		for (int i = 0; i < length; i++) {
			host = hosts.getJSONObject(i);

			HostManager.putHost(host.getString("scope"), host.getString("url"));
		}
	}

	/**
	 * 等待 SystemConfig 完成.
	 * 
	 * @return 本调用返回时,如果 {@link SessionData#isExistSi()} 返回 true, 则表示 SystemConfig
	 *         成功完成;反之则为失败.
	 */
	public static synchronized boolean waitSystemConfigResult() {
		// Fast path: when SessionData already holds an si, configuration counts as done and
		// nothing is requested.
		boolean isExistSi = SessionData.isExistSi();
		if (isExistSi == false) {
			Logger.debug(logTag, "waitSystemConfigResult", "尚未获得si");
			if (isSystemConfigRequesting()) {
				try {
					Logger.debug(logTag, "waitSystemConfigResult", "SystemConfig 请求正在进行中");
					// Installs a fresh lock and callback for this wait; a call to that callback's
					// notify on the lock is what wakes the wait below.
					requestLock = new Object();
					systemConfigCallback = new UniversalCallback<Boolean>() {

						public void notifyResult(Integer code, Boolean result) {
							synchronized (requestLock) {
								requestLock.notify();
							}
						}

						@Override
						public void callback(Integer code, Boolean result) {
							this.notifyResult(code, result);
						}

					};
					synchronized (requestLock) {
						// Re-checked while holding the lock, so the thread waits only while the
						// state still says a request is in progress.
						if (isSystemConfigRequesting()) {
							requestLock.wait();
						}
					}
					// If the awaited request did not produce an si, this thread makes a new
					// request itself.
					if (SessionData.isExistSi() == false) {
						requestSystemConfig();
					}
				} catch (Exception e) {
					Logger.report(logTag, "waitSystemConfigResult", "INNER", e.getMessage(), e, 3, SdkInfo.VERSION);
				}
			} else {
				Logger.debug(logTag, "waitSystemConfigResult", "没有正在进行的 SystemConfig 请求");
				// No request is in flight, so one runs synchronously on the calling thread, which
				// may block on the network.
				requestSystemConfig();
			}
			isExistSi = SessionData.isExistSi();
			Logger.debug(logTag, "waitSystemConfigResult", "已完成 SystemConfig 请求, isExistSi=" + isExistSi);
		}
		// Returns the si check, not the request's own result; a successful response without a
		// non-empty "si" still gives false.
		return isExistSi;
	}

	/**
	 * @param attemptTimes
	 *            需要尝试的最大次数，请求失败时递减重试。<br/>
	 *            当小于等于1时，并不能控制最小执行的次数， 因为从缓存读本地文件有可能命中。
	 * @param configKey
	 *            需要单独获取的配置项
	 * @return 单独获取得到的配置，如果请求失败，返回null
	 */
	private static synchronized JSONObject syncSystemConfigByKey(String configKey, int attemptTimes) {
		// Ends the retry chain; each failed attempt recurses with attemptTimes - 1, so a value of
		// 3 allows at most three tries before null.
		if (attemptTimes <= 0) {
			Logger.debug(logTag, "syncSystemConfigByKey", "syncSystemConfigByKey失败尝试次数已经超出限制，结束任务");
			return null;
		}

		Logger.debug(logTag, "syncSystemConfigByKey", "尝试syncSystemConfigByKey：" + attemptTimes);
		ConfigRequest requestData = new ConfigRequest();

		Response result = null;

		requestData.setDebug(GlobalVars.debugMode);
		requestData.setKey(configKey);

		// 尝试从缓存中获取，未命中再发起请求
		result = ResponseCache.getInstance().get("system.config", false);

		boolean isHit = false;
		JSONObject data = null;
		if (result != null && result.isSuccess()) {
			data = (JSONObject) result.getData();
			if (data != null) {
				isHit = data.has(configKey);
			}
		}

		if (!isHit) {
			// 未命中，真实的访问接口
			result = ApiClient.request(HostManager.getSdkHost(), "system.configByKey", requestData, false,
					SdkInfo.VERSION);
		}

		// The method is synchronized on the class and that lock is reentrant, so the recursive
		// retry below does not block itself. While retries run, requestSystemConfig and the other
		// static synchronized methods here are blocked.
		if (result.isSuccess()) {
			data = (JSONObject) result.getData();
		} else {
			data = syncSystemConfigByKey(configKey, attemptTimes - 1);
		}

		return data;

	}

	/**
	 * 解析可信域，不过滤
	 * 
	 * @param jsonObject
	 *            整个返回的JSON对象
	 * @param clientConfig
	 *            下发的客户端配置
	 */
	private static void parseTrustDomainConfig(JSONObject jsonObject, JSONObject clientConfig)
			throws JSONException {

		JSONArray trustDomain = null;
		// "trustDomain" in clientConfig wins over the top-level one; a value that isn't an array
		// reads as null.
		if (clientConfig.has("trustDomain")) {
			trustDomain = clientConfig.optJSONArray("trustDomain");
		} else {
			trustDomain = jsonObject.optJSONArray("trustDomain");
		}

		// Without an array, the existing list is kept untouched, unlike the download-domain list,
		// which is reset on every pass.
		if (trustDomain != null) {

			TrustDomain.trustDomainList.clear();

			int length = trustDomain.length();
			for (int i = 0; i < length; i++) {
				TrustDomain.trustDomainList.add(trustDomain.getString(i));
			}

		}
	}

	/**
	 * 请求系统配置
	 * 
	 * @return 配置是否成功
	 */
	public static synchronized boolean requestSystemConfig() {
		// Marks the request as running before any work, so isSystemConfigRequesting and
		// waitSystemConfigResult see it during the network call.
		requestState = STATE_REQUESTING;
		ConfigRequest requestData = new ConfigRequest();
		requestData.setDebug(GlobalVars.debugMode);

        // The first-init flag is passed to ApiClient.request and cleared only after a successful
        // response, so a failed first request keeps it for the next attempt.
        boolean firstInit = InitFlag.isFirstInit(AppContext.getContext());
		Response systemConfigResponse = null;
		// 尝试从本地缓存中获取，获取不到就发起请求
		systemConfigResponse = ResponseCache.getInstance().get("system.config", false);

		if (systemConfigResponse == null || !systemConfigResponse.isSuccess()) {
			systemConfigResponse = ApiClient.request(HostManager.getSdkHost(), "system.config", requestData, firstInit, SdkInfo.VERSION);
		}
		if (systemConfigResponse.isSuccess()) {

			// 当systemConfig请求成功，清除首次初始化标记
			if (firstInit) {
				InitFlag.clear();
			}

			// parseSystemConfig reports its own parsing failures, and they do not change the
			// returned value, which reflects only the response status.
			SystemConfigCtrl.parseSystemConfig(systemConfigResponse);
		}
		// Set to done whether the request succeeded or failed; nothing here returns the state to
		// idle.
		requestState = STATE_DONE;
		return systemConfigResponse.isSuccess();
	}

	/*
	 * 从本地读取配置
	 */
	public static void readSystemConfigFromLocal() {
		Logger.debug(logTag, "readSystemConfigFromLocal", "read systemConfig from local");
		// readLocalFile returns null when no file could be opened or its content is not valid
		// JSON.
		JSONObject data = readLocalFile();
		if (data != null) {
			// Marks the configuration as local, so parseNavigationConfig does not start a byKey
			// fetch for a missing navigation section.
			fromLocalCache = true;
			setSystemConfig(data);
		} else {
			// With no readable config, the SDK is flagged as not initialized and a stat event is
			// recorded; no request is made from here.
			GlobalVars.initSucceeded = false;
			StatLogger.record("LW_INIT_FAIL_SYSTEMCONFIG_LOCAL");
		}
	}

	private static void setSystemConfig(JSONObject jsonObject) {
		try {
			if (jsonObject == null) {
				Logger.report(logTag, "setSystemConfig", "resource", "systemConfig 返回的data为null",
						null, 63, SdkInfo.VERSION);
			} else {
				JSONObject clientConfig = null;
				// Server data may nest settings under "clientConfig". A flat object is used as its
				// own clientConfig, and the top-level fallbacks in the parsers then read that same
				// object.
				if (jsonObject.has("clientConfig")) {
					clientConfig = jsonObject.optJSONObject("clientConfig");
				} else {
					clientConfig = jsonObject;
				}
				// Any exception in one parser skips all later ones; for example, a missing host
				// array means parseSessionSi, parseAdvertise and parseNoticeSwitch never run.
				parseTenraiConfig(clientConfig);
				parseClientConfig(clientConfig);
				parseHostConfig(jsonObject, clientConfig);
				parseTrustDomainConfig(jsonObject, clientConfig);
				parseTrustDownloadDomainConfig(jsonObject, clientConfig);
				parseLogConfig(jsonObject, clientConfig);
				parseAppCacheConfig(jsonObject, clientConfig);
				parseSessionSi(jsonObject);
				parseAdvertise(clientConfig);
				parseNoticeSwitch(clientConfig);
			}
		} catch (Exception e) {
			// Reports the whole config text with code 62; the exception itself is not passed to
			// the logger.
			Logger.report(logTag, "setSystemConfig", "json", jsonObject.toString(), null, 62, SdkInfo.VERSION);
		}
	}

	/**
	 * 解析下载域信任列表，如果为空，使用默认的
	 * 
	 * @param jsonObject
	 *            整个返回的JSON对象
	 * @param clientConfig
	 *            下发的客户端配置
	 */
	private static void parseTrustDownloadDomainConfig(JSONObject jsonObject, JSONObject clientConfig)
			throws JSONException {

		JSONArray trustDomain = null;
		// Chooses its source the same way as the trust-domain list; a non-array value counts as
		// absent.
		if (clientConfig.has("trustDownloadDomain")) {
			trustDomain = clientConfig.optJSONArray("trustDownloadDomain");
		} else {
			trustDomain = jsonObject.optJSONArray("trustDownloadDomain");
		}

		// Always cleared first, so each pass installs either the server list or exactly the two
		// defaults below.
		TrustDomain.trustDownloadDomainList.clear();
		if (trustDomain != null) {
			int length = trustDomain.length();
			for (int i = 0; i < length; i++) {
				TrustDomain.trustDownloadDomainList.add(trustDomain.getString(i));
			}
		} else {
			// unable to get downloadDomain, load default value
			TrustDomain.trustDownloadDomainList.add("vendor.example");
			TrustDomain.trustDownloadDomainList.add("appstore.example");
		}
	}

	/**
	 * <b>功能描述：</b>解析公告开关
	 *
	 */
	private static void parseNoticeSwitch(JSONObject clientConfig) {
		Logger.debug(logTag, "parseNoticeSwitch", "");
		// A missing section leaves the current switches unchanged.
		if (clientConfig.has("noticeSwitch")) {
			try {
				JSONObject noticeSwitch = clientConfig.getJSONObject("noticeSwitch");
				Iterator<String> keys = noticeSwitch.keys();
				HashMap<String, Boolean> switchType = new HashMap<>();
				while (keys.hasNext()) {
					String type = keys.next();
					// A value that can't be read as a boolean throws, and the catch then drops the
					// whole map, so none of the switches from this section are applied.
					Boolean state = noticeSwitch.getBoolean(type);
					switchType.put(type, state);
				}
				NoticeSwitches.setSwitches(switchType);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	private static void parseLogConfig(JSONObject result, JSONObject clientConfig) throws JSONException {
		JSONObject logCfg = null;
		// "log" in clientConfig wins over the top-level one.
		if (clientConfig.has("log")) {
			logCfg = clientConfig.optJSONObject("log");
		} else {
			logCfg = result.optJSONObject("log");
		}
		Logger.debug(logTag, "parseLogConfig", "logCfg = " + (logCfg != null ? logCfg.toString() : ""));
		if (logCfg != null) {
			// Each missing key gets its default: size 10, upload 1, level 0.
			int size = logCfg.optInt("size", 10);
			int upload = logCfg.optInt("upload", 1);
			int level = logCfg.optInt("level", 0);

			// With upload 0 the level is set to 0 whatever "level" says: {"upload":0,"level":3}
			// gives level 0, while {"upload":1,"level":3} gives 3.
			if (upload == 0)
				LogCtrl.setLevel(upload);
			else
				LogCtrl.setLevel(level);
			LogCtrl.setMaxSize(size);

			// Called after both setters, so the new level and size take effect together.
			LogCtrl.apply();
		}
	}

	/**
	 * 返回系统配置请求过程是否进行中.
	 * 
	 * @return 当 SystemConfig 请求进程在进行中时返回 true, 否则返回 false
	 */
	public static boolean isSystemConfigRequesting() {
		// True only between the start and end of requestSystemConfig; both idle and done return
		// false.
		return requestState == STATE_REQUESTING;
	}

	private static void parseAdvertise(JSONObject clientConfig) {
		if (clientConfig.has("advertisementConfig")) {
			JSONArray advArray;
			try {
				advArray = clientConfig.getJSONArray("advertisementConfig");
				Logger.debug(logTag, "parseAdvertise", "advConfig:" + advArray);
				// A missing key leaves AdConfig as it was; a value that isn't an array throws and
				// is only printed.
				AdConfig.setConfig(advArray);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Logger.debug(logTag, "parseAdvertise", "advertisementConfig 节点未下发");
		}
	}

	/**
	 * @param result
	 *            系统配置请求结果
	 * @throws JSONException
	 */
	private static void parseAppCacheConfig(JSONObject result, JSONObject clientConfig) throws JSONException {
		// Acts only when the top-level data has "appCache", and a clientConfig value then
		// overrides it. With a flat config, both reads hit the same object.
		if (result.has("appCache")) {
			int appCache = result.optInt("appCache", 0);
			if (clientConfig.has("appCache")) {
				appCache = clientConfig.optInt("appCache", 0);
			}
			Logger.debug(logTag, "parseAppCacheConfig", "appCache = " + appCache);
			SessionData.setAppCache(appCache);
			// A value of 1 clears the WebView cache at once, during parsing; errors there are
			// reported and do not stop the other parsers.
			if (appCache == 1) {
				try {
					WebBridge.clearWebviewCache(AppContext.getContext());
				} catch (Exception e) {
					Logger.report(logTag, "parseAppCacheConfig", "INNER", e.getMessage(), e, 3, SdkInfo.VERSION);
				}
			}
		}
	}

	/**
	 * @param clientConfig
	 *            配置
	 * @throws JSONException
	 */
	private static void parseClientConfig(JSONObject clientConfig) throws JSONException {
		// ClientSettings reads the object first. Each check below applies its value only when it
		// is positive (getMsgInterval also accepts 0); otherwise it reports the value and keeps
		// the current global.
		ClientSettings.parse(clientConfig);
		if (clientConfig.has("apiLimitPeriod")) {
			int apiLimitPeriod = clientConfig.optInt("apiLimitPeriod", GlobalVars.apiLimitCount);
			if (apiLimitPeriod > 0) {
				GlobalVars.apiLimitCount = apiLimitPeriod;
			} else {
				Logger.report(logTag, "parseClientConfig", "json", "apiLimitPeriod = " + apiLimitPeriod, null, 62,
						SdkInfo.VERSION);
			}

		}
		if (clientConfig.has("apiLimitCount")) {
			int apiLimitCount = clientConfig.optInt("apiLimitCount", GlobalVars.apiLimitCount);
			if (apiLimitCount > 0) {
				GlobalVars.apiLimitCount = apiLimitCount;
			} else {
				Logger.report(logTag, "parseClientConfig", "json", "apiLimitCount = " + apiLimitCount, null, 62,
						SdkInfo.VERSION);
			}
		}
		// optInt falls back to the current global when the value isn't numeric, so such a value
		// leaves the setting unchanged without a report.
		if (clientConfig.has("firstTipsDispalyTime")) {
			int firstTipsDispalyTime = clientConfig.optInt("firstTipsDispalyTime", GlobalVars.firstTipsDispalyDelay);
			if (firstTipsDispalyTime > 0) {
				GlobalVars.firstTipsDispalyDelay = firstTipsDispalyTime;
			} else {
				Logger.report(logTag, "parseClientConfig", "json", "firstTipsDispalyTime = " + firstTipsDispalyTime, null,
						62, SdkInfo.VERSION);
			}

		}
		if (clientConfig.has("getTipsInfoTime")) {
			int getTipsInfoTime = clientConfig.optInt("getTipsInfoTime", GlobalVars.getTipsInfoDelay);
			if (getTipsInfoTime > 0) {
				GlobalVars.getTipsInfoDelay = getTipsInfoTime;
			} else {
				Logger.report(logTag, "parseClientConfig", "json", "getTipsInfoTime = " + getTipsInfoTime, null, 62,
						SdkInfo.VERSION);
			}
		}
		if (clientConfig.has("getMsgInterval")) {
			int getMsgInterval = clientConfig.optInt("getMsgInterval", GlobalVars.getMsgInterval);
			if (getMsgInterval >= 0) {
				GlobalVars.getMsgInterval = getMsgInterval;
			} else {
				Logger.report(logTag, "parseClientConfig", "json", "getMsgInterval = " + getMsgInterval, null, 62,
						SdkInfo.VERSION);
			}
		}
		if (clientConfig.has("tipsShowBlankPeriod")) {
			int tipsShowBlankPeriod = clientConfig.optInt("tipsShowBlankPeriod", GlobalVars.tipsShowInterval);
			if (tipsShowBlankPeriod > 0) {
				GlobalVars.tipsShowInterval = tipsShowBlankPeriod;
			} else {
				Logger.report(logTag, "parseClientConfig", "json", "tipsShowBlankPeriod = " + tipsShowBlankPeriod, null, 62,
						SdkInfo.VERSION);
			}

		}

		if (clientConfig.has("loginUISwitchByUC")) {
			int uiValue = clientConfig.optInt("loginUISwitchByUC", 0);
			// Matches the integer against UCLoginFaceType ordinals; any other number selects
			// DEFAULT.
			if (UCLoginFaceType.USE_STANDARD.ordinal() == uiValue) {
				LoginUiConfig.faceType = UCLoginFaceType.USE_STANDARD;
			} else if (UCLoginFaceType.USE_WIDGET.ordinal() == uiValue) {
				LoginUiConfig.faceType = UCLoginFaceType.USE_WIDGET;
			} else {
				LoginUiConfig.faceType = UCLoginFaceType.DEFAULT;
			}

		}

		if (clientConfig.has("resetUI")) {
			// getInt throws on a non-numeric value, which ends the whole setSystemConfig pass; a
			// missing key resets the value to 0.
			int resetUI = clientConfig.getInt("resetUI");
			SessionData.setResetUI(resetUI);
		} else {
			SessionData.setResetUI(0);
		}

		if (clientConfig.has("sendUserAliveInterval")) {
			HeartBeatCtrl.setInterval(clientConfig.optInt("sendUserAliveInterval", HeartBeatCtrl.DEFAULT_INTERVAL));
		} else {
			// Without the key, the interval falls back to the one stored in SessionData.
			HeartBeatCtrl.setInterval(SessionData.getUserAliveInterval());
		}

		if (clientConfig.has("securityKey")) { // 更新密钥
			String key = clientConfig.optString("securityKey", "");
			// A present but empty key is only reported, and the current key is kept; an absent key
			// is reported and the default key is installed.
			if (!TextUtils.isEmpty(key)) {
				SecurityKey.setKey(key);
                SecurityKey.applyKey();
			} else {
				Logger.report(logTag, "parseClientConfig", "unknown", "密钥未下发", null, 62, SdkInfo.VERSION);
			}
		} else {

			Logger.report(logTag, "parseClientConfig", "unknown", "密钥未下发", null, 62, SdkInfo.VERSION);
			SecurityKey.useDefaultKey();

		}
        if (clientConfig.has("floatHidden")) { // 下发是否隐藏悬浮“按钮”
            // Only 1 hides the button. A negative or non-numeric value is reported and treated as
            // 0, and any other value, such as 2, also leaves the button shown.
            int isHide = clientConfig.optInt("floatHidden", -1);
            if (isHide < 0) {
                Logger.report(logTag, "parseClientConfig", "", "是否隐藏悬浮按钮配置错误", null, 62, SdkInfo.VERSION);
                isHide = 0;
            }
            FloatButtonConfig.hidden = (isHide == 1);
        }


		// 在登录界面自动登录时显示tips的时间
		if (clientConfig.has("loginTipsShowTime")) {
			// Negative or non-numeric values are reported and replaced by 3; 0 is accepted as is.
			int time = clientConfig.optInt("loginTipsShowTime", -1);
			if (time < 0) {
				Logger.report(logTag, "parseClientConfig", "", "自动登录tips显示时间配置错误", null, 62, SdkInfo.VERSION);
				time = 3;
			}

			LoginTips.setShowTime(time);
		}

		// These section parsers run in this order after the scalar settings; an exception in any
		// of them skips the rest and propagates to setSystemConfig.
		parsePasswordUpdateConfig(clientConfig);
		parseSwitchConfig(clientConfig);
		parseUrlAppendParams(clientConfig);
		parseThirdPartyConfig(clientConfig);
		parseExitDialogLayoutConfig(clientConfig);
		parseExitDialogContentsConfig(clientConfig);
		parseMsgTips(clientConfig);

		SystemConfigCtrl.parseFloatConfig(clientConfig);

		parseTenraiLogConfig(clientConfig);
		parseUrlPostParams(clientConfig);
		parseNavigationConfig(clientConfig);
	}

	private static void parseExitDialogContentsConfig(JSONObject clientConfig) {
		Logger.debug(logTag, "parseExitDialogContentsConfig", "");
		//获取下发推荐退出框内容开关逻辑
		int usePushExitContent = clientConfig.optInt("useServerExitdialogContentSwitch", 1);
		Logger.debug(logTag, "parseExitDialogContentsConfig", "useServerExitDialogContentSwitch:" + usePushExitContent);

		if (usePushExitContent == 1) {
			// optJSONArray gives null when the key is absent or not an array, and that null is
			// passed on as is.
			ExitDialogContents.setContents(clientConfig.optJSONArray("exitDialogContents"));
		}else{
			Logger.debug(logTag, "parseExitDialogContentsConfig", "不使用下发退出框内容");
		}
	}

	private static JSONObject readLocalFile() {
		InputStream inputStream = null;
		JSONObject jsonObject = null;
		String config = "";
		try {
			// 按照版本资源中存放的配置加载
			if (isLocalFileModified()) {
				boolean gotConfig = false;
				try {
					// 加载对应风格下的System配置
					ResProject curRexProject = UiResCtrl.getProject(GlobalVars.resFlag);
					if(curRexProject == null){
						throw new IOException("no curRexProject");
					}
					String uiAliasName = curRexProject.getAliasName();
					// For alias "x" this builds
					// <filesDir>/ucgamesdk/ui/x/conf/uc_systemConfig.json.
					String ucgamesdkResPath = GlobalVars.context.getFilesDir() + File.separator
							+ String.format(resourceConfigPathFormat, "ui" + File.separator
									+ uiAliasName + File.separator + "conf");
					// FileNotFoundException is an IOException, so a missing file falls through to
					// the asset below, just like a missing project does.
					inputStream = new FileInputStream(ucgamesdkResPath);
					gotConfig = true;
				} catch (IOException e) {
					Logger.debug(logTag, "readLocalFile", "从渠道资源读取默认systemConfig信息失败，改从默认位置读取");
				}
				if (!gotConfig) {
					// The fallback asset path is ucgamesdk/config/uc_systemConfig.json.
					inputStream = AppContext.openAsset(
							String.format(resourceConfigPathFormat, "config"));
				}
			} else {
				// 按照私有路径下的配置加载
				inputStream = new FileInputStream(new File(localConfigPath));
			}
			if (inputStream != null) {
				// Content goes through SecureReader before parsing, the same reader that
				// saveSystemConfigToFile and isLocalFileModified use.
				config = SecureReader.read(IoUtil.buffered(inputStream));
				jsonObject = new JSONObject(config);
			}
		} catch (FileNotFoundException e) {
			Logger.report(logTag, "readLocalFile", "io", systemConfigFileName + " 文件不存在", e, 2, SdkInfo.VERSION);
		} catch (IOException e) {
			Logger.report(logTag, "readLocalFile", "io", systemConfigFileName + " 文件不存在", e, 2, SdkInfo.VERSION);
		} catch (JSONException e) {
			Logger.report(logTag, "readLocalFile", "json", "读取" + systemConfigFileName + "文件后，转换成JSON对象错误，转化前的内容为 = "
					+ config, null, 2, SdkInfo.VERSION);
		} finally {
			// Closes whichever stream was opened on every path, including the JSON failure.
			IoUtil.closeQuietly(inputStream);
		}
		return jsonObject;
	}

	private static void parseExitDialogLayoutConfig(JSONObject clientConfig) {
		// A missing or empty object leaves the previously saved layout file in place.
		if (clientConfig.has("exitDialogLayout")) {
			JSONObject jsonObject = clientConfig.optJSONObject("exitDialogLayout");
			if (jsonObject != null && jsonObject.length() > 0) {
				// The file is written on a background thread, so it may not exist yet right after
				// this call.
				saveExitDialogLayoutConfig(jsonObject.toString());
				Logger.debug(logTag, "parseExitDialogLayoutConfig", jsonObject.toString());
			} else {
				Logger.report(logTag, "parseExitDialogLayoutConfig", "json", "parseExitDialogLayoutConfig key is null",
						null, 62, SdkInfo.VERSION);
			}
		} else {
			Logger.debug(logTag, "parseExitDialogConfig", "exitDialog 节点未下发");
		}
	}

	private static void parsePasswordUpdateConfig(JSONObject clientConfig) {
		if (clientConfig.has("randomPasswdUpdate")) {
			JSONObject jsonObject = clientConfig.optJSONObject("randomPasswdUpdate");
			if (jsonObject != null) {
				// "disable" turns updates off only when it is 1; remind defaults to 6 and force to
				// 12 when absent.
				int disableInt = jsonObject.optInt("disable", 0);
				int remind = jsonObject.optInt("remind", 6);
				int force = jsonObject.optInt("force", 12);

				Logger.debug(logTag, "parsePasswordUpdateConfig", jsonObject.toString());

				if (disableInt == 1)
					PasswordUpdateCtrl.setDisabled(true);
				else
					PasswordUpdateCtrl.setDisabled(false);

				PasswordUpdateCtrl.setForcePeriod(force);

				PasswordUpdateCtrl.setRemindPeriod(remind);

			} else {
				Logger.report(logTag, "parsePasswordUpdateConfig", "json", "parsePasswordUpdateConfig key is null",
						null, 62, SdkInfo.VERSION);
			}
		} else {
			Logger.debug(logTag, "parsePasswordUpdateConfig", "randomPasswdUpdate 节点未下发");
		}

	}

	/**
	 * 检测本地文件是否和配置一致，以判断本地与配置是否有变化
	 * 
	 * @return 不存在/不一致是true，反之返回false
	 */
	private static boolean isLocalFileModified() {
		// Starts as true, so a missing file counts as modified.
		boolean isFileModified = true;
		File f = new File(localConfigPath);
		FileInputStream input = null;
		if (f.exists()) {
			try {
				input = new FileInputStream(f);
				String encryptSi = SecureReader.read(input);
				// The file counts as unmodified only when the string read now equals the one saved
				// by saveSystemConfigToFile.
				isFileModified = !StringUtil.equals(encryptSi, SessionData.getLocalConfigSign());

			} catch (FileNotFoundException e) {
				Logger.debug(logTag, "isFileModified", localConfigPath + "文件不存在");
			} finally {
				try {
					if (input != null) {
						input.close();
					}
				} catch (IOException e) {
					Logger.warn(logTag, "isFileModified", "关闭文件流时出现异常");
				}
			}
		}
		return isFileModified;
	}

    /**
     * 新版导航配置
     *
     * @return JSONObject
     */
    private static JSONObject synGetNavigationConfigByKey() {
        Logger.debug(logTag, "synGetNavigationConfigByKey", "");
        JSONObject data = null;
        String scope = "navigationConfig";
        // Makes a single attempt and reads the section from clientConfig.navigationConfig; returns
        // null if any level is missing or not an object.
        JSONObject result = syncSystemConfigByKey(scope, 1);
        if (result != null) {
            JSONObject clientConfig = result.optJSONObject("clientConfig");
            if (clientConfig != null) {
                data = clientConfig.optJSONObject("navigationConfig");
            }
        }
        return data;
    }

	private static void parseSwitchConfig(JSONObject clientConfig) throws JSONException {
		// Each switch gets a default when absent or non-numeric: 1 for all except
		// behaviorsLogsSwitch, which defaults to 0.
		int deviceVerifySwitch = clientConfig.optInt("deviceVerifySwitch", 1);
		SwitchConfig.putInt("deviceVerifySwitch", deviceVerifySwitch);
		int smsCodeSwitch = clientConfig.optInt("smsCodeSwitch", 1);
		SwitchConfig.putInt("smsCodeSwitch", smsCodeSwitch);
		int behaviorsLogsSwitch = clientConfig.optInt("behaviorsLogsSwitch", 0);
		SwitchConfig.putInt("behaviorsLogsSwitch", behaviorsLogsSwitch);
		int hiddenButtonSwitch = clientConfig.optInt("hiddenButtonSwitch", 1);
		SwitchConfig.putInt("hiddenButtonSwitch", hiddenButtonSwitch);
		int exitDialogSwitch = clientConfig.optInt("exitDialogSwitch", 1);
		SwitchConfig.putInt("exitDialogSwitch", exitDialogSwitch);
		int appUpdateSwitch = clientConfig.optInt("appUpdateSwitch", 1);
		SwitchConfig.putInt("appUpdateSwitch", appUpdateSwitch);

		Logger.debug(logTag, "parseSwitchConfig", "deviceVerifySwitch:" + deviceVerifySwitch);
		Logger.debug(logTag, "parseSwitchConfig", "smsCodeSwitch:" + smsCodeSwitch);
		Logger.debug(logTag, "parseSwitchConfig", "behaviorsLogsSwitch:" + behaviorsLogsSwitch);
		Logger.debug(logTag, "parseSwitchConfig", "hiddenButtonSwitch:" + hiddenButtonSwitch);
		Logger.debug(logTag, "parseSwitchConfig", "exitDialogSwitch:" + exitDialogSwitch);
		Logger.debug(logTag, "parseSwitchConfig", "appUpdateSwitch:" + appUpdateSwitch);

		// 游戏初始化配置
		if (clientConfig.has("initstat")) {
			// getInt throws on a non-numeric value; any non-zero number counts as on, so 2 gives
			// true.
			int initstat = clientConfig.getInt("initstat");
			SessionData.setInitStat(initstat);
			SwitchConfig.putBoolean("initstat", initstat != 0);
		}

		// 客户端下载配置
		if (clientConfig.has("clientDown")) {
			int clientDown = clientConfig.getInt("clientDown");
			SessionData.setClientDown(clientDown);
			SwitchConfig.putBoolean("clientDown", clientDown != 0);
		}

		if (clientConfig.has("OrientLandscape")) {
			int OrientLandscape = clientConfig.getInt("OrientLandscape");
			SwitchConfig.putBoolean("OrientLandscape", OrientLandscape != 0);
		}

	}

	private static void parseUrlAppendParams(JSONObject clientConfig) throws JSONException {
		// Cleared on every pass, so URL parameter groups from an earlier config don't survive;
		// parseUrlPostParams later adds to the same store without clearing it.
		UrlParams.clear();
		if (clientConfig.has("urlAppendParams")) {
			JSONObject appendParams = clientConfig.getJSONObject("urlAppendParams");
			Iterator<?> it1 = appendParams.keys();
			while (it1.hasNext()) {
				String keyWord = (String) it1.next();
				// An empty group name stops the loop, so every group after it in iteration order
				// is skipped, not just the empty one.
				if (StringUtil.isEmpty(keyWord)) {
					Logger.report(logTag, "parseUrlAppendParams", "json", "putURLAppendParams key is null", null, 62, SdkInfo.VERSION);
					break;
				}
				// getJSONObject throws if a group isn't an object, ending the pass; a group with
				// an empty inner key or no keys yields null and is skipped.
				Map<String, String> params = parseUrlParamsMap(appendParams.getJSONObject(keyWord));
				if (params != null) {
					UrlParams.put(keyWord, params);
				}
			}
		}
	}

	private static void parseUrlPostParams(JSONObject clientConfig) throws JSONException {
		if (clientConfig.has("urlPostParams")) {
			JSONObject appendParams = clientConfig.getJSONObject("urlPostParams");
			Iterator<?> it1 = appendParams.keys();
			while (it1.hasNext()) {
				String keyWord = (String) it1.next();
				// Handled the same way as parseUrlAppendParams, except nothing is cleared first.
				if (StringUtil.isEmpty(keyWord)) {
					Logger.report(logTag, "parseUrlPostParams", "json", "putURLPostParams key is null", null, 62, SdkInfo.VERSION);
					break;
				}
				Map<String, String> params = parseUrlParamsMap(appendParams.getJSONObject(keyWord));
				if (params != null) {
					UrlParams.put(keyWord, params);
				}
			}
		}

	}

	private static Map<String, String> parseUrlParamsMap(JSONObject appendParams) {
		Map<String, String> paramsMap = null;
		Iterator<?> it1 = appendParams.keys();
		while (it1.hasNext()) {
			String keyWord = (String) it1.next();
			if (StringUtil.isEmpty(keyWord)) {
				// A single empty key rejects the whole group.
				return null;
			}
			if (paramsMap == null) {
				paramsMap = new HashMap<>();
			}
			// Every present value is stored as its toString text, so 5 becomes "5" and true
			// becomes "true".
			paramsMap.put(keyWord, appendParams.opt(keyWord) instanceof Object ? appendParams.opt(keyWord).toString()
					: appendParams.optString(keyWord));
		}
		// Stays null for an object with no keys, so empty groups are not stored.
		return paramsMap;
	}

	/**
	 * 下发游戏内三方登录配置
	 * 
	 * @param clientConfig
	 */
	private static void parseThirdPartyConfig(JSONObject clientConfig) throws JSONException {
		if (clientConfig.has("thirdPartyConfig")) {
			// A value that isn't an array is passed on as null.
			ThirdPartyLoginConfig.setConfig(clientConfig.optJSONArray("thirdPartyConfig"));
		}
	}

	/**
	 * 接收tenrai统计下发配置
	 * 
	 * @param clientConfig
	 */
	private static void parseTenraiConfig(JSONObject clientConfig) throws JSONException {
		if (clientConfig.has("tenrai")) {
			// The cast throws ClassCastException when "tenrai" isn't an array. Otherwise the new
			// list replaces TenraiStat.ids entirely.
			JSONArray json = (JSONArray) clientConfig.get("tenrai");
			ArrayList<String> ids = new ArrayList<>();
			for (int i = 0; i < json.length(); i++) {
				ids.add(json.getString(i));
			}
			TenraiStat.ids = ids;
		}
	}

	private static void parseFloatConfig(JSONObject clientConfig) throws JSONException {
		JSONObject floatConfig = null;
		if (clientConfig.has("floatConfig")) {
			// A missing or non-object "floatConfig" means none of the float settings are applied,
			// defaults included.
			floatConfig = clientConfig.optJSONObject("floatConfig");
		}
		if (floatConfig != null) {
			Logger.debug(logTag, "floatConfig", floatConfig.toString());
			if (floatConfig.has("switch")) {
				JSONObject config = floatConfig.optJSONObject("switch");
				if (config != null) {
					Iterator<?> keys = config.keys();
					while (keys.hasNext()) {
						String keyWord = (String) keys.next();
						if (StringUtil.isEmpty(keyWord)) {
							continue;
						}
						int swit = config.optInt(keyWord, 0);
						// Only 0 and 1 are valid. Other numbers, such as 2, turn the switch off
						// and are reported, and non-numeric values read as 0.
						if (swit != 0 && swit != 1) {
							FloatMenuConfig.setSwitch(keyWord, false);
							Logger.report(logTag, "parseFloatConfig", "json", keyWord + " = " + swit, null, 62, SdkInfo.VERSION);
						} else {
							FloatMenuConfig.setSwitch(keyWord, swit != 0 ? true : false);
						}
					}
				}
			}
			// Defaults are hold 300, upward 7.0 and downward -7.0. The Z values are read as
			// strings and parsed, so a non-numeric string throws NumberFormatException.
			FloatMenuConfig.setRotation(floatConfig.optInt("rotateUpwardHold", 300), Float.parseFloat(floatConfig.optString("rotateUpwardZ", "7.0")),
					Float.parseFloat(floatConfig.optString("rotateDownwardZ", "-7.0")));
            // Defaults of 10, 8 and 8 apply when these keys are absent.
            FloatMenuConfig.setMinToSide(floatConfig.optInt("minToSide", 10));
            FloatMenuConfig.setTimeToSide(floatConfig.optInt("timeToSide", 8));
            FloatMenuConfig.setTimeToTransparent(floatConfig.optInt("timeToTransparent", 8));

			if (floatConfig.has("showMenuItemsConfig")) {
				JSONArray menuConfig = floatConfig.optJSONArray("showMenuItemsConfig");
				// An empty or non-array list leaves the menu items unchanged.
				if (menuConfig != null && menuConfig.length() > 0) {
					FloatMenuConfig.setMenuItems(menuConfig);
				}
			}

		}
	}

	/**
	 * 读取tenrai日志开关配置
	 * 
	 * @param clientConfig
	 */
	private static void parseTenraiLogConfig(JSONObject clientConfig) throws JSONException {
		JSONObject tenraiLogConfig = null;
		if (clientConfig.has("openTenraiLog")) {
			tenraiLogConfig = clientConfig.optJSONObject("openTenraiLog");
		}
		if (tenraiLogConfig != null) {
			Iterator<?> keys = tenraiLogConfig.keys();
			while (keys.hasNext()) {
				String keyWord = (String) keys.next();
				if (StringUtil.isEmpty(keyWord)) {
					continue;
				}
				int swit = tenraiLogConfig.optInt(keyWord, 0);
				// Follows the same rule as the float switches: 0 or 1 are taken as is, and other
				// numbers turn logging off for that key and are reported.
				if (swit != 0 && swit != 1) {
					TenraiStat.setLogSwitch(keyWord, false);
					Logger.report(logTag, "parseTenraiLogConfig", "json", keyWord + " = " + swit, null, 62, SdkInfo.VERSION);
				} else {
					TenraiStat.setLogSwitch(keyWord, swit != 0 ? true : false);
				}
			}
		}
	}

	private static void parseSessionSi(JSONObject jsonObject) {
		// An si the session already holds is never replaced, and an empty value is ignored.
		if (!SessionData.isExistSi()) {
			String si = jsonObject.optString("si", "");
			if (StringUtil.isNotEmpty(si)) {
				SessionData.setSi(si);
			}
		}
	}

	private static void parseMsgTips(JSONObject clientConfig) throws JSONException {
		if (clientConfig.has("msgTips")) {
			// getJSONObject throws when "msgTips" isn't an object, which ends the pass.
			JSONObject object = clientConfig.getJSONObject("msgTips");
			if (object != null) {
				MsgTipsConfig.parse(object);
			}
		}
	}

	private static void parseNavigationConfig(JSONObject clientConfig) {
		Logger.debug(logTag, "parseNavigationConfig", "");
		// A present but non-object section is only logged.
		if (clientConfig.has("navigationConfig")) {
			JSONObject navigationConfig = clientConfig.optJSONObject("navigationConfig");
			if (navigationConfig == null) {
				Logger.debug(logTag, "parseNavigationConfig", "下发的导航数据为空");
			} else {
				NavigationCtrl.update(navigationConfig.toString());
			}
		} else if (!fromLocalCache) {
			Logger.debug(logTag, "parseNavigationConfig", "systemConfig未下发导航数据，通过byKey获取");
			new Thread(){
				@Override
				public void run() {
					// May run after this parsing pass has already returned; NavigationCtrl is
					// updated only if the fetch yields a section.
					JSONObject data =synGetNavigationConfigByKey();
					if (data == null) {
						Logger.debug(logTag, "parseNavigationConfig", "通过bykey单独去获取的导航数据失败");
					} else {
						NavigationCtrl.update(data.toString());
					}
				}
			}.start();
		}

	}

}
