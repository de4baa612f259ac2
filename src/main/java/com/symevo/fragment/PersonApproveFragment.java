/*
 * Lets a user submit a personal identity certificate for approval and shows the current approval
 * state. onCreate posts a status request, and its reply either shows a status panel (under review
 * or passed) or reveals the form. The form takes a certificate type from a spinner, a number, a
 * real name and up to two photos, front and reverse, picked from the album or taken with the
 * camera. onClick records which side in tag, onActivityResult stores the chosen file in cdFiles,
 * and upload sends the fields and files in one multipart request while a loading popup runs.
 */
package com.symevo.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.interfaces.CommonStringRequestInterface;
import com.symevo.judaren.R;
import com.symevo.utils.CommonUtils;
import com.symevo.utils.RotatingImageUtils;
import com.symevo.utils.net.CommonVolleyPostJsonUtils;
import com.symevo.utils.net.ImageLoad;
import com.symevo.utils.net.MultipleFileUpload;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class PersonApproveFragment extends Fragment implements View.OnClickListener {
    @InjectView(R.id.img_person_approve_upload_photo_front)
    ImageView mImgPhotoFront;
    @InjectView(R.id.img_person_approve_upload_photo_reverse)
    ImageView mImgPhotoReverse;
    @InjectView(R.id.btn_person_approve_confirm)
    Button mBtnConfirm;
    @InjectView(R.id.scroll_person)
    ScrollView mScrollPerson;
    @InjectView(R.id.ll_person_approve_status)
    LinearLayout mLlStatus;
    @InjectView(R.id.img_person_approve_status)
    ImageView mImgStatus;
    @InjectView(R.id.txt_person_approve_status)
    TextView mTxtStatus;
    @InjectView(R.id.spn_person_approve_type)
    Spinner mSpnType;
    @InjectView(R.id.txt_approve_person_arraw)
    TextView mTxtArraw;
    @InjectView(R.id.edt_person_approve_real_name)
    EditText mRealName;
    @InjectView(R.id.edt_person_approve_num)
    EditText mEdtNum;
    /**
     * Camera output target: photo() creates it and onActivityResult reads it back after capture,
     * so it must not change between the two calls.
     */
    private File file;
    /**
     * Names which photo slot the next image fills: -1 for the front, -2 for the reverse. It is set
     * by onClick before the source dialog opens and read when the result returns. It also names
     * the camera file, e.g. tag -2 gives person-2.jpg.
     */
    private int tag;
    private Context context;
    private ArrayAdapter adapter;
    /**
     * Files to upload, kept in order front then reverse. Index 0 holds the front once mHasFront is
     * true, and the reverse is the last entry when present.
     */
    private List<File> cdFiles;
    /**
     * True once a front image sits at index 0. It tells onActivityResult whether to insert or
     * replace there, and how many entries precede the reverse.
     */
    private boolean mHasFront;
    private ImageLoad load;
    private PopupWindow dialog;//popupwindow对象
    private AnimationDrawable mLoadAnim;//加载动画

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // initData runs before onCreateView inflates the layout, so the adapter already exists
        // when onCreateView hands it to the spinner.
        initData();
    }

    private void initData() {
        load = new ImageLoad(getActivity());
        String[] strings = getResources().getStringArray(R.array.spinner);
        adapter = new ArrayAdapter(getActivity(), R.layout.item_pop_sort, strings);
        cdFiles = new ArrayList<File>();
        //判断状态
        CommonVolleyPostJsonUtils.postJsonRequest(getActivity(), "http://www.app-service.example/app/users/goCertificate.do", null, new CommonJsonRequestInterface() {
            @Override
            public void Success(JSONObject successJsonObj) {
                VolleyLog.e(successJsonObj.toString());
                // A reply with personalMap.personal_status shows the status panel: 0 means under
                // review, and any other value means passed. A missing map or key, or a failed
                // request, reveals the form and submit button instead.
                if (successJsonObj.has("personalMap")) {
                    JSONObject object = successJsonObj.optJSONObject("personalMap");
                    if (object.has("personal_status")) {
                        mLlStatus.setVisibility(View.VISIBLE);
                        int status = object.optInt("personal_status");
                        if (status == 0) {
                            mImgStatus.setBackgroundResource(R.mipmap.approving);
                            mTxtStatus.setText("你提交的认证资料审核中，请耐心等待");
                        } else {
                            mImgStatus.setBackgroundResource(R.mipmap.approve_pass);
                            mTxtStatus.setText("审核通过");
                        }
                    } else {
                        mScrollPerson.setVisibility(View.VISIBLE);
                        mBtnConfirm.setVisibility(View.VISIBLE);
                    }
                } else {
                    mScrollPerson.setVisibility(View.VISIBLE);
                    mBtnConfirm.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void Failure(VolleyError volleyError) {
                VolleyLog.e(volleyError.toString());
                mScrollPerson.setVisibility(View.VISIBLE);
                mBtnConfirm.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_person_approve, null);
        ButterKnife.inject(this, view);
        mImgPhotoFront.setOnClickListener(this);
        mImgPhotoReverse.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        CommonUtils.setWidgetTypeFace(getActivity(), mTxtArraw, R.string.down_arraw, R.dimen.text_icon_sizeofmainitem);
        mSpnType.setAdapter(adapter);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_person_approve_upload_photo_front:
                tag = -1;
                openMutipleMediaToGetPicture();
                break;
            case R.id.img_person_approve_upload_photo_reverse:
                tag = -2;
                openMutipleMediaToGetPicture();
                break;
            case R.id.btn_person_approve_confirm:
                upload();
                break;
        }
    }

    /**
     * Shows a 100x100 pixel loading popup centred in mBtnConfirm's window and starts its frame
     * animation. The popup and animation are kept in fields so the upload callbacks can stop and
     * dismiss them; each call builds a new popup and overwrites both fields.
     */
    private void popDialog() {
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_loading, null);
        ImageView img = (ImageView) view.findViewById(R.id.img_dialog_loading);
        img.setBackgroundResource(R.anim.loading_anim);
        mLoadAnim = (AnimationDrawable) img.getBackground();
        mLoadAnim.start();
        dialog = new PopupWindow(view);
        dialog.setFocusable(true);// 激活点击事件
        dialog.setOutsideTouchable(true);// 设置点击外部时消失
        dialog.setWidth(100);// 设置宽
        dialog.setHeight(100);// 设置高
        dialog.setBackgroundDrawable(context.getResources().getDrawable(R.color.transt));//设置透明
        dialog.showAtLocation(mBtnConfirm, Gravity.CENTER, 0, 0);
    }

    private void upload() {
        // Only the certificate number is checked for being blank. The real name and the photos may
        // be empty when the request is sent.
        if (null != mEdtNum.getText().toString().trim() && !mEdtNum.getText().toString().trim().isEmpty()) {
            // The button is disabled and greyed for the length of the request, and both callbacks
            // restore it to clickable and red.
            mBtnConfirm.setClickable(false);
            mBtnConfirm.setBackgroundResource(R.color.gray);
            popDialog();
            HashMap<String, String> param = new HashMap<String, String>();
            // getSelectedItem returns one of the strings from R.array.spinner, which is sent as
            // the certificate name.
            param.put("certificate_name", mSpnType.getSelectedItem().toString());
            param.put("real_name", mRealName.getText().toString());
            param.put("certificate_no", mEdtNum.getText().toString().trim());
            // cdFiles goes under the personal_image field in list order, front first when present.
            // The three text values travel as form parameters.
            MultipleFileUpload.filesUpload(context, "https://www.app-service.example/app/users/personalCertificate.do", "personal_image", cdFiles, param,
                    new CommonStringRequestInterface() {
                        @Override
                        public void Success(String successJsonObj) {
                            mLoadAnim.stop();
                            dialog.dismiss();
                            mBtnConfirm.setClickable(true);
                            mBtnConfirm.setBackgroundResource(R.color.red);
                            // The reply is handled as a plain string. Any body containing success
                            // swaps the form for the under-review status panel; otherwise a
                            // failure toast is shown and the form stays.
                            if (successJsonObj.contains("success")) {
                                mScrollPerson.setVisibility(View.GONE);
                                mBtnConfirm.setVisibility(View.GONE);
                                mLlStatus.setVisibility(View.VISIBLE);
                                mImgStatus.setBackgroundResource(R.mipmap.approving);
                                mTxtStatus.setText("你提交的认证资料审核中，请耐心等待");
                            } else {
                                CommonUtils.showToast(getActivity(), "提交失败");
                            }
                        }

                        @Override
                        public void Failure(VolleyError volleyError) {
                            mLoadAnim.stop();
                            dialog.dismiss();
                            mBtnConfirm.setClickable(true);
                            mBtnConfirm.setBackgroundResource(R.color.red);
                            VolleyLog.e(volleyError.toString());
                        }
                    });
        } else {
            CommonUtils.showToast(getActivity(), "请完善信息后再提交");
        }
    }

    private void openMutipleMediaToGetPicture() {
        final CharSequence[] mutipleMedia = {"相册", "相机"};
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle("选择图片来源").setItems(mutipleMedia, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int which) {
                // Item 0 of the dialog opens the album and item 1 the camera; both rely on tag
                // having been set by onClick.
                if (which == 0) {
                    openAlbum();
                } else {
                    photo();
                }
            }
        }).create();
        dialog.show();
    }

    public void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"); // 开启Pictures画面Type设定为image
        // Request code 0 marks an album pick in onActivityResult.
        startActivityForResult(intent, 0); // 打开相册
    }

    public void photo() {
        // The file goes in the external cache directory under a name built from tag. Front and
        // reverse captures therefore use different files, and a repeat capture of one side reuses
        // the same path.
        file = new File(getActivity().getExternalCacheDir(), "person" + tag + ".jpg");
        Intent intent = new Intent();
        intent.setAction(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        // Request code 1 marks a camera capture. Because EXTRA_OUTPUT is set, the image is read
        // from file rather than from the result data.
        startActivityForResult(intent, 1);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Activity activity = getActivity();
        BitmapFactory.Options option;
        Bitmap bm;
        // Results other than RESULT_OK, such as a cancelled pick, leave cdFiles and the previews
        // untouched.
        if (resultCode == activity.RESULT_OK) {
            try {
                if (requestCode == 0) {//相册
                    Uri uri = data.getData();//  返回的是一个Uri类
                    String[] proj = {MediaStore.Images.Media.DATA};
                    // Resolves the picked content URI to a file path through its DATA column,
                    // because the upload list holds File objects.
                    Cursor cursor = getActivity().managedQuery(uri, proj, null, null, null);
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    String path = cursor.getString(column_index);
                    try {
                        // The cursor comes from managedQuery, so the activity manages it. It is
                        // closed by hand only when the SDK level is below 14, and any error from
                        // that check is swallowed.
                        if (Integer.parseInt((Build.VERSION.SDK)) < 14) {
                            cursor.close();
                        }

                    } catch (Exception e) {
                    }
                    File f = new File(path);
                    switch (tag) {
                        case -1:
                            // Front slot: the first front image is inserted at index 0 so it
                            // precedes any reverse already listed, and later ones replace index 0.
                            // Example: a reverse pick gives [reverse], and a front pick then gives
                            // [front, reverse].
                            if (!mHasFront) {
                                cdFiles.add(0, f);
                                mHasFront = true;
                            } else {
                                cdFiles.set(0, f);
                            }
                            option = new BitmapFactory.Options();
                            // inSampleSize 2 decodes the preview at half width and half height, a
                            // quarter of the pixels. The full file is still what gets uploaded.
                            option.inSampleSize = 2;
                            bm = BitmapFactory.decodeFile(f.getPath(), option);
                            mImgPhotoFront.setImageBitmap(bm);
                            break;
                        case -2:
                            // Reverse slot: if the list holds only the front (size 1 with
                            // mHasFront) or nothing (size 0 without), the image is appended.
                            // Otherwise the last entry, the earlier reverse, is replaced. Example:
                            // [front] becomes [front, reverse], and a second reverse pick sets
                            // index 1.
                            if (cdFiles.size() == (mHasFront ? 1 : 0)) {
                                cdFiles.add(f);
                            } else {
                                cdFiles.set(cdFiles.size() - 1, f);
                            }
                            option = new BitmapFactory.Options();
                            option.inSampleSize = 2;
                            bm = BitmapFactory.decodeFile(f.getPath(), option);
                            mImgPhotoReverse.setImageBitmap(bm);
                            break;
                    }

                } else if (requestCode == 1) {//拍照
                    switch (tag) {
                        case -1:
                            // Passes the captured file to RotatingImageUtils.correctImage before
                            // it is listed and decoded, so both the preview and the upload read
                            // the file after that call.
                            RotatingImageUtils.correctImage(file);
                            if (!mHasFront) {
                                cdFiles.add(0, file);
                                mHasFront = true;
                            } else {
                                cdFiles.set(0, file);
                            }
                            option = new BitmapFactory.Options();
                            option.inSampleSize = 2;
                            bm = BitmapFactory.decodeFile(file.getPath(), option);
                            mImgPhotoFront.setImageBitmap(bm);
                            break;
                        case -2:
                            RotatingImageUtils.correctImage(file);
                            if (cdFiles.size() == (mHasFront ? 1 : 0)) {
                                cdFiles.add(file);
                            } else {
                                cdFiles.set(cdFiles.size() - 1, file);
                            }
                            option = new BitmapFactory.Options();
                            option.inSampleSize = 2;
                            bm = BitmapFactory.decodeFile(file.getPath(), option);
                            mImgPhotoReverse.setImageBitmap(bm);
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The superclass is called for every result, whether handled or not.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
