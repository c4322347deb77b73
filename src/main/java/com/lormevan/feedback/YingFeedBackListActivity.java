/*
 * Shows the current account's feedback entries in a paged list with pull-to-refresh and load-more,
 * and switches to an empty-state panel when nothing is held. initData runs on every onResume, so
 * each return to the screen, for example from the submit screen, clears the list and requests page
 * 1 again. getFeedBackList sends the page request. Its callback appends results to feedBackBeans,
 * the same list the adapter displays, and toggles the views through hasFeedBackList. current_page
 * is shared between the refresh listener, the load-more listener and the request builder.
 */
package com.lormevan.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.lormevan.feedback.adapter.YingFeedBackListAdapter;
import com.lormevan.feedback.bean.FeedBackBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class YingFeedBackListActivity extends BaseActivity implements View.OnClickListener {

    private final static String TAG = "Ying-FeedBackList";

    private ImageView prisanoFeedbackIvBack;
    private RecyclerView prisanoFeedbackRecycler;
    private RelativeLayout prisanoFeedbackRlNoContent;
    private Button prisanoFeedbackBtnWrite;
    private SmartRefreshLayout prisanoFeedbackSrlRefreshInfo;
    private YingFeedBackListAdapter yingFeedBackListAdapter;
    private List<FeedBackBean.FeedBackList> feedBackBeans;
    /**
     * The page number is 1-based and is sent as current_page. It is reset to 1 by refresh and by
     * initData, and only the load-more listener advances it.
     */
    private int current_page = 1;
    /**
     * This is sent as page_size. The load-more check multiplies current_page by a literal 10, so
     * the two values must change together.
     */
    private String page_size = "10";
    private String roleID, roleLevel, roleName, serverID, serverName, vipLevel;
    private String register_time = "";
    private String amount = "";
    private ClassicsFooter prisanoFeedbackSrlRefreshInfoFooter;
    private ImageView prisanoFeedbackIvNoContent;
    private TextView prisanoFeedbackBtnWriteIcon;
    private View prisano_feed_back_list_close_view;
    /**
     * Read from the launching Intent's extras. When true, the back arrow is shown and leads to the
     * user center; otherwise the arrow is INVISIBLE, so it is hidden but still takes up its space.
     */
    boolean isUserCenter = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is looked up by name at run time. If it is not found, onCreate returns before
        // setContentView and initView, so no view fields are set.
        int layoutId = getResources().getIdentifier("prisano_activity_feed_back", "layout", getPackageName());
        if (layoutId == 0) {
            return;
        }
        Intent intent = getIntent();
        // getExtras() is read directly, so whoever starts this screen has to supply an extras
        // bundle.
        isUserCenter = intent.getExtras().getBoolean("isUserCenter");
        Log.d(TAG, "onCreate: isUserCenter" + isUserCenter);
        View layoutView = View.inflate(this, layoutId, null);
        setContentView(layoutView);
        initView();
    }

    private void initView() {

        feedBackBeans = new ArrayList<>();

        // Role and server details are copied into fields here. The list request below sends only
        // account, app_id and open_id.
        roleID = YingSP.getRoleID();
        roleLevel = YingSP.getRoleLevel();
        roleName = YingSP.getRoleName();
        serverID = YingSP.getServerID();
        serverName = YingSP.getServerName();
        vipLevel = YingSP.getVipLevel();
        register_time = YingSP.getRegisterTime();
        amount = YingSP.getAmount();

        // Every view is found by resource name through getIdentifier, so each of these ids must
        // exist in the inflated layout before the listeners are attached.
        prisanoFeedbackIvBack = findViewById(getResources().getIdentifier("prisano_feedback_iv_back", "id", getPackageName()));
        prisanoFeedbackIvBack.setOnClickListener(this);
        prisanoFeedbackRecycler = findViewById(getResources().getIdentifier("prisano_feedback_recycler", "id", getPackageName()));
        prisanoFeedbackRlNoContent = findViewById(getResources().getIdentifier("prisano_feedback_rl_no_content", "id", getPackageName()));
        prisanoFeedbackIvNoContent = findViewById(getResources().getIdentifier("prisano_feedback_iv_no_content", "id", getPackageName()));
        prisanoFeedbackBtnWrite = findViewById(getResources().getIdentifier("prisano_feedback_btn_write", "id", getPackageName()));
        prisanoFeedbackBtnWrite.setOnClickListener(this);
        prisanoFeedbackBtnWriteIcon = findViewById(getResources().getIdentifier("prisano_feedback_btn_write_icon", "id", getPackageName()));
        prisanoFeedbackSrlRefreshInfo = findViewById(getResources().getIdentifier("prisano_feedback_srl_refresh_info", "id", getPackageName()));
        prisanoFeedbackSrlRefreshInfoFooter = findViewById(getResources().getIdentifier("prisano_feedback_srl_refresh_info_footer", "id", getPackageName()));

        prisano_feed_back_list_close_view = findViewById(getResources().getIdentifier("prisano_feed_back_list_close_view", "id", getPackageName()));
        prisano_feed_back_list_close_view.setOnClickListener(this);

        if (isUserCenter){
            prisanoFeedbackIvBack.setVisibility(View.VISIBLE);
        }else {
            prisanoFeedbackIvBack.setVisibility(View.INVISIBLE);
        }

        // The screen starts in the empty state. The first successful response that carries items
        // switches it to the list.
        hasFeedBackList(false);

        // The adapter is given feedBackBeans itself. getFeedBackList changes that list and then
        // calls setList and notifyDataSetChanged.
        yingFeedBackListAdapter = new YingFeedBackListAdapter(this, feedBackBeans);
        prisanoFeedbackRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        prisanoFeedbackRecycler.setAdapter(yingFeedBackListAdapter);

        prisanoFeedbackSrlRefreshInfo.setEnableFooterFollowWhenNoMoreData(true);
        prisanoFeedbackSrlRefreshInfo.setEnableRefresh(true);
        prisanoFeedbackSrlRefreshInfo.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                Log.d(TAG, "onRefresh: ");
                // Pull-to-refresh restarts at page 1. Passing isRefresh true makes getFeedBackList
                // clear the held items first.
                current_page = 1;
                getFeedBackList(String.valueOf(current_page),true);
            }
        });
        prisanoFeedbackSrlRefreshInfo.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                Log.d(TAG, "onLoadMore: ");
                // The page advances only when the held items fill every page so far, meaning the
                // last page came back full. For example, if page 1 returned 10 items, 10 >= 1*10,
                // so page 2 is requested. Had it returned 7, page 1 would be requested again, and
                // the total check in onSuccess decides whether anything is added.
                if (feedBackBeans.size() >= (current_page * 10)){
                    current_page += 1;
                }
                getFeedBackList(String.valueOf(current_page),false);
            }
        });
    }


    /**
     * true shows the refresh layout and the list and hides the empty panel and the write icon;
     * false does the reverse. The write button itself is never toggled here.
     */
    private void hasFeedBackList(boolean hasList) {
        if (hasList) {
            prisanoFeedbackSrlRefreshInfo.setVisibility(View.VISIBLE);
            prisanoFeedbackRecycler.setVisibility(View.VISIBLE);
            prisanoFeedbackRlNoContent.setVisibility(View.GONE);
            prisanoFeedbackBtnWriteIcon.setVisibility(View.GONE);
        } else {
            prisanoFeedbackRecycler.setVisibility(View.GONE);
            prisanoFeedbackSrlRefreshInfo.setVisibility(View.GONE);
            prisanoFeedbackRlNoContent.setVisibility(View.VISIBLE);
            prisanoFeedbackBtnWriteIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the held items and requests page 1 as a refresh. Because onResume calls this, the
     * list is rebuilt whenever the screen comes back to the front.
     */
    private void initData() {
        if (feedBackBeans != null) {
            feedBackBeans.clear();
        }
        current_page = 1;
        getFeedBackList(String.valueOf(current_page), true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume ");
        initData();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The user center is started from its fully qualified class name as a string. This screen
        // then finishes, so it is not left underneath.
        if (id == prisanoFeedbackIvBack.getId()) {
            Intent in = new Intent();
            in.setClassName(YingFeedBackListActivity.this, "com.lormevan.login.activity.UserCenterActivity");
            startActivity(in);
            finish();
        }else if (id == prisanoFeedbackBtnWrite.getId()) {
            Intent intent = new Intent(this, YingFeedBackSubmitActivity.class);
            startActivity(intent);
        } else if (id == prisano_feed_back_list_close_view.getId()) {
            // Closes every activity tracked by ActivityManager, not just this one.
            ActivityManager.getInstance().finishAllActivity();
        }
    }


    private void getFeedBackList(String page, boolean isRefresh) {
        // On a refresh the held items are dropped before the request is sent, so the response for
        // page 1 replaces the list instead of appending to it.
        if (isRefresh ) {
            if (feedBackBeans != null) {
                feedBackBeans.clear();
            }
        }

        Map<String, Object> map = new HashMap();
        map.put("page_size", page_size);
        map.put("current_page", page);
        map.put("account", YingSP.getPhoneNumber());
        map.put("app_id", YingSP.getAppId());
        map.put("open_id", YingSP.getUserId());

        FeedBackContact.feedbackList(map, new HttpsRequest.RequestCallback() {
            @Override
            public void onSuccess(String msg, Object data) {
                Log.d(TAG, "onSuccess msg: " + msg);
                Log.d(TAG, "onSuccess data: " + data);

                try {
                    JSONObject jsonObject = new JSONObject((String) data);
                    // The response body is a JSON string whose data field holds the page. Gson
                    // maps that field to FeedBackBean, which carries the total count and this
                    // page's items.
                    FeedBackBean feedBackBean = new Gson().fromJson(jsonObject.getString("data"), FeedBackBean.class);
                    // total arrives as a string and is parsed here. When the held count already
                    // reaches it, the new page is not added and load-more ends with no more data;
                    // the list contents and the list/empty state are left as they were. For
                    // example, total 23 with 23 held stops here, while 20 held appends the page.
                    if (feedBackBeans.size() >= Integer.valueOf(feedBackBean.getTotal())) {
                        // 没数据了
                        prisanoFeedbackSrlRefreshInfoFooter.setFinishDuration(500);
                        prisanoFeedbackSrlRefreshInfo.finishLoadMoreWithNoMoreData();
                    } else {
                        if (feedBackBean.getList() != null) {
                            feedBackBeans.addAll(feedBackBean.getList());
                        }
                        // A refresh that returns no items reaches this point with an empty list,
                        // so the empty panel is shown.
                        if (feedBackBeans.size() <= 0) {
                            hasFeedBackList(false);
                        } else {
                            hasFeedBackList(true);
                            yingFeedBackListAdapter.setList(feedBackBeans);
                            prisanoFeedbackSrlRefreshInfo.finishLoadMore();
                            yingFeedBackListAdapter.notifyDataSetChanged();
                        }
                        // Passes the server's unread flag to FeedBackContact. Only this branch
                        // does so; the no-more-data branch skips it.
                        FeedBackContact.setMsgRedHandler(feedBackBean.isHas_unread());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(int code, String msg) {
                // Items from earlier pages stay shown; the empty state shows only when none are
                // held. A load-more in progress is ended.
                hasFeedBackList(feedBackBeans.size() > 0);
                prisanoFeedbackSrlRefreshInfo.finishLoadMore();
            }
        });

        // The refresh indicator is closed right after feedbackList returns, outside the callback,
        // rather than when the response is handled.
        if (isRefresh) {
            prisanoFeedbackSrlRefreshInfo.finishRefresh();
        }
    }

}
