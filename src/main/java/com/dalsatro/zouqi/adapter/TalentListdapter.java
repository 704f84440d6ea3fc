/*
 * Shows each IndexGuide as a talent row with avatar, nickname, service description, price and a
 * gender icon. Every field is set on each bind, with an empty or default value when data is
 * missing. That way a recycled row keeps nothing from the guide it showed before.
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
import com.dalsatro.zouqi.bean.IndexGuide;
import com.dalsatro.zouqi.util.ImageLoadOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class TalentListdapter extends BaseListAdapter<IndexGuide> {

    public TalentListdapter(Context context, List<IndexGuide> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_fragment_talent, null);
        }

        IndexGuide user = getList().get(position);
        TextView tvName = ViewHolder.get(convertView, R.id.tv_item_name);

        TextView tvPrice = ViewHolder.get(convertView, R.id.tv_item_service_price);
        TextView tvDesc = ViewHolder.get(convertView, R.id.tv_desc);
        CircleImageView iv_avatar = ViewHolder.get(convertView, R.id.iv_icon);

        ImageView ivBoy = ViewHolder.get(convertView, R.id.iv_boy);
        ImageView ivGirl = ViewHolder.get(convertView, R.id.iv_girl);
        // Sex 1 shows the boy icon. Any other value, including 0, shows the girl icon. Exactly one
        // icon is visible, and INVISIBLE keeps both slots in the layout.
        if (user.getSex() == 1) {
            ivBoy.setVisibility(View.VISIBLE);
            ivGirl.setVisibility(View.INVISIBLE);
        } else {
            ivBoy.setVisibility(View.INVISIBLE);
            ivGirl.setVisibility(View.VISIBLE);
        }
        String avatar = user.getUserAvatar();
        if (avatar != null && !avatar.equals("")) {
            ImageLoader.getInstance().displayImage(avatar, iv_avatar, ImageLoadOptions.getOptions());
        } else {
            iv_avatar.setImageResource(R.drawable.default_head);
        }

        // Clears the text explicitly when the description is null or empty, so a recycled row does
        // not show another guide's description.
        if (!TextUtils.isEmpty(user.getServiceDesc())) {
            tvDesc.setText(user.getServiceDesc());
        } else {
            tvDesc.setText("");
        }

        // String.valueOf renders a null nickname as the text "null".
        tvName.setText(String.valueOf(user.getNickName()));

        // A price of 0 counts as unset and leaves the field blank. A price of 150 with unit "小时"
        // shows "￥150/小时".
        if (user.getServicePrice() != 0) {
            tvPrice.setText("￥" + user.getServicePrice() + "/" + user.getGuideUnit());
        } else {
            tvPrice.setText("");
        }
        return convertView;
    }

}
