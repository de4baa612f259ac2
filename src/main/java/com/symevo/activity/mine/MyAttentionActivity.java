/*
 * Shows two tabs, followed and fans, each a fragment placed into the ll_my_attention container.
 * initView picks the starting tab from the "tag" extra and commits that first transaction. Only
 * then does it register the check-change listener, so the programmatic setChecked for the fans tab
 * does not run the listener. Each later tab change begins a fresh transaction that puts one of the
 * two fragment instances made in initView into the container, and swaps the red and gray highlight
 * of the indicator TextViews. Resume and pause are reported to MobclickAgent.
 */
package com.symevo.activity.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.symevo.activity.BaseFragmentActivity;
import com.symevo.fragment.MyAttentionFragment;
import com.symevo.fragment.MyFansFragment;
import com.symevo.judaren.R;
import com.umeng.analytics.MobclickAgent;

public class MyAttentionActivity extends BaseFragmentActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private Fragment attentionFragment;
    private Fragment fansFragment;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    @InjectView(R.id.rg_my_attention)
    RadioGroup mRgAttention;
    @InjectView(R.id.rb_my_attention_attention)
    RadioButton mRbMyAttention;
    @InjectView(R.id.txt_attention_attention)
    TextView mTxtMyAttention;
    @InjectView(R.id.rb_my_attention_fans)
    RadioButton mRbMyFans;
    @InjectView(R.id.txt_attention_fans)
    TextView mTxtMyFans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention_master);
        ButterKnife.inject(this);
        initData();
        initView();
    }

    private void initData() {
        fragmentManager = getSupportFragmentManager();
        // This transaction serves only the first fragment placed in initView. Tab switches begin
        // their own, since a transaction that has been committed cannot be committed again.
        fragmentTransaction = fragmentManager.beginTransaction();
    }

    private void initView() {
        TextView back = (TextView) findViewById(R.id.tv_title_back);
        back.setOnClickListener(this);
        ((TextView) findViewById(R.id.txt_title_name)).setText("我的关注");
        attentionFragment = new MyAttentionFragment();
        fansFragment = new MyFansFragment();

        // A tag of 0, or no tag extra, starts on the followed tab and leaves the radio group and
        // colours as the layout sets them. Any other value checks the fans button and moves the
        // red highlight to it.
        if (getIntent().getIntExtra("tag", 0) == 0) {
            fragmentTransaction.replace(R.id.ll_my_attention, attentionFragment);
        } else {
            mRbMyFans.setChecked(true);
            fragmentTransaction.replace(R.id.ll_my_attention, fansFragment);
            mTxtMyAttention.setBackgroundColor(getResources().getColor(R.color.gray));
            mTxtMyFans.setBackgroundColor(getResources().getColor(R.color.red));
        }

        fragmentTransaction.commit();
        mRgAttention.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_back:
                finish();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Each case also checks isChecked, so only a button that is now checked acts. The same two
        // fragment objects are swapped in and out rather than new ones being made.
        switch (checkedId) {
            case R.id.rb_my_attention_attention:
                if (mRbMyAttention.isChecked()) {
                    mTxtMyAttention.setBackgroundColor(getResources().getColor(R.color.red));
                    mTxtMyFans.setBackgroundColor(getResources().getColor(R.color.gray));
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.ll_my_attention, attentionFragment);
                    transaction.commit();
                }
                break;
            case R.id.rb_my_attention_fans:
                if (mRbMyFans.isChecked()) {
                    mTxtMyAttention.setBackgroundColor(getResources().getColor(R.color.gray));
                    mTxtMyFans.setBackgroundColor(getResources().getColor(R.color.red));
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.ll_my_attention, fansFragment);
                    transaction.commit();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // MobclickAgent's onResume and onPause are called as a pair from the matching lifecycle
        // methods.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
