/*
 * Shows a talent's profile screen. onCreate reads the IndexGuide, UserId and Location extras, and
 * initView binds the views and asks the server for the user by id. The success callback parses the
 * JSON data into mUser and fills the views through initData. mUser stays null until that callback
 * runs, so the order button, the tab handler and the route rows all rely on the fetch having
 * succeeded. Route rows open RouteInfoActivity. The order button sends a logged-out user to
 * LoginOrRegistActivity and a logged-in one to OrderTalentActivity with mUser and the stored
 * location.
 */
package com.dalsatro.zouqi.activity.talent;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.dalsatro.zouqi.FullTitleBarBaseActivity;
import com.dalsatro.zouqi.R;
import com.dalsatro.zouqi.activity.user.LoginOrRegistActivity;
import com.dalsatro.zouqi.adapter.GuideInfoRouterAdapter;
import com.dalsatro.zouqi.bean.IndexGuide;
import com.dalsatro.zouqi.bean.IndexRoute;
import com.dalsatro.zouqi.bean.RouteModel;
import com.dalsatro.zouqi.bean.User;
import com.dalsatro.zouqi.db.DataManager;
import com.dalsatro.zouqi.fragment.ServiceInfoFragment;
import com.dalsatro.zouqi.fragment.TalentInfoPlayMethodFragment;
import com.dalsatro.zouqi.listener.SimpleEventListener;
import com.dalsatro.zouqi.network.CommonNetworkManager;
import com.dalsatro.zouqi.network.NetworkResult;
import com.dalsatro.zouqi.util.AnimationUtil;
import com.dalsatro.zouqi.util.ImageLoadOptions;
import com.dalsatro.zouqi.view.ListViewForScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TalentInfoActivity1 extends FullTitleBarBaseActivity implements
        View.OnClickListener {
    private CircleImageView ivIcon;
    private ImageView mainBg;
    private TextView tvNick, tvCity, tvDesc, tvPrice;
    ListViewForScrollView listView;
    private ImageView ivSexMen, ivSexWomen;
    private LinearLayout layoutRouter;
    private TextView tvTalentType;
    private Button btnOrder;
    private TextView tvSeriveCity;
    private RelativeLayout layoutCheckTime;// 查看可服务时间
    GuideInfoRouterAdapter routerAdapter;
    /**
     * Guide passed in by the caller; it may be null, in which case the UserId extra drives the
     * lookup and each route row carries a null guide.
     */
    IndexGuide indexGuide;
    String userId;
    /**
     * Set only by the fetch's success callback; null before it or after a failed fetch, and passed
     * as is to the fragments and to OrderTalentActivity.
     */
    private User mUser;
    /**
     * Location extra, 0 when absent, forwarded unchanged to OrderTalentActivity.
     */
    private int location = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talent_info);
        indexGuide = (IndexGuide) getIntent().getSerializableExtra("IndexGuide");
        userId = getIntent().getStringExtra("UserId");
        location = getIntent().getIntExtra("Location", 0);
        initTopBarForLeft("达人详情");
        initView();
        // Keeps the route list from taking focus; initView must run first because it is what
        // assigns listView.
        listView.setFocusable(false);
    }

    private void initView() {
        mainBg=(ImageView)findViewById(R.id.iv_userinfo_home_bg);
        ivIcon = (CircleImageView) findViewById(R.id.iv_icon);
        tvNick = (TextView) findViewById(R.id.tv_nick);
        tvCity = (TextView) findViewById(R.id.tv_city);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        ivSexMen = (ImageView) findViewById(R.id.iv_sex_men);
        ivSexWomen = (ImageView) findViewById(R.id.iv_sex_women);
        layoutRouter = (LinearLayout) findViewById(R.id.layout_router);
        listView = (ListViewForScrollView) findViewById(R.id.lv_router);
        tvSeriveCity = (TextView) findViewById(R.id.tv_service_city);
        tvTalentType = (TextView) findViewById(R.id.talent_type);
        layoutCheckTime = (RelativeLayout) findViewById(R.id.layout_check_time);
        btnOrder = (Button) findViewById(R.id.btn_order);
        initTopBarForLeft("达人详情");
        btnOrder.setOnClickListener(this);
        // The guide's own id wins when it is non-empty; otherwise the UserId extra is used, which
        // is null if neither extra was given.
        if (indexGuide != null && !TextUtils.isEmpty(indexGuide.getUserId()))
            getTalentInfoById(indexGuide.getUserId());
        else
            getTalentInfoById(userId);
    }

    /**
     * Fills the views from the fetched user; every guide field falls back to empty text or a
     * hidden section when getGuideInfo() is null, so a user without guide info still renders.
     */
    private void initData(User user) {
        tvNick.setText(user.getNickName());
        if (user.getGuideInfo() == null || TextUtils.isEmpty(user.getGuideInfo().getServiceDesc()))
            tvDesc.setText("");
        else
            tvDesc.setText(user.getGuideInfo().getServiceDesc());
        // The service address is treated as a city id and turned into a name through DataManager;
        // the same lookup fills tvSeriveCity at the end.
        String city = user.getGuideInfo() == null ? "" : DataManager.getInstance().getCityNameById(
                user.getGuideInfo().getServiceAddress());
        tvCity.setText(city);

        // A price of 0 shows as blank rather than as zero; any other price is cast to int, so
        // 299.9 is shown as 299 followed by the per-day unit.
        if (user.getGuideInfo() != null
                && user.getGuideInfo().getServicePrice() != 0)
            tvPrice.setText((int) user.getGuideInfo().getServicePrice() + "元/天");
        else
            tvPrice.setText("");
        // The route section is hidden when there is no guide info or the route list is null or
        // empty.
        if (user.getGuideInfo() == null
                || user.getGuideInfo().getRouteList() == null
                || user.getGuideInfo().getRouteList().size() == 0)
            layoutRouter.setVisibility(View.GONE);
        else {
            // Final so the click listener indexes the same list the adapter shows, letting
            // position map straight to routeModels.
            final List<RouteModel> routeModels = user.getGuideInfo()
                    .getRouteList();
            routerAdapter = new GuideInfoRouterAdapter(this, routeModels);
            layoutRouter.setVisibility(View.VISIBLE);
            listView.setAdapter(routerAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    RouteModel route = routeModels.get(position);
                    // The route price is cast to int like the talent price, and the guide attached
                    // is the one from the intent, not one built from the fetched user.
                    IndexRoute indexRoute = new IndexRoute(route.getRouteId(), route.getRouteAvatar(), route.getRouteTitle(), (int) route.getRoutePrice(), route.getRouteUnit(), indexGuide);
                    Intent intent = new Intent(TalentInfoActivity1.this, RouteInfoActivity.class);
                    intent.putExtra("IndexRoute", indexRoute);
                    startAnimActivity(intent);
                }
            });
        }
        // Only sex 1 shows the male icon; any other value shows the female icon, and INVISIBLE
        // keeps the hidden icon's space so the row does not shift.
        if (user.getSex() == 1) {
            ivSexMen.setVisibility(View.VISIBLE);
            ivSexWomen.setVisibility(View.INVISIBLE);
        } else {
            ivSexWomen.setVisibility(View.VISIBLE);
            ivSexMen.setVisibility(View.INVISIBLE);
        }
        // Null and empty avatars both fall back to the default head, but only the icon is reset,
        // so the background keeps what the layout gives it.
        if (user.getUserAvatar() != null
                && !user.getUserAvatar().equals("")) {
            ImageLoader.getInstance().displayImage(user.getUserAvatar(),
                    ivIcon, ImageLoadOptions.getOptions());
            ImageLoader.getInstance().displayImage(user.getUserAvatar(),
                    mainBg, ImageLoadOptions.getOptions());
        } else {
            ivIcon.setImageResource(R.drawable.default_head);
        }
        btnOrder.setOnClickListener(this);
        String servCity = user.getGuideInfo() == null ? "" : DataManager.getInstance().getCityNameById(
                user.getGuideInfo().getServiceAddress());
        tvSeriveCity.setText(servCity);
    }

    /**
     * Replaces the fragment in fragment_layout: the service info button selects
     * ServiceInfoFragment and any other view the play-method fragment, both built with mUser,
     * which is null if the fetch has not succeeded.
     */
    public void onTabSelect(View view) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_layout, view.getId() == R.id.btn_service_info
                ? new ServiceInfoFragment(mUser) : new TalentInfoPlayMethodFragment(mUser)).commit();
    }

    public void onPause() {
        super.onPause();
        // Applies the pending transition only when both animation ids are non-zero, then calls
        // AnimationUtil.clear().
        if (AnimationUtil.ANIM_IN != 0 && AnimationUtil.ANIM_OUT != 0) {
            super.overridePendingTransition(AnimationUtil.ANIM_IN, AnimationUtil.ANIM_OUT);
            AnimationUtil.clear();
        }
    }

    /**
     * Dispatches by view id; its order branch sends the talent under the "user" key with no login
     * check, unlike onClick.
     */
    public void btnOnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_order:
                Intent intent = new Intent(this, OrderTalentActivity.class);
                intent.putExtra("user", mUser);
                startAnimActivity(intent);
                break;
            case R.id.layout_check_time:
                Intent intent1 = new Intent(this, AvailableDayActivity.class);
                startActivity(intent1);
                break;
        }
    }

    /**
     * Listener set on btnOrder in both initView and initData; the second call just sets the same
     * listener again.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_available_day:
                Intent intent1 = new Intent(this, AvailableDayActivity.class);
                startActivity(intent1);
                break;
            case R.id.btn_order:
                // Without a logged-in user the order button opens the login screen with from=2
                // instead of the order screen.
                if (!userManager.isUserExsit()) {
                    Intent intent2 = new Intent(this, LoginOrRegistActivity.class);
                    intent2.putExtra("from", 2);
                    startActivity(intent2);
                } else {
                    Intent intent2 = new Intent(this, OrderTalentActivity.class);
                    // The talent goes under the "talent" key together with the Location extra read
                    // in onCreate.
                    intent2.putExtra("talent",mUser);
                    intent2.putExtra("Location",location);
                    startActivity(intent2);
                }
                break;

        }
    }


    /**
     * 获取达人线路信息
     */
    private void getTalentInfoById(String userId) {
        // Posts UserId to GetRouterInfoByUserId behind a progress dialog; each of the three
        // callbacks dismisses the dialog before anything else.
        Map<String, Object> param = new HashMap<>();
        param.put("UserId", userId);
        showProgressDialog("正在获取达人信息");
        CommonNetworkManager.getInstance(this).GetRouterInfoByUserId(param,
                new SimpleEventListener() {
                    @Override
                    public void onSucc(NetworkResult reresult) {
                        dismissDefaultProgressDialog();
                        Gson gson = new Gson();
                        // The result's data string is parsed into User with Gson and kept in mUser
                        // before initData reads it.
                        mUser = gson.fromJson(reresult.getData(), User.class);
                        initData(mUser);
                    }

                    @Override
                    public void onFail(NetworkResult result) {
                        dismissDefaultProgressDialog();
                        ShowToast("获取失败  " + result.getMsg());
                    }

                    @Override
                    public void onError(VolleyError volleyError) {
                        dismissDefaultProgressDialog();
                        ShowToast("获取失败  服务异常");
                    }

                });
    }
}
