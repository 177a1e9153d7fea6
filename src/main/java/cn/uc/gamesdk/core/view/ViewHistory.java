/*
 * Static LIFO stack of page URLs shared by all callers, with every operation synchronized on the
 * class.
 */
package cn.uc.gamesdk.core.view;

import java.util.Stack;

/**
 * 页面历史：WebBridge打开新页面前离开的页面，返回时回到上一个
 */
public class ViewHistory {

    private static final Stack<String> historyStack = new Stack<String>();

    /**
     * 记下离开的页面
     * @param url 页面地址
     */
    public static synchronized void push(String url) {
        historyStack.push(url);
    }

    /**
     * 取出上一个页面
     * @return 页面地址，没有时为null
     */
    public static synchronized String pop() {
        // An empty stack yields null, not an exception. After push("A") and push("B"), pop returns
        // "B", then "A", then null.
        return historyStack.isEmpty() ? null : historyStack.pop();
    }

    /**
     * 清空历史
     */
    public static synchronized void clearHistoryStack() {
        historyStack.clear();
    }
}
