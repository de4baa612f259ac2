/*
 * Produces one row per entry in the supplied string list, but each row shows fixed placeholder
 * labels rather than that entry. Each row also holds a nested GridView, which gets a new
 * MasterDetailsFragmentGridViewAdapter_01 on every bind. That grid's data comes from getUrlList,
 * which builds three copies of one fixed image URL. The class also holds a private method that
 * posts a JSON request through CommonVolleyPostJsonUtils and only logs or toasts the outcome.
 */
package com.symevo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.judaren.R;
import com.symevo.utils.CommonUtils;
import com.symevo.utils.net.CommonVolleyPostJsonUtils;
import com.symevo.utils.net.NetWorkUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class MasterDetailsFragmentAdapter_01 extends BaseAdapter {

    private Context mContext;
    private LayoutInflater layoutInflater;
    /**
     * Only its size and element lookup are used by the adapter; getView never reads the strings
     * themselves.
     */
    private ArrayList<String> mDataList;

    public MasterDetailsFragmentAdapter_01(Context context,ArrayList<String> list){
        this.mContext = context;
        this.mDataList = list;
        layoutInflater = LayoutInflater.from(mContext);
    }

    //test gridview of data
    private ArrayList<String> getUrlList() {
        // Returns a fresh list of three identical URLs on each call, so every row's grid shows the
        // same three images.
        ArrayList<String> strings = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            strings.add("https://www.baidu.com/img/bdlogo.png");
        }
        return strings;
    }
    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return mDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        // Builds or reuses the row's holder; after that, both labels get fixed text and the grid
        // gets a new adapter, so a recycled row never keeps its previous grid contents.
        ViewHolder holder;
        if(view ==null){
            holder = new ViewHolder();
            view = layoutInflater.inflate(R.layout.master_detais_fragment_item_01,null);
            holder.sign_listView_master_details_fragment_id = (TextView)view.findViewById(R.id.sign_listView_master_details_fragment_id);
            holder.date_item_listview_master_details_fragment_id = (TextView)view.findViewById(R.id.date_item_listview_master_details_fragment_id);
            holder.gridview_item_listview_master_details_fragment_id = (GridView)view.findViewById(R.id.gridview_item_listview_master_details_fragment_id);
            view.setTag(holder);
        }else{
            holder = (ViewHolder)view.getTag();
        }

        //datas
        holder.sign_listView_master_details_fragment_id.setText("个性签名");
        //time
        holder.date_item_listview_master_details_fragment_id.setText("日期");
        //set adapter
        holder.gridview_item_listview_master_details_fragment_id.setAdapter(new MasterDetailsFragmentGridViewAdapter_01(mContext,getUrlList()));

        // The returned view is the inflated or recycled row, with all three children already set.
        return view;
    }

    class ViewHolder {
        private TextView sign_listView_master_details_fragment_id, date_item_listview_master_details_fragment_id;
        private GridView gridview_item_listview_master_details_fragment_id;
    }



    /** MasterPersonalPhotoData() requests data from url **/
    private void MasterPersonalPhotoData() {
        // Without a connection no request is made and only a no-network toast is shown.
        if (NetWorkUtils.isNetworkConnected(mContext)) {
            HashMap<String, String> hMap = new HashMap<String, String>();
            hMap.put("", "");
            // Neither callback stores the response or touches mDataList: success only logs the
            // JSON, and failure logs the error message and shows a toast.
            CommonVolleyPostJsonUtils.postJsonRequest(mContext, "http://www.appserver.example/app/task/myJoined.do", hMap, new CommonJsonRequestInterface() {
                @Override
                public void Success(JSONObject successJsonObj) {
                    CommonUtils.showLog("接口数据-->" + successJsonObj.toString());
                }

                @Override
                public void Failure(VolleyError volleyError) {
                    CommonUtils.showLog("接口请求失败" + volleyError.getMessage());
                    CommonUtils.showToast(mContext, "接口请求失败");
                }
            });
        } else {
            CommonUtils.showToast(mContext, "无网络");
        }
    }
}
