/*
 * Lets the user request a refund for one order. The order number, id, amount and paid flag come
 * from the launching intent, and the user adds a reason. Confirming disables the button, shows a
 * loading popup and posts the request. Both callbacks stop the popup and restore the button before
 * anything else, so the screen does not stay locked. A "success" reply closes the screen, known
 * error codes show a matching message, and a network failure returns silently.
 */
package com.symevo.activity.mine;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.symevo.activity.BaseActivity;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.judaren.R;
import com.symevo.utils.CommonUtils;
import com.symevo.utils.net.CommonVolleyPostJsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 申请退款
 */
public class ApplyDrawbackActivity extends BaseActivity implements View.OnClickListener{

    @InjectView(R.id.txt_apply_drawback_order_num)      TextView mTxtOrderNum;
    @InjectView(R.id.txt_apply_drawback_order_money)    TextView mTxtOrderMoney;
    @InjectView(R.id.edt_apply_drawback_reason)         EditText mEdtReason;
    @InjectView(R.id.btn_apply_drawback_confirm)        Button mBtnConfirm;

    private PopupWindow dialog;
    private AnimationDrawable mLoadAnim;
    /**
     * Integer amount from the "money" extra, 0 when absent; for example, 30 displays as ￥30.
     */
    private int money;
    /**
     * Order id and order code from the intent. code is displayed and sent as order_no, and id is
     * sent as order_id.
     */
    private String id;
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_drawback);
        ButterKnife.inject(this);
        initData();
        initView();
    }

    private void initData() {
        money = getIntent().getIntExtra("money", 0);

        code = getIntent().getStringExtra("code");
        id = getIntent().getStringExtra("id");

    }

    private void initView() {
        TextView back = (TextView) findViewById(R.id.tv_title_back);
        back.setOnClickListener(this);
        ((TextView) findViewById(R.id.txt_title_name)).setText("申请退款");

        mTxtOrderNum.setText(code);
        mTxtOrderMoney.setText("￥" + money);
        mBtnConfirm.setOnClickListener(this);
    }

    /**
     * Builds a 100 by 100 popup with an animated loading image, centred in the window; the confirm
     * button serves only to locate that window. Because it is outside-touchable and has a
     * background, a touch outside can dismiss it before the reply arrives.
     */
    private void popDialog() {
        LayoutInflater layoutinflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View loadingView = layoutinflater.inflate(R.layout.dialog_loading, null);
        ImageView img = (ImageView) loadingView.findViewById(R.id.img_dialog_loading);
        img.setBackgroundResource(R.anim.loading_anim);
        mLoadAnim = (AnimationDrawable) img.getBackground();
        mLoadAnim.start();
        dialog = new PopupWindow(loadingView);
        dialog.setFocusable(true);
        dialog.setOutsideTouchable(true);
        dialog.setWidth(100);
        dialog.setHeight(100);
        dialog.setBackgroundDrawable(getResources().getDrawable(R.color.transt));
        dialog.showAtLocation(mBtnConfirm, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_apply_drawback_confirm:
                // Disabling and graying the button before posting blocks repeat submissions until
                // a callback re-enables it.
                mBtnConfirm.setClickable(false);
                mBtnConfirm.setBackgroundResource(R.color.gray);
                popDialog();
                Map<String, String> param = new HashMap<String, String>();
                param.put("order_no", code);
                param.put("order_id", id);
                // isPaid is sent as text: 1 becomes "1", and a missing extra becomes "-1".
                param.put("is_paid", ""+getIntent().getIntExtra("isPaid", -1));
                // An empty reason is still sent, as an empty string.
                param.put("reason", mEdtReason.getText().toString());
                CommonVolleyPostJsonUtils.postJsonRequest(ApplyDrawbackActivity.this, "http://www.appserver.example/payorder/refund", param, new CommonJsonRequestInterface() {
                    @Override
                    public void Success(JSONObject successJsonObj) {
                        // Restoring the UI first means every reply, including an unrecognised one,
                        // leaves the button usable.
                        mLoadAnim.stop();
                        dialog.dismiss();
                        mBtnConfirm.setClickable(true);
                        mBtnConfirm.setBackgroundResource(R.color.red);
                        String msg = successJsonObj.optString("msg");
                        if (msg.equals("success")){
                            CommonUtils.showToast(ApplyDrawbackActivity.this, "申请成功");
                            finish();
                        } else if (msg.equals("TIME_ERROR")){
                            CommonUtils.showToast(ApplyDrawbackActivity.this, "在订单任务完成时间三天后才能申请退款");
                        } else if (msg.equals("MONEY_ERROR")){
                            CommonUtils.showToast(ApplyDrawbackActivity.this, "该订单的保障金已全部用完或已经退款");
                        } else if (msg.equals("SYSTEMERROR")){
                            CommonUtils.showToast(ApplyDrawbackActivity.this, "系统错误");
                        } else {
                            CommonUtils.showToast(ApplyDrawbackActivity.this, "申请失败");
                        }
                    }

                    @Override
                    public void Failure(VolleyError volleyError) {
                        // A network failure only stops the popup and restores the button; no
                        // message is shown.
                        mLoadAnim.stop();
                        dialog.dismiss();
                        mBtnConfirm.setClickable(true);
                        mBtnConfirm.setBackgroundResource(R.color.red);
                    }
                });
                break;
            case R.id.tv_title_back:
                finish();
                break;
        }
    }
}
