/*
 * Singleton that owns the SDK's Activity and the views shown in it. attach registers
 * activityListener, which routes lifecycle, key and activity-result events to the current web
 * bridge or overlay view and then to an optional external listener. show dispatches on
 * activity_work_type to open a web bridge, login widget, notice dialog or overlay view, or to
 * complete a withActivity launch request. A lock-guarded reference count and finish close all
 * views and end the activity, subject to a one-shot finish callback.
 */
package cn.uc.gamesdk.core.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.webkit.ValueCallback;

import cn.uc.gamesdk.bridge.WebBridge;
import cn.uc.gamesdk.core.CoreDispatcher;
import cn.uc.gamesdk.core.view.NativeWebBridge;
import cn.uc.gamesdk.core.view.OverlayView;
import cn.uc.gamesdk.core.view.ViewHistory;
import cn.uc.gamesdk.core.view.ViewManager;
import cn.uc.gamesdk.core.view.WebView;
import cn.uc.gamesdk.core.view.activity.ActivityView;
import cn.uc.gamesdk.core.view.widget.loginwidget.LoginWidget;
import cn.uc.gamesdk.core.view.widget.notice.NoticeDialog;
import cn.uc.gamesdk.core.view.widget.notice.NoticeDialogConfig;
import cn.uc.gamesdk.iface.IActivityControl;
import cn.uc.gamesdk.iface.Listener.SdkCallbackListener;
import cn.uc.gamesdk.lib.ui.Toast;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.global.UniversalCallback;
import cn.uc.gamesdk.lib.util.FileUtil;
import cn.uc.gamesdk.lib.util.StringUtil;

import java.io.File;

/**
 * SDK视图控制器
 */
public class SdkViewController{
    
    private static final String TAG = "SdkViewCtrl";
    
    // 单例
    private static SdkViewController instance = null;
    
    /**
     * Set only by attach and cleared in finish after activity.finish(); when it is null,
     * withActivity must request a launch.
     */
    private Activity activity = null;
    /**
     * Only one bridge and one overlay view are kept; show reuses an existing one by passing it a
     * new intent instead of creating another.
     */
    private WebBridge webBridge = null;
    private OverlayView overlayView = null;
    /**
     * Guarded by lock and clamped at zero in both directions; reaching zero through
     * decreaseRefCount ends the activity through finish.
     */
    private Integer activityRefCount = 0; // Activity引用计数，减到0时关闭
    
    // webview的文件选择回调
    private ValueCallback<Uri> fileChooserCallback = null;
    /**
     * Receives each activity event after activityListener has handled it, except key-down events,
     * which return early.
     */
    SdkCallbackListener<Boolean, Bundle> callbackListener;
    /**
     * One-shot: canFinish runs it instead of finishing the activity, then clears it.
     */
    UniversalCallback<Object> finishCallback;
    
    /**
     * 监听Activity的生命周期等相关事件
     */
    private SdkCallbackListener<Boolean, Bundle> activityListener = new SdkCallbackListener<Boolean, Bundle>(){
        
        @SuppressLint("NewApi")
        @Override
        public Boolean callback(int code, Bundle bundle){
            switch(code){
                case 1:
                    if(webBridge != null){
                    }
                    break;
                case 7: // 内存不足
                    // Low memory goes to the web bridge if there is one, otherwise to the overlay
                    // view, never to both.
                    if(webBridge != null){
                        webBridge.onLowMemory();
                    }else if(overlayView != null){
                        overlayView.onLowMemory();
                    }
                    break;
                case 9: // 执行resume操作
                    if(webBridge != null){
                        webBridge.onResume();
                    }
                    break;
                case 10: // 执行pause操作
                    if(webBridge != null){
                        webBridge.onPause();
                    }
                    break;
                case 8: // 执行stop操作
                    if(webBridge != null){
                        webBridge.onStop();
                    }
                    break;
                case 11: // 执行keydown时的事件
                    if(bundle != null){
                        int keyCode = bundle.getInt("keyCode");
                        KeyEvent event = (KeyEvent)bundle.getParcelable("keyEvent");
                        
                        // Key priority: a showing web bridge, then a showing overlay view, then
                        // the login widget, which receives the raw activity.
                        if(webBridge != null && webBridge.isShowing()){
                            return webBridge.onKeyDown(keyCode, event);
                        }else if(overlayView != null && overlayView.isShowing()){
                            return overlayView.onKeyDown(keyCode, event);
                        }else{
                            return LoginWidget.onKeyDown(activity, keyCode, event);
                        }
                    }
                    return false;
                case 13: // activity返回
                    // 获取文件返回
                    int requestCode = bundle.getInt("requestCode");
                    int resultCode = bundle.getInt("resultCode");
                    Intent data = (Intent)bundle.getParcelable("data");
                    
                    // Handled only for request code 101 with a live web bridge and a pending
                    // file-chooser callback; any other result just falls through to the external
                    // listener.
                    if(requestCode == 101 && webBridge != null && fileChooserCallback != null){
                        Uri result = null;
                        // A cancelled pick, a missing intent or a missing data URI leaves result
                        // null, which tells the chooser that nothing was picked.
                        if(data != null && resultCode == Activity.RESULT_OK && data.getData() != null){
                            result = data.getData();
                            if(FileUtil.isUnavailable(result.getLastPathSegment())){
                                Toast.show("不能获取文件，请选择本地文件");
                                result = null;
                            }else if("content".equals(result.getScheme())){
                                // A content URI is turned into a file URI through the MediaStore
                                // DATA column. If there is no such row or column, or the path is
                                // empty, the original content URI is passed on.
                                String[] proj = {MediaStore.Images.Media.DATA};
                                Cursor cursor = activity.managedQuery(result, proj, null, null, null);
                                int column_index = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                                String path = column_index >= 0 && cursor.moveToFirst() ? cursor.getString(column_index) : null;
                                if(StringUtil.isNotEmpty(path)){
                                    result = Uri.fromFile(new File(path));
                                }
                            }
                        }
                        // Clearing the callback means each file-chooser request is answered once;
                        // a later result with code 101 is ignored until a new callback is set.
                        fileChooserCallback.onReceiveValue(result);
                        fileChooserCallback = null;
                    }
                    
                    break;
                default:
                    break;
            }
            if(callbackListener != null){
                callbackListener.callback(code, bundle);
            }
            return false;
        }
        
    };
    
    /**
     * 私有构造函数，保证只有一个对象实例
     */
    private SdkViewController(){
    }
    
    public static synchronized SdkViewController getInstance(){
        if(instance == null){
            instance = new SdkViewController();
        }
        return instance;
    }
    
    /**
     * Guards activityRefCount and the launch request in withActivity; closeViews and the close
     * methods synchronize on the instance instead.
     */
    private Object lock = new Object();
    
    /**
     * Returns true when no finish callback is set. Otherwise it runs and clears the callback and
     * returns false, so that finish keeps the activity open and the next finish closes it.
     */
    private boolean canFinish(){
        if(finishCallback == null){
            return true;
        }
        Logger.debug(TAG, "checkBeforeFinish", "处理关闭前的回调事件");
        finishCallback.callback(-2, null);
        finishCallback = null;
        return false;
    }
    
    /**
     * 绑定Activity
     * @param aActivity
     * @return
     */
    public SdkViewController attach(Activity aActivity){
        // Any other activity is ignored and the current one is kept; the singleton is returned for
        // chaining.
        if(aActivity != null && aActivity instanceof IActivityControl){
            ((IActivityControl)aActivity).setListener(activityListener);
            this.activity = aActivity;
        }
        return instance;
    }
    
    /**
     * 显示dialog
     * @param aBundle
     */
    public void show(Bundle aBundle){
        Logger.debug(TAG, "show", "==activity show==");
        // Nothing is shown until attach has set an activity.
        if(this.activity == null || aBundle == null){
            return;
        }
        // 初始化
        if(aBundle != null && aBundle.containsKey("state")){
            // 初始化全局变量
            GlobalVars.restore(aBundle.getBundle("state"));
            // 关闭游戏视图
            finish();
            // A bundle carrying saved "state" only restores the global variables and closes
            // everything; no view is shown.
            return;
        }
        // 启动
        int type = aBundle.getInt("activity_work_type");
        // Types 1-4, 6 and 8 share the single webBridge slot: 6 builds a NativeWebBridge, 8 an
        // ActivityView and the others a WebView. An existing bridge of any kind only receives the
        // bundle as a new intent, so the type is not used in that case.
        switch(type){
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
            case 8:
                Logger.debug(TAG, "show", "==Open Activity==");
                if(webBridge != null){
                    Logger.debug(TAG, "show", "==Activity New Intent==");
                    Intent intent = new Intent();
                    intent.putExtra("data", aBundle);
                    webBridge.onNewIntent(intent);
                }else{
                    if(type == 6){
                        webBridge = new NativeWebBridge(this.activity, aBundle);
                    }else if(type == 8){
                        webBridge = new ActivityView(this.activity, aBundle);
                    }else{
                        webBridge = new WebView(this.activity, aBundle);
                    }
                }
                // Runs in both branches, so a reused bridge is added again after receiving the new
                // intent.
                webBridge.addView();
                break;
            case 5:
                Logger.debug(TAG, "show", "==Start widget==");
                int viewType = aBundle.getInt("login_view_type");
                
                // The widget is created only when none is showing, so repeated type 5 requests do
                // not stack widgets.
                if(!LoginWidget.isShowing()){
                    LoginWidget.create(viewType, activity).show();
                    LoginWidget.setShowing(true);
                }
                break;
            case 7: // 公告
                String title = aBundle.getString("title");
                String content = aBundle.getString("content");
                NoticeDialogConfig config = NoticeDialog.getInstance().getDefaultConfig();
                config.titleConfig.text = title;
                config.contentConfig.text = content;
                // Same settings as NoticeController.showNoticeDialog, but the dialog is shown at
                // once on the attached activity.
                config.btnConfig.visibile = false;
                NoticeDialog.show(activity, config);
                break;
            case 9:
                Logger.debug(TAG, "show", "==Open Activity==");
                if(overlayView != null){
                    Logger.debug(TAG, "show", "==Activity New Intent==");
                    Intent intent = new Intent();
                    intent.putExtra("data", aBundle);
                    overlayView.onNewIntent(intent);
                }else{
                    overlayView = new OverlayView(this.activity, aBundle);
                }
                overlayView.addView();
                break;
            case 10:
                // Completes a withActivity launch: the pending callback is notified, then cleared
                // so a later withActivity can request a launch again.
                ViewManager.getInstance().setActivity(activity).notifyCallback();
                ViewManager.getInstance().setCallback(null);
                break;
            default:
                break;
        }
    }
    
    /**
     * 设置文件选择返回结果
     * @param aValueCallback
     */
    public void setFileChooserCallback(ValueCallback<Uri> aValueCallback){
        fileChooserCallback = aValueCallback;
    }
    
    public void setCallbackListener(SdkCallbackListener<Boolean, Bundle> aCallbackListener){
        callbackListener = aCallbackListener;
    }
    
    /**
     * 通过回调获取Activity的实例，如果Activity为空则先请求启动Activity
     * @param aCallback
     */
    public void withActivity(UniversalCallback<Activity> aCallback){
        // While a launch request is pending (ViewManager already holds a callback), this call
        // neither launches nor registers aCallback.
        synchronized(lock){
            if(activity != null){
                aCallback.callback(-2, activity);
            }else{
                if(ViewManager.getInstance().getCallback() == null){
                    ViewManager.getInstance().setCallback(aCallback);
                    Bundle data = new Bundle();
                    data.putString("from", "core");
                    // Type 10 makes show complete this request once the launched activity is
                    // attached.
                    data.putInt("activity_work_type", 10);
                    
                    Intent i = new Intent();
                    i.putExtra("data", data);
                    // NEW_TASK allows starting from a non-activity context; SINGLE_TOP reuses the
                    // activity if it is already on top.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    Bundle outBundle = new Bundle();
                    outBundle.putParcelable("intent", i);
                    // Hands the launch intent, under the "intent" key, to the dispatcher's SDK
                    // callback listener with code 0.
                    CoreDispatcher.getInstance().getSdkCallbackListener().callback(0, outBundle);
                }
            }
        }
    }
    
    /**
     * 在SDK的activity中（没有时先请求宿主启动）于UI线程显示
     * @param aBundle 同show的参数
     */
    public void showInActivity(final Bundle aBundle){
        withActivity(new UniversalCallback<Activity>(){
            @Override
            public void callback(Integer code, Activity aActivity){
                // show touches views, so it is moved to the UI thread of the activity passed to
                // the callback.
                aActivity.runOnUiThread(new Runnable(){
                    @Override
                    public void run(){
                        show(aBundle);
                    }
                });
            }
        });
    }
    
    /**
     * 处理KeyDown事件
     * @param keyCode
     * @param event
     * @return
     */
    public boolean onKeyEvent(int keyCode, KeyEvent event){
        Logger.debug(TAG, "onKeyEvent", "==onKeyEvent==");
        if(activity != null){
            // Without an attached activity, the key is reported as not handled.
            return activity.onKeyDown(keyCode, event);
        }
        return false;
    }
    
    /**
     * 获取activity对象，方便外部函数使用activity，在使用的时候，先调用isActivityAlive
     * @return activity
     */
    public Activity getActivity(){
        return activity;
    }
    
    /**
     * 设置关闭监听
     * @param aCallbackFunc
     */
    public void setFinishCallback(UniversalCallback<Object> aCallbackFunc){
        finishCallback = aCallbackFunc;
    }
    
    /**
     * 关闭视图
     */
    public synchronized void closeViews(){
        closeWebBridge();
        closeOverlayView();
    }
    
    /**
     * 关闭Web游戏框
     */
    public synchronized void closeWebBridge(){
        if(webBridge != null){
            // Cleared after finishing so the next show of a bridge type builds a new bridge.
            webBridge.finish();
            webBridge = null;
        }
    }
    
    /**
     * 关闭OverlayView
     */
    public synchronized void closeOverlayView(){
        if(overlayView != null){
            // Cleared after finishing so the next type 9 show builds a new overlay view.
            overlayView.finish();
            overlayView = null;
        }
    }
    
    /**
     * 判断Activity状态是否正常
     * @return
     */
    public boolean isActivityAlive(){
        // A finishing activity counts as not alive even though getActivity still returns it.
        return activity != null && !activity.isFinishing();
    }
    
    /**
     * 强制关闭所有的界面
     */
    public void finish(){
        Logger.debug(TAG, "finish", "==finish==");
        synchronized(lock){
            // Discards all outstanding references, so the next increaseRefCount starts again from
            // one.
            activityRefCount = 0;
        }
        closeViews();
        ViewHistory.clearHistoryStack();
        // 重置登录小部件
        LoginWidget.reset();
        
        // Views are closed even when a finish callback keeps the activity open.
        if(activity != null){
            // 处理finish前的回调
            if(canFinish()){
                activity.finish();
                // Clearing the reference makes the next withActivity request a new launch.
                activity = null;
            }
        }
    }
    
    /**
     * 增加Activity引用计数
     */
    public void increaseRefCount(){
        synchronized(lock){
            // The clamp keeps a count that has gone negative from absorbing new references.
            // Example: two increases give 2, and two decreases then reach 0 and call finish.
            if(activityRefCount < 0){
                activityRefCount = 0;
            }
            activityRefCount++;
        }
    }
    
    /**
     * 减少Activity引用计数
     */
    public void decreaseRefCount(){
        synchronized(lock){
            activityRefCount--;
            // 如果引用计数小于等于零就关闭
            if(activityRefCount <= 0){
                activityRefCount = 0;
                finish();
            }
        }
    }
}
