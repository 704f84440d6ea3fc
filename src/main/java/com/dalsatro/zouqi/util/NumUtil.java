package com.dalsatro.zouqi.util;

import java.text.DecimalFormat;

public class NumUtil {

	public static double to2Double(double a) {
		// 创建一个数值格式化对象
		DecimalFormat nf = new DecimalFormat("0.00");

		return new Double(nf.format(a));
	}
}
