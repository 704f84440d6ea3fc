package com.dalsatro.zouqi.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsatro.zouqi.R;
import com.dalsatro.zouqi.adapter.base.BaseListAdapter;
import com.dalsatro.zouqi.adapter.base.ViewHolder;
import com.dalsatro.zouqi.bean.SystemMessage;

import java.util.List;

/**
 * List adapter that shows each SystemMessage as a system notice row; only the content text is filled in,
 * and the title and timestamp views are left as inflated.
 */
public class SysNoticeAdapter extends BaseListAdapter<SystemMessage>{
	
	
	public SysNoticeAdapter(Context cxt,List<SystemMessage> list){
		super(cxt,list);		
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_msg_system_notice, null);
        }
		SystemMessage msg = getList().get(position);
		
		TextView tvContent = ViewHolder.get(convertView, R.id.tv_content);
		final ImageView iv_avatar = ViewHolder.get(convertView, R.id.iv_intro);
		
		// Concatenating with "" always gives a String; a null content shows as the text "null".
		tvContent.setText(msg.getContent() + "");

		return convertView;
	}

}
