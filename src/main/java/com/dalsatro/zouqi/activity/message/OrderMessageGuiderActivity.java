/*
 * Shows one order fetched from the server and lets the current user act on it according to the
 * order's state. onCreate reads the order id from the launching intent, binds the views, then
 * calls initData to request the order. On a successful result the JSON is parsed into an OrderInfo
 * on the UI thread and kept in mOrderInfo, and fillData sets the counterpart, the status text, the
 * route card, the demand grid and the two action buttons. A button tap calls handleOrder, which
 * posts the order id and token; on success it dispatches by handle type to rejectOrder,
 * acceptOrder or cancelOrder, which put an operation name and mOrderInfo into the activity result.
 */
package com.dalsatro.zouqi.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.dalsatro.zouqi.FullTitleBarBaseActivity;
import com.dalsatro.zouqi.R;
import com.dalsatro.zouqi.activity.talent.ConfirmRouteOrderActivity;
import com.dalsatro.zouqi.adapter.DemandAdapter;
import com.dalsatro.zouqi.bean.Demand;
import com.dalsatro.zouqi.bean.OrderInfo;
import com.dalsatro.zouqi.bean.RouteModel;
import com.dalsatro.zouqi.bean.User;
import com.dalsatro.zouqi.constant.HandleOrderType;
import com.dalsatro.zouqi.db.DataManager;
import com.dalsatro.zouqi.listener.EventNotDataListener;
import com.dalsatro.zouqi.listener.SimpleEventListener;
import com.dalsatro.zouqi.network.NetworkResult;
import com.dalsatro.zouqi.network.OrderNetworkManager;
import com.dalsatro.zouqi.pay.PayDemoActivity;
import com.dalsatro.zouqi.util.ImageLoadOptions;
import com.dalsatro.zouqi.util.LogUtil;
import com.dalsatro.zouqi.view.GridViewForScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

public class OrderMessageGuiderActivity extends FullTitleBarBaseActivity {
    public static final String TAG = "OrderMessageDetailActivity";
    private ImageView ivPlayMethod;
    private TextView ivPlayMethodTitle;
    private TextView ivPlayMethodContent;
    private Button btnAccept;
    private Button btnReject;
    private RelativeLayout layoutBottom;

    private TextView tvTalentName;
    private ImageView ivIcon;

    private GridViewForScrollView gridView;
    private String status = "";
    private List<Demand> mDemands;
    private TextView tvOrderStatus;
    /**
     * Set from the "orderId" intent extra in onCreate; both the fetch in initData and every
     * handleOrder request send it under the key "OrderId".
     */
    private String orderId;
    /**
     * Holds the order parsed by initData's success path; the three result methods put it in the
     * result intent under "orderInfo".
     */
    private OrderInfo mOrderInfo;

    private ProgressBar pbLoadding;
    private RelativeLayout lltRoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_msg_detail);
        // Must be read before initData, which sends it in the fetch request.
        orderId = getIntent().getStringExtra("orderId");
        initView();
        initData();
    }

    private void initView() {
        initTopBarForLeft("订单信息");
        pbLoadding = (ProgressBar) findViewById(R.id.pb_loadding);
        lltRoot = (RelativeLayout) findViewById(R.id.rlt_root);
        ivPlayMethod = (ImageView) findViewById(R.id.iv_icon);
        ivPlayMethodTitle = (TextView) findViewById(R.id.tv_title);
        ivPlayMethodContent = (TextView) findViewById(R.id.tv_intro);
        btnAccept = (Button) findViewById(R.id.btn_accept);
        btnReject = (Button) findViewById(R.id.btn_reject);
        tvTalentName = (TextView) findViewById(R.id.tv_talent_info_name);
        ivIcon = (ImageView) findViewById(R.id.iv_user_icon);
        // Stays hidden until initData's success path fills the views and shows it, so half-filled
        // content never appears beside the loading bar.
        lltRoot.setVisibility(View.INVISIBLE);
        tvOrderStatus = (TextView) findViewById(R.id.tv_order_status);
        gridView = (GridViewForScrollView) findViewById(R.id.gv);
        layoutBottom = (RelativeLayout) findViewById(R.id.layout_bottom_button);
    }

    /**
     * btn_send only closes the screen and btn_reject requests a rejection; fillData later sets its
     * own listeners on the reject button for several states, and a listener set that way replaces
     * this one for that button.
     */
    public void btnOnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                finish();
                break;
            case R.id.btn_reject:
                handleOrder(HandleOrderType.REJECT);
                break;
            default:
                break;
        }

    }

    /**
     * 填充数据
     *
     * @param orderInfo
     */
    private void fillData(final OrderInfo orderInfo) {
        // 如果当前用户是user 显示 GuideInfo
        User visitorUser = orderInfo.getUserInfo();
        // True only when the order's user info exists and its id equals the logged-in user's id;
        // anyone else, including when the user info is null, is handled as the guide.
        boolean isVisitor = false;// 当前用户是否是游客
        if (visitorUser != null
                && visitorUser.getUserId().equals(
                userManager.getCurrentUser().getUserId())) {
            // 如果是游客,维护达人的信息
            isVisitor = true;
            // A visitor sees the guide as the counterpart; if the guide info is null, the name and
            // avatar keep their layout defaults.
            User user = orderInfo.getGuideInfo();
            if (user != null) {
                tvTalentName.setText("达人:  " + user.getNickName());
                if (!TextUtils.isEmpty(user.getUserAvatar())) {
                    ImageLoader.getInstance().displayImage(user.getUserAvatar(),
                            ivIcon, ImageLoadOptions.getRoundOptions());
                } else {
                    ivIcon.setImageResource(R.drawable.default_head);
                }
            }
        } else {
            // 如果是达人,显示user,维护游客的信息
            User user = orderInfo.getUserInfo();
            // The guide sees the visitor from the same user info that decided the role.
            if (user != null) {
                tvTalentName.setText("游客:  " + user.getNickName());
                if (!TextUtils.isEmpty(user.getUserAvatar())) {
                    ImageLoader.getInstance().displayImage(user.getUserAvatar(),
                            ivIcon, ImageLoadOptions.getRoundOptions());
                } else {
                    ivIcon.setImageResource(R.drawable.default_head);
                }
            }
        }

        // The state string picks the label and buttons; a state matching none of the branches
        // leaves the label and buttons as the layout set them.
        String orderStatus = orderInfo.getOrderState();
        if (orderStatus.equals("order_yuyue")) {
            // 预约中...
            if (isVisitor) {
                tvOrderStatus.setText("预约中,等待达人接受预约");
                btnReject.setText("取消预约");
                // In the booking state a visitor can only cancel, so the reject button is
                // relabelled as cancel and the accept button is hidden.
                btnAccept.setVisibility(View.INVISIBLE);
                btnReject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 取消预约
                        handleOrder(HandleOrderType.CANCEL);
                    }
                });
            } else {
                // 达人接受预约
                tvOrderStatus.setText("预约中,等待达人接受预约");
                // The guide gets both choices: the reject button sends REJECT and the accept
                // button, made visible, sends ACCEPT.
                btnReject.setText("拒绝预约");
                btnReject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleOrder(HandleOrderType.REJECT);
                    }
                });

                btnAccept.setText("接受预约");
                btnAccept.setVisibility(View.VISIBLE);
                btnAccept.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleOrder(HandleOrderType.ACCEPT);
                    }
                });
            }
        } else if (orderStatus.equals("order_accept")) {
            // 达人已接受预约
            if (isVisitor) {
                tvOrderStatus.setText("达人已接受预约,等待用户下单");
                btnAccept.setVisibility(View.INVISIBLE);
                // Once the guide has accepted, the visitor's reject button is reused to place the
                // order, passing the whole parsed order to the confirmation screen under
                // "OrderInfo".
                btnReject.setText("立即下单");
                btnReject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 立即下单
                        Intent intent = new Intent(OrderMessageGuiderActivity.this,
                                ConfirmRouteOrderActivity.class);
                        intent.putExtra("OrderInfo", orderInfo);
                        startActivity(intent);
                    }
                });
            } else {
                // The guide has nothing left to do at this stage, so both buttons are hidden.
                tvOrderStatus.setText("您已接受用户预约,等待用户下单");
                btnAccept.setVisibility(View.INVISIBLE);
                btnReject.setVisibility(View.INVISIBLE);
            }
        } else if (orderStatus.equals("order_reject")) {
            // 拒绝预约
            if (isVisitor) {
                tvOrderStatus.setText("拒绝预约,预约失败");
                btnAccept.setVisibility(View.INVISIBLE);
                btnReject.setVisibility(View.INVISIBLE);
            } else {
                tvOrderStatus.setText("您已拒绝预约");
                btnAccept.setVisibility(View.INVISIBLE);
                btnReject.setVisibility(View.INVISIBLE);
            }
        } else if (orderStatus.equals("order_paysuccess")) {
            // 支付完成
            tvOrderStatus.setText("订单支付完成");
            // Terminal or waiting states such as paid, confirmed and deleted show a fixed label
            // for both roles, with both buttons hidden.
            btnAccept.setVisibility(View.INVISIBLE);
            btnReject.setVisibility(View.INVISIBLE);
        } else if (orderStatus.equals("order_confirm")) {
            tvOrderStatus.setText("达人已接受预约,等待确认订单");
            btnAccept.setVisibility(View.INVISIBLE);
            btnReject.setVisibility(View.INVISIBLE);
        } else if (orderStatus.equals("order_del")) {
            tvOrderStatus.setText("游客已经删除预约");
            btnAccept.setVisibility(View.INVISIBLE);
            btnReject.setVisibility(View.INVISIBLE);
        } else if (orderStatus.equals("order_cancel")) {
            // Cancelled orders hide both buttons and word the label by role.
            if (isVisitor) {
                tvOrderStatus.setText("您已取消预约");
            } else {
                tvOrderStatus.setText("游客已取消预约");
            }
            btnAccept.setVisibility(View.INVISIBLE);
            btnReject.setVisibility(View.INVISIBLE);
        } else if (orderStatus.equals("order_real")) {
            // 下单
            if (isVisitor) {
                tvOrderStatus.setText("您已下单,请支付订单");
                btnReject.setVisibility(View.INVISIBLE);
                // For an order that has been placed, the visitor pays through the accept button,
                // which opens the payment screen with the whole parsed order; the guide only
                // waits.
                btnAccept.setVisibility(View.VISIBLE);
                btnAccept.setText("继续支付");
                btnAccept.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 支付
                        Intent intent = new Intent(OrderMessageGuiderActivity.this,
                                PayDemoActivity.class);
                        intent.putExtra("OrderInfo", orderInfo);
                        startActivity(intent);
                    }
                });
            } else {
                tvOrderStatus.setText("游客已经下单,等待游客支付");
                btnReject.setVisibility(View.INVISIBLE);
                btnAccept.setVisibility(View.INVISIBLE);
            }
        }
        RouteModel router = orderInfo.getRouteInfo();
        if (router != null) {
            if (!TextUtils.isEmpty(router.getRouteAvatar())) {
                // The route avatar is a relative path joined to a fixed host prefix; an empty
                // avatar falls back to a bundled drawable.
                ImageLoader.getInstance().displayImage(
                        "http://m.travel-site.example/" + router.getRouteAvatar(),
                        ivPlayMethod, ImageLoadOptions.getOptions());
            } else {
                ivPlayMethod.setImageResource(R.drawable.bg_zhuhai_down);
            }
            // Appending "" makes a null title or description show the text "null" rather than
            // passing null to setText.
            ivPlayMethodTitle.setText(router.getRouteTitle() + "");
            ivPlayMethodContent.setText(router.getBriefDesc() + "");
        }
        // 筛选数据填充到 GridView

        List<Demand> demands = DataManager.getInstance().getVisitorDemandData(orderInfo.getRequirements());
        // An adapter is set only when the filtered demand list has entries, so an empty or null
        // list leaves the grid without one on the first fill.
        if (demands != null && demands.size() > 0) {
            DemandAdapter demandAdapter = new DemandAdapter(this, demands, true);
            gridView.setAdapter(demandAdapter);
        }
    }


    /**
     * 订单操作处理
     *
     * @param handleType -1 拒绝预约, 1 接受预约, 2 取消预约
     */
    private void handleOrder(final int handleType) {
        // The progress dialog opened here is dismissed in each of the three callbacks, whichever
        // way the request ends.
        showProgressDialog("正在处理...");
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("OrderId", orderId);
        map.put("Token", userManager.getCurrentToken());
        OrderNetworkManager.getInstance(this).handleOrder(map, handleType,
                new EventNotDataListener() {
                    @Override
                    public void onSucc() {
                        dismissDefaultProgressDialog();
                        // handleType is the value captured from the call, so the follow-up always
                        // matches the action that was requested; any value other than the three
                        // handled is ignored after success.
                        switch (handleType) {
                            case HandleOrderType.REJECT:
                                // 拒绝成功处理
                                rejectOrder();
                                break;
                            case HandleOrderType.ACCEPT:
                                // 接受成功处理
                                acceptOrder();
                                break;
                            case HandleOrderType.CANCEL:
                                // 取消预约处理
                                cancelOrder();
                                break;

                            default:
                                break;
                        }
                    }

                    @Override
                    public void onFail(NetworkResult result) {
                        dismissDefaultProgressDialog();
                        ShowToast("操作失败  " + result.getMsg());
                    }

                    @Override
                    public void onError(VolleyError volleyError) {
                        dismissDefaultProgressDialog();
                        ShowToast("服务异常,请稍后重试");
                    }
                });
    }

    /**
     * 接受预约
     */
    private void acceptOrder() {
        // The result is set without closing the screen, so the caller receives OPERATE_ACCEPT and
        // the order only when the user leaves.
        ShowToast("成功接受预约");
        Intent intent = new Intent();
        intent.putExtra("operate", "OPERATE_ACCEPT");
        intent.putExtra("orderInfo", mOrderInfo);
        setResult(RESULT_OK, intent);
    }

    /**
     * 游客取消预约
     */
    private void cancelOrder() {
        ShowToast("取消成功");
        String name = Thread.currentThread().getName();
        LogUtil.i(TAG, name);
        Intent intent = new Intent();
        intent.putExtra("operate", "OPERATE_CANCEL_YUYUE");
        intent.putExtra("orderInfo", mOrderInfo);
        setResult(RESULT_OK, intent);
        // Unlike accept and reject, cancelling closes the screen at once and hands
        // OPERATE_CANCEL_YUYUE back to the caller.
        finish();
    }

    /**
     * 拒绝预约
     */
    private void rejectOrder() {
        ShowToast("拒绝成功");
        Intent intent = new Intent();
        intent.putExtra("operate", "OPERATE_REJECT_YUYUE");
        intent.putExtra("orderInfo", mOrderInfo);
        // Like acceptOrder, this sets the result but leaves the screen open.
        setResult(RESULT_OK, intent);
    }


    /**
     * The request sends the token and order id; the views are filled only when the result reports
     * success, and on failure or error a toast appears while the loading bar stays up and the
     * content stays hidden.
     */
    private void initData() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("Token", userManager.getCurrentToken());
        map.put("OrderId", orderId);
        OrderNetworkManager.getInstance(getApplicationContext()).GetOrderInfoByOrderId(
                map, new SimpleEventListener() {

                    @Override
                    public void onSucc(final NetworkResult reresult) {
                        // View updates are posted to the main thread, so they are valid whichever
                        // thread delivers the callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (reresult.isSucceeded()) {
                                    String data = reresult.getData();
                                    Gson gson = new Gson();
                                    OrderInfo orderInfo = gson.fromJson(
                                            data, OrderInfo.class);
                                    // Records the order state in the status field before the views
                                    // are filled.
                                    OrderMessageGuiderActivity.this.status = orderInfo
                                            .getOrderState();
                                    mOrderInfo = orderInfo;
                                    fillData(orderInfo);
                                    pbLoadding.setVisibility(View.INVISIBLE);
                                    lltRoot.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail(NetworkResult result) {
                        OrderMessageGuiderActivity.this.ShowToast("获取订单信息失败  " + result.getMsg());
                    }

                    @Override
                    public void onError(VolleyError volleyError) {
                        OrderMessageGuiderActivity.this.ShowToast("获取订单信息失败  服务异常");
                    }

                });
    }
}
