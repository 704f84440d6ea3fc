/*
 * Binds each PlayMethod to an item_my_play_method row, reusing the recycled view and caching its
 * child views through ViewHolder. The cover image is loaded by ImageLoader when its URL is
 * non-empty; otherwise a default drawable is set.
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
import com.dalsatro.zouqi.bean.PlayMethod;
import com.dalsatro.zouqi.util.ImageLoadOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 我的玩法列表：封面、标题、分类、介绍和价格
 */
public class MyPlayMethodListdapter extends BaseListAdapter<PlayMethod> {

    public MyPlayMethodListdapter(Context context, List<PlayMethod> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with a null parent, so the layout params of the row's root element in XML
            // are not applied.
            convertView = mInflater.inflate(R.layout.item_my_play_method, null);
        }
        PlayMethod playMethod = getList().get(position);
        ImageView ivImage = ViewHolder.get(convertView, R.id.iv_image);
        TextView tvTitle = ViewHolder.get(convertView, R.id.tv_title);
        TextView tvTag = ViewHolder.get(convertView, R.id.tv_tag);
        TextView tvIntro = ViewHolder.get(convertView, R.id.tv_intro);
        TextView tvPrice = ViewHolder.get(convertView, R.id.tv_price);

        // The else branch matters for recycled rows: without it, a row with no URL could keep the
        // previous item's image.
        if (!TextUtils.isEmpty(playMethod.getImageUrl())) {
            ImageLoader.getInstance().displayImage(playMethod.getImageUrl(), ivImage, ImageLoadOptions.getFullOptions());
        } else {
            ivImage.setImageResource(R.drawable.default_head);
        }
        tvTitle.setText(playMethod.getTitle());
        tvTag.setText(playMethod.getType());
        tvIntro.setText(playMethod.getIntro());
        // The price string is shown as stored, with the yuan sign in front; for example "88" is
        // shown as ￥88.
        tvPrice.setText("￥" + playMethod.getPrice());
        return convertView;
    }

}
