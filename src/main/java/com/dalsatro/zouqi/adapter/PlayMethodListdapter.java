/*
 * Renders route cards for the home play-method list. Each card has a cover image, the route title,
 * a price with its unit, and the offering guide's round avatar and nickname. ImageUrlUtil turns
 * the cover path into a loadable address, while the guide avatar is passed to the loader
 * unchanged. Every branch either loads an image or sets the default drawable, so recycled rows do
 * not keep stale pictures.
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
import com.dalsatro.zouqi.bean.IndexGuide;
import com.dalsatro.zouqi.bean.IndexRoute;
import com.dalsatro.zouqi.util.ImageLoadOptions;
import com.dalsatro.zouqi.zchat.utils.ImageUrlUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class PlayMethodListdapter extends BaseListAdapter<IndexRoute> {

    public PlayMethodListdapter(Context context, List<IndexRoute> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_main_play_method, null);
        }
        IndexRoute router = getList().get(position);
        CircleImageView icon = ViewHolder.get(convertView, R.id.icon);
        TextView tvName = ViewHolder.get(convertView, R.id.nick);
        TextView tvPrice = ViewHolder.get(convertView, R.id.tv_price);
        TextView tvTittle = ViewHolder.get(convertView, R.id.tv_title);

        ImageView iv_avatar = ViewHolder.get(convertView, R.id.iv_intro_bg);
        String routeAvatar = router.getRouteAvatar();
        if (routeAvatar != null && !routeAvatar.equals("")) {
            // The cover uses the full option set from ImageLoadOptions, and the guide avatar below
            // uses the plain one.
            ImageLoader.getInstance().displayImage(ImageUrlUtil.getImageRealUrl(routeAvatar), iv_avatar,
                    ImageLoadOptions.getFullOptions());
        } else {
            iv_avatar.setImageResource(R.drawable.default_head);
        }

        IndexGuide user = router.getGuideData();
        // A route may carry no guide data. Then the nickname is cleared and the icon reset so a
        // recycled row does not show another guide's name or avatar.
        if (user != null) {
            String userAvatar = user.getUserAvatar();
            if (userAvatar != null && !userAvatar.equals("")) {
                ImageLoader.getInstance().displayImage(userAvatar, icon, ImageLoadOptions.getOptions());
            } else {
                icon.setImageResource(R.drawable.default_head);
            }
            // String.valueOf turns a null nickname into the text "null" instead of throwing.
            tvName.setText(String.valueOf(user.getNickName()));
        } else {
            icon.setImageResource(R.drawable.default_head);
            tvName.setText("");
        }
        tvTittle.setText(router.getRouteTitle());
        // A price of 200 with unit "天" shows "￥200/天". The unit is appended exactly as stored.
        tvPrice.setText("￥" + router.getRoutePrice() + "/" + router.getRouteUnit());
        return convertView;
    }

}
