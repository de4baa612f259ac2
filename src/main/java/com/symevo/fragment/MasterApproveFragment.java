/*
 * Lets a user submit a skill certificate with a name, a number and up to two photos, and shows the
 * status of certificates already submitted. onCreate starts a status request whose reply fills the
 * status text, and onCreateView binds the views and sends their clicks to onClick. Tapping an
 * image slot records the slot in tag and offers album or camera; onActivityResult then puts the
 * chosen file into cdFiles and shows a preview. The confirm button sends the text fields and
 * cdFiles as a file upload while a loading popup is shown.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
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
import com.symevo.utils.net.MultipleFileUpload;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MasterApproveFragment extends Fragment implements View.OnClickListener {
    @InjectView(R.id.master_approve_status)
    TextView mTxtStatus;
    @InjectView(R.id.edt_item_approve_name)
    EditText mEdtName;
    @InjectView(R.id.edt_item_approve_num)
    EditText mEdtNum;
    @InjectView(R.id.img_item_approve1)
    ImageView mImg1;
    @InjectView(R.id.img_item_approve2)
    ImageView mImg2;
    @InjectView(R.id.btn_master_approve_confirm)
    Button mBtnConfirm;
    @InjectView(R.id.scroll_master_approve)
    ScrollView mScrollMaster;
    /**
     * Files to upload, one per filled image slot. The tag of each slot's ImageView holds the File
     * that slot contributed, which is how a later pick for the same slot finds and replaces its
     * entry.
     */
    private List<File> cdFiles;
    /**
     * Camera output file for the latest capture, set by photo and read again when the camera
     * result arrives.
     */
    private File file;
    /**
     * Image slot being filled, 1 or 2. It is set in onClick before the source dialog opens and
     * read in photo and onActivityResult, so it must not change between starting and finishing a
     * pick.
     */
    private int tag;
    private Context context;
    /**
     * Loading popup and its animation. popDialog creates both, and the upload callbacks stop and
     * dismiss them.
     */
    private PopupWindow dialog;
    private AnimationDrawable mLoadAnim;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    /**
     * Posts a status request with no parameters. The reply may hold count and a skillMap whose
     * keys are numbered from 1: for count 2 it reads skillCertificate_name1, skill_status1,
     * skillCertificate_name2 and skill_status2, and writes one line per certificate. Status 0 is
     * shown as under review and any other value as approved. The text is made visible only when
     * skillCertificate_name1 exists, and failures are only logged.
     */
    private void initData() {
        context = getActivity();
        // Created in onCreate, so the list belongs to the fragment instance and outlives a rebuilt
        // view.
        cdFiles = new ArrayList<>();
        CommonVolleyPostJsonUtils.postJsonRequest(context, "http://www.app-host.example/app/users/goCertificate.do",
                null, new CommonJsonRequestInterface() {
                    @Override
                    public void Success(JSONObject response) {
                        //获取认证状态
                        VolleyLog.e(response.toString());
                        if (response.has("skillMap")) {
                            int count = response.optInt("count");
                            JSONObject object = response.optJSONObject("skillMap");
                            StringBuilder s = new StringBuilder();
                            StringBuilder status = new StringBuilder();
                            if (object.has("skillCertificate_name1")) {
                                mTxtStatus.setVisibility(View.VISIBLE);
                                for (int i = 1; i <= count; i++) {
                                    status.append(object.optString("skillCertificate_name" + i) + ":"
                                            + (object.optInt("skill_status" + i) == 0 ? "审核中." : "审核通过.") + "\n");
                                }
                                mTxtStatus.setText(status.toString());
                            }
                        }
                    }

                    @Override
                    public void Failure(VolleyError volleyError) {
                        VolleyLog.e(volleyError.toString());
                    }
                });
    }

    /**
     * Builds a 100 by 100 pixel popup holding the loading animation and shows it centred in the
     * window that holds mBtnConfirm. The upload callbacks stop dialog and mLoadAnim, so this must
     * run before the upload starts.
     */
    private void popDialog() {

        View view = ((LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_loading, null);
        ImageView img = (ImageView) view.findViewById(R.id.img_dialog_loading);
        img.setBackgroundResource(R.anim.loading_anim);
        // The background is read back and cast to AnimationDrawable, so the animation resource
        // must be an animation-list for this cast to work.
        mLoadAnim = (AnimationDrawable) img.getBackground();
        mLoadAnim.start();

        dialog = new PopupWindow(view);
        dialog.setFocusable(true);
        dialog.setOutsideTouchable(true);
        dialog.setWidth(100);
        dialog.setHeight(100);
        // A background is set along with outside-touchable because, on older platform versions, a
        // PopupWindow without a background does not close on outside touches or the back key.
        dialog.setBackgroundDrawable(context.getResources().getDrawable(R.color.transt));
        dialog.showAtLocation(mBtnConfirm, Gravity.CENTER, 0, 0);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // ButterKnife.inject must come after inflation and before the listener calls, because the
        // view fields are null until they are injected.
        View view = inflater.inflate(R.layout.fragment_master_approve, null);
        ButterKnife.inject(this, view);
        mBtnConfirm.setOnClickListener(this);
        mImg1.setOnClickListener(this);
        mImg2.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_item_approve1:
                // The slot number is saved before the picker opens, so the later result can go to
                // the matching ImageView.
                tag = 1;
                openMutipleMediaToGetPicture();
                break;
            case R.id.img_item_approve2:
                tag = 2;
                openMutipleMediaToGetPicture();
                break;
            case R.id.btn_master_approve_confirm:
                upload();
                break;
            default:
                break;
        }
    }

    /**
     * Only the number field is required, so the name can be empty and cdFiles can hold zero, one
     * or two files. The button is disabled and greyed while the request runs, and each callback
     * enables it again. Every request claims a single certificate: count is 1, and the name,
     * number and files use the keys ending in 1.
     */
    private void upload() {
        if (mEdtNum.getText().toString().trim() != null && !mEdtNum.getText().toString().trim().isEmpty()) {
            mBtnConfirm.setClickable(false);
            mBtnConfirm.setBackgroundResource(R.color.gray);
            popDialog();
            HashMap<String, String> param = new HashMap<>();
            param.put("count", "1");
            param.put("skillCertificate_name1", mEdtName.getText().toString());
            param.put("skillCertificate_no1", mEdtNum.getText().toString());
            MultipleFileUpload.filesUpload(getActivity(), "http://www.app-host.example/app/users/skillCertificate",
                    "skillCertificate_image1", cdFiles, param, new CommonStringRequestInterface() {
                        @Override
                        public void Success(String response) {
                            mLoadAnim.stop();
                            dialog.dismiss();
                            mBtnConfirm.setClickable(true);
                            mBtnConfirm.setBackgroundResource(R.drawable.edit_red_backgruond);
                            // Success is judged by the text success appearing anywhere in the raw
                            // reply. The form is then emptied: the fields are cleared, the
                            // previews are hidden by zero alpha and cdFiles is emptied. Each
                            // ImageView keeps its old tag, but that File is no longer listed, so
                            // the next pick for that slot appends.
                            if (response.contains("success")) {
                                mEdtName.setText("");
                                mEdtNum.setText("");
                                mImg1.setImageAlpha(0);
                                mImg2.setImageAlpha(0);
                                cdFiles.clear();
                                CommonUtils.showToast(context, "你提交的认证资料审核中，请耐心等待");
                            } else {
                                CommonUtils.showToast(context, "提交失败");
                            }
                        }

                        @Override
                        public void Failure(VolleyError volleyError) {
                            mLoadAnim.stop();
                            dialog.dismiss();
                            mBtnConfirm.setClickable(true);
                            mBtnConfirm.setBackgroundResource(R.color.red);
                        }
                    });
        } else {
            CommonUtils.showToast(getActivity(), "请完善信息后再提交");
        }
    }

    /**
     * 打开相册或者相机
     */
    private void openMutipleMediaToGetPicture() {
        CharSequence[] items = {"相册", "相机"};
        AlertDialog.Builder alterDialog = new AlertDialog.Builder(getActivity())
                .setTitle("选择图片来源")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Position 0 (album) opens the gallery, and any other position (camera)
                        // opens the camera.
                        if (which == 0) {
                            openAlbum();
                        } else {
                            photo();
                        }
                    }
                });
        alterDialog.create().show();
    }

    public void openAlbum() {
        // Request code 0 marks an album pick in onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 0);
    }

    public void photo() {
        // Each slot writes to its own file, person1.jpg or person2.jpg in the external cache, so
        // retaking a photo for a slot overwrites that slot's file. Request code 1 marks a camera
        // result.
        file = new File(getActivity().getExternalCacheDir(), "person" + tag + ".jpg");
        //创建intent，相机intent
        Intent intent = new Intent();
        //设置爲相机，设置打开相机的Action
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        //拍摄照片的保存位置
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        //返回RESULT_OK表示拍照成功
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Activity activity = getActivity();
        // A result other than RESULT_OK, such as a cancelled pick, leaves cdFiles and the previews
        // unchanged. Any exception while handling the result is printed and dropped, and the
        // superclass is called in every case.
        if (resultCode == activity.RESULT_OK) {
            try {
                if (requestCode == 0) {
                    // For an album pick, the content URI is turned into a file path through the
                    // media store DATA column, read from the first row.
                    Uri uri = data.getData();
                    String[] proj = { MediaStore.Images.Media.DATA };
                    Cursor cursor = getActivity().managedQuery(uri, proj, null,
                            null, null);
                    int column_index = cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    String path = cursor.getString(column_index);
                    try {
                        // A cursor from managedQuery is handled by the activity, so it is closed
                        // here only below API 14.
                        if (Integer.parseInt(Build.VERSION.SDK) < 14) {
                            cursor.close();
                        }
                    } catch (Exception e) {
                    }
                    File editFile = new File(path);
                    switch (tag) {
                        // Slot 1 update: if the slot's previous File is in cdFiles, the new file
                        // takes its index; otherwise the new file is appended. Example: picking A
                        // for slot 1 gives [A], picking B for slot 2 gives [A, B], and picking C
                        // for slot 1 finds A at 0 and gives [C, B].
                        case 1:
                            //相册中选取的文件
                            int index1 = cdFiles.indexOf(mImg1.getTag());
                            if (index1 < 0) {
                                cdFiles.add(editFile);
                            } else {
                                cdFiles.set(index1, editFile);
                            }
                            mImg1.setTag(editFile);
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // inSampleSize 2 decodes at half width and half height, a quarter of
                            // the pixels, so a 4000 by 3000 photo previews at 2000 by 1500.
                            options.inSampleSize = 2;
                            Bitmap bm = BitmapFactory.decodeFile(editFile.getPath(), options);
                            mImg1.setImageBitmap(bm);
                            break;
                        // Slot 2 repeats the same replace-or-append step against the tag of mImg2.
                        case 2:
                            //相册中选取的文件
                            int index2 = cdFiles.indexOf(mImg2.getTag());
                            if (index2 < 0) {
                                cdFiles.add(editFile);
                            } else {
                                cdFiles.set(index2, editFile);
                            }
                            mImg2.setTag(editFile);
                            BitmapFactory.Options options2 = new BitmapFactory.Options();
                            options2.inSampleSize = 2;
                            Bitmap bm2 = BitmapFactory.decodeFile(editFile.getPath(), options2);
                            mImg2.setImageBitmap(bm2);
                            break;
                    }

                } else if (requestCode == 1) {

                    // A camera result does not read the data intent. The photo is the file named
                    // in photo, which passes through RotatingImageUtils.correctImage before it is
                    // listed and previewed, so file and tag must still be the values set for this
                    // capture.
                    switch (tag) {
                        case 1:
                            //拍照文件旋转
                            RotatingImageUtils.correctImage(file);
                            int index1 = cdFiles.indexOf(mImg1.getTag());
                            // Retaking a photo for a slot finds the same File already listed, so
                            // set keeps the list size unchanged.
                            if (index1 < 0) {
                                cdFiles.add(file);
                            } else {
                                cdFiles.set(index1, file);
                            }
                            mImg1.setTag(file);
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inSampleSize = 2;
                            Bitmap bm = BitmapFactory.decodeFile(file.getPath(), options);
                            mImg1.setImageBitmap(bm);
                            break;
                        case 2:
                            //拍照文件旋转
                            RotatingImageUtils.correctImage(file);
                            int index2 = cdFiles.indexOf(mImg2.getTag());
                            if (index2 < 0) {
                                cdFiles.add(file);
                            } else {
                                cdFiles.set(index2, file);
                            }
                            mImg2.setTag(file);
                            BitmapFactory.Options options2 = new BitmapFactory.Options();
                            options2.inSampleSize = 2;
                            Bitmap bm2 = BitmapFactory.decodeFile(file.getPath(), options2);
                            mImg2.setImageBitmap(bm2);
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
