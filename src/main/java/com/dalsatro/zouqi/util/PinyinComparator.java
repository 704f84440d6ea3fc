/*
 * Comparator that returns 0 for every pair, so a stable sort leaves the order unchanged.
 */
package com.dalsatro.zouqi.util;

import java.util.Comparator;

public class PinyinComparator implements Comparator<String> {

	@Override
	public int compare(String s1, String s2) {
		return 0;
	}
}
