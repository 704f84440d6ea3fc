/*
 * Lists date strings for an order, and the constructor decides once whether rows get a delete
 * control. When deletion is on, tapping a row's delete text removes that entry from the list
 * passed in and refreshes the view. When it is off, the control is hidden but still takes up its
 * space.
 */
package com.dalsatro.zouqi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsatro.zouqi.R;
import com.dalsatro.zouqi.adapter.base.BaseListAdapter;
import com.dalsatro.zouqi.adapter.base.ViewHolder;

import java.util.List;

public class SelectDateListdapter extends BaseListAdapter<String> {
    private List<String> list;

    public SelectDateListdapter(Context context, List<String> list, boolean showButton) {
        super(context, list);
        this.list = list;
        this.showButton = showButton;
    }

    /*
     * 用于决定是否显示删除按钮
     */
    private boolean showButton = false;

    @Override
    public View bindView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_select_order_date, null);
        }
        String date = getList().get(position);
        TextView tvName = ViewHolder.get(convertView, R.id.tv_item_date);
        TextView tvDelete = ViewHolder.get(convertView, R.id.tv_delete);
        tvName.setText(String.valueOf(date));

        if (showButton) {
            tvDelete.setVisibility(View.VISIBLE);
            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes by the index the row was bound with, then notifyDataSetChanged makes
                    // the list redraw from the shortened data.
                    list.remove(position);
                    notifyDataSetChanged();
                }
            });
        } else {
            // INVISIBLE, not GONE, keeps the row layout the same whether or not deletion is
            // allowed.
            tvDelete.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }
}
