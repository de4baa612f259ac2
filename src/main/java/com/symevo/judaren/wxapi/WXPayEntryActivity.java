/*
 * Shows the outcome of a WeChat payment and decides where to go next. onCreate binds views, then
 * passes the intent to the WeChat API; onNewIntent does the same for a reused activity, so onResp
 * runs on each delivery. The static wxPayType, read only on success, picks the follow-up screen.
 */
package com.symevo.judaren.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.symevo.activity.BaseActivity;
import com.symevo.activity.mine.MyPublishTaskActivity;
import com.symevo.judaren.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler, View.OnClickListener {

	@InjectView(R.id.txt_wechat_pay_result)
	TextView txt;
	private IWXAPI api;//微信付款

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wechat_result);
		// Must follow setContentView, since the bound view is looked up in that layout.
		ButterKnife.inject(this);
		initView();

		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.handleIntent(getIntent(), this);
	}
	
	private void initView() {
		TextView back = (TextView) findViewById(R.id.tv_title_back);
		back.setOnClickListener(this);
		TextView title=(TextView) findViewById(R.id.txt_title_name);
		title.setText("支付结果");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that later getIntent calls return the newest delivery.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		txt.setText("d" + req.openId);
	}

	public static int wxPayType;

	@Override
	public void onResp(BaseResp resp) {
		// 5: payment response
		if (resp.getType() == 5) {
			if (resp.errCode == 0) {
				txt.setText("支付成功");
				// Types 1 and 3 just close; type 2 first opens MyPublishTaskActivity with tag 1.
				// Any other value stays on the screen showing success.
				switch (wxPayType) {
				case 1:
					finish();
					break;
				case 2:
					Intent i = new Intent(this, MyPublishTaskActivity.class);
					i.putExtra("tag", 1);
					startActivity(i);
					finish();
					break;
				case 3:
					finish();
					break;
				default:
					break;
				}
			} else if (resp.errCode == -2) {
				txt.setText("支付取消");
			} else {
				txt.setText("支付失败");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_title_back:
			finish();
			break;

		}
	}

}
