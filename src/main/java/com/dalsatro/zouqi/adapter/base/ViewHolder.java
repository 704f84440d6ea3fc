/*
 * Caches each row's child views in a SparseArray stored as the row view's tag, so findViewById
 * runs only once per id per row.
 */
package com.dalsatro.zouqi.adapter.base;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表项中控件的缓存，保存在 convertView 的 tag 里
 */
public class ViewHolder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		// Requires that nothing else uses this view's tag; a tag of another type fails this cast
		// with ClassCastException.
		SparseArray<View> holder = (SparseArray<View>) view.getTag();
		if (holder == null) {
			holder = new SparseArray<View>();
			view.setTag(holder);
		}
		View child = holder.get(id);
		// An id that is not found is cached as null and searched for again on the next call.
		if (child == null) {
			child = view.findViewById(id);
			holder.put(id, child);
		}
		return (T) child;
	}
}
