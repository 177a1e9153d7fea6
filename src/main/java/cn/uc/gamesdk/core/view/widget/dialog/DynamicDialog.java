/*
 * Base dialog whose inner content can be swapped and stepped back through. pushContentView stacks
 * the shown view, and onBackPressed first tries web history in a RemoteNoticeView, then pops the
 * stack, then falls to default Dialog handling. Subclasses place content through setInnerView.
 * Both listener setters wrap the caller's listener so that shows and dismisses reach
 * DialogTracker, and each dismiss lowers SdkViewController's ref count 200 ms later.
 * autoHideAndShow dismisses without calling caller listeners, then reshows and raises the count
 * again when SdkViewController's finish callback fires.
 */
package cn.uc.gamesdk.core.view.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import cn.uc.gamesdk.bridge.BridgeWebView;
import cn.uc.gamesdk.core.controller.SdkViewController;
import cn.uc.gamesdk.core.ctrl.config.BusinessConfig;
import cn.uc.gamesdk.core.view.WebViewContainer;
import cn.uc.gamesdk.core.view.item.DialogTracker;
import cn.uc.gamesdk.core.view.item.RemoteNoticeView;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.global.UniversalCallback;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.util.StringUtil;

import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把逻辑里面公用的dialog放到这里
 *
 */
public abstract class DynamicDialog extends Dialog {
    private static final String TAG = "DanamicDialog";
    private OnShowListener showListener;
    private OnDismissListener dismissListener;
    protected View contentView;
    /**
     * 过渡view的栈，用于自定义切换View时显示。
     */
    private Stack<View> viewStack = new Stack<View>();

    public DynamicDialog(Activity context) {
        super(context);
        setOwnerActivity(context);
        // Installing the wrappers with no listener makes tracking and the delayed ref-count
        // decrease run even if no caller ever sets one; in a subclass these calls go through its
        // overrides.
        setOnDismissListener(null);
        setOnShowListener(null);
    }

    protected abstract void setInnerView(View view);

    public void showBusiness(final String business) {
        String url = BusinessConfig.getBusinessUrl(business) + "?from=sdk_action";
        Logger.debug(TAG, "showBusiness", "business:" + business + "url:" + url);
        showUrl(url);
    }

    /**
     * 设置dialog内部容器的childview
     */
    public void pushContentView(View view) {
        Logger.debug(TAG, "setContentView", "");
        // A null view is ignored. Trace: pushing A then B leaves A on the stack and B shown; one
        // back press restores A, and a second, with the stack empty, reaches default back
        // handling.
        if (view != null) {
            if (contentView != null) {
                // 当已经有view时，把currentview放入栈
                viewStack.push(contentView);
            }
            replaceContent(view);
        }
    }

    /**
     * 在远程公告视图中打开url
     */
    public void showUrl(final String url) {
        // An empty URL is logged and leaves the current content untouched.
        if (StringUtil.isEmpty(url)) {
            Logger.error(TAG, "showUrl", "url\u4e3a\u7a7a");
            return;
        }

        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("itemType", "remoteNotice");
            data.put("remoteNoticeUrl", url);
        } catch (JSONException e) {

        }
        pushContentView(new RemoteNoticeView(getOwnerActivity(),
                data));
    }

    public View getContentView() {
        return contentView;
    }

    public void autoHideAndShow() {
        // Only dialogs owned by an activity whose simple class name is SdkActivity are hidden; for
        // any other owner nothing happens.
        if ("SdkActivity".equals(getOwnerActivity().getClass().getSimpleName())) {
            Logger.debug(TAG, "autoHideAndShow", "");
            dismissSilently();
            SdkViewController.getInstance().setFinishCallback(new UniversalCallback<Object>() {

                @Override
                public void callback(final Integer status, final Object data) {
                    reshow();
                }
            });
        }
    }

    /**
     * 先把当前显示的dialog隐藏，当整个activity和dialog finish完成时，再重新显示
     */
    private void dismissSilently() {
        // The caller's listeners are saved and replaced by no-listener wrappers, so the coming
        // dismiss still reaches DialogTracker and lowers the ref count without calling the
        // caller's listener.
        OnShowListener showListener = this.showListener;
        OnDismissListener dismissListener = this.dismissListener;
        setOnShowListener(null);
        setOnDismissListener(null);

        // The setters above set these fields to null; restoring them lets reshow reinstall the
        // caller's listeners.
        this.showListener = showListener;
        this.dismissListener = dismissListener;
        this.dismiss();
    }

    @SuppressLint("NewApi")
    @Override
    public void onBackPressed() {
        Logger.debug(TAG, "onBackPressed", "");
        if (!goBackInWebView()) {
            if (viewStack.isEmpty()) {
                super.onBackPressed();
            } else {
                // The popped view replaces the current one without pushing it, so the current view
                // is dropped.
                replaceContent(viewStack.pop());
            }
        }
    }

    private boolean goBackInWebView() {
        Logger.debug(TAG, "doWebGoBack", "");
        if (contentView instanceof RemoteNoticeView) {
            // 如果当前显示的是webview，先判断是否可以在webview中返回
            WebViewContainer current = (WebViewContainer) ((ViewGroup) contentView).getChildAt(0);
            int count = current.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = current.getChildAt(i);
                if (view instanceof BridgeWebView) {
                    BridgeWebView webView = (BridgeWebView) view;
                    if (webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 用于setContentView时，内部替换Content所用。
     * 避免想外传递setContentView()
     */
    private void replaceContent(final View view) {
        Logger.debug(TAG, "replace", "");
        setInnerView(view);
        contentView = view;
    }

    /**
     * 把非正常dimiss掉的dialog重新显示
     */
    private void reshow() {
        // Raised before show to balance the decrease posted by the silent dismiss.
        SdkViewController.getInstance().increaseRefCount();
        show();
        // Caller listeners are set after show, so the reshow itself does not call the caller's
        // show listener.
        this.setOnShowListener(showListener);
        this.setOnDismissListener(dismissListener);
    }

    @Override
    public void setOnDismissListener(final OnDismissListener listener) {
        dismissListener = listener;
        super.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                DialogTracker.onDismissed(DynamicDialog.this);
                if (listener != null) {
                    listener.onDismiss(dialog);
                }
                // Runs 200 ms later on the global handler, after DialogTracker and the caller's
                // listener.
                GlobalVars.globalHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        SdkViewController.getInstance().decreaseRefCount();
                    }

                }, 200);
            }
        });
    }

    @SuppressLint("NewApi")
    @Override
    public void setOnShowListener(final OnShowListener listener) {
        // As in the dismiss setter, the raw listener is kept so dismissSilently can save and
        // restore it.
        showListener = listener;
        super.setOnShowListener(new OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                DialogTracker.onShown(DynamicDialog.this);
                if (listener != null) {
                    listener.onShow(dialog);
                }

            }
        });
    }
}
