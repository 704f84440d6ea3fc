/*
 * Shows the system notices kept in one chat conversation. onCreate reads the conversation id from
 * the "userId" intent extra, loads that conversation from EMChatManager, clears its unread count,
 * and hands all its messages to a SystemNoticeAdapter on the list. initView must run before the
 * adapter is attached, because it looks up mListView. Tapping a row looks up the message at the
 * tapped index in the same conversation, stores it in the shared CustomApplcation.data map under
 * "order", and opens OrderRouterDetailActivity.
 */
package com.dalsatro.zouqi.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.dalsatro.zouqi.CustomApplcation;
import com.dalsatro.zouqi.FullTitleBarBaseActivity;
import com.dalsatro.zouqi.R;
import com.dalsatro.zouqi.chat.adapter.SystemNoticeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统通知
 */
public class SystemNoticeActivity extends FullTitleBarBaseActivity implements OnItemClickListener{

	/**
	 * Starts as an empty string and is replaced in onCreate by the "userId" extra.
	 */
	String toChatUsername = "";
	List<EMMessage> msgs = new ArrayList<EMMessage>();
	private ListView mListView;
	private SystemNoticeAdapter sysNoticeAdapter;
	private EMConversation conversation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_systeam_notice);
		initView();
		toChatUsername = getIntent().getStringExtra("userId");
		conversation = EMChatManager.getInstance()
				.getConversation(toChatUsername);
		// 把此会话的所有消息都设为已读
		conversation.resetUnreadMsgCount();
		msgs = conversation.getAllMessages();
		sysNoticeAdapter = new SystemNoticeAdapter(this, msgs);
		mListView.setAdapter(sysNoticeAdapter);
		mListView.setOnItemClickListener(this);
		// Jumps to the newest notice only when there is more than one. For example, 5 messages
		// select index 4. A single message is already visible at the top.
		if (msgs != null && msgs.size() > 1) {
			// 滑动到最后一个item
			mListView.setSelection(msgs.size() - 1);
		}
	}

	private void initView() {
		initTopBarForLeft("消息通知");
		mListView = (ListView) findViewById(R.id.lv_notices);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row position is used directly as the message index in the conversation.
		if(conversation!=null&&conversation.getMessage(position)!=null){
			EMMessage msg = conversation.getMessage(position);
			Intent intent = new Intent(SystemNoticeActivity.this,OrderRouterDetailActivity.class);
			// The message reaches the next screen through the shared static map rather than as an
			// intent extra.
			CustomApplcation.data.put("order",msg);
			startAnimActivity(intent);
		}
	}
}
