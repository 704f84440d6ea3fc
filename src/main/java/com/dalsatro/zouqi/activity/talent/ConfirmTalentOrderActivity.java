/*
 * Shows a guide order for confirmation and sends it to the server before payment. The OrderInfo
 * extra fills the guide header and people count, and seeds a date list with the departure time.
 * The current user supplies the contact name and phone. Dates picked in AvailableDayActivity come
 * back through onActivityResult, and change notifications from the date adapter reach
 * totalObserver; both recompute the total as date count times the guide's daily service price.
 * confirmOrder checks the inputs and posts them with ChangeToTrueOrder, and on success hands the
 * priced OrderInfo to PayDemoActivity.
 */
package com.dalsatro.zouqi.activity.talent;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.dalsatro.zouqi.PaySuccFinishActivity;
import com.dalsatro.zouqi.R;
import com.dalsatro.zouqi.adapter.SelectDateListdapter;
import com.dalsatro.zouqi.bean.OrderInfo;
import com.dalsatro.zouqi.bean.User;
import com.dalsatro.zouqi.db.DataManager;
import com.dalsatro.zouqi.listener.EventNotDataListener;
import com.dalsatro.zouqi.network.NetworkResult;
import com.dalsatro.zouqi.network.OrderNetworkManager;
import com.dalsatro.zouqi.pay.PayDemoActivity;
import com.dalsatro.zouqi.util.ImageLoadOptions;
import com.dalsatro.zouqi.view.ListViewForScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 确认订单
 */

public class ConfirmTalentOrderActivity extends PaySuccFinishActivity implements View.OnClickListener{
	private CircleImageView ivGuideIcon;
	private TextView tvGuideName,tvDate,tvTotalPrice,tvLocation;
	private RelativeLayout layoutOrder;
	private TextView tvPrice;
	private Button btnConfirm, tvPeople;
	private EditText edtPhone,edtOtherDemand,tvUserNick;
	private ListViewForScrollView mListViewForScrollView;
	private SelectDateListdapter selectDateListdapter;
	/**
	 * Chosen trip dates as strings. The list is shared with the adapter and sent as
	 * TimeRequestsList, and its size is the number of billed days.
	 */
	private List<String> selectDates=new ArrayList<String>();
	private OrderInfo orderInfo;
	/**
	 * Request code that ties the AvailableDayActivity launch in onClick to the check in
	 * onActivityResult.
	 */
	private final int SELECT_DATE=300;
	/**
	 * 删除日期后重新计算总价
	 */
	private final DataSetObserver totalObserver=new DataSetObserver() {
		@Override
		public void onChanged() {
			// The total is recomputed from the whole list rather than adjusted, so it stays right
			// after any adapter change; e.g. 3 dates at a service price of 200 give 600.0, shown
			// as "￥600.0元" because the double is concatenated as is.
			double totalPrice=selectDates.size()*orderInfo.getGuideInfo().getGuideInfo().getServicePrice();
			tvTotalPrice.setText("￥"+totalPrice+"元");
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_confirm_talent_order);
		// orderInfo must be present: initData and every price calculation dereference it and its
		// guide's GuideInfo.
		orderInfo = (OrderInfo) getIntent().getSerializableExtra("OrderInfo");
		// initView must run first so the views that initData writes into are bound.
		initView();
		initData(orderInfo);
	}

	private void initView() {
		 orderInfo = (OrderInfo) getIntent().getSerializableExtra("OrderInfo");
		layoutOrder=(RelativeLayout) findViewById(R.id.layout_router_info);
		tvUserNick=(EditText) findViewById(R.id.tv_order_user_name);
		btnConfirm=(Button) findViewById(R.id.btn_confirm);
		ivGuideIcon=(CircleImageView) findViewById(R.id.iv_icon);
		tvPrice=(TextView) findViewById(R.id.tv_price);
		tvGuideName=(TextView) findViewById(R.id.tv_guide_name);
		tvPeople=(Button) findViewById(R.id.btn_num);
		edtPhone=(EditText) findViewById(R.id.edt_user_phone);
		mListViewForScrollView=(ListViewForScrollView) findViewById(R.id.lv);
		btnConfirm.setOnClickListener(this);
		
		initTopBarForLeft("确认订单");	
    	tvDate	=(TextView) findViewById(R.id.tv_add_date);
    	tvDate.setOnClickListener(this);
    	
    	//bottom
    	tvTotalPrice=(TextView) findViewById(R.id.tv_total_price);
    	edtOtherDemand=(EditText) findViewById(R.id.edt_other_demand);
    	tvLocation=(TextView) findViewById(R.id.tv_destination);
		
	}
	private void initData(OrderInfo orderInfo) {
		tvUserNick.setText(userManager.getCurrentUser().getNickName()+"");
		tvLocation.setText(DataManager.getInstance().getCityNameById(orderInfo.getLocationId())+"");
		User guideUser=orderInfo.getGuideInfo();
		tvGuideName.setText(guideUser.getNickName());
		tvPrice.setText(guideUser.getGuideInfo().getServicePrice()+"/天");
		tvPeople.setText(orderInfo.getPeopleCount()+"");
		String introImg=guideUser.getUserAvatar();
		if(introImg!=null&&!introImg.equals(""))
			ImageLoader.getInstance().displayImage(introImg, ivGuideIcon,ImageLoadOptions.getOptions());
		else
			ivGuideIcon.setImageResource(R.drawable.default_head);
		
		String phone=userManager.getCurrentUser().getPhoneNumber();
		// The phone is prefilled only when the user has one, and the cursor is moved to its end so
		// typing continues after the number.
		if(!TextUtils.isEmpty(phone)){
			edtPhone.setText(phone);
			edtPhone.setSelection(phone.length());
		}
		 // The departure date seeds the list, so the first total is one day's price, which the
		 // text set below shows.
		 selectDates.add(orderInfo.getDepartureTime().toString());
		 selectDateListdapter=new SelectDateListdapter(ConfirmTalentOrderActivity.this,selectDates,true);
		 // Registering the observer lets any change notification from the adapter recompute the
		 // total.
		 selectDateListdapter.registerDataSetObserver(totalObserver);
		 mListViewForScrollView.setAdapter(selectDateListdapter);
		//total price
		tvTotalPrice.setText("￥"+orderInfo.getGuideInfo().getGuideInfo().getServicePrice()+"元");
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			confirmOrder();
			break;
		case R.id.tv_add_date://选择日期添加
		    Intent intent = new Intent(this,AvailableDayActivity.class);
		    startActivityForResult(intent, SELECT_DATE);
			break;
		default:
			break;
		}
	}

	private void confirmOrder() {
		// Checks run in the order phone, dates, name; the first failure shows a toast and returns
		// before the progress dialog, so no request is sent.
		if(edtPhone!=null&&TextUtils.isEmpty(edtPhone.getText().toString())){
			ShowToast("联系电话不能为空");
			return ;
		}
		
		if(selectDates==null||selectDates.size()==0){
			ShowToast("请选择行程日期");
			return ;
		}
		if(TextUtils.isEmpty(tvUserNick.getText().toString())){
			ShowToast("用户名为空");
			return ;
		}
		
		showProgressDialog("正在确认订单...");
		String orderId=orderInfo.getOrderId();
		String guideId=orderInfo.getGuideInfo().getUserId();
		// The date strings go to the server as a JSON array.
		JSONArray jsonArray=new JSONArray(selectDates);
		
		Map<String, Object> map=new HashMap<String, Object>();
		String token=userManager.getCurrentToken();
		map.put("Token", token);
		map.put("GuideId", guideId);
		// Integer.parseInt needs the button text to be a decimal integer; it starts as the order's
		// people count, and minusOrPlus only writes digits.
		map.put("VisitorNumber", Integer.parseInt(tvPeople.getText().toString()));//人数
		// OtherDemand is left out of the request entirely when the field is empty.
		if(!TextUtils.isEmpty(edtOtherDemand.getText().toString()))
			map.put("OtherDemand",edtOtherDemand.getText().toString());
		map.put("ContactName", tvUserNick.getText().toString()); 
		map.put("ContactPhone", edtPhone.getText().toString());
		map.put("TimeRequestsList", jsonArray);
		map.put("OrderId", orderId);
		
		OrderNetworkManager manager=OrderNetworkManager.getInstance(getApplicationContext());
		manager.ChangeToTrueOrder(map,new EventNotDataListener() {
			
			@Override
			public void onSucc() {
				ShowToast("确认订单成功");
				// Each of the three callbacks dismisses the progress dialog shown before the
				// request.
				dismissDefaultProgressDialog();//去支付
				
				
				Intent intent=new Intent(ConfirmTalentOrderActivity.this,PayDemoActivity.class);
				//价格*选择的天数
				orderInfo.setOrderPrice(selectDates.size()*orderInfo.getGuideInfo().getGuideInfo().getServicePrice());
				intent.putExtra("OrderInfo", orderInfo);
				startAnimActivity(intent);
			}
			
			@Override
			public void onFail(NetworkResult result) {
				ShowToast("确认订单失败 "+result.getMsg());
				dismissDefaultProgressDialog();
			}
			
			@Override
			public void onError(VolleyError volleyError) {
				ShowToast("确认订单失败  "+"服务异常");
				dismissDefaultProgressDialog();
			}
		});
		
	}
	/*增加和减少*/
	public void btnOnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_minus:
			minusOrPlus(false);
			break;
		case R.id.btn_plus:
			minusOrPlus(true);
			break;
		default:
			break;
		}
	}
	//加减
	private void minusOrPlus(boolean isPlus) {
		// Empty text counts as 0, and minus never goes below 0, so "1" minus gives "0" and a
		// second minus leaves "0"; plus has no upper bound.
		if(tvPeople!=null){
			String numText=tvPeople.getText().toString();
			int num=0;
			if(!TextUtils.isEmpty(numText)){
				num=Integer.parseInt(numText);
			}
			if(isPlus){
				num+=1;
			}else{
				if(num>0){
					num=num-1;
				}
			}
			tvPeople.setText(String.valueOf(num));
			
		}
	}
	
//出行日期添加
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only SELECT_DATE results with RESULT_OK are handled; a cancelled pick leaves the list
		// unchanged.
		if(resultCode==RESULT_OK&&requestCode==SELECT_DATE){	
					String orderDateStr=data.getStringExtra("order_day");
					if(!TextUtils.isEmpty(orderDateStr)){
						String[] day=orderDateStr.split("#");
						// The result must split into three "#"-separated parts, otherwise it is
						// ignored. A one-digit month or day gets a leading zero, so parts "3" and
						// "7" become "03" and "07" before being joined to the first part with
						// hyphens.
						if(day.length==3){
							if(day[1].length()==1) day[1]="0"+day[1];
							if(day[2].length()==1) day[2]="0"+day[2];
							String orderDay=day[0] + "-" + day[1] + "-" + day[2];
							if(selectDates!=null&&selectDates.size()>0){
								for(int i=0;i<selectDates.size();i++){
									// A date already in the list ends the method early, leaving
									// the adapter and the total as they were.
									if(selectDates.get(i).equals(orderDay)){
										return;
									}
								}
								
								selectDates.add(orderDay);
							}else{
								if(selectDates==null){
									selectDates=new ArrayList<String>();
								}
								selectDates.add(orderDay);
							}
							// A new adapter is built over the same list and the observer is
							// registered on it. The total is then recomputed directly, because
							// adding the date fires no change notification.
							selectDateListdapter=new SelectDateListdapter(ConfirmTalentOrderActivity.this,selectDates,true);
							selectDateListdapter.registerDataSetObserver(totalObserver);
							mListViewForScrollView.setAdapter(selectDateListdapter);
							//total
							double totalPrice=selectDates.size()*orderInfo.getGuideInfo().getGuideInfo().getServicePrice();
							tvTotalPrice.setText("￥"+totalPrice+"元");
						}
					}
				
		}
		
	}
	
}
