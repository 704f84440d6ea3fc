/*
 * Binds Place entries to the same row layout the city list uses, but from local data. The image
 * path is read from the app's assets, and the summary line comes pre-formatted from the bean. The
 * other text fields are copied straight from Place getters.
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
import com.dalsatro.zouqi.bean.Place;
import com.dalsatro.zouqi.util.ImageLoadOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeListdapter extends BaseListAdapter<Place> {

    public HomeListdapter(Context context, List<Place> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_main, null);
        }

        Place place = getList().get(position);

        TextView tvCity = ViewHolder.get(convertView, R.id.tv_city);

        TextView tvDesc = ViewHolder.get(convertView, R.id.tv_desc);

        TextView tvTag = ViewHolder.get(convertView, R.id.tv_tag);

        ImageView iv_avatar = ViewHolder.get(convertView, R.id.iv_image);
        String avatar = place.getUrl();
        if (!TextUtils.isEmpty(avatar)) {
            ImageLoader.getInstance().displayImage("assets://" + avatar, iv_avatar, ImageLoadOptions.getOptions());
        } else {
            // A null or empty path shows the default drawable, clearing any image left on a
            // recycled row.
            iv_avatar.setImageResource(R.drawable.default_head);
        }
        tvCity.setText(place.getCity());
        tvTag.setText(place.getDesc());

        tvDesc.setText(place.getTalentAndRouter());
        return convertView;
    }

}
