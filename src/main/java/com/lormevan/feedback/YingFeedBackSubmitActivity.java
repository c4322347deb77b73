/*
 * Collects a written feedback message and up to three gallery images, then submits them with the
 * cached role and server details. Each time images are picked, they are appended to the adapter's
 * data and the whole set is compressed, Base64-encoded and uploaded. The URLs that come back are
 * kept in fileUrl. The submit button is disabled while an upload is in flight, and submitFeedBack
 * later sends fileUrl as the images field together with the text. Leaving with text still in the
 * edit box opens YingFeedBackSubmitDialog instead of closing the screen directly.
 */
package com.lormevan.feedback;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lormevan.base.ActivityManager;
import com.lormevan.base.BaseActivity;
import com.lormevan.base.constant.SdkParam;
import com.lormevan.base.net.HttpsRequest;
import com.lormevan.base.utils.YingSP;
import com.lormevan.feedback.adapter.YingFeedBackSubmitImgAdapter;
import com.lormevan.feedback.bean.FileUploadBean;
import com.lormevan.feedback.dialog.YingFeedBackSubmitDialog;
import com.lormevan.feedback.utils.BitmapUtils;
import com.lormevan.feedback.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈 - 提交反馈内容
 */
public class YingFeedBackSubmitActivity extends BaseActivity implements View.OnClickListener {

    private final static String TAG = "Ying-SubmitActivity";
    private ImageView prisanoFeedbackSubmitIvBack;
    private EditText prisanoFeedbackSubmitEdit;
    private RecyclerView prisanoFeedbackSubmitRecycler;
    /**
     * Holds the URLs returned by the last successful upload. It is null until an upload succeeds,
     * and a failed upload leaves the previous value in place.
     */
    private JSONArray fileUrl;
    private Button prisanoFeedbackBtnSubmit;
    private String roleID, roleLevel, roleName, serverID, serverName, vipLevel, register_time, amount;
    /**
     * Permission list that verifyStoragePermissions passes to ActivityCompat.requestPermissions,
     * with REQUEST_EXTERNAL_STORAGE as the request code.
     */
    private static String[] PERMISSIONS_STORAGE = {"android.permission.READ_EXTERNAL_STORAGE"};
    private View prisano_feed_back_list_submit_view;
    private YingFeedBackSubmitImgAdapter yingFeedBackSubmitImgAdapter;
    /**
     * The cap on attached images. showAlbum subtracts the adapter's current count from it, and it
     * is also passed to the adapter through setSelectMax.
     */
    private int maxSelectNum = 3;
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Handed to the adapter as its initial data. Later picks are added through the adapter's
     * getData().
     */
    private List<LocalMedia> localMediaList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // As on the list screen, a missing layout name makes onCreate return before any view is
        // set up.
        int layoutId = getResources().getIdentifier("prisano_activity_feed_back_submit", "layout", getPackageName());
        if (layoutId == 0) {
            return;
        }
        View layoutView = View.inflate(this, layoutId, null);
        setContentView(layoutView);
        initView();

    }

    private void initView() {
        roleID = YingSP.getRoleID();
        roleLevel = YingSP.getRoleLevel();
        roleName = YingSP.getRoleName();
        serverID = YingSP.getServerID();
        serverName = YingSP.getServerName();
        vipLevel = YingSP.getVipLevel();
        register_time = YingSP.getRegisterTime();
        amount = YingSP.getAmount();

        prisanoFeedbackSubmitIvBack = findViewById(getResources().getIdentifier("prisano_feedback_submit_iv_back", "id", getPackageName()));
        prisanoFeedbackSubmitIvBack.setOnClickListener(this);
        prisanoFeedbackSubmitEdit = findViewById(getResources().getIdentifier("prisano_feedback_submit_edit", "id", getPackageName()));
        prisanoFeedbackSubmitRecycler = findViewById(getResources().getIdentifier("prisano_feedback_submit_recycler", "id", getPackageName()));
        prisanoFeedbackBtnSubmit = findViewById(getResources().getIdentifier("prisano_feedback_btn_submit", "id", getPackageName()));
        prisanoFeedbackBtnSubmit.setOnClickListener(this);
        prisano_feed_back_list_submit_view = findViewById(getResources().getIdentifier("prisano_feed_back_list_submit_view", "id", getPackageName()));
        prisano_feed_back_list_submit_view.setOnClickListener(this);

        // The adapter's add-picture callback opens the gallery through showAlbum.
        yingFeedBackSubmitImgAdapter = new YingFeedBackSubmitImgAdapter(this, new YingFeedBackSubmitImgAdapter.AddPicClickListener() {
            @Override
            public void onAddPicClick() {
                showAlbum();
            }
        });
        yingFeedBackSubmitImgAdapter.setList(localMediaList);
        yingFeedBackSubmitImgAdapter.setSelectMax(maxSelectNum);
        // The grid has three columns and at most three images can be attached, so all picks fit in
        // one row.
        prisanoFeedbackSubmitRecycler.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        prisanoFeedbackSubmitRecycler.setAdapter(yingFeedBackSubmitImgAdapter);

    }

    private void showAlbum() {
        // The remaining slots are 3 minus the images already attached. For example, with one image
        // attached the picker allows two more.
        Log.d(TAG, "可选的数量：" + (maxSelectNum - yingFeedBackSubmitImgAdapter.getData().size()));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // uploadImage reads getCompressPath(), which depends on compress(true) here. 188
                // is the request code that onActivityResult checks.
                PictureSelector.create(YingFeedBackSubmitActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .imageSpanCount(4)              // 每行显示个数
                        .maxSelectNum((maxSelectNum - yingFeedBackSubmitImgAdapter.getData().size()))           // 最大图片选择数量
                        .previewImage(true)             // 是否可预览图片
                        .isCamera(false)                // 是否显示拍照按钮
                        .imageFormat(".png")                   // 图片格式后缀
                        .compress(true)                 // 是否开启压缩
                        .forResult(188);        //结果回调onActivityResult code
            }
        });
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == prisanoFeedbackSubmitIvBack.getId()) {
            // 如果内容为空，关闭页面
            if (prisanoFeedbackSubmitEdit.getText().toString().isEmpty()) {
                finish();
            } else {
                // 如果有内容，弹出提示页面
                YingFeedBackSubmitDialog yingFeedBackSubmitDialog  = new YingFeedBackSubmitDialog(this, true);
                yingFeedBackSubmitDialog.show();
            }
        } else if (id == prisanoFeedbackBtnSubmit.getId()) {
            // An empty message is refused with a toast, so images alone cannot be sent.
            if (prisanoFeedbackSubmitEdit.getText().toString().isEmpty()) {
                Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
            } else {
                // The button is off while an upload runs, so fileUrl holds the URLs of the
                // images shown.
                submitFeedBack(fileUrl);
            }
        } else if (id == prisano_feed_back_list_submit_view.getId()) {
            ActivityManager.getInstance().finishAllActivity();
        }
    }


    /**
     * Builds the JSON body from the fields cached in initView, fresh YingSP values and the edit
     * text, then posts it as a string. On success the dialog is shown with false; on failure a
     * toast is shown. If strings is null because no upload has succeeded, org.json's put removes
     * the images key instead of storing a null.
     */
    private void submitFeedBack(JSONArray strings) {

        Log.d(TAG, "submitFeedBack: " + strings);
        try {
            final JSONObject map = new JSONObject();
            map.put("open_id", YingSP.getUserId());
            map.put("zone_id", serverID);
            map.put("zone_name", serverName);
            map.put("role_id", roleID);
            map.put("role_name", roleName);
            map.put("app_id", YingSP.getAppId());
            map.put("channel_id", YingSP.getChannelId());
            map.put("account", YingSP.getPhoneNumber());
            map.put("sdk_version", SdkParam.SDK_VERSION);
            map.put("os_type", "Android");
            map.put("level", roleLevel);
            map.put("vip_level", vipLevel);
            map.put("register_time", register_time);
            // This key is sent capitalised as Amount, unlike the other keys.
            map.put("Amount", amount);
            map.put("images", strings);
            map.put("content", prisanoFeedbackSubmitEdit.getText().toString());

            Log.d(TAG, "submitFeedBack map: " + map);

            FeedBackContact.feedbackAdd(map.toString(), new HttpsRequest.RequestCallback() {
                @Override
                public void onSuccess(String msg, Object data) {
                    Log.d(TAG, "成功" );
                    YingFeedBackSubmitDialog yingFeedBackSubmitDialog  = new YingFeedBackSubmitDialog(YingFeedBackSubmitActivity.this, false);
                    yingFeedBackSubmitDialog.show();
                }

                @Override
                public void onFail(int code, String msg) {
                    Toast.makeText(YingFeedBackSubmitActivity.this, "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from picker request 188 is handled. Cancelling the picker
        // leaves the attached images and fileUrl untouched.
        if(resultCode == RESULT_OK){
            if (requestCode == 188){

                List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                Log.d(TAG,"SubmitImg:start " + yingFeedBackSubmitImgAdapter.getData().size());
                Log.d(TAG, "images: " + images);
                Log.d(TAG, "localMediaList: " + localMediaList.size());

                // New picks are appended to the adapter's own list. The whole list is then
                // uploaded again, including images sent before, so fileUrl is replaced with URLs
                // for every attached image. For example, if the user picks two images and then one
                // more, the second upload sends three.
                yingFeedBackSubmitImgAdapter.getData().addAll(images);
                yingFeedBackSubmitImgAdapter.notifyDataSetChanged();
                Log.d(TAG,"SubmitImg:end " + yingFeedBackSubmitImgAdapter.getData().size());
                uploadImage(yingFeedBackSubmitImgAdapter.getData(),this);

            }

        }
    }

    private void uploadImage(List<LocalMedia> upLoadList, Activity activity ) {
        Log.d(TAG, "list: " + upLoadList.size());

        List<FileUploadBean> imgLisUpload = new ArrayList<>();
        for (int i = 0; i < upLoadList.size(); i++) {
            LocalMedia path = upLoadList.get(i);
            try {
                // If compressing or encoding an image throws, that image is skipped, so the
                // request can carry fewer entries than the grid shows.
                String encodeStr = StringUtils.encodeBase64File(new File(BitmapUtils.compressImageUpload(path.getCompressPath(), activity)));
                FileUploadBean fileUploadBean = new FileUploadBean();
                fileUploadBean.setData(encodeStr);
                // Every entry is labelled png whatever its source format, which matches the
                // picker's .png suffix.
                fileUploadBean.setType("png");
                imgLisUpload.add(fileUploadBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        HashMap map = new HashMap<>();
        map.put("fds", imgLisUpload);
        // Submit is disabled here and re-enabled in both callbacks, so the text cannot be sent
        // while this batch's URLs are still pending.
        prisanoFeedbackBtnSubmit.setEnabled(false);
        FeedBackContact.fileUpload(map, new HttpsRequest.RequestCallback() {
            @Override
            public void onSuccess(String msg, Object data) {
                prisanoFeedbackBtnSubmit.setEnabled(true);
                try {
                    // Reads data.urls from the response. If parsing fails, fileUrl keeps its
                    // earlier value, although the button has already been re-enabled.
                    JSONObject object = new JSONObject((String) data);
                    object = object.getJSONObject("data");
                    fileUrl = object.getJSONArray("urls");
                    Log.d(TAG, "onSuccess fileUrl: " + fileUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                prisanoFeedbackBtnSubmit.setEnabled(true);
                Log.d(TAG, "onFail msg: " + msg);
            }
        });

    }

    /**
     * 检查是否拥有权限
     */
    public static void verifyStoragePermissions(Activity activity) {
        Log.d(TAG, "verifyStoragePermissions: ");
        try {
            //检测是否有读的权限
            int readPermission = ActivityCompat.checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE");
            if (readPermission == PackageManager.PERMISSION_GRANTED) {
                // 有读的权限
                Log.d(TAG, "拥有权限，直接执行");
            } else {
                // 没有读的权限，去申请读的权限，会弹出对话框
                ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
