/*
 * Count badge styled as a rounded, coloured label with white text, starting hidden. When the
 * target is a FrameLayout it attaches itself at the top right, while setNumber, show and hide only
 * change its text and visibility.
 */
package cn.uc.gamesdk.core.view.badge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.uc.gamesdk.lib.util.DisplayUtil;

/**
 * 显示消息条数的角标，放在目标容器（FrameLayout）的右上角；初始隐藏
 */
@SuppressLint("ViewConstructor")
public class NotificationBadge extends TextView {

    /**
     * @param color 角标背景颜色（ARGB）
     */
    public NotificationBadge(Context context, View target, int color) {
        super(context);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color);
        // The corner radius is converted from 8 dp so the rounding looks the same across screen
        // densities.
        bg.setCornerRadius(DisplayUtil.dpToPx(8));
        setBackgroundDrawable(bg);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        setGravity(Gravity.CENTER);
        // The badge starts hidden, so callers must call show after setting a number.
        setVisibility(GONE);
        // Any target that is not a FrameLayout leaves the badge unattached, and the caller must
        // add it to a parent.
        if (target instanceof FrameLayout) {
            ((FrameLayout) target).addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        }
    }

    /**
     * Changes only the text, so a hidden badge stays hidden. setNumber(0) shows "0" rather than
     * hiding.
     */
    public void setNumber(int number) {
        setText(String.valueOf(number));
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
