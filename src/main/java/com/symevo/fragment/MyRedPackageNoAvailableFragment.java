/*
 * Shows a list of red packets fetched from a server with a JSON POST request. On first view
 * creation it inflates the layout, starts the request, finds the list and placeholder views, and
 * attaches click and scroll listeners. The inflated view is cached, so later calls reuse it. A
 * successful response is parsed into the bean, and its overdue bonus list becomes the ListView's
 * adapter; the placeholder shows until then or whenever that list is empty.
 */
package com.symevo.fragment;

import com.symevo.utils.net.NetWorkUtils;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.symevo.adapter.RedPackageAvailableFragmentAdapter;
import com.symevo.entity.RedPackageListBean;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.judaren.R;
import com.symevo.utils.CommonUtils;
import com.symevo.utils.net.CommonVolleyPostJsonUtils;

import org.json.JSONObject;

public class MyRedPackageNoAvailableFragment extends Fragment {
    /**
     * Caches the inflated layout; a non-null value means setup has already run.
     */
    private View root;
    private Context context;
    private LayoutInflater layoutInflater;
    private ListView redListview_redpackage_nfragment_id;//显示红包列表的ListView控件
    private TextView tv_emptey_nrkf_mine_id;//红包列表为空时的占位控件
    private RedPackageListBean redPackageListBean;//红包列表的实体模型类
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup runs only once per fragment instance; if the view is requested again, the same
        // root is returned and no new request is sent.
        if (root == null) {
            root = inflater.inflate(R.layout.noavailable_redpackage_fragment, container, false);
            // Runs first because it sets context, which the request and the adapter both use.
            initOthers();//初始化相关类对象
            findWidget();//通过id查找相关控件
            setWidgetData();//相关控件设置显示数据
            setListener();//设置相关控件的监听事件
        }
        return root;
    }

    //初始化相关类对象等
    private void initOthers() {
        // getActivity is available here because onCreateView runs while the fragment is attached.
        context = getActivity();
        layoutInflater = LayoutInflater.from(context);
        loadRedPackageData();
    }

    //通过id查找相关控件
    private void findWidget() {
        redListview_redpackage_nfragment_id = (ListView) root.findViewById(R.id.redListview_redpackage_nfragment_id);
        tv_emptey_nrkf_mine_id = (TextView) root.findViewById(R.id.tv_emptey_nrkf_mine_id);
    }

    //相关控件设置显示数据
    private void setWidgetData() {
        // The placeholder text replaces the list while no adapter is set or the adapter has no
        // rows, for example before the response arrives.
        redListview_redpackage_nfragment_id.setEmptyView(tv_emptey_nrkf_mine_id);
    }

    //设置相关控件的监听事件
    private void setListener() {
        listViewSetOnItemClickListener();
        listViewSetOnScrollListener();
    }

    /**
     * 请求数据成功后加载显示ListView控件
     */
    private void lsitViewSetAdapter(RedPackageListBean redPackageListBean) {
        // Called only from the success callback, so it relies on findWidget having assigned the
        // ListView.
        redListview_redpackage_nfragment_id.setAdapter(new RedPackageAvailableFragmentAdapter(context, redPackageListBean.getRedPackageOverdueBonusListBeanList()));
    }

    //给ListView控件设置点击事件
    private void listViewSetOnItemClickListener() {
        redListview_redpackage_nfragment_id.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position is zero-based, so tapping the third row shows 2.
                CommonUtils.showToast(context, "点击了item->" + position);
            }
        });
    }

    //给ListView控件滚动监听事件
    private void listViewSetOnScrollListener() {
        redListview_redpackage_nfragment_id.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    //请求红包列表
    private void loadRedPackageData() {
        // Without a connection only a toast appears, and because setup runs once, this view never
        // retries the request.
        if (NetWorkUtils.isNetworkConnected(context)) {
            CommonVolleyPostJsonUtils.postJsonRequest(context, "https://www.task-service.example/app/userbonus/list.do", null, new CommonJsonRequestInterface() {
                @Override
                public void Success(JSONObject successJsonObj) {
                    CommonUtils.showLog("红包列表成功--->" + successJsonObj.toString());
                    redPackageListBean = new RedPackageListBean(successJsonObj);
                    lsitViewSetAdapter(redPackageListBean);
                }

                @Override
                public void Failure(VolleyError volleyError) {
                    // A failure only logs the message, so the list keeps showing the empty
                    // placeholder.
                    CommonUtils.showLog("红包列表失败--->" + volleyError.getMessage());
                }
            });
        } else
            CommonUtils.showToast(context, "无网络");
    }

}
