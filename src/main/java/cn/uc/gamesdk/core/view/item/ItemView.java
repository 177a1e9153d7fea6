/*
 * Vertical LinearLayout that holds one configuration item inside a dialog.
 */
package cn.uc.gamesdk.core.view.item;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 对话框中的一个配置项视图
 */
public class ItemView extends LinearLayout {

    public ItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }
}
