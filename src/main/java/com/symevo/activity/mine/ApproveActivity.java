/*
 * Shows an authentication screen where a radio group picks one of three forms, each a fragment
 * placed in one container. onCreate sets the layout and injects the views. initData then opens a
 * first transaction, and initView builds all three fragments once, commits the person form through
 * that transaction and registers the check listener. After that, each checked change highlights
 * one label in red, greys the other two, and commits a new replace transaction with the kept
 * fragment instance. The back title view finishes the activity, and resume and pause are reported
 * to MobclickAgent.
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
import com.symevo.fragment.CompanyApproveFragment;
import com.symevo.fragment.MasterApproveFragment;
import com.symevo.fragment.PersonApproveFragment;
import com.symevo.judaren.R;
import com.umeng.analytics.MobclickAgent;

public class ApproveActivity extends BaseFragmentActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener{

    @InjectView(R.id.rg_approve)
    RadioGroup mRgApprove;
    @InjectView(R.id.rb_approve_person)
    RadioButton mRbPerson;
    @InjectView(R.id.txt_approve_person)
    TextView mTxtPerson;
    @InjectView(R.id.rb_approve_company)
    RadioButton mRbCompany;
    @InjectView(R.id.txt_approve_company)
    TextView mTxtCompany;
    @InjectView(R.id.rb_approve_master)
    RadioButton mRbMaster;
    @InjectView(R.id.txt_approve_master)
    TextView mTxtMaster;

    private FragmentManager fragmentManager;
    /**
     * Used only for the first commit. Later switches begin their own transaction, because a
     * committed transaction cannot be committed again.
     */
    private FragmentTransaction fragmentTransaction;
    /**
     * The three forms are created once in initView and reused, so switching back puts the same
     * instance into the container rather than a new one.
     */
    private Fragment personFragment;
    private Fragment companyFragment;
    private Fragment masterFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approve);
        ButterKnife.inject(this);
        // initData must run before initView, because initView commits through the transaction that
        // initData opens.
        initData();
        initView();
    }

    private void initData() {
        //获取fragment管理者;
        fragmentManager = this.getSupportFragmentManager();
        //开启一个事务；
        fragmentTransaction = fragmentManager.beginTransaction();
    }

    private void initView() {
        TextView back = (TextView) findViewById(R.id.tv_title_back);
        back.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.txt_title_name);
        title.setText(R.string.authentication);
        personFragment = new PersonApproveFragment();
        companyFragment = new CompanyApproveFragment();
        masterFragment = new MasterApproveFragment();
        // The person form is shown first without any check change, so the labels keep the colors
        // the layout gives them until the user picks a button.
        fragmentTransaction.replace(R.id.ll_approve_fragment,personFragment);
        fragmentTransaction.commit();
        mRgApprove.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_title_back :
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
        switch (checkId){
            case R.id.rb_approve_person:
                // The isChecked test means work happens only for a button that is really checked.
                // For example, picking company after person passes company's ID, so the company
                // label turns red, person and master turn grey, and companyFragment replaces the
                // container.
                if(mRbPerson.isChecked()){
                    mTxtPerson.setBackgroundColor(getResources().getColor(R.color.red));
                    mTxtCompany.setBackgroundColor(getResources().getColor(R.color.gray));
                    mTxtMaster.setBackgroundColor(getResources().getColor(R.color.gray));
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.ll_approve_fragment,personFragment);
                    transaction.commit();
                }
                break;
            case R.id.rb_approve_company:
                if(mRbCompany.isChecked()){
                    mTxtPerson.setBackgroundColor(getResources().getColor(R.color.gray));
                    mTxtCompany.setBackgroundColor(getResources().getColor(R.color.red));
                    mTxtMaster.setBackgroundColor(getResources().getColor(R.color.gray));
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.ll_approve_fragment,companyFragment);
                    transaction.commit();
                }
                break;
            case R.id.rb_approve_master:
                if(mRbMaster.isChecked()){
                    mTxtPerson.setBackgroundColor(getResources().getColor(R.color.gray));
                    mTxtCompany.setBackgroundColor(getResources().getColor(R.color.gray));
                    mTxtMaster.setBackgroundColor(getResources().getColor(R.color.red));
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.ll_approve_fragment,masterFragment);
                    transaction.commit();
                }
                break;
        }
    }
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
