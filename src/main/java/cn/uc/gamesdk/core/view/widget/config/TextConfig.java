/*
 * Widget configuration that adds a text field, which parseJson fills from the "text" key.
 */
package cn.uc.gamesdk.core.view.widget.config;

/**
 * 文字配置
 */
public class TextConfig extends BaseConfig {
    public String text;
}
