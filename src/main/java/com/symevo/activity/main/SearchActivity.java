/*
 * A search screen that shows stored search history and a server-supplied list of popular keywords,
 * then opens MasterTaskActivity with the chosen text. onCreate binds the views. initData then
 * loads history from SearchHistoryDAO and starts an asynchronous keyword request, and initView
 * wires the history list, its clear-all footer and the click listeners. A typed query is saved to
 * the DAO on confirm, while a tapped history row or keyword is sent as it is. Every launch passes
 * the spinner's selected position as "tag" and the text as "content", then finishes this activity.
 */
package com.symevo.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.symevo.activity.BaseActivity;
import com.symevo.db.SearchHistoryDAO;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.judaren.R;
import com.symevo.utils.CommonUtils;
import com.symevo.utils.net.CommonVolleyPostJsonUtils;

import java.util.List;

import org.json.JSONObject;

public class SearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    @InjectView(R.id.txt_recent_search)
    TextView mTxtHistorySearch;
    @InjectView(R.id.gv_hot_search)
    GridView mGvHotSearch;
    @InjectView(R.id.lv_search_history)
    ListView mLvHistorySearch;
    @InjectView(R.id.edt_search)
    EditText mEdtSearch;
    @InjectView(R.id.btn_search_back)
    TextView mBtnBack;
    @InjectView(R.id.txt_confirm_search)
    TextView mTxtConfirmSearch;
    @InjectView(R.id.spn_search)
    Spinner mSpnSearch;

    /**
     * Rows read from the history table; historyAdapter is built over this same list, so clearing
     * it empties the visible list.
     */
    private List<String> historys;
    private SearchHistoryDAO dao;

    /**
     * Stays null until a successful non-empty response, and the grid has no adapter until then, so
     * a grid click position always indexes into a filled array.
     */
    private String[] hots;
    private LayoutInflater inflater;
    private ArrayAdapter historyAdapter;
    private ArrayAdapter hotAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Must follow setContentView so the injected fields find their views, which initData's
        // callback and initView both use.
        ButterKnife.inject(this);

        // initData runs first because initView reads historys and historyAdapter, which it
        // creates.
        initData();
        initView();
    }

    private void initData() {
        dao = new SearchHistoryDAO(this);
        historys = dao.select();

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //热门搜索网络获取
        String hotsearchUrl = "http://www.api-host.example/app/config/hotSearch?code=keywords";
        // The callback runs after onCreate returns, so the grid fills later; on failure it only
        // logs, leaving the grid empty.
        CommonVolleyPostJsonUtils.postJsonRequest(this, hotsearchUrl, null, new CommonJsonRequestInterface() {
            @Override
            public void Success(JSONObject successJsonObj) {
                // optString gives an empty string when "value" is absent, which skips the grid.
                // Keywords are split on single spaces, so "a b  c" yields "a", "b", "", "c".
                String hotKeywords = successJsonObj.optString("value");
                if(!hotKeywords.isEmpty()) {
                    hots = hotKeywords.split(" ");
                    hotAdapter = new ArrayAdapter(SearchActivity.this, R.layout.item_pop_sort, hots);
                    mGvHotSearch.setAdapter(hotAdapter);
                }
            }

            @Override
            public void Failure(VolleyError volleyError) {
                VolleyLog.e(volleyError.toString());
            }
        });

        // Wraps the historys list itself, so historys.clear() followed by notifyDataSetChanged in
        // the footer listener empties the list view.
        historyAdapter = new ArrayAdapter<>(this, R.layout.item_history_search, historys);
    }

    private void initView() {
        //底部历史搜索提示页
        if(historys.size() == 0) {
            mTxtHistorySearch.setVisibility(View.GONE);
        } else {
            //添加清空历史记录按钮
            final View footer = inflater.inflate(R.layout.history_search_foot, null);
            // The footer is added before setAdapter below, an order that older Android versions
            // require for header and footer views.
            mLvHistorySearch.addFooterView(footer);

            footer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears storage and the in-memory list, removes the footer itself so it can't
                    // be pressed again, and hides the header.
                    dao.clearData();
                    historys.clear();
                    mLvHistorySearch.removeFooterView(footer);
                    historyAdapter.notifyDataSetChanged();
                    mTxtHistorySearch.setVisibility(View.GONE);
                }
            });
        }
        mLvHistorySearch.setAdapter(historyAdapter);


        mGvHotSearch.setOnItemClickListener(this);
        mLvHistorySearch.setOnItemClickListener(this);
        mBtnBack.setOnClickListener(this);
        mTxtConfirmSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search_back:
                finish();
                break;
            case R.id.txt_confirm_search:
                // Only an exactly empty string is rejected; whitespace-only input is stored and
                // searched.
                if(!mEdtSearch.getText().toString().isEmpty()) {//输入框不为空
                    // The text goes to the history store before the results screen opens.
                    dao.add(mEdtSearch.getText().toString());

                    Intent intent = new Intent(this, MasterTaskActivity.class);
                    // tag carries the spinner's index, not its displayed text.
                    intent.putExtra("tag", mSpnSearch.getSelectedItemPosition());
                    intent.putExtra("content", mEdtSearch.getText().toString());
                    startActivity(intent);
                    finish();
                } else {//输入框为空
                    CommonUtils.showToast(this, "请输入搜索内容");
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, MasterTaskActivity.class);
        intent.putExtra("tag", mSpnSearch.getSelectedItemPosition());
        // One listener serves both lists, so the parent's id decides whether position indexes hots
        // or historys.
        switch (parent.getId()) {
            case R.id.gv_hot_search://热门搜索
                intent.putExtra("content", hots[position]);
                startActivity(intent);
                finish();
                break;
            case R.id.lv_search_history://搜索历史
                intent.putExtra("content", historys.get(position));
                startActivity(intent);
                finish();
                break;
        }
    }
}
