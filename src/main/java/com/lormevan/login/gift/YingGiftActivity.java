/*
 * Lists the gifts for the current app and channel, fetched from the server, with both
 * pull-to-refresh and load-more re-fetching the whole list. onCreate inflates the layout by name,
 * and initView finds the views and sets up the RecyclerView, the refresh layout and a
 * YingGiftListAdapter over the shared giftBeans list. initData then starts the first request.
 * getGiftList empties that list, requests it through YingContact.giftList and, in the callback,
 * parses the JSON with Gson, refills the list and switches between the list and the empty-state
 * views through hasList.
 */
package com.lormevan.login.gift;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lormevan.base.ActivityManager;
import com.lormevan.base.BaseActivity;
import com.lormevan.base.net.HttpsRequest;
import com.google.gson.Gson;
import com.lormevan.base.utils.YingSP;
import com.lormevan.login.YingContact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YingGiftActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "Ying-GiftActivity";
    boolean isClose = false;
    private ImageView prisanoGiftIvBack;
    private RecyclerView prisanoGiftRecycler;
    private SmartRefreshLayout prisanoGiftSrlRefreshInfo;
    private ClassicsFooter prisanoGiftSrlRefreshInfoFooter;
    private YingGiftListAdapter yingGiftListAdapter;
    private List<GiftListBean.GiftItem> giftBeans;
    private RelativeLayout prisanoGiftRlNoContent;
    private View prisano_gift_list_close_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int id = getResources().getIdentifier("prisano_activity_gift", "layout", getPackageName());
        // When the layout name is not found, the activity stays blank and none of the views or
        // requests below are set up.
        if (id == 0) {
            return;
        }
        View view = View.inflate(this, id, null);
        setContentView(view);
        initView();
        // isClose is read here but used only when the back button is tapped.
        isClose = getIntent().getBooleanExtra("isClose", false);
        initData();
    }

    private void initView(){
        // This same list object is handed to the adapter, so items added here show once the
        // adapter is notified.
        giftBeans = new ArrayList<>();
        prisanoGiftIvBack = findViewById(getResources().getIdentifier("prisano_gift_iv_back", "id", getPackageName()));
        prisanoGiftIvBack.setOnClickListener(this);
        prisanoGiftRecycler = findViewById(getResources().getIdentifier("prisano_gift_recycler", "id", getPackageName()));
        prisanoGiftRlNoContent = findViewById(getResources().getIdentifier("prisano_gift_rl_no_content", "id", getPackageName()));
        //下拉刷新
        prisanoGiftSrlRefreshInfo = findViewById(getResources().getIdentifier("prisano_gift_srl_refresh_info", "id", getPackageName()));
        prisanoGiftSrlRefreshInfoFooter = findViewById(getResources().getIdentifier("prisano_gift_srl_refresh_info_footer", "id", getPackageName()));

        prisano_gift_list_close_view = findViewById(getResources().getIdentifier("prisano_gift_list_close_view", "id", getPackageName()));
        prisano_gift_list_close_view.setOnClickListener(this);

        // The screen starts in the empty state until a request returns items.
        hasList(false);
        yingGiftListAdapter = new YingGiftListAdapter(this,giftBeans);
        prisanoGiftRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL,false));
        prisanoGiftRecycler.setAdapter(yingGiftListAdapter);
        //item 缓存数量
        prisanoGiftRecycler.setItemViewCacheSize(10);
        //使用缓存
        prisanoGiftRecycler.setDrawingCacheEnabled(true);
        //设置清晰度
        prisanoGiftRecycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        prisanoGiftSrlRefreshInfo.setEnableFooterFollowWhenNoMoreData(true);
        prisanoGiftSrlRefreshInfo.setEnableRefresh(true);
        // Refresh and load-more both call getGiftList, which clears and reloads the whole list
        // rather than adding a page.
        prisanoGiftSrlRefreshInfo.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                Log.d(TAG, "onRefresh: ");
                //下拉刷新
                getGiftList();
            }
        });
        prisanoGiftSrlRefreshInfo.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                Log.d(TAG, "onLoadMore: ");
                getGiftList();
            }
        });
    }

    /**
     * true shows the refresh layout and the list and hides the no-content view; false does the
     * opposite.
     */
    private void hasList(boolean b) {
        if (b){
            prisanoGiftSrlRefreshInfo.setVisibility(View.VISIBLE);
            prisanoGiftRecycler.setVisibility(View.VISIBLE);
            prisanoGiftRlNoContent.setVisibility(View.GONE);
        }else {
            prisanoGiftRecycler.setVisibility(View.GONE);
            prisanoGiftSrlRefreshInfo.setVisibility(View.GONE);
            prisanoGiftRlNoContent.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {
        // giftBeans is created in initView, which onCreate runs before this.
        if (giftBeans != null){
            giftBeans.clear();
        }
        //获取礼包列表
        getGiftList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume ");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // With isClose false, UserCenterActivity is started by class name before this activity
        // finishes; with isClose true, the activity only finishes.
        if (id == prisanoGiftIvBack.getId()){
            if (!isClose) {
                Intent in = new Intent();
                in.setClassName(this, "com.lormevan.login.activity.UserCenterActivity");
                startActivity(in);
            }
            finish();
        }else if (id == prisano_gift_list_close_view.getId()){
            // The close view ends every activity tracked by ActivityManager, not just this one.
            ActivityManager.getInstance().finishAllActivity();
        }
    }

    private void getGiftList() {
        // The list is emptied as soon as the request is sent, and the adapter told of it. A failed
        // request leaves it empty, and onFail shows the empty state.
        if (giftBeans != null){
            giftBeans.clear();
            yingGiftListAdapter.notifyDataSetChanged();
        }
        // Only the app id and channel id from YingSP are sent, and the request carries no paging
        // value.
        Map<String, String> map = new HashMap<>();
        map.put("appid", YingSP.getAppId());
        map.put("channel_id", YingSP.getChannelId());
        YingContact.giftList(map, new HttpsRequest.RequestCallback() {
            @Override
            public void onSuccess(String msg, Object data) {
                Log.d(TAG, "onSuccess msg: " + msg);
                Log.d(TAG, "onSuccess data: " + data);
                try {
                    Gson gson = new Gson();
                    // data is cast to String; a failed cast or parse falls into the catch, which
                    // leaves the views as they were but still ends the refresh below.
                    GiftListBean bean = gson.fromJson((String) data, GiftListBean.class);
                    if (bean.getData() != null){
                        giftBeans.addAll(bean.getData());
                    }
                    // Example: data holding 3 items gives a size of 3, so the list is shown and
                    // rebound; null or empty data keeps the empty state.
                    if (giftBeans.size() <= 0) {
                        hasList(false);
                    } else {
                        hasList(true);
                        // setList receives the same list object the adapter already holds.
                        yingGiftListAdapter.setList(giftBeans);
                        // finishLoadMore runs only when items arrived, while finishRefresh below
                        // runs after every parsed or failed success response.
                        prisanoGiftSrlRefreshInfo.finishLoadMore();
                        yingGiftListAdapter.notifyDataSetChanged();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                prisanoGiftSrlRefreshInfo.finishRefresh();
            }

            @Override
            public void onFail(int code, String msg) {
                Log.d(TAG, "onFail: "+msg);
                hasList(false);
                prisanoGiftSrlRefreshInfo.finishRefresh();
            }
        });
    }
}
