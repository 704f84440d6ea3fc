/*
 * Fills home-screen rows from CityData with a city image, the city name, a description tag and a
 * line counting guides and routes. The stored avatar is used as the full image address as given.
 * The name is not read from the bean but looked up through DataManager from the city code.
 */
package com.dalsatro.zouqi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsatro.zouqi.R;
import com.dalsatro.zouqi.adapter.base.BaseListAdapter;
import com.dalsatro.zouqi.adapter.base.ViewHolder;
import com.dalsatro.zouqi.bean.CityData;
import com.dalsatro.zouqi.db.DataManager;
import com.dalsatro.zouqi.util.ImageLoadOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeCityAdapter extends BaseListAdapter<CityData> {
    private Context mContext;

    public HomeCityAdapter(Context context, List<CityData> list) {
        super(context, list);
        mContext = context;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_main, null);
        }

        CityData city = getList().get(position);

        TextView tvCity = ViewHolder.get(convertView, R.id.tv_city);

        TextView tvDesc = ViewHolder.get(convertView, R.id.tv_desc);

        TextView tvTag = ViewHolder.get(convertView, R.id.tv_tag);

        ImageView iv_avatar = ViewHolder.get(convertView, R.id.iv_image);
        // TextUtils.isEmpty treats null and "" alike, and both fall back to the default drawable
        // so recycled rows are cleared.
        if (!TextUtils.isEmpty(city.getAvatar())) {
            ImageLoader.getInstance().displayImage(city.getAvatar(), iv_avatar, ImageLoadOptions.getOptions());
        } else {
            iv_avatar.setImageResource(R.drawable.default_head);
        }
        // Looked up on every bind, so the shown name is whatever DataManager maps the code to at
        // that moment.
        tvCity.setText(DataManager.getInstance().getCityNameById(city.getCityCode()));
        tvTag.setText(city.getCityDesc());

        // For 3 guides and 5 routes this reads "3个达人|5个玩法".
        tvDesc.setText(city.getGuideCount() + "个达人|" + city.getRouteCount() + "个玩法");
        return convertView;
    }

}
