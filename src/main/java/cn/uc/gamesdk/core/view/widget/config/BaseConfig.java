/*
 * Base layout configuration for widgets. parseJson fills public fields reflectively from matching
 * JSON keys, and resolutionAdapt then turns dimensions from dp into pixels. Subclasses add fields
 * that parseJson fills too.
 */
package cn.uc.gamesdk.core.view.widget.config;

import android.view.ViewGroup;

import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.util.DisplayUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONObject;

/**
 * 控件配置基类：尺寸、边距、内边距和背景图
 */
public class BaseConfig {
    private static final String TAG = "BaseConfig";

    /**
     * WRAP_CONTENT is the default, so size keys absent from the JSON keep wrap behaviour.
     */
    public int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    public int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    public int leftMargin, topMargin, rightMargin, bottomMargin;
    public int leftPadding, topPadding, rightPadding, bottomPadding;
    public String bgNormalPath;

    /**
     * 用json中与字段同名的键填充config的公有字段（int、boolean、String），返回config。
     */
    public BaseConfig parseJson(JSONObject json, BaseConfig config) {
        // Fills the config argument rather than this, and returns it unchanged when either input
        // is null.
        if (json == null || config == null) {
            return config;
        }
        // getFields covers inherited public fields, so TextConfig.text and the BaseConfig margins
        // are filled in one pass.
        for (Field field : config.getClass().getFields()) {
            String name = field.getName();
            // Static fields are skipped, and a key the JSON lacks leaves the field's default in
            // place.
            if (Modifier.isStatic(field.getModifiers()) || !json.has(name)) {
                continue;
            }
            try {
                Class<?> type = field.getType();
                // Only int, boolean and String fields are set; other types are skipped. For
                // TextConfig, {"width":100,"text":"OK"} sets width to 100 and text to "OK".
                if (type == int.class) {
                    field.setInt(config, json.optInt(name));
                } else if (type == boolean.class) {
                    field.setBoolean(config, json.optBoolean(name));
                } else if (type == String.class) {
                    field.set(config, json.optString(name));
                }
            } catch (IllegalAccessException e) {
                // The failing field is skipped and parsing continues with the rest.
                Logger.error(TAG, "parseJson", "无法设置字段:" + name);
            }
        }
        return config;
    }

    /**
     * 把尺寸、边距、内边距从dp换成像素，负值（MATCH_PARENT、WRAP_CONTENT）不变。
     */
    public void resolutionAdapt() {
        // Call once after parseJson, because a second call converts the already converted positive
        // values again.
        width = adapt(width);
        height = adapt(height);
        leftMargin = adapt(leftMargin);
        topMargin = adapt(topMargin);
        rightMargin = adapt(rightMargin);
        bottomMargin = adapt(bottomMargin);
        leftPadding = adapt(leftPadding);
        topPadding = adapt(topPadding);
        rightPadding = adapt(rightPadding);
        bottomPadding = adapt(bottomPadding);
    }

    private static int adapt(int dp) {
        // Zero stays zero, and negative layout constants such as MATCH_PARENT pass through
        // unchanged.
        return dp > 0 ? DisplayUtil.dpToPx(dp) : dp;
    }
}
