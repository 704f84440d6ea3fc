package com.dalsatro.zouqi.zchat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.dalsatro.zouqi.BaseActivity;
import com.dalsatro.zouqi.R;
import com.dalsatro.zouqi.activity.message.OrderMessageDetailActivity;
import com.dalsatro.zouqi.adapter.base.BaseListAdapter;
import com.dalsatro.zouqi.adapter.base.ViewHolder;
import com.dalsatro.zouqi.bean.OrderBrief;
import com.dalsatro.zouqi.bean.User;
import com.dalsatro.zouqi.listener.SimpleEventListener;
import com.dalsatro.zouqi.network.CommonNetworkManager;
import com.dalsatro.zouqi.network.NetworkResult;
import com.dalsatro.zouqi.zchat.Constant;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.util.DateUtils;
import com.google.gson.Gson;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天界面：与 "userId" 的单聊（"chatType" 为 1）。带 "user" 时标题直接用其昵称，否则向服务器查询；
 * "type" 为 "order" 时先把 "OrderBrief"（预约结果）作为订单消息发出；点订单消息进入订单详情，
 * 处理后的订单摘要写回该消息。
 */
public class ChatActivity extends BaseActivity {

	private String toChatUsername;
	private ListView listView;
	private EditText mEditTextContent;
	private MessageAdapter adapter;
	private EMMessage orderMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		toChatUsername = getIntent().getStringExtra("userId");
		User user = (User) getIntent().getSerializableExtra("user");
		initTopBarForLeft(user != null ? user.getNickName() : "");
		if (user == null) {
			loadUserName();
		}
		listView = (ListView) findViewById(R.id.list);
		mEditTextContent = (EditText) findViewById(R.id.et_sendmessage);

		EMConversation conversation = EMChatManager.getInstance()
				.getConversation(toChatUsername);
		// 把此会话的所有消息都设为已读
		conversation.resetUnreadMsgCount();
		adapter = new MessageAdapter(conversation.getAllMessages());
		listView.setAdapter(adapter);
		listView.setSelection(adapter.getCount() - 1);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				EMMessage message = adapter.getList().get(position);
				if (!message.getBooleanAttribute(Constant.MESSAGE_ATTR_IS_ORDER, false))
					return;
				orderMessage = message;
				OrderBrief brief = new Gson().fromJson(
						message.getStringAttribute("OrderBrief", null), OrderBrief.class);
				Intent intent = new Intent(ChatActivity.this, OrderMessageDetailActivity.class);
				intent.putExtra("orderId", brief.getOrderId());
				startActivityForResult(intent, 0);
			}
		});

		// 重建界面时不再重复发送订单消息
		if (savedInstanceState == null
				&& "order".equals(getIntent().getStringExtra("type"))) {
			sendOrderMessage(getIntent().getStringExtra("OrderBrief"));
		}
	}

	public void btnOnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send:
			String content = mEditTextContent.getText().toString();
			if (!TextUtils.isEmpty(content.trim())) {
				sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
				mEditTextContent.setText("");
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && orderMessage != null
				&& data.getSerializableExtra("orderInfo") instanceof OrderBrief)
			orderMessage.setAttribute("OrderBrief",
					new Gson().toJson(data.getSerializableExtra("orderInfo")));
	}

	/**
	 * 预约成功后发给达人的订单消息，订单摘要原样放在 "OrderBrief" 属性里
	 */
	private void sendOrderMessage(String orderBriefJson) {
		OrderBrief brief = new Gson().fromJson(orderBriefJson, OrderBrief.class);
		if (brief == null)
			return;
		EMMessage message = EMMessage.createTxtSendMessage(
				"[预约] " + brief.getOrderTitle(), toChatUsername);
		message.setAttribute(Constant.MESSAGE_ATTR_IS_ORDER, true);
		message.setAttribute("OrderBrief", orderBriefJson);
		sendMessage(message);
	}

	private void sendMessage(EMMessage message) {
		EMChatManager.getInstance().sendMessage(message);
		adapter.notifyDataSetChanged();
		listView.setSelection(adapter.getCount() - 1);
	}

	/**
	 * 只有 userId 时向服务器取对方昵称作标题
	 */
	private void loadUserName() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("UserId", toChatUsername);
		CommonNetworkManager.getInstance(getApplicationContext())
				.GetUserInfoByUserId(map, new SimpleEventListener() {
					@Override
					public void onSucc(NetworkResult reresult) {
						User user = new Gson().fromJson(reresult.getData(), User.class);
						if (user != null)
							mHeaderLayout.setDefaultTitle(user.getNickName());
					}

					@Override
					public void onFail(NetworkResult reresult) {
					}

					@Override
					public void onError(VolleyError error) {
					}
				});
	}

	/**
	 * 发出的消息在右，收到的在左
	 */
	private class MessageAdapter extends BaseListAdapter<EMMessage> {

		MessageAdapter(List<EMMessage> list) {
			super(ChatActivity.this, list);
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return getList().get(position).direct == EMMessage.Direct.SEND ? 0 : 1;
		}

		@Override
		public View bindView(int position, View convertView, ViewGroup parent) {
			EMMessage message = getList().get(position);
			if (convertView == null) {
				convertView = mInflater.inflate(
						message.direct == EMMessage.Direct.SEND ? R.layout.row_sent_message
								: R.layout.row_received_message, null);
			}
			TextView timestamp = ViewHolder.get(convertView, R.id.timestamp);
			TextView content = ViewHolder.get(convertView, R.id.tv_chatcontent);
			timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
			content.setText(message.getText());
			return convertView;
		}
	}
}
