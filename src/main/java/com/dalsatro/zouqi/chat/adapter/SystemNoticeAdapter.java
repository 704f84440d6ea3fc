/*
 * Binds each EMMessage in the list to a system-notice row by reading its string attributes Title,
 * ThumbnailUrl and Content, each of which defaults to an empty string when absent. The thumbnail
 * is loaded from the URL through ImageLoader, or a bundled drawable is used when there is no URL.
 * The content passes through SmileUtils so emoticon codes render as images, and the timestamp is
 * formatted from the message time.
 */
package com.dalsatro.zouqi.chat.adapter;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.util.DateUtils;
import com.dalsatro.zouqi.R;
import com.dalsatro.zouqi.adapter.base.BaseListAdapter;
import com.dalsatro.zouqi.adapter.base.ViewHolder;
import com.dalsatro.zouqi.util.ImageLoadOptions;
import com.dalsatro.zouqi.zchat.utils.SmileUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;
import java.util.List;

public class SystemNoticeAdapter extends BaseListAdapter<EMMessage> {

	public SystemNoticeAdapter(Context cxt, List<EMMessage> list) {
		super(cxt, list);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_msg_system_notice,
					null);
		}
		EMMessage msg = getList().get(position);
		final String ExtType = msg.getStringAttribute("ExtType", "");
		final String ExtData = msg.getStringAttribute("ExtData", "");
		final String Title = msg.getStringAttribute("Title", "");
		final String ThumbnailUrl = msg.getStringAttribute("ThumbnailUrl", "");
		final String Content = msg.getStringAttribute("Content", "");

		TextView tvContent = ViewHolder.get(convertView, R.id.tv_content);
		final TextView tvTitle = ViewHolder.get(convertView, R.id.tv_title);
		final ImageView iv_avatar = ViewHolder.get(convertView, R.id.iv_intro);
		// Recycled rows need the fallback drawable set explicitly, otherwise the previous row's
		// thumbnail would stay visible; both empty and null URLs take this branch.
		if (ThumbnailUrl == null || ThumbnailUrl.equals("")) {
			iv_avatar.setImageResource(R.drawable.bg_zhuhai_down);
		} else {
			ImageLoader.getInstance()
					.displayImage(ThumbnailUrl, iv_avatar,
							ImageLoadOptions.getOptions());
		}
		TextView timestamp = (TextView) convertView
				.findViewById(R.id.timestamp);
		// getMsgTime is passed straight to Date, which reads it as milliseconds since the epoch.
		timestamp.setText(DateUtils.getTimestampString(new Date(msg
				.getMsgTime())));
		if (Content != null) {
			Spannable span = SmileUtils.getSmiledText(mContext, Content);
			// 设置内容
			tvContent.setText(span, TextView.BufferType.SPANNABLE);
		} else {
			tvContent.setText("");
		}
		tvTitle.setText(Title);

		return convertView;
	}

}
