/*
 * Shows one album post passed in the launching intent and the comments on it. The post's
 * thumbnails go into a three-by-three grid, and a tap on a thumbnail opens the full images.
 * `onCreate` sets the layout, injects the views, then calls `initData` before `initView`:
 * `initData` stores the post in `bean` and starts the comment fetch, and `initView` reads `bean`
 * to fill the header and grid. The `beans` list backs the comment adapter and grows both from the
 * fetch and from comments sent locally. `evalutionBean` holds the comment being replied to and is
 * cleared when the keyboard hides with an empty input. The post's owner also gets a delete action,
 * which reports back through the activity result.
 */
package com.symevo.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.symevo.activity.BaseActivity;
import com.symevo.entity.PhotoAlbumBean;
import com.symevo.entity.PhotoEvalutionBean;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.judaren.R;
import com.symevo.utils.CommonUtils;
import com.symevo.utils.FilterUtils;
import com.symevo.utils.ShareUtils;
import com.symevo.utils.Utility;
import com.symevo.utils.imageviewer.ImagePagerActivity;
import com.symevo.utils.net.Checkutils;
import com.symevo.utils.net.CommonVolleyPostJsonUtils;
import com.symevo.utils.net.ImageLoad;
import com.symevo.widget.MyLinearLayout;
import com.symevo.widget.MyTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhotoAlbumInfoActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		MyLinearLayout.onKybdsChangeListener, TextWatcher {

	/**
	 * The post from the intent extra "bean". It must be present, since `initData` calls `getId` on
	 * it right away.
	 */
	private PhotoAlbumBean bean;
	private ImageLoad load;
	private LayoutInflater inflater;
	/**
	 * Backing list for `PhotoEvalutionAdapter`. Every change is followed by `notifyDataSetChanged`
	 * and a list-height recompute.
	 */
	private ArrayList<PhotoEvalutionBean> beans;
	private PhotoEvalutionAdapter adapter;
	/**
	 * Reply target. Null means the next send is a top-level comment; otherwise it is a reply to
	 * this comment.
	 */
	private PhotoEvalutionBean evalutionBean;
	private InputMethodManager manager;

	@InjectView(R.id.scroll_photo_album_info)
	ScrollView mScrollView;

	@InjectView(R.id.myll_photo)
	MyLinearLayout mMyll;

	@InjectView(R.id.img_photo_album_info_icon)
	ImageView mImgIcon;

	@InjectView(R.id.txt_photo_album_info_name)
	TextView mTxtName;

	@InjectView(R.id.txt_photo_album_info_content)
	TextView mTxtContent;

	@InjectView(R.id.ll_part_one)
	LinearLayout mLlOne;

	@InjectView(R.id.img_part_one_one)
	ImageView mImgOneOne;

	@InjectView(R.id.img_part_one_two)
	ImageView mImgOneTwo;

	@InjectView(R.id.img_part_one_three)
	ImageView mImgOneThree;

	@InjectView(R.id.ll_part_two)
	LinearLayout mLlTwo;

	@InjectView(R.id.img_part_two_one)
	ImageView mImgTwoOne;

	@InjectView(R.id.img_part_two_two)
	ImageView mImgTwoTwo;

	@InjectView(R.id.img_part_two_three)
	ImageView mImgTwoThree;

	@InjectView(R.id.ll_part_three)
	LinearLayout mLlThree;

	@InjectView(R.id.img_part_three_one)
	ImageView mImgThreeOne;

	@InjectView(R.id.img_part_three_two)
	ImageView mImgThreeTwo;

	@InjectView(R.id.img_part_three_three)
	ImageView mImgThreeThree;

	@InjectView(R.id.txt_photo_album_info_time)
	TextView mTxtTime;

	@InjectView(R.id.txt_photo_album_info_delete)
	TextView mTxtDelete;

	@InjectView(R.id.txt_photo_album_info_comment)
	TextView mTxtComment;

	@InjectView(R.id.ll_photo_album_info_evalution)
	LinearLayout mLlEvalution;

	@InjectView(R.id.lv_photo_album_info_evalution)
	ListView mLvEvalution;

	@InjectView(R.id.edt_photo_album_info)
	EditText mEdtContent;

	@InjectView(R.id.btn_photo_album_info_send)
	Button mBtnSend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_album_info);
		// Injection must come before `initData`, which sets the adapter on `mLvEvalution`.
		ButterKnife.inject(this);

		initData();
		initView();
	}

	private void initData() {
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		load = new ImageLoad(this);
		beans = new ArrayList<PhotoEvalutionBean>();
		adapter = new PhotoEvalutionAdapter();
		mLvEvalution.setAdapter(adapter);
		mLvEvalution.setOnItemClickListener(this);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		bean = (PhotoAlbumBean) getIntent().getSerializableExtra("bean");

		Map<String, String> param = new HashMap<String, String>();
		param.put("feed_id", bean.getId());
		// The fetch only acts when "msg" is "success". An empty "feedBackList" hides the comment
		// section; otherwise every entry is appended to `beans` and the list is refreshed.
		CommonVolleyPostJsonUtils.postJsonRequest(this,
				"http://www.photoapp.example/app/timeline/getFeedBackDetail", param,
				new CommonJsonRequestInterface() {

					@Override
					public void Success(JSONObject successJsonObj) {
						if (successJsonObj.optString("msg").equals("success")) {
							JSONArray array = successJsonObj
									.optJSONArray("feedBackList");
							if (array.length() == 0) {
								mLlEvalution.setVisibility(View.GONE);
							} else {
								for (int i = 0; i < array.length(); i++) {
									beans.add(new PhotoEvalutionBean(array
											.optJSONObject(i)));
								}
								adapter.notifyDataSetChanged();
								Utility.setListViewHeightBasedOnChildren(mLvEvalution);
							}
						}
					}

					// A failed fetch changes nothing, so the comment section stays as laid out.
					@Override
					public void Failure(VolleyError volleyError) {

					}
				});
	}

	private void initView() {
		// The "userId" extra must be present. The delete control is shown and clickable only when
		// that extra equals the stored user id.
		if (getIntent().getStringExtra("userId").equals(
				ShareUtils.getUserId(this))) {
			mTxtDelete.setVisibility(View.VISIBLE);
			mTxtDelete.setOnClickListener(this);
		}

		TextView back = (TextView) findViewById(R.id.tv_title_back);
		back.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.txt_title_name);
		title.setText("相册详情");

		mEdtContent.addTextChangedListener(this);
		mTxtComment.setOnClickListener(this);

		// Each grid row needs at least three children. All nine thumbnails route to `onClick`,
		// which maps their ids to image indices 0 to 8.
		for (int i = 0; i < 3; i++) {
			mLlOne.getChildAt(i).setOnClickListener(this);
			mLlTwo.getChildAt(i).setOnClickListener(this);
			mLlThree.getChildAt(i).setOnClickListener(this);
		}

		// Thumbnail count picks the layout. For example, 5 URLs fill row one with 0–2, put 3 and 4
		// into row two's first two children, hide its third child and hide row three; 0 URLs hide
		// all rows.
		if (bean.getmThumbImgUrls().size() == 0) {
			mLlOne.setVisibility(View.GONE);
			mLlTwo.setVisibility(View.GONE);
			mLlThree.setVisibility(View.GONE);
		} else if (bean.getmThumbImgUrls().size() <= 3) {
			for (int i = 0; i < bean.getmThumbImgUrls().size(); i++) {
				load.display(bean.getmThumbImgUrls().get(i),
						(ImageView) mLlOne.getChildAt(i));
			}
			for (int i = bean.getmThumbImgUrls().size(); i < 3; i++) {
				mLlOne.getChildAt(i).setVisibility(View.GONE);
			}
			mLlTwo.setVisibility(View.GONE);
			mLlThree.setVisibility(View.GONE);
		} else if (bean.getmThumbImgUrls().size() <= 6) {
			mLlThree.setVisibility(View.GONE);
			for (int i = 0; i < 3; i++) {
				load.display(bean.getmThumbImgUrls().get(i),
						(ImageView) mLlOne.getChildAt(i));
			}
			for (int i = 3; i < bean.getmThumbImgUrls().size(); i++) {
				load.display(bean.getmThumbImgUrls().get(i),
						(ImageView) mLlTwo.getChildAt(i - 3));
			}
			for (int i = bean.getmThumbImgUrls().size(); i < 6; i++) {
				mLlTwo.getChildAt(i - 3).setVisibility(View.GONE);
			}
		} else {
			for (int i = 0; i < 3; i++) {
				load.display(bean.getmThumbImgUrls().get(i),
						(ImageView) mLlOne.getChildAt(i));
			}
			for (int i = 3; i < 6; i++) {
				load.display(bean.getmThumbImgUrls().get(i),
						(ImageView) mLlTwo.getChildAt(i - 3));
			}
			// At most nine thumbnails are shown. With 8, row three gets indices 6 and 7 and its
			// third child is hidden. With 12, only 6–8 go into row three and the hiding loop below
			// does not run.
			for (int i = 6; i < bean.getmThumbImgUrls().size() && i < 9; i++) {
				load.display(bean.getmThumbImgUrls().get(i),
						(ImageView) mLlThree.getChildAt(i - 6));
			}
			for (int i = bean.getmThumbImgUrls().size(); i < 9; i++) {
				mLlThree.getChildAt(i - 6).setVisibility(View.GONE);
			}
		}

		load.display(bean.getmIconUrl(), mImgIcon);
		mTxtName.setText(bean.getmAlias());
		mTxtContent.setText(bean.getmContent());

		mTxtTime.setText(CommonUtils.timeFormartFriend(bean.getmSeconds()));
		mBtnSend.setOnClickListener(this);

		mMyll.setOnkbdStateListener(this);
		// Touching the scroll area dismisses the keyboard. Returning false leaves the touch to the
		// `ScrollView` so scrolling still works.
		mScrollView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyboard();
				return false;
			}
		});
	}

	private void hideKeyboard() {
		// Hides the keyboard only when the window's soft-input mode is not the hidden state and
		// some view has focus to supply a window token.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				manager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_title_back:
			finish();
			break;
		case R.id.img_part_one_one:
			lookBigPhoto(0, bean.getmImgUrls());
			break;
		case R.id.img_part_one_two:
			lookBigPhoto(1, bean.getmImgUrls());
			break;
		case R.id.img_part_one_three:
			lookBigPhoto(2, bean.getmImgUrls());
			break;
		case R.id.img_part_two_one:
			lookBigPhoto(3, bean.getmImgUrls());
			break;
		case R.id.img_part_two_two:
			lookBigPhoto(4, bean.getmImgUrls());
			break;
		case R.id.img_part_two_three:
			lookBigPhoto(5, bean.getmImgUrls());
			break;
		case R.id.img_part_three_one:
			lookBigPhoto(6, bean.getmImgUrls());
			break;
		case R.id.img_part_three_two:
			lookBigPhoto(7, bean.getmImgUrls());
			break;
		case R.id.img_part_three_three:
			lookBigPhoto(8, bean.getmImgUrls());
			break;
		case R.id.txt_photo_album_info_delete:
			// On a "success" reply to the delete request, the activity shows a toast, returns
			// `RESULT_OK` with "delete" set to true, and finishes so the caller can act on the
			// removal.
			Map<String, String> param = new HashMap<String, String>();
			param.put("feed_id", bean.getId());
			CommonVolleyPostJsonUtils.postJsonRequest(this,
					"http://www.photoapp.example/app/timeline/deleteTimeline", param,
					new CommonJsonRequestInterface() {

						@Override
						public void Success(JSONObject successJsonObj) {
							if (successJsonObj.optString("msg")
									.equals("success")) {
								CommonUtils.showToast(
										PhotoAlbumInfoActivity.this, "删除成功");
								Intent intent = new Intent();
								intent.putExtra("delete", true);
								setResult(RESULT_OK, intent);
								finish();
							}
						}

						@Override
						public void Failure(VolleyError volleyError) {

						}
					});
			break;
		case R.id.txt_photo_album_info_comment:
			// Opens the keyboard and focuses the input for a top-level comment; `evalutionBean`
			// keeps any reply target already chosen.
			manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			mEdtContent.requestFocus();
			break;
		case R.id.btn_photo_album_info_send:
			// `evalution` runs only when `Checkutils.checkUsername` returns true, the trimmed text
			// is non-empty, and `FilterUtils.wordFilter` returns true. Otherwise a toast is shown,
			// except when the filter returns false.
			if (Checkutils.checkUsername(this)) {
				if (mEdtContent.getText().toString().trim().isEmpty()) {
					CommonUtils.showToast(PhotoAlbumInfoActivity.this, "请输入内容");
				} else {
					if (FilterUtils
							.wordFilter(this, "", mEdtContent.getText().toString()))
						evalution();
				}
			} else {
				CommonUtils.showToast(this, "请先登录");
			}

			break;
		}
	}

	/**
	 * Passes the full-size URL list with the tapped index, so the index counts positions in the
	 * same order as the thumbnail list.
	 */
	protected void lookBigPhoto(int position, ArrayList<String> urls) {
		Intent intent = new Intent(this, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Replying is only offered for other users' comments; tapping one's own comment does
		// nothing. The tapped comment becomes the reply target and its alias goes into the hint.
		if (!beans.get(position).getUserId().equals(ShareUtils.getUserId(this))) {
			manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			mEdtContent.requestFocus();
			mEdtContent.setHint("回复" + beans.get(position).getAlias());
			evalutionBean = beans.get(position);
		}
	}

	/**
	 * Sends the input as a comment on the post: "parent_id" "0" with "msg_type" "0" when there is
	 * no reply target, or the target's message id with "msg_type" "1".
	 */
	private void evalution() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("obj_id", bean.getId());
		param.put("msg_content", mEdtContent.getText().toString());
		if (evalutionBean == null) {
			param.put("parent_id", "0");
			param.put("msg_type", "0");
		} else {
			param.put("parent_id", evalutionBean.getMsgId());
			param.put("msg_type", "1");
		}
		CommonVolleyPostJsonUtils.postJsonRequest(this,
				"http://www.photoapp.example/app/timeline/saveFeedback", param,
				new CommonJsonRequestInterface() {

					@Override
					public void Success(JSONObject successJsonObj) {
						// On success the new comment is built locally and appended, rather than
						// re-fetching the list. Its type and old alias mirror the request, so the
						// adapter renders it the same way as a fetched entry.
						if (successJsonObj.optString("msg").equals("success")) {
							manager.toggleSoftInput(0,
									InputMethodManager.HIDE_NOT_ALWAYS);
							// This local `bean` shadows the post field inside this callback.
							PhotoEvalutionBean bean = new PhotoEvalutionBean();
							bean.setAlias(ShareUtils
									.getUserAlias(PhotoAlbumInfoActivity.this));
							bean.setUserId(ShareUtils
									.getUserId(PhotoAlbumInfoActivity.this));
							if (evalutionBean == null) {
								bean.setMsgType(0);
								bean.setOldAlias("");
							} else {
								bean.setMsgType(1);
								bean.setOldAlias(evalutionBean.getAlias());
							}
							bean.setMsgContent(mEdtContent.getText().toString());
							beans.add(bean);
							// Shows the section again in case the fetch found no comments and hid
							// it.
							mLlEvalution.setVisibility(View.VISIBLE);
							adapter.notifyDataSetChanged();
							Utility.setListViewHeightBasedOnChildren(mLvEvalution);
							// Clearing the text fires `afterTextChanged`, which disables the send
							// button. `evalutionBean` is left as it is until the keyboard-hidden
							// handler clears it.
							mEdtContent.setText("");
							mEdtContent.setHint("回复");
						}
					}

					@Override
					public void Failure(VolleyError volleyError) {

					}
				});
	}

	@Override
	public void onKeyBoardStateChange(int state) {
		switch (state) {
		case -2: // keyboard hidden
			// The reply target is dropped only when the input is blank, so a half-written reply
			// keeps its target after the keyboard closes.
			if (mEdtContent.getText().toString().trim().isEmpty()) {
				evalutionBean = null;
				mEdtContent.setText("");
				mEdtContent.setHint("评论");
			}

			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Keeps the send button enabled only while the trimmed input is non-empty.
		if (s.toString().trim().isEmpty()) {
			mBtnSend.setEnabled(false);
		} else {
			mBtnSend.setEnabled(true);
		}
	}

	/**
	 * Reads `beans` from the activity directly. `getItem` returns the position, not the bean, so
	 * callers index `beans` themselves, as `onItemClick` does.
	 */
	private class PhotoEvalutionAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return beans.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates a row and caches its two text views in a tag holder only when there is no
			// recycled view to reuse.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.item_photo_album_evalution, null);
				holder = new ViewHolder();
				holder.txtName = (TextView) convertView
						.findViewById(R.id.txt_item_photo_album_evalution_name);
				holder.txtContent = (MyTextView) convertView
						.findViewById(R.id.txt_item_photo_album_evalution_content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Message type 0 shows "alias:"; any other type shows the author's alias, the reply
			// word and the replied-to alias, then a colon.
			if (beans.get(position).getMsgType() == 0) {
				holder.txtName.setText(beans.get(position).getAlias() + ":");
			} else {
				holder.txtName.setText(beans.get(position).getAlias() + " 回复 "
						+ beans.get(position).getOldAlias() + ":");
			}
			holder.txtContent.setText(beans.get(position).getMsgContent());
			return convertView;
		}

		private class ViewHolder {
			TextView txtName;
			MyTextView txtContent;
		}
	}
}
