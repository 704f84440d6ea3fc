/*
 * Binds each RouteModel to a row of the guide's route list, showing the route title and a cover
 * image. A non-empty avatar value is treated as a relative path: it is appended to a fixed site
 * prefix and loaded through Universal Image Loader with the full options. Otherwise the row shows
 * the default head drawable.
 */
package com.dalsatro.zouqi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsatro.zouqi.R;
import com.dalsatro.zouqi.adapter.base.BaseListAdapter;
import com.dalsatro.zouqi.adapter.base.ViewHolder;
import com.dalsatro.zouqi.bean.RouteModel;
import com.dalsatro.zouqi.util.ImageLoadOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GuideInfoRouterAdapter extends BaseListAdapter<RouteModel> {
    public GuideInfoRouterAdapter(Context context, List<RouteModel> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_guide_router_list, null);
        }

        RouteModel router = getList().get(position);

        TextView tvTittle = ViewHolder.get(convertView, R.id.tv_title);

        ImageView iv_avatar = ViewHolder.get(convertView, R.id.iv_intro_bg);
        String avatar = router.getRouteAvatar();
        // The else branch resets the image, so a recycled row whose route has no avatar does not
        // keep the previous route's picture.
        if (avatar != null && !avatar.equals("")) {
            ImageLoader.getInstance().displayImage("http://m.travel.example/" + avatar, iv_avatar,
                    ImageLoadOptions.getFullOptions());
        } else {
            iv_avatar.setImageResource(R.drawable.default_head);
        }
        tvTittle.setText(router.getRouteTitle());
        return convertView;
    }

}
