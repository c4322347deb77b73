/*
 * Shows a single feedback question and lets the user send a follow-up reply. onCreate inflates the
 * layout, binds the views and adapters, then reads question_id from the intent and requests the
 * details through FeedBackContact.feedbackInfo. The success callback parses the response's "data"
 * field into a FeedBackInfoBean and fills the time, content, image grid and answer list. The send
 * button posts the typed text with the same question_id through feedbackContinue and opens a
 * submit dialog on success. The layout and every view are found by resource name at runtime, so
 * those names must exist in the host app's package.
 */
package com.lormevan.feedback;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lormevan.base.ActivityManager;
import com.lormevan.base.BaseActivity;
import com.lormevan.base.net.HttpsRequest;
import com.google.gson.Gson;
import com.lormevan.base.utils.YingSP;
import com.lormevan.feedback.adapter.YingFeedBackAnswerAdapter;
import com.lormevan.feedback.adapter.YingFeedBackDetailAdapter;
import com.lormevan.feedback.bean.FeedBackInfoBean;
import com.lormevan.feedback.dialog.YingFeedBackSubmitDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class YingFeedBackDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "Ying-FeedBackDetail";
    private ImageView prisanoFeedbackDetailIvBack;
    private TextView prisanoFeedbackDetailTvTime;
    private TextView prisanoFeedbackDetailTvContent;
    private RecyclerView prisanoFeedbackDetailRv;
    private YingFeedBackDetailAdapter yingFeedBackDetailImgAdapter;
    private LinearLayout prisanoFeedbackDetailLlAnswer;
    private RecyclerView prisanoFeedbackDetailRvAnswer;
    private YingFeedBackAnswerAdapter yingFeedBackAnswerAdapter;
    private View prisanoFeedBackDetailCloseView;
    private EditText prisanoFeedbackDetailETInput;
    private Button prisanoFeedbackDetailBtnSend;
    private int question_id;
    /**
     * Stays null until the detail response has been parsed, and is replaced on each successful
     * load.
     */
    private FeedBackInfoBean feedBackInfoBean;


    //角色相关信息
    private String roleName;
    private String roleLevel;
    private String serverName;
    private String vipLevel;
    private String serverID;
    private String roleID;
    private String register_time = "";
    private String amount = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getIdentifier returns 0 when no layout of that name exists, so the screen then returns
        // with no content and never makes the detail request.
        int resId = getResources().getIdentifier("prisano_activity_feed_back_detail", "layout", getPackageName());
        if (resId == 0) return;
        View contentView = View.inflate(this, resId, null);
        setContentView(contentView);
        //初始化view
        initView();
        // The views and adapters must exist before the request starts, because the response
        // callback writes into them.
        initData();
    }

    private void initData() {
        // Defaults to 0 when the intent has no "question_id" extra, and that 0 is still sent in
        // the request.
        question_id = getIntent().getIntExtra("question_id", 0);
        feedbackInfo(question_id);
    }

    private void initView() {
        //角色相关信息赋值
        roleID = YingSP.getRoleID();
        roleLevel = YingSP.getRoleLevel();
        roleName = YingSP.getRoleName();
        serverID = YingSP.getServerID();
        serverName = YingSP.getServerName();
        vipLevel = YingSP.getVipLevel();
        register_time = YingSP.getRegisterTime();
        amount = YingSP.getAmount();

        // Each name must match an id in the inflated layout; otherwise findViewById returns null
        // and the setOnClickListener calls below throw.
        prisanoFeedbackDetailIvBack = findViewById(getResources().getIdentifier("prisano_feedback_detail_iv_back", "id", getPackageName()));
        prisanoFeedbackDetailIvBack.setOnClickListener(this);
        prisanoFeedbackDetailTvTime = findViewById(getResources().getIdentifier("prisano_feedback_detail_tv_time", "id", getPackageName()));
        prisanoFeedbackDetailTvContent = findViewById(getResources().getIdentifier("prisano_feedback_detail_tv_content", "id", getPackageName()));
        prisanoFeedbackDetailRv = findViewById(getResources().getIdentifier("prisano_feedback_detail_rv", "id", getPackageName()));
        prisanoFeedbackDetailLlAnswer = findViewById(getResources().getIdentifier("prisano_feedback_detail_ll_answer", "id", getPackageName()));
        prisanoFeedbackDetailRvAnswer = findViewById(getResources().getIdentifier("prisano_feedback_detail_rv_answer", "id", getPackageName()));
        prisanoFeedBackDetailCloseView = findViewById(getResources().getIdentifier("prisano_feed_back_detail_close_view", "id", getPackageName()));
        prisanoFeedBackDetailCloseView.setOnClickListener(this);
        prisanoFeedbackDetailETInput = findViewById(getResources().getIdentifier("prisano_feedback_detail_et_input", "id", getPackageName()));
        prisanoFeedbackDetailBtnSend = findViewById(getResources().getIdentifier("prisano_feedback_detail_btn_send", "id", getPackageName()));
        prisanoFeedbackDetailBtnSend.setOnClickListener(this);
        yingFeedBackDetailImgAdapter = new YingFeedBackDetailAdapter(YingFeedBackDetailActivity.this);
        // Images appear in a vertical grid of 3 columns, so 7 images fill 3 rows (3, 3, 1).
        prisanoFeedbackDetailRv.setLayoutManager(new GridLayoutManager(YingFeedBackDetailActivity.this, 3, GridLayoutManager.VERTICAL, false));
        prisanoFeedbackDetailRv.setAdapter(yingFeedBackDetailImgAdapter);
        yingFeedBackAnswerAdapter = new YingFeedBackAnswerAdapter(YingFeedBackDetailActivity.this);
        prisanoFeedbackDetailRvAnswer.setLayoutManager(new LinearLayoutManager(YingFeedBackDetailActivity.this, RecyclerView.VERTICAL, false));
        prisanoFeedbackDetailRvAnswer.setAdapter(yingFeedBackAnswerAdapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The click is matched against the ids of the looked-up views, because the ids are only
        // known at runtime and cannot be switch-case constants.
        if (id == prisanoFeedbackDetailIvBack.getId()) {
           finish();
        }else if (id==prisanoFeedBackDetailCloseView.getId()){
            // The close view goes through ActivityManager, while the back icon only finishes this
            // screen.
            ActivityManager.getInstance().finishAllActivity();
        }else if (id == prisanoFeedbackDetailBtnSend.getId()) {

            String etContent = prisanoFeedbackDetailETInput.getText().toString();
            // Only an empty string is refused; text of spaces alone passes and is sent.
            if (etContent.isEmpty()) {
                Toast.makeText(YingFeedBackDetailActivity.this, "请输入回复内容", Toast.LENGTH_SHORT).show();
            } else {
                feedbackContinue(etContent);
            }

        }
    }

    private void feedbackContinue(String etContent) {
        try {
            JSONObject jsonObject = new JSONObject();
            // For question 12 and the text "ok", the body becomes
            // {"question_id":12,"content":"ok"}, sent as a string.
            jsonObject.put("question_id",question_id);
            jsonObject.put("content",etContent);
            FeedBackContact.feedbackContinue(jsonObject.toString(), new HttpsRequest.RequestCallback() {
                @Override
                public void onSuccess(String msg, Object data) {
                    Log.d(TAG, "成功");
                    // The reply box is not cleared here, so its text stays in the input after the
                    // dialog opens.
                    YingFeedBackSubmitDialog yingFeedBackSubmitDialog = new YingFeedBackSubmitDialog(YingFeedBackDetailActivity.this,false);
                    yingFeedBackSubmitDialog.show();
                }

                @Override
                public void onFail(int code, String msg) {
                    Log.d(TAG,"onFail: "+msg);
                    // The failure code is not logged here; the user only sees a generic toast.
                    Toast.makeText(YingFeedBackDetailActivity.this, "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void feedbackInfo(int question_id) {
        Map<String, Object> map = new HashMap<>();
        // The value stays an Integer, which is why this map is typed Map<String, Object>.
        map.put("question_id", question_id);
        FeedBackContact.feedbackInfo(map, new HttpsRequest.RequestCallback() {
            @Override
            public void onSuccess(String msg, Object data) {
                Log.d(TAG, "onSuccess data: " + data);
                try {
                    // Expects the response body as a String. getString on "data" returns the JSON
                    // text even when "data" is a nested object, so Gson can parse it into the
                    // bean.
                    JSONObject json = new JSONObject((String) data);
                    Gson gson = new Gson();
                    feedBackInfoBean = gson.fromJson(json.getString("data"), FeedBackInfoBean.class);
                    // When images is null the adapter keeps its earlier list, but
                    // notifyDataSetChanged still runs.
                    if (feedBackInfoBean.getImages() != null) {
                        yingFeedBackDetailImgAdapter.setList(feedBackInfoBean.getImages());
                    }
                    yingFeedBackDetailImgAdapter.notifyDataSetChanged();
                    prisanoFeedbackDetailTvTime.setText(feedBackInfoBean.getCreated_at());
                    prisanoFeedbackDetailTvContent.setText(feedBackInfoBean.getContent());
                    // A null answer list hides the whole answer block; an empty non-null list
                    // shows the block with no rows.
                    if (feedBackInfoBean.getAnswer() != null) {
                        prisanoFeedbackDetailLlAnswer.setVisibility(View.VISIBLE);
                        yingFeedBackAnswerAdapter.setList(feedBackInfoBean.getAnswer());
                        yingFeedBackAnswerAdapter.notifyDataSetChanged();
                    } else {
                        prisanoFeedbackDetailLlAnswer.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFail(int code, String msg) {
                // A failed load is only logged, so the user sees the empty layout without any
                // message.
                Log.d(TAG, "onFail msg: " + msg);
                Log.d(TAG, "onFail code: " + code);
            }
        });
    }
}
