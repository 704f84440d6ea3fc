/*
 * Rounds to two decimals by formatting with the pattern 0.00 and parsing the text back; for
 * example, 3.14159 gives 3.14.
 */
package com.dalsatro.zouqi.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class NumUtil {

	public static double to2Double(double a) {
		// 创建一个数值格式化对象
		DecimalFormat nf = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));

		return new Double(nf.format(a));
	}
}
