/*
 * Shows each Demand as a radio button in a grid and keeps the user's picks in ischeckMap, keyed by
 * list position. bindView restores each row's checked state from the map. Unless the adapter is
 * display-only, a tap flips both the button and its map entry. getDemandData passes the positions
 * marked true to DataManager and returns the string it builds, or an empty string when nothing is
 * picked.
 */
package com.dalsatro.zouqi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.dalsatro.zouqi.R;
import com.dalsatro.zouqi.adapter.base.BaseListAdapter;
import com.dalsatro.zouqi.adapter.base.ViewHolder;
import com.dalsatro.zouqi.bean.Demand;
import com.dalsatro.zouqi.db.DataManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DemandAdapter extends BaseListAdapter<Demand> {
    // 用来控制CheckBox的选中状况
    public Map<Integer, Boolean> ischeckMap = new HashMap<Integer, Boolean>();

    /*
     * 是否显示只用展示用的
     */
    boolean isOnlyShow = false;

    private Context context;

    public DemandAdapter(Context context, List<Demand> list, boolean isOnlyShow) {
        super(context, list);
        this.context = context;
        this.isOnlyShow = isOnlyShow;
    }

    private List<Integer> demandList = new ArrayList<Integer>();

    @Override
    public View bindView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_gv_demand, null);
        }
        Demand demand = getList().get(position);
        final RadioButton btnName = ViewHolder.get(convertView, R.id.tv_name);
        btnName.setText(demand.getDemandName());
        // Checked state comes from whether the position is in the map, so a recycled view is also
        // unchecked when its new position is not in the map.
        btnName.setChecked(ischeckMap.containsKey(position));
        if (!isOnlyShow) {
            btnName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ischeckMap != null) {
                        // The map, not the button's own state, decides the toggle. A present key
                        // is removed and the button unchecked; an absent key is added and the
                        // button checked.
                        if (ischeckMap.containsKey(position)) {
                            btnName.setChecked(false);
                            ischeckMap.remove(position);
                            getDemandData();
                        } else {
                            btnName.setChecked(true);
                            ischeckMap.put(position, true);
                            getDemandData();
                        }
                    }
                }
            });
        }
        return convertView;
    }

    public String getDemandData() {
        List<Integer> positions = new ArrayList<Integer>();
        if (ischeckMap != null && !ischeckMap.isEmpty()) {
            // 循环所有的checkbox
            for (Integer i : ischeckMap.keySet()) {
                // 获取其中有值得checkbox
                if (ischeckMap.get(i)) {
                    positions.add(i);
                }
            }
            if (positions != null && positions.size() > 0) {
                return DataManager.getInstance().getListDemandData(positions);
            }
        }
        // Reached when the map is empty or holds no true entry.
        return "";
    }

}
