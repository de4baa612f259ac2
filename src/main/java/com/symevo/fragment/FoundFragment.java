package com.symevo.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.symevo.activity.find.DynamicActivity;
import com.symevo.activity.mine.LoginActivity;
import com.symevo.activity.mine.MyAttentionActivity;
import com.symevo.db.StatusDAO;
import com.symevo.judaren.R;
import com.symevo.utils.CommonUtils;
import com.symevo.utils.ShareUtils;
import com.symevo.utils.net.Checkutils;
import com.symevo.utils.net.NetWorkUtils;

public class FoundFragment extends Fragment {
    private Context context;
    @InjectView(R.id.m_found_dynamic_Rl)
    RelativeLayout m_found_dynamic_Rl;
    @InjectView(R.id.m_found_attention_Rl)//关注
            RelativeLayout m_found_attention_Rl;
    @InjectView(R.id.txt_found_attention_unread_msg_number)
    TextView mTxtAttentionUnread;//关注未读消息

    /**
     * newInstance always returns this one shared object, so its fields, root included, outlive any
     * single use.
     */
    public static FoundFragment foundFragment;
    View root;
    StatusDAO dao;
    public static FoundFragment newInstance() {
        if(foundFragment==null){
            foundFragment=new FoundFragment();
            return foundFragment;
        }
        return foundFragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // root is inflated and bound only once. Later calls detach it from its old parent, because
        // a view can have only one parent. If it has no parent, the resulting exception is caught
        // and logged.
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_goods_new,container, false);
            ButterKnife.inject(this, root);
            initOthers();//初始化一些变量
            fondWidget();
            setWidgetData();
            setListener();//设置某些控件的监听器
        } else {
            try {
                ((ViewGroup) root.getParent()).removeView(root);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return root;
    }
    @Override
    public void onResume() {
        super.onResume();
        refreshRed();
    }
    //小红点
    private void refreshRed(){
        // dao is created on every resume, and the attention click uses it, so a click always
        // follows at least one refreshRed.
        dao = new StatusDAO(context);
        // 4: 关注
        if(dao.select(ShareUtils.getUserId(context),4,context)){
            mTxtAttentionUnread.setVisibility(View.VISIBLE);
        }else {
            mTxtAttentionUnread.setVisibility(View.GONE);
        }

    }
    private void initOthers() {
        // context is set only during the first inflation. refreshRed and MyClick both rely on it.
        context = getActivity();
        //标题  不用左边的图标
        ((TextView)root.findViewById(R.id.tv_title_back)).setVisibility(View.GONE);
        ((TextView)root.findViewById(R.id.txt_title_name)).setText("发现");//标题名称
        ((TextView)root.findViewById(R.id.btn_title_right)).setVisibility(View.GONE);
    }
    private void fondWidget() {

    }

    private void setWidgetData() {

    }

    private void setListener() {
        ((TextView)root.findViewById(R.id.tv_title_back)).setOnClickListener(new MyClick());
        ((TextView)root.findViewById(R.id.btn_title_right)).setOnClickListener(new MyClick());
        m_found_dynamic_Rl.setOnClickListener(new MyClick());
        m_found_attention_Rl.setOnClickListener(new MyClick());
    }

    private class MyClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The network check runs first, then the login check. If not logged in, any row opens
            // LoginActivity. Title-bar clicks match no case and do nothing.
            if (NetWorkUtils.isNetworkConnected(context)) {
                if (Checkutils.checkUsername(context)){
                    switch (v.getId()) {
                        case R.id.m_found_dynamic_Rl:
                            //动态
                            startActivity(new Intent(getActivity(), DynamicActivity.class));
                            break;
                        case R.id.m_found_attention_Rl:
                            //关注
                            mTxtAttentionUnread.setVisibility(View.GONE);
                            dao.deleteStatus(ShareUtils.getUserId(context),4);
                            startActivity(new Intent(context, MyAttentionActivity.class));
                            break;
                    }
                }else {
                    Intent mIntent = new Intent(context, LoginActivity.class);
                    startActivity(mIntent);
                }
            }else {
                CommonUtils.showToast(context, "网络未连接");
            }

        }
    }
}
