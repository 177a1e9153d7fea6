/*
 * Builds and shows a notice dialog from a NoticeDialogConfig: a title, a scrollable body and an
 * optional button that dismisses it. Callers take a fresh config from getDefaultConfig, edit its
 * fields, then pass it to the static show. show creates a new Dialog on every call, so no dialog
 * state is kept between calls.
 */
package cn.uc.gamesdk.core.view.widget.notice;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.util.DisplayUtil;

/**
 * 简单的公告对话框：标题、内容和一个关闭按钮
 */
public class NoticeDialog {
    private static final String TAG = "NoticeDialog";
    private static NoticeDialog instance;

    /**
     * Lazily creates the single shared instance; synchronized so two threads calling at once
     * cannot each build one.
     */
    public static synchronized NoticeDialog getInstance() {
        if (instance == null) {
            instance = new NoticeDialog();
        }
        return instance;
    }

    /**
     * 每次返回一个新的默认配置
     */
    public NoticeDialogConfig getDefaultConfig() {
        // A new object on every call, so one caller editing the title or content never changes the
        // defaults another caller gets.
        NoticeDialogConfig config = new NoticeDialogConfig();
        config.titleConfig.text = "公告";
        config.contentConfig.text = "";
        return config;
    }

    /**
     * 按配置显示对话框
     */
    public static void show(Context context, NoticeDialogConfig config) {
        Logger.debug(TAG, "show", "title:" + config.titleConfig.text);
        final Dialog dialog = new Dialog(context);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = DisplayUtil.dpToPx(12);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(context);
        title.setText(config.titleConfig.text);
        title.setTextSize(20);
        root.addView(title);

        ScrollView scroll = new ScrollView(context);
        TextView content = new TextView(context);
        content.setText(config.contentConfig.text);
        content.setPadding(0, padding, 0, padding);
        scroll.addView(content);
        // Height 0 with weight 1 gives the scroll view whatever height the title and button leave,
        // so long text scrolls while the button stays on screen.
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        if (config.btnConfig.visibile) {
            Button button = new Button(context);
            button.setText("确定");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            root.addView(button);
        }
        dialog.setContentView(root);
        dialog.show();
    }
}
