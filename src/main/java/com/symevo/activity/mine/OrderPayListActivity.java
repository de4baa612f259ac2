/*
 * Shows one order's header and its participants, lets the user tick participants and edit each
 * one's amount, then pays the ticked ones. initData posts the record id from the intent and fills
 * both the header and the shared beans list. Each row's checkbox and amount field write straight
 * into its bean, so onClick can total them later. onClick checks that total against the escrow
 * balance from the order response and the wallet balance refreshed in onResume. It then settles
 * directly, asks to cover the gap from the wallet, or opens ChargeActivity with the amount still
 * missing.
 */
package com.symevo.activity.mine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.symevo.activity.BaseActivity;
import com.symevo.entity.OrderPayBean;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.judaren.R;
import com.symevo.utils.CommonUtils;
import com.symevo.utils.Utility;
import com.symevo.utils.net.CommonVolleyPostJsonUtils;
import com.symevo.utils.net.ImageLoad;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity for user pay the attend people in the order
 */
public class OrderPayListActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * These twelve fields are filled by OrderPayListActivity$$ViewInjector.inject and cleared by
	 * its reset, so they are null before ButterKnife.inject runs.
	 */
	@InjectView(R.id.txt_order_pay_list_code)
	TextView mTxtOrderCode;//订单号
	@InjectView(R.id.txt_order_pay_list_name)
	TextView mTxtOrderName;//订单名称
	@InjectView(R.id.txt_order_pay_list_task_type)
	TextView mTxtTaskType;//任务类型
	@InjectView(R.id.txt_order_pay_list_price)
	TextView mTxtTaskPrice;//任务单价
	@InjectView(R.id.txt_order_pay_list_num)
	TextView mTxtTaskNum;//人数
	@InjectView(R.id.txt_order_pay_list_start_time)
	TextView mTxtTaskStartTime;//开始时间
	@InjectView(R.id.txt_order_pay_list_end_time)
	TextView mTxtTaskEndTime;//结束时间
	@InjectView(R.id.txt_order_pay_list_address)
	TextView mTxtOrderAddress;//地址
	@InjectView(R.id.txt_order_pay_list_pay_total_money)
	TextView mTxtOrderTotalMoney;//订单总额
	@InjectView(R.id.txt_order_pay_list_pay_residue_money)
	TextView mTxtOrderResidueMoney;//托管余额
	@InjectView(R.id.lv_order_pay_list_attend_people)
	ListView mLvPayPeople;

	@InjectView(R.id.btn_order_pay_list_settlement)
	Button mBtnSettlement;

	/**
	 * Filled from the order response's "balance"; onClick compares it with the ticked total, and
	 * optInt makes it 0 if the key is absent.
	 */
	private int balance;//托管余额
	/**
	 * Single source of row state shared by the adapter, its watchers and listeners, and onClick;
	 * ticked state and amounts live here rather than in the recycled row views.
	 */
	private List<OrderPayBean> beans;
	private OrderPayAdapter adapter;
	private ImageLoad load;
	/**
	 * Loading popup and its animation, created in popDialog and stopped and dismissed in both
	 * settle callbacks.
	 */
	private PopupWindow dialog;
	private AnimationDrawable mLoadAnim;
	private String orderID;
	/**
	 * Created in popUseWalletDialog; dismissed by its confirm button or by the cancel case in
	 * onClick.
	 */
	Dialog useWalletDialog;

	/**
	 * Starts at 0 and is replaced on every onResume, so a top-up made in ChargeActivity counts
	 * when the user returns.
	 */
	private int walletBalance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_pay_list);
		// Views must be injected after setContentView, and initData must come before initView
		// because initView hands the adapter created in initData to the list.
		ButterKnife.inject(this);
		initData();
		initView();
	}

	private LayoutInflater inflater;

	private void initData() {
		load = new ImageLoad(this);
		// Kept in a field because OrderPayAdapter.getView inflates every row with it.
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		beans = new ArrayList<OrderPayBean>();
		adapter = new OrderPayAdapter();//参与人信息里面有员工的信息、订单单价、总价

		HashMap<String, String> param = new HashMap<>();
		param.put("rec_id", getIntent().getStringExtra("recID"));
		CommonVolleyPostJsonUtils.postJsonRequest(this, "http://www.service.example/app/orderitem/goPayWage", param, new CommonJsonRequestInterface() {
			@Override
			public void Success(JSONObject successJsonObj) {
				// Runs only after the response arrives, so the header stays empty until then.
				mTxtOrderCode.setText(successJsonObj.optString("order_no"));
				mTxtOrderName.setText(successJsonObj.optString("task_name"));
				mTxtTaskType.setText(successJsonObj.optString("cat_name"));
				// Price is read as an int and joined with the unit text; for example, price 80
				// with unit "h" shows "80h".
				mTxtTaskPrice.setText(successJsonObj.optInt("price") + successJsonObj.optString("measure_unit"));
				mTxtTaskNum.setText(successJsonObj.optString("number") + "人");
				mTxtTaskStartTime.setText(CommonUtils.secondToDate(successJsonObj.optInt("start_time")));
				mTxtTaskEndTime.setText(CommonUtils.secondToDate(successJsonObj.optInt("end_time")));
				mTxtOrderAddress.setText(successJsonObj.optString("address"));
				// Stored before the label is set because onClick needs the number, not the label
				// text.
				balance = successJsonObj.optInt("balance");
				mTxtOrderResidueMoney.setText("剩余托管金:￥" + balance);//托管金
				orderID = successJsonObj.optString("order_id");
				mTxtOrderTotalMoney.setText("订单总额:￥" + successJsonObj.optInt("pay_fee"));//订单总额
				JSONArray array = successJsonObj.optJSONArray("taskItemList");
				// Without a "taskItemList" array the list stays empty and no refresh is done.
				if (array != null) {
					int len = array.length();
					for (int i = 0; i < len; ++i) {
						JSONObject object = array.optJSONObject(i);
						OrderPayBean bean = new OrderPayBean(object);
						beans.add(bean);
					}
					// Notifying before the height helper runs means the adapter already reports
					// the new rows when their height is computed.
					adapter.notifyDataSetChanged();
					Utility.setListViewHeightBasedOnChildren(mLvPayPeople);
				}
			}

			@Override
			public void Failure(VolleyError volleyError) {
				// Only logs; the header stays blank and no retry is made.
				VolleyLog.e(volleyError.toString());
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		//钱包余额，充值回来后重新获取
		CommonVolleyPostJsonUtils.postJsonRequest(this, "http://www.service.example/app/myWallet/getUserMoney.do", null, new CommonJsonRequestInterface() {
			@Override
			public void Success(JSONObject successJsonObj) {
				walletBalance = successJsonObj.optInt("user_money", 0);
			}

			@Override
			public void Failure(VolleyError volleyError) {
				VolleyLog.e(volleyError.toString());
			}
		});
	}

	private void initView() {
		TextView back = (TextView) findViewById(R.id.tv_title_back);
		back.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.txt_title_name);
		title.setText("订单支付");

		mLvPayPeople.setAdapter(adapter);
		mBtnSettlement.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.tv_title_back:
				finish();
				break;
			case R.id.btn_order_pay_list_settlement:
				// Adds up singlePrice for ticked rows and builds the pay string in the format
				// settle expects; for example, ticked items "7" at 100 and "9" at 50 give sum 150
				// and "7^100|9^50|".
				int sum = 0;
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < beans.size(); ++i) {
					if (beans.get(i).isChecked()) {
						sum += beans.get(i).getSinglePrice();
						sb.append(beans.get(i).getTaskItemID() + "^" +
								beans.get(i).getSinglePrice() + "|");
					}
				}

				// Covers both no ticked rows and ticked rows whose amounts are all 0 or cleared.
				if (sum <= 0) {
					CommonUtils.showToast(OrderPayListActivity.this, "请先选择支付的人");
				} else {
					//托管金足够时直接结算，不足部分可用钱包余额补足
					if (balance >= sum) {
						settle(sb);
					} else if (walletBalance >= (sum - balance)) {
						//弹出使用钱包余额对话框
						popUseWalletDialog(sb, sum - balance);
					} else {
						CommonUtils.showToast(this, "托管资金和余额不足以结算，请充值");
						Intent intent = new Intent(this, ChargeActivity.class);
						// Passes what neither balance covers as text; in the wallet-of-30 example
						// this is "20".
						intent.putExtra("num", (sum - balance - walletBalance) + "");
						startActivity(intent);
					}
				}
				break;
			// Reached from the wallet dialog's cancel button, because popUseWalletDialog registers
			// this activity as its listener.
			case R.id.btn_dialog_use_wallet_balance_cancel:
				useWalletDialog.dismiss();
				break;
		}
	}

	//sb: taskItemID^price|taskItemID^price|...
	public void settle(StringBuilder sb) {
		// Greys out and disables the button so it cannot be pressed again while the request is
		// pending; both callbacks restore it.
		mBtnSettlement.setClickable(false);
		mBtnSettlement.setBackgroundResource(R.color.gray);

		popDialog();

		HashMap<String, String> param = new HashMap<>();
		param.put("payString", sb.toString());
		CommonVolleyPostJsonUtils.postJsonRequest(this, "https://www.service.example/payorder/handleWage.do",
				param, new CommonJsonRequestInterface() {//各个人的工资 支付工资
					@Override
					public void Success(JSONObject successJsonObj) {
						mLoadAnim.stop();
						dialog.dismiss();
						mBtnSettlement.setClickable(true);
						mBtnSettlement.setBackgroundResource(R.color.red);
						// Only a "msg" of exactly "success" closes the screen; any other reply
						// leaves it open with the button re-enabled.
						if (successJsonObj.optString("msg").equals("success")) {
							CommonUtils.showToast(OrderPayListActivity.this, "结算成功");
							finish();
						} else {
							CommonUtils.showToast(OrderPayListActivity.this, "结算失败");
						}
					}

					@Override
					public void Failure(VolleyError volleyError) {
						// Restores the button and hides the loader without telling the user.
						mLoadAnim.stop();
						dialog.dismiss();
						mBtnSettlement.setClickable(true);
						mBtnSettlement.setBackgroundResource(R.color.red);
					}
				});
	}


	/**
	 * Renders beans directly, so getCount always follows the shared list's current size.
	 */
	private class OrderPayAdapter extends BaseAdapter {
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated only when there is no recycled view; its child views are
			// cached in a ViewHolder tag so later binds skip the lookups.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_order_pay_people, null);
				holder = new ViewHolder();
				holder.check = (CheckBox) convertView.findViewById(R.id.checkbox_item_order_pay_people);
				holder.imgIcon = (ImageView) convertView.findViewById(R.id.img_item_order_pay_people_icon);
				holder.txtNickName = (TextView) convertView.findViewById(R.id.txt_item_order_pay_people_nickname);
				holder.txtSex = (TextView) convertView.findViewById(R.id.txt_item_order_pay_people_sex);
				holder.txtConfirm = (TextView) convertView.findViewById(R.id.txt_item_order_pay_people_confirm);
				holder.txtAge = (TextView) convertView.findViewById(R.id.txt_item_order_pay_people_age);
				holder.txtTaskType = (TextView) convertView.findViewById(R.id.txt_item_order_pay_people_task_type);
				holder.txtPrice = (TextView) convertView.findViewById(R.id.txt_item_order_pay_people_price);
				holder.edtMoney = (EditText) convertView.findViewById(R.id.edt_item_order_pay_people_money);
				holder.txtMoney = (TextView) convertView.findViewById(R.id.txt_item_order_pay_people_money);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			load.display(beans.get(position).getImgUrl(), holder.imgIcon);
			//checkbox
			holder.check.setOnCheckedChangeListener(null);
			holder.check.setChecked(beans.get(position).isChecked());
			holder.check.setOnCheckedChangeListener(new MyCheckedListener(position));

			holder.txtNickName.setText(beans.get(position).getNickName());
			holder.txtPrice.setText(beans.get(position).getmPrice() + beans.get(position).getUnit());//任务单价
			holder.txtAge.setText(beans.get(position).getmAge() + "");
			holder.txtTaskType.setText(beans.get(position).getTaskType());

			// A sex value of 1 gets the blue colours and the man icon; every other value gets red
			// and the women icon.
			if (beans.get(position).getmSex() == 1) {
				//男
				holder.txtAge.setTextColor(getResources().getColor(R.color.blue_light));
				holder.txtSex.setBackgroundResource(R.mipmap.man_icon);
				holder.txtTaskType.setTextColor(getResources().getColor(R.color.blue_light));
			} else {
				//女
				holder.txtAge.setTextColor(getResources().getColor(R.color.red));
				holder.txtSex.setBackgroundResource(R.mipmap.women_icon);
				holder.txtTaskType.setTextColor(getResources().getColor(R.color.red));
			}
			//已结算 / 待确定开始 / 可结算
			if (beans.get(position).getDuePrice() > 0) {
				holder.txtConfirm.setVisibility(View.GONE);
				holder.check.setVisibility(View.GONE);
				holder.edtMoney.setVisibility(View.GONE);
				holder.txtMoney.setVisibility(View.VISIBLE);
				holder.txtMoney.setText("已结算" + beans.get(position).getDuePrice());//已结算
			} else if (beans.get(position).getmConfirm() == 0) {
				holder.txtConfirm.setVisibility(View.VISIBLE);//确定开始
				holder.txtConfirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmStart(position);
					}
				});
				holder.check.setVisibility(View.GONE);
				holder.edtMoney.setVisibility(View.GONE);
				holder.txtMoney.setVisibility(View.GONE);
			} else {
				holder.txtConfirm.setVisibility(View.GONE);//开始了就可以结算了
				holder.check.setVisibility(View.VISIBLE);
				holder.edtMoney.setVisibility(View.VISIBLE);
				holder.txtMoney.setVisibility(View.GONE);
				// The previous watcher is detached before setText, or filling a recycled field
				// would write this text into the bean of the row it last showed.
				if (holder.watcher != null) {
					holder.edtMoney.removeTextChangedListener(holder.watcher);
				}
				holder.edtMoney.setText(beans.get(position).getSinglePrice() + "");
				holder.watcher = new MyTextWatch(position);
				holder.edtMoney.addTextChangedListener(holder.watcher);
			}

			return convertView;
		}

		private class MyTextWatch implements TextWatcher {
			private int position;

			public MyTextWatch(int position) {
				this.position = position;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty text and non-numeric text such as "12a" both store 0, so onClick never
				// sees a stale or unparseable amount.
				if (s.toString().length() == 0) {
					beans.get(position).setSinglePrice(0);
				} else {
					try {
						beans.get(position).setSinglePrice(Integer.parseInt(s.toString()));
					} catch (NumberFormatException e) {
						beans.get(position).setSinglePrice(0);
					}
				}
			}
		}

		private class MyCheckedListener implements CompoundButton.OnCheckedChangeListener {
			private int position;

			public MyCheckedListener(int position) {
				this.position = position;
			}

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Stores the tick in the bean so it survives row recycling and is read by onClick.
				beans.get(position).setIsChecked(isChecked);
			}
		}

		/**
		 * Posts the row's task item id; only a "success" reply sets its confirm flag to 1 and
		 * redraws, which turns the row into a tickable, editable one. Failures are ignored.
		 */
		public void confirmStart(final int position) {
			Map<String, String> param = new HashMap<>();
			param.put("id", beans.get(position).getTaskItemID());
			CommonVolleyPostJsonUtils.postJsonRequest(OrderPayListActivity.this, "http://www.service.example/app/policy/goInsure",
					param, new CommonJsonRequestInterface() {
						@Override
						public void Success(JSONObject successJsonObj) {
							if (successJsonObj.optString("msg").equals("success")) {
								beans.get(position).setmConfirm(1);
								OrderPayAdapter.this.notifyDataSetChanged();
							}
						}

						@Override
						public void Failure(VolleyError volleyError) {
						}
					});
		}

		private class ViewHolder {
			CheckBox check;
			ImageView imgIcon;
			TextView txtNickName;
			TextView txtSex;
			TextView txtConfirm;
			TextView txtAge;
			TextView txtTaskType;
			TextView txtPrice;
			EditText edtMoney;
			TextView txtMoney;
			/**
			 * Kept so the next bind of this row can detach it before changing the text.
			 */
			TextWatcher watcher;
		}
	}

	/**
	 * Shows the shortfall intMoney that the wallet would cover. Confirm closes the dialog and
	 * settles with the same pay string, while cancel goes through onClick.
	 */
	private void popUseWalletDialog(final StringBuilder sb, int intMoney) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_use_wallet_balance, null);
		TextView money = (TextView) view.findViewById(R.id.txt_dialog_use_wallet_balance_num);
		money.setText(intMoney + "");

		Button cancel = (Button) view.findViewById(R.id.btn_dialog_use_wallet_balance_cancel);
		cancel.setOnClickListener(this);

		Button confirm = (Button) view.findViewById(R.id.btn_dialog_use_wallet_balance_confirm);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				useWalletDialog.dismiss();
				settle(sb);
			}
		});

		useWalletDialog = new AlertDialog.Builder(OrderPayListActivity.this).create();
		// show comes before setContentView because an AlertDialog installs its own content when
		// first shown, which would replace a view set earlier.
		useWalletDialog.show();
		useWalletDialog.setContentView(view);
	}

	/**
	 * Builds a 100-by-100 popup with a looping frame animation, started before it is shown. The
	 * popup and animation are saved in fields so settle's callbacks can stop and dismiss them.
	 */
	private void popDialog() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_loading, null);
		ImageView img = (ImageView) view.findViewById(R.id.img_dialog_loading);
		img.setBackgroundResource(R.anim.loading_anim);
		mLoadAnim = (AnimationDrawable) img.getBackground();
		mLoadAnim.start();
		dialog = new PopupWindow(view);
		dialog.setFocusable(true);
		dialog.setOutsideTouchable(true);
		dialog.setWidth(100);
		dialog.setHeight(100);
		dialog.setBackgroundDrawable(getResources().getDrawable(R.color.transt));
		// The settlement button only supplies the window to attach to; the popup is centred with
		// no offset.
		dialog.showAtLocation(mBtnSettlement, Gravity.CENTER, 0, 0);
	}

}
