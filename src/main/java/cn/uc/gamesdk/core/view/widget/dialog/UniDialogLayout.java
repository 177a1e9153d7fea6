/*
 * Vertical dialog body with an item area on top and a single content area below. applyConfig sizes
 * and pads the layout, sets a background on the root view and rebuilds the items from the config's
 * JSON array. When that array is missing or malformed, it falls back to the items of the default
 * exitDialogLayoutConfig.json. setContent swaps whatever is shown in the lower area.
 */
package cn.uc.gamesdk.core.view.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.uc.gamesdk.core.ctrl.config.DefaultConfigReader;
import cn.uc.gamesdk.core.view.item.ItemView;
import cn.uc.gamesdk.core.view.item.ItemViewFactory;
import cn.uc.gamesdk.core.view.widget.util.BackgroundUtil;
import cn.uc.gamesdk.lib.global.UniversalCallback;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用dialog的布局
 *
 */
public class UniDialogLayout extends LinearLayout {
    private static final String TAG = "UniDialogLayout";
    private LinearLayout itemContainer, contentContainer;
    private Context context;
    DialogConfig config;
    private UniversalCallback<Integer> callback;

    private JSONArray parseTitleArray(String items) {
        // Returns null both for an empty string and for text that is not a JSON array, so callers
        // treat the two alike.
        if (StringUtil.isNotEmpty(items)) {
            try {
                return new JSONArray(items);
            } catch (JSONException e) {
                Logger.error(TAG, "", "title\u914d\u7f6e\u683c\u5f0f\u6709\u8bef");
            }
        }
        return null;
    }

    public UniDialogLayout(Context context) {
        super(context);
        this.context = context;
        initViews();

    }

    /**
     * This constructor applies the config before the layout has a parent, so applyConfig creates
     * the params itself.
     */
    public UniDialogLayout(Context context, DialogConfig config) {
        this(context);
        applyConfig(config);
    }

    private void initViews() {
        this.setOrientation(VERTICAL);
        itemContainer = new LinearLayout(context);
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        itemContainer.setLayoutParams(params);
        itemContainer.setOrientation(VERTICAL);
        // The order of these addView calls puts the items above the content.
        this.addView(itemContainer);

        contentContainer = new LinearLayout(context);
        params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        contentContainer.setLayoutParams(params);
        contentContainer.setOrientation(VERTICAL);
        this.addView(contentContainer);
    }

    private void loadItems() {
        JSONArray array = parseTitleArray(config.items);
        if (array == null) {
            Logger.debug(TAG, "configTitle", "\u4e0b\u53d1\u914d\u7f6e\u5f02\u5e38,\u8bfb\u53d6\u9ed8\u8ba4\u914d\u7f6e");
            // The fallback takes the items array of the default file.
            try {
                // Any failure here, whether reading or parsing the default file or a missing items
                // key, leaves array null and returns without touching the existing items.
                array = new JSONObject(DefaultConfigReader
                        .read("exitDialogLayoutConfig.json")).getJSONArray("items");
            } catch (Exception e) {
                // array stays null
            }
            if (array == null) {
                Logger.error(TAG, "configTitle", "\u9ed8\u8ba4\u914d\u7f6e\u8bfb\u53d6\u5931\u8d25");
                return;
            }
        }
        // Clearing first keeps repeated applyConfig calls from stacking duplicate items.
        itemContainer.removeAllViews();
        for (int i = 0; i < array.length(); i++) {
            // An entry that is not an object reaches the factory as null; a null view from the
            // factory is skipped.
            JSONObject itemJson = array.optJSONObject(i);
            ItemView view = ItemViewFactory.create(context, itemJson);
            if (view != null) {
                itemContainer.addView(view);
            }
        }

    }

    public void setContent(View view) {
        // Removing the old view detaches it, which lets DynamicDialog add it again later when back
        // pops it from the stack.
        contentContainer.removeAllViews();
        contentContainer.addView(view);
    }

    /**
     * A layout that has no parent yet gets its own params, which its parent takes when it is
     * added. In UniDialog the constructor's setContentView attaches it first.
     */
    public void applyConfig(DialogConfig config) {
        if (config != null) {
            this.config = config;
            // 尺寸
            ViewGroup.LayoutParams params = getLayoutParams();
            // Existing params are edited in place, so the parent's params type is kept and margins
            // apply only when it is a MarginLayoutParams.
            if (params == null) {
                params = new LayoutParams(config.width, config.height);
                setLayoutParams(params);
            }
            params.width = config.width;
            params.height = config.height;
            if (params instanceof MarginLayoutParams) {
                ((MarginLayoutParams) params).setMargins(config.leftMargin,
                        config.topMargin, config.rightMargin,
                        config.bottomMargin);
            }
            this.setPadding(config.leftPadding, config.topPadding,
                    config.rightPadding, config.bottomPadding);
            String bgPath = config.bgNormalPath;
            if (StringUtil.isNotEmpty(bgPath)) {
                // getRootView is the topmost view of the attached hierarchy, or this layout itself
                // while detached, so the background may land on the window's top view rather than
                // on this layout.
                BackgroundUtil.setBackground(getRootView(), bgPath);
            }
            loadItems();
        }
    }

    public void setCallback(UniversalCallback<Integer> callback) {
        this.callback = callback;
    }

}
