/*
 * List adapter for ProvinceData items that shows each province's name in the same
 * item_lv_select_eara row used for regions. Recycled rows are reused and the TextView is cached
 * through ViewHolder.
 */
package com.dalsatro.zouqi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsatro.zouqi.R;
import com.dalsatro.zouqi.adapter.base.BaseListAdapter;
import com.dalsatro.zouqi.adapter.base.ViewHolder;
import com.dalsatro.zouqi.bean.ProvinceData;

import java.util.List;

/**
 * 选择地区时的省份列表，每行显示名称
 */
public class SelectProvinceAdapter extends BaseListAdapter<ProvinceData> {

    public SelectProvinceAdapter(Context context, List<ProvinceData> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_lv_select_eara, null);
        }
        TextView tvName = ViewHolder.get(convertView, R.id.tv_name);
        // Only the name is shown; the province's districts and cities are not read here.
        tvName.setText(getList().get(position).getName());
        return convertView;
    }
}
