/*
 * Lets a user post a star rating and text for an order, either as a new comment with attached
 * photos or as a reply to an existing comment, chosen by the isReply intent extra. Tapping the
 * grid opens the image picker. Its returned paths are decoded on a background thread into the
 * shared Bimp.bmp list and saved through FileUtils, and then a handler message refreshes the grid
 * on the main thread. The title's right button validates the input, hides itself and calls reply
 * or evaluate. Their callbacks either finish the activity or bring the button back.
 */
package com.symevo.activity.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.symevo.activity.BaseActivity;
import com.symevo.activity.task.MultiImageSelectorActivity;
import com.symevo.adapter.PublishTaskPhotoAdapter;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.interfaces.CommonStringRequestInterface;
import com.symevo.judaren.R;
import com.symevo.utils.Bimp;
import com.symevo.utils.CommonUtils;
import com.symevo.utils.FileUtils;
import com.symevo.utils.FilterUtils;
import com.symevo.utils.ShareUtils;
import com.symevo.utils.net.CommonVolleyPostJsonUtils;
import com.symevo.utils.net.MultipleFileUpload;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks from the title bar's back and right buttons, which come from findViewById rather
 * than injection.
 */
public class EvaluateOrderActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.rating_evaluate)
    RatingBar mRbPoint;
    @InjectView(R.id.edt_evaluate_order)
    EditText mEditEvaluate;
    @InjectView(R.id.gv_evaluate_order)
    GridView mGv;
    /**
     * Right-hand title button, found in initView and hidden while a request is in flight.
     */
    TextView confirm;

    private PublishTaskPhotoAdapter adapter;
    private Bitmap bitmap = null;
    /**
     * Paths of the chosen images. The picker's result list replaces it wholesale, and the grid
     * click, the loading thread and the evaluate upload all read it.
     */
    private ArrayList<String> mSelectPath;
    /**
     * Read once from the intent. True hides the image grid and sends a reply instead of a new
     * comment.
     */
    private boolean isReply;

    /**
     * Built as a field on the main thread, so messages from the loading thread are handled here
     * and the adapter refresh runs on the UI thread. It handles only what == 1.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    adapter.notifyDataSetChanged();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_order);
        // Injection has to come before initView, which reads mGv.
        ButterKnife.inject(this);
        // initData has to run first because initView reads isReply and hands the adapter to the
        // grid.
        initData();
        initView();
    }

    private void initData() {
        mSelectPath = new ArrayList<String>();
        adapter = new PublishTaskPhotoAdapter(this);
        isReply = getIntent().getBooleanExtra("isReply", false);
    }

    private void initView() {
        TextView back = (TextView) findViewById(R.id.tv_title_back);
        back.setOnClickListener(this);
        ((TextView) findViewById(R.id.txt_title_name)).setText("订单评价");
        confirm = (TextView) findViewById(R.id.btn_title_right);
        confirm.setText("发布");
        confirm.setOnClickListener(this);

        if (isReply) {
            mGv.setVisibility(View.GONE);
        } else {
            mGv.setAdapter(adapter);
            mGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The picker opens only when fewer than nine paths are held and the tapped
                    // cell is the one just past them. For example, with 3 paths, position 3 opens
                    // it and positions 0 to 2 do nothing.
                    if (mSelectPath.size() < 9 && position == mSelectPath.size()) {
                        Intent intent = new Intent(EvaluateOrderActivity.this, MultiImageSelectorActivity.class);
                        // 默认选择
                        if (mSelectPath != null && mSelectPath.size() > 0) {
                            intent.putExtra("default_list", mSelectPath);
                        }
                        // Request code 1 is what onActivityResult matches to read the selection.
                        startActivityForResult(intent, 1);
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored entirely, leaving the previous selection in
        // place.
        if (resultCode == RESULT_OK) {
            if (bitmap != null) {
                bitmap.recycle();
            }
            // Any other request code that returns RESULT_OK shows a prompt to pick again.
            if (requestCode == 1) {
                // 获取返回的图片列表
                mSelectPath = data.getStringArrayListExtra("select_result");
                // The returned list replaces mSelectPath before the thread starts, so the thread
                // works through the new selection.
                loading();
            } else {
                CommonUtils.showToast(this, "请重新选择图片");
            }
        }
    }

    /**
     * Rebuilds the shared Bimp.bmp list on a new thread. It clears that list and the FileUtils
     * directory, then decodes a resized bitmap for each path, appends it and saves it. A path that
     * throws IOException is skipped, so Bimp.bmp can end up shorter than mSelectPath.
     */
    public void loading() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bimp.bmp.clear();
                FileUtils.deleteDir();
                // The loop runs one step past the last index, and that extra pass (i == size)
                // posts the refresh and breaks. With 2 paths it handles i = 0 and 1 and then
                // signals at i = 2. An empty selection signals at once.
                for (int i = 0; i <= mSelectPath.size(); ) {
                    if (i != mSelectPath.size()) {
                        try {
                            String path = mSelectPath.get(i);
                            CommonUtils.showLog("图片集合-" + i + "-->" + mSelectPath.size() + mSelectPath.get(i));
                            Bitmap bm = Bimp.revitionImageSize(path);
                            Bimp.bmp.add(bm);
                            // For a path like /a/b/photo.jpg this yields photo, which becomes the
                            // saved file's name.
                            String newStr = path.substring(path.lastIndexOf("/") + 1,
                                    path.lastIndexOf("."));
                            FileUtils.saveBitmap(bm, "" + newStr);
                            i++;
                        } catch (IOException e) {
                            e.printStackTrace();
                            // Advancing here as well means a failed image is skipped rather than
                            // retried forever.
                            i++;
                        }
                    } else {
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                        break;
                    }
                }
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        // Bimp.bmp is a static list that persists after this screen, so the saved images and
        // bitmaps are dropped here.
        FileUtils.deleteDir();
        Bimp.bmp.clear();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_back:
                finish();
                break;

            case R.id.btn_title_right:
                // The checks run in order: empty text, then a zero rating, then the word filter.
                // The request is sent only when all three pass.
                if (mEditEvaluate.getText().toString().isEmpty()) {
                    CommonUtils.showToast(this, "请输入评价内容");
                } else {
                    if (mRbPoint.getRating() == 0.0f) {
                        CommonUtils.showToast(this, "请选择评分");
                    } else {
                        // A false result from the filter sends nothing and leaves the button as it
                        // is.
                        if (FilterUtils.wordFilter(this, "", mEditEvaluate.getText().toString())) {
                            // Disabling and hiding the button blocks a second submission until a
                            // callback restores it.
                            confirm.setClickable(false);
                            confirm.setVisibility(View.GONE);
                            if (isReply) {
                                reply();
                            } else {
                                evaluate();
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Posts the text and rating as a reply to the comment identified by the comment_id, user_name
     * and task_id extras, with no images. A reply of msg == success closes the screen. Any other
     * reply restores the button with a toast, while a network failure restores it without one.
     */
    private void reply() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("content", mEditEvaluate.getText().toString());
        param.put("comment_id", getIntent().getStringExtra("comment_id"));
        param.put("user_name", getIntent().getStringExtra("user_name"));
        param.put("task_id", getIntent().getStringExtra("task_id"));
        // The rating is sent as a float string, so 4 stars becomes 4.0.
        param.put("comment_rank", "" + mRbPoint.getRating());
        CommonVolleyPostJsonUtils.postJsonRequest(this, "http://www.app-host.example/app/comment/saveCommentBack", param, new CommonJsonRequestInterface() {
            @Override
            public void Success(JSONObject successJsonObj) {
                if (successJsonObj.optString("msg").equals("success")) {
                    CommonUtils.showToast(EvaluateOrderActivity.this, "回复成功");
                    finish();
                } else {
                    confirm.setClickable(true);
                    confirm.setVisibility(View.VISIBLE);
                    CommonUtils.showToast(EvaluateOrderActivity.this, "回复失败");
                }
            }

            @Override
            public void Failure(VolleyError volleyError) {
                VolleyLog.e(volleyError.toString());
                confirm.setVisibility(View.VISIBLE);
                confirm.setClickable(true);
            }
        });
    }

    /**
     * Builds a new top-level comment (parent_id 0, comment_type 1) with the saved username and the
     * device IP. It uploads that comment together with every selected image as files under the
     * image field. The task id here comes from the taskId extra, not task_id as in reply.
     */
    private void evaluate() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("content", mEditEvaluate.getText().toString());
        param.put("comment_rank", "" + mRbPoint.getRating());
        param.put("comment_type", "1");
        param.put("user_name", ShareUtils.getUsername(this));
        param.put("id_value", getIntent().getStringExtra("taskId"));
        param.put("ip_address", CommonUtils.getIP(this));
        param.put("parent_id", "0");
        List<File> files = new ArrayList<>();
        // Files are built from the picker's original paths, not the resized copies that loading
        // saved.
        for (String path : mSelectPath) {
            File file = new File(path);
            files.add(file);
        }
        MultipleFileUpload.filesUpload(this, "http://www.app-host.example/app/comment/saveComment", "image", files, param
                , new CommonStringRequestInterface() {
                    @Override
                    public void Success(String successJsonObj) {
                        VolleyLog.e(successJsonObj);
                        try {
                            // The body arrives as a string and is parsed here. A body that is not
                            // JSON only prints a stack trace.
                            if (new JSONObject(successJsonObj).optString("msg").equals("success")) {
                                CommonUtils.showToast(EvaluateOrderActivity.this, "评论成功");
                                finish();
                            } else {
                                confirm.setClickable(true);
                                confirm.setVisibility(View.VISIBLE);
                                CommonUtils.showToast(EvaluateOrderActivity.this, "评论失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void Failure(VolleyError volleyError) {
                        // An upload failure restores the button and shows the failure toast.
                        confirm.setClickable(true);
                        confirm.setVisibility(View.VISIBLE);
                        VolleyLog.e(volleyError.toString());
                        CommonUtils.showToast(EvaluateOrderActivity.this, "评论失败");
                    }
                });
    }
}
