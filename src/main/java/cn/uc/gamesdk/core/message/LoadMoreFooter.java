/*
 * Footer text view whose label follows an integer state index and whose visible height is stored
 * as bottom padding. Text updates are forced onto the main thread, while the height getter and
 * setter simply read and write the padding.
 */
package cn.uc.gamesdk.core.message;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import cn.uc.gamesdk.lib.util.DisplayUtil;

/**
 * 消息列表底部的加载提示。状态（MessageListView 设置）：0 上拉加载，1 松开加载，2 加载中，
 * 3 没有更多，4 已全部显示，5 没有消息。可见高度是上拉时多出的底部高度。
 */
public class LoadMoreFooter extends TextView {
    /**
     * Indexed by state, so setState only accepts 0 to 5; any other value throws
     * ArrayIndexOutOfBoundsException when the runnable runs.
     */
    private static final String[] STATE_TEXTS = { "上拉或点击加载更多", "松开加载更多", "正在加载...",
            "没有更多消息了", "已显示全部消息", "暂无消息" };
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public LoadMoreFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.parseColor("#666666"));
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        // The minimum height keeps the footer at least the list's refresh height, even when the
        // visible height is 0.
        setMinHeight(DisplayUtil.dpToPx(MessageListView.REFRESH_HEIGHT));
        setText(STATE_TEXTS[0]);
    }

    /**
     * 可从任意线程调用，文字在主线程更新
     */
    public void setState(final int state) {
        Runnable runnable = new Runnable() {
            public void run() {
                setText(STATE_TEXTS[state]);
            }
        };
        // On the main thread the text is set immediately; from any other thread the change is
        // posted and applied later, in posting order.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public int getVisibleHeight() {
        return getPaddingBottom();
    }

    public void setVisibleHeight(int height) {
        // Negative heights are clamped, so setVisibleHeight(-12) leaves a bottom padding of 0 and
        // getVisibleHeight() then returns 0.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), Math.max(0, height));
    }

    public void show() {
        setVisibility(VISIBLE);
    }
}
