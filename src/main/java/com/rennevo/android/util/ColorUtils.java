/*
 * Wraps Color.parseColor, which throws IllegalArgumentException for strings it cannot parse.
 */
package com.rennevo.android.util;

import android.graphics.Color;

public class ColorUtils {

	/**
	 * "#RRGGBB" 形式的颜色字符串转为颜色值。
	 */
	public static int getColor(String color) {
		return Color.parseColor(color);
	}
}
