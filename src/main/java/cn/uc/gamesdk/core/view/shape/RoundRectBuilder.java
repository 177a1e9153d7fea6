/*
 * Builds a GradientDrawable rectangle with the given fill and stroke colours, fixed rounded
 * corners and an intrinsic size.
 */
package cn.uc.gamesdk.core.view.shape;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * 圆角矩形背景
 */
public class RoundRectBuilder {
	/** 圆角半径及描边宽度(像素) */
	private static final int RADIUS = 8;
	private static final int STROKE_WIDTH = 1;

	private final int width;
	private final int height;
	private final int fillColor;
	private final int strokeColor;

	public RoundRectBuilder(int width, int height, int fillColor, int strokeColor) {
		this.width = width;
		this.height = height;
		this.fillColor = fillColor;
		this.strokeColor = strokeColor;
	}

	/**
	 * @return 固有尺寸为 width x height 的圆角矩形
	 */
	public Drawable build() {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.RECTANGLE);
		drawable.setColor(fillColor);
		drawable.setStroke(STROKE_WIDTH, strokeColor);
		// The radius and stroke are raw pixels, not dp, so they look smaller on denser screens.
		drawable.setCornerRadius(RADIUS);
		// Sets the intrinsic size that wrap_content layouts measure against.
		drawable.setSize(width, height);
		return drawable;
	}
}
