package cn.uc.gamesdk.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import cn.uc.gamesdk.bridge.api.Service;
import cn.uc.gamesdk.bridge.api.ServiceResult;
import cn.uc.gamesdk.core.controller.SdkViewController;
import cn.uc.gamesdk.core.view.ViewHistory;
import cn.uc.gamesdk.core.view.WebViewContainer;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.service.PayService;
import cn.uc.gamesdk.service.PhoneService;
import cn.uc.gamesdk.service.SdkServerService;
import cn.uc.gamesdk.service.ServiceResultConverter;

/**
 * 在Activity中显示页面（bundle的url），并让受信任域名的页面通过脚本接口调用服务
 */
public abstract class WebBridge {

    private static final String TAG = "WebBridge";

    /** 页面可用的脚本接口名 */
    public static final String JS_INTERFACE_NAME = "SdkBridge";

    protected Activity activity;
    protected WebViewContainer container;
    protected BridgeWebView webView;
    private volatile String currentUrl = null;
    private final Map<String, Service> services = new HashMap<String, Service>();

    public WebBridge(Activity aActivity, Bundle aBundle) {
        activity = aActivity;
        container = new WebViewContainer(activity);
        webView = new BridgeWebView(activity);
        container.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                currentUrl = url;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(android.webkit.WebView view, final ValueCallback<Uri[]> filePathCallback,
                    FileChooserParams params) {
                // 选择结果由SdkViewController以请求码101交回
                SdkViewController.getInstance().setFileChooserCallback(new ValueCallback<Uri>() {
                    @Override
                    public void onReceiveValue(Uri uri) {
                        filePathCallback.onReceiveValue(uri == null ? null : new Uri[] { uri });
                    }
                });
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                activity.startActivityForResult(Intent.createChooser(intent, "选择文件"), 101);
                return true;
            }
        });
        webView.addJavascriptInterface(this, JS_INTERFACE_NAME);
        addService("PhoneService", new PhoneService());
        addService("SdkServerService", new SdkServerService());
        addService("PayService", new PayService());
        loadUrl(aBundle.getString("url"));
    }

    private void addService(String name, Service service) {
        service.setContext(this);
        services.put(name, service);
    }

    private void loadUrl(String url) {
        Logger.debug(TAG, "loadUrl", "url=" + url);
        currentUrl = url;
        webView.loadUrl(url);
    }

    /**
     * 页面调用服务的唯一入口。同步动作返回结果的消息；异步动作在后台执行，结果通过脚本交给callbackId的回调；服务没有该动作时回答指明动作的错误
     * @param serviceName 服务名（PhoneService、SdkServerService、PayService）
     * @param action 动作名
     * @param argsJson JSON参数
     * @param callbackId 页面的回调id
     * @return 同步动作结果的消息，异步动作为null
     */
    @JavascriptInterface
    public String exec(String serviceName, final String action, String argsJson, final String callbackId) {
        String domain = getCurrentDomain();
        if (!TrustDomain.trustDomainList.contains(domain)) {
            Logger.warn(TAG, "exec", "不受信任的域名:" + domain);
            return "不受信任的域名";
        }
        final Service service = services.get(serviceName);
        if (service == null) {
            return "没有服务:" + serviceName;
        }
        final JSONObject args;
        try {
            args = (argsJson == null || argsJson.length() == 0) ? new JSONObject() : new JSONObject(argsJson);
        } catch (Exception e) {
            return "参数格式不对";
        }
        if (service.isSynch(action)) {
            ServiceResult result = service.execute(action, args, callbackId);
            return result == null ? "没有动作:" + action : result.getMessage();
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                ServiceResult result;
                try {
                    result = service.execute(action, args, callbackId);
                } catch (Exception e) {
                    result = ServiceResultConverter.toErrorResult(action, e);
                }
                if (result == null) {
                    result = ServiceResultConverter.toErrorResult("没有动作:" + action);
                }
                if (result.getStatus() != ServiceResult.Status.NO_RESULT.ordinal()) {
                    sendJavascript(result.toSuccessCallbackString(callbackId));
                }
            }
        };
        if (GlobalVars.globalAsyncHandler != null) {
            GlobalVars.globalAsyncHandler.post(task);
        } else {
            new Thread(task).start();
        }
        return null;
    }

    public Context getContext() {
        return activity;
    }

    /**
     * 在页面中执行脚本
     */
    public void sendJavascript(final String js) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(js, null);
            }
        });
    }

    public void runOnUiThread(Runnable runnable) {
        activity.runOnUiThread(runnable);
    }

    /**
     * 当前页面的域名，本地页面为localhost
     */
    public String getCurrentDomain() {
        String url = currentUrl;
        String host = url == null ? null : Uri.parse(url).getHost();
        return (host == null || host.length() == 0) ? "localhost" : host;
    }

    /**
     * 把容器加到Activity的内容中
     */
    public void addView() {
        if (container.getParent() == null) {
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            content.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public boolean isShowing() {
        return container.getParent() != null;
    }

    /**
     * 打开新页面，当前页面记入ViewHistory
     * @param intent 带"data" bundle（其中的url）
     */
    public void onNewIntent(Intent intent) {
        if (currentUrl != null) {
            ViewHistory.push(currentUrl);
        }
        loadUrl(intent.getBundleExtra("data").getString("url"));
    }

    /**
     * 返回键：先在页面中后退，再回到ViewHistory的上一个页面，最后关闭
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        String previous = ViewHistory.pop();
        if (previous != null) {
            loadUrl(previous);
        } else {
            SdkViewController.getInstance().finish();
        }
        return true;
    }

    public void onLowMemory() {
        webView.clearCache(false);
    }

    public void onResume() {
        webView.onResume();
    }

    public void onPause() {
        webView.onPause();
    }

    public void onStop() {
        webView.stopLoading();
    }

    /**
     * 从Activity中移除并销毁页面（在主线程执行：页面的同步调用如exitSdk来自脚本线程）
     */
    public void finish() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewGroup parent = (ViewGroup) container.getParent();
                if (parent != null) {
                    parent.removeView(container);
                }
                webView.destroy();
            }
        });
    }

    /**
     * 清除WebView缓存（在主线程执行）
     */
    public static void clearWebviewCache(final Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                BridgeWebView view = new BridgeWebView(context);
                view.clearCache(true);
                view.destroy();
            }
        });
    }
}
