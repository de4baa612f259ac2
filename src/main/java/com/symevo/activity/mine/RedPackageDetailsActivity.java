/*
 * Shows one red packet's details. The activity reads a RedPackageBean from the launching intent's
 * "redPackage" serializable extra and writes its amount, type name and usage date range into three
 * TextViews. onCreate sets up the title bar, then calls findWidget, which both binds the views and
 * fills them, then setListener, which wires the back button to MyClick so that tapping it finishes
 * the activity.
 */
package com.symevo.activity.mine;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.symevo.activity.BaseActivity;
import com.symevo.entity.RedPackageBean;
import com.symevo.judaren.R;

/**
 * Detail screen of the red packet passed as extra "redPackage": its amount (ionicons font), name
 * and dates.
 */
public class RedPackageDetailsActivity extends BaseActivity{

    /**
     * Shows the amount in the ionicons typeface, so the money_icon string prefix is drawn from
     * that font.
     */
    private TextView preferential_details_arpd_id;
    private TextView using_details_arpd_id;
    private TextView available_details_arpd_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_package_details);
        initOthers();
        findWidget();
        setListener();
    }
    /**
     * Titles the bar for the red packet detail screen and hides the right-hand title button, which
     * this screen does not use.
     */
    private void initOthers() {
        TextView textView= (TextView) findViewById(R.id.txt_title_name);
        textView.setText("红包详情");
        TextView import_iv= (TextView) findViewById(R.id.btn_title_right);
        import_iv.setVisibility(View.GONE);
    }
    private void findWidget() {
        preferential_details_arpd_id = (TextView) findViewById(R.id.preferential_details_arpd_id);
        using_details_arpd_id = (TextView) findViewById(R.id.using_details_arpd_id);
        available_details_arpd_id = (TextView) findViewById(R.id.available_details_arpd_id);
        Typeface iconfont =

                Typeface.createFromAsset(getAssets(),

                        "ionicons.ttf"
                );




       // The typeface is set before setText so that the icon glyph in front of the amount is drawn
       // with the asset font.
       preferential_details_arpd_id.setTypeface(iconfont);
       RedPackageBean bean = (RedPackageBean) getIntent().getSerializableExtra("redPackage");
       preferential_details_arpd_id.setText(getString(R.string.money_icon) + bean.getType_money());
       using_details_arpd_id.setText(bean.getType_name());
       available_details_arpd_id.setText(bean.getUse_start_date() + " 至 " + bean.getUse_end_date());

    }
    private void setListener(){
        TextView back= (TextView) findViewById(R.id.tv_title_back);
        back.setOnClickListener(new MyClick());
    }
    class MyClick implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // Only the back button is registered with this listener, so any other id falls through
            // the switch and does nothing.
            switch (v.getId()){
                case R.id.tv_title_back:
                    finish();
                    break;
            }
        }
    }
}
