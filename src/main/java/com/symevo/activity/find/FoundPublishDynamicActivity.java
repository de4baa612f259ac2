/*
 * Screen for writing a post with text and up to nine images, then uploading it. Tapping the grid
 * cell at index equal to the image count opens the picker. Its result replaces mSelectPath, and
 * loading() decodes and saves the images on a worker thread. The worker hands the bitmaps to the
 * main-thread handler, which swaps them into the shared Bimp.bmp list and refreshes the grid. A
 * long press offers a popup that deletes one image from both lists at the same index. The send
 * button checks the text, disables itself and calls publishDynamic(), which uploads the files with
 * the text and re-enables the button on failure or when offline.
 */
package com.symevo.activity.find;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.symevo.activity.BaseActivity;
import com.symevo.activity.task.MultiImageSelectorActivity;
import com.symevo.adapter.PublishTaskPhotoAdapter;
import com.symevo.interfaces.CommonStringRequestInterface;
import com.symevo.judaren.R;
import com.symevo.utils.Bimp;
import com.symevo.utils.BitmapUtils;
import com.symevo.utils.CommonUtils;
import com.symevo.utils.EditTextUtil;
import com.symevo.utils.FileUtils;
import com.symevo.utils.FilterUtils;
import com.symevo.utils.net.MultipleFileUpload;
import com.symevo.utils.net.NetWorkUtils;
import com.symevo.widget.CustomProgress;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 发布动态
 * 
 */
public class FoundPublishDynamicActivity extends BaseActivity {
	@InjectView(R.id.found_publish_text_id)
	EditText found_publish_text_id;
	@InjectView(R.id.foun_publish_images_id)
	GridView foun_publish_images_id;

	/**
	 * Entries are expected to sit at the same index as their bitmaps in Bimp.bmp; removal in
	 * showWindow relies on that.
	 */
	private ArrayList<String> mSelectPath;// 选择的图片路径
	private PublishTaskPhotoAdapter adapter;// 照片adapter
	private Context context;
	PopupWindow popupWindow;
	private LayoutInflater layoutInflater;
	private CustomProgress progress;

	private static final String CANNOTCLICK = "cannotclick";
	private static final String CANCLICK = "canclick";
	private Bitmap bitmap = null;

	/**
	 * Created in a field initializer, so it runs on the thread that builds the activity. Message 1
	 * carries the full bitmap list built by loading().
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				Bimp.bmp.clear();
				Bimp.bmp.addAll((List<Bitmap>) msg.obj);
				adapter.notifyDataSetChanged();
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Upload size threshold in bytes: 600 * 1024 = 614400.
	 */
	private int kbsize = 600 * 1024;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.found_publish_dynamic);
		ButterKnife.inject(this);
		initOthers();
		initWidget();
	}

	/**
	 * Only the two constants have an effect; any other string leaves the button as it is. The
	 * label is "发送" in both cases.
	 */
	private void chageButton(String type) {
		if (type.equals(CANNOTCLICK)) {
			((TextView) findViewById(R.id.btn_title_right)).setClickable(false);
			((TextView) findViewById(R.id.btn_title_right)).setText("发送");
		} else if (type.equals(CANCLICK)) {
			((TextView) findViewById(R.id.btn_title_right)).setClickable(true);
			((TextView) findViewById(R.id.btn_title_right)).setText("发送");
		}
	}

	private void initOthers() {
		context = this;
		layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		mSelectPath = new ArrayList<String>(); // 存放选择的图片的路径
		adapter = new PublishTaskPhotoAdapter(context);
	}

	private void initWidget() {

		setOnImageClickListener();
		setTextForRightButtonOfTitleBar();
		setListener();
		setGridViewAdapter();
	}

	private void setTextForRightButtonOfTitleBar() {
		((TextView) findViewById(R.id.btn_title_right)).setBackgroundColor(getResources().getColor(R.color.red));
		((TextView) findViewById(R.id.btn_title_right)).setText("发送");
	}

	private void setListener() {
		((TextView) findViewById(R.id.tv_title_back)).setOnClickListener(new MyClick());
		((TextView) findViewById(R.id.btn_title_right)).setOnClickListener(new MyClick());
		setOnImageClickListener();
	}

	@Override
	public void onResume() {
		super.onResume();
	}



	private void setOnImageClickListener() {

		foun_publish_images_id.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Example: with 3 images, only position 3 opens the picker; taps on positions 0 to
				// 2 do nothing. With 9 images, no tap opens it.
				if (mSelectPath.size() < 9 && position == mSelectPath.size()) {
					Intent intent = new Intent(FoundPublishDynamicActivity.this, MultiImageSelectorActivity.class);
					if (mSelectPath != null && mSelectPath.size() > 0) {
						// The current paths go along as "default_list" only when there is at least
						// one.
						intent.putExtra("default_list", mSelectPath);
					}
					// Request code 1 is the only one that onActivityResult accepts.
					startActivityForResult(intent, 1);
				}
			}
		});
		foun_publish_images_id.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
				// With 9 images every cell offers deletion. Below 9, the cell at index
				// mSelectPath.size() is excluded.
				if (mSelectPath.size() >= 9) {
					showWindow(position);
				} else if (position != mSelectPath.size()) {
					showWindow(position);
				}
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
	}

	private void showWindow(final int position) {

		// 一个自定义的布局，作为显示的内容
		TextView deleteImage = (TextView) layoutInflater.inflate(R.layout.textview, null);
		deleteImage.setText("删除该图");
		popupWindow = new PopupWindow(deleteImage);

		deleteImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
				// Removes the same index from both lists so paths and bitmaps stay paired before
				// the grid redraws.
				mSelectPath.remove(position);
				Bimp.bmp.remove(position);
				adapter.notifyDataSetChanged();
			}
		});

		// Fixed size in pixels, not scaled for screen density.
		popupWindow.setWidth(200);
		popupWindow.setHeight(50);

		// 要为popWindow设置一个背景才有效

		popupWindow.setOutsideTouchable(true);

		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.gray));
		popupWindow.setFocusable(true);
		// Shown centered over the whole window, not next to the pressed cell.
		popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

	}

	private void setGridViewAdapter() {
		foun_publish_images_id.setAdapter(adapter);
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled or failed results are ignored entirely.
		if (resultCode == RESULT_OK) {// 返回照片的选择

			if (bitmap != null) {
				bitmap.recycle();
			}
			if (requestCode == 1) {
				// Replaces the selection with the picker's full list rather than appending to it,
				// so the picker result decides the whole set.
				mSelectPath = data.getStringArrayListExtra("select_result");

				loading();
			} else {
				CommonUtils.showToast(this, "请重新选择图片");
			}
		}
	}

	/* 异步调用图片压缩处理 */
	public void loading() {
		// The worker thread reads this copy, so later changes to mSelectPath cannot disturb its
		// loop.
		final ArrayList<String> paths = new ArrayList<String>(mSelectPath);
		final ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Collects a fresh batch so bitmaps line up one-to-one with the paths; Bimp.bmp is
				// replaced on the main thread.
				FileUtils.deleteDir();
				// Runs one extra pass. When i reaches paths.size() it posts the collected bitmaps
				// and stops. An empty selection therefore still posts an empty list, which clears
				// the grid.
				for (int i = 0; i <= paths.size(); i++) {
					if (i != paths.size()) {
						try {
							String path = paths.get(i);
							CommonUtils.showLog("图片集合-" + i + "-->" + paths.size() + paths.get(i));
							Bitmap bm = Bimp.revitionImageSize(path);
							bitmaps.add(bm);
							// Saved under the file name without folder or extension, e.g.
							// "/a/b/img1.jpg" becomes "img1"; a name with no extension is kept whole.
							int dot = path.lastIndexOf(".");
							String newStr = path.substring(path.lastIndexOf("/") + 1, dot > path.lastIndexOf("/") ? dot : path.length());
							FileUtils.saveBitmap(bm, "" + newStr);
						} catch (IOException e) {
							e.printStackTrace();
						}

					} else {
						Message message = new Message();
						// Matches case 1 in handler, which replaces Bimp.bmp on the main thread.
						message.what = 1;
						message.obj = bitmaps;
						handler.sendMessage(message);
						break;
					}
				}
			}
		}).start();
	}

	@Override
	protected void onDestroy() {
		FileUtils.deleteDir();
		// Bimp.bmp is static, so without clearing here the bitmaps would carry over into the next
		// visit to this screen.
		Bimp.bmp.clear();// 销毁前，将图片缓存清除
		super.onDestroy();
	}



	private void publishDynamic() {
		// Shown before the network check so that every branch below has a dialog to dismiss.
		progress = CustomProgress.show(context, "", false, null);
		if (NetWorkUtils.isNetworkConnected(context)) {
			List<File> fList = new ArrayList<File>();
			for (String FileDir : mSelectPath) {
				File file = new File(FileDir);
				// Only existing files over 614400 bytes are swapped for BitmapUtils.getimage's
				// result. Smaller or missing files are added unchanged.
				if (file.exists() && file.length() > kbsize) {
					file = BitmapUtils.getimage(FileDir);
				}
				Log.v("aaaaa", "------文件长度--->" + file.length());
				fList.add(file);
				CommonUtils.showLog("图片：" + FileDir);
			}
			HashMap<String, String> hMap = new HashMap<String, String>();
			// Post text travels as form field "content_post"; the files are sent under the part
			// name "image".
			hMap.put("content_post", EditTextUtil.getEditTextContent(found_publish_text_id));
			MultipleFileUpload.filesUpload(context, "http://www.app-host.example/app/timeline/saveTimeline", "image", fList, hMap, new CommonStringRequestInterface() {
				@Override
				public void Success(String successJsonObj) {
					CommonUtils.showLog("动态发布成功--->" + successJsonObj);
					chageButton(CANCLICK);
					// Sets the result before finish() so the calling screen receives RESULT_OK.
					setResult(RESULT_OK);
					finish();
					Handler h = new Handler();
					// Schedules runnable to dismiss the dialog after 10000 ms, although it is also
					// dismissed right below.
					h.postDelayed(runnable, 10000);
					if (progress != null) {
						progress.dismiss();
					}

				}

				@Override
				public void Failure(VolleyError volleyError) {
					CommonUtils.showLog("动态发布失败--->" + volleyError.getMessage());
					// Failure restores the send button so the user can retry.
					progress.dismiss();
					chageButton(CANCLICK);
				}
			});

		} else {
			CommonUtils.showToast(context, "无网络");
			progress.dismiss();
			chageButton(CANCLICK);
		}
	}

	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (progress != null) {
				progress.dismiss();
			}
		}
	};

	private class MyClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_title_back:
				finish();
				break;
			case R.id.btn_title_right: // 发送

				/** 内容过滤 **/
				String dContent = EditTextUtil.getEditTextContent(found_publish_text_id);
				// Stops on null text, or on non-empty text that FilterUtils.wordFilter rejects.
				// Empty text passes on to the image check.
				if (dContent == null || (!dContent.equals("") && !FilterUtils.wordFilter(context, "", dContent))) {
					break;
				}
				if (!dContent.equals("")) {
					chageButton(CANNOTCLICK);
					publishDynamic();
				} else {
					// With no text, sending goes ahead only when the grid adapter reports more
					// than one item.
					if (foun_publish_images_id.getAdapter().getCount() > 1) {
						chageButton(CANNOTCLICK);
						publishDynamic();
					} else {
						break;
					}
				}

				break;
			}
		}
	}
}
