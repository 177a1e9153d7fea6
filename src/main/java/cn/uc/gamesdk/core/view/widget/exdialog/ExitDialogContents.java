/*
 * Keeps the latest exit dialog recommendation array, which may be null; each call replaces it.
 */
package cn.uc.gamesdk.core.view.widget.exdialog;

import org.json.JSONArray;

/**
 * 服务器下发的退出框推荐内容（可为 null）。
 */
public class ExitDialogContents {
    private static JSONArray contents;

    public static void setContents(JSONArray exitDialogContents) {
        contents = exitDialogContents;
    }
}
