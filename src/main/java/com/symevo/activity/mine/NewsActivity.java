/*
 * Lists the current user's system messages from the local NewsDAO store and routes a tapped
 * message by its tag to the screen it concerns. The right title-bar button toggles an edit mode
 * that shows a checkbox on each row. Checks are recorded on the NewBean objects in the shared
 * beans list. Leaving edit mode deletes every checked message from the store and from that list
 * before the adapter redraws. Messages whose tag has no dedicated screen open a detail view with
 * their time and text.
 */
package com.symevo.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.symevo.activity.BaseActivity;
import com.symevo.activity.main.NewsInfoActivity;
import com.symevo.db.NewsDAO;
import com.symevo.entity.NewBean;
import com.symevo.judaren.R;
import com.symevo.utils.ShareUtils;

import java.util.Iterator;
import java.util.List;

//系统消息
public class NewsActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {


    /**
     * Assigned in initData before the adapter is attached, and getView relies on it.
     */
    private LayoutInflater inflater;
    private NewAdapter adpater;
    @InjectView(R.id.lv_news)
    ListView mLvMyAttention;
    @InjectView(R.id.txt_news_emptey)
    TextView mTxtEmpty;
    /**
     * The single list that backs the adapter, the checkbox state and deletion; rows are addressed
     * by their position in it.
     */
    private List<NewBean> beans;
    private TextView right;
    /**
     * False at start and flipped only by the right title button; getView reads it to show or hide
     * the checkboxes.
     */
    private boolean isEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        ButterKnife.inject(this);
        initData();
    }

    private void initData() {
        NewsDAO dao = new NewsDAO(this);
        dao.updateState();
        beans = dao.select(ShareUtils.getUserId(this));
        // The empty-state text is filled in only when the list is empty at load; setEmptyView
        // below then shows that view whenever the adapter count is zero.
        if (beans.size() == 0) {
            mTxtEmpty.setText("暂无数据");
        }
        inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        adpater = new NewAdapter();
        mLvMyAttention.setAdapter(adpater);
        mLvMyAttention.setEmptyView(mTxtEmpty);
        mLvMyAttention.setOnItemClickListener(this);
        final TextView back = (TextView) findViewById(R.id.tv_title_back);
        back.setOnClickListener(this);
        final TextView title = (TextView) findViewById(R.id.txt_title_name);
        title.setText("系统消息");
        right = (TextView) findViewById(R.id.btn_title_right);
        right.setText("编辑");
        right.setOnClickListener(this);
    }

    private class NewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return beans.size();
        }

        /**
         * Returns the position itself rather than the NewBean, so callers must index beans
         * directly.
         */
        @Override
        public Object getItem(final int position) {
            return position;
        }

        @Override
        public long getItemId(final int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_new, null);
                holder.news = (TextView) convertView
                        .findViewById(R.id.txt_item_new_content);
                holder.time = (TextView) convertView
                        .findViewById(R.id.txt_item_new_time);
                holder.box = (CheckBox) convertView
                        .findViewById(R.id.check_item_new);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A recycled view still carries the listener of its previous row
            holder.box.setOnCheckedChangeListener(null);
            if (isEdit) {
                holder.box.setVisibility(View.VISIBLE);
                // setChecked runs while no listener is attached, so restoring a row's saved state
                // cannot write into another row's bean.
                holder.box.setChecked(beans.get(position).isCheck());
            } else {
                // Outside edit mode the box is hidden but keeps whatever checked state it last
                // showed; the bean flags are untouched.
                holder.box.setVisibility(View.GONE);
            }
            holder.box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // position is captured for each bind, so a toggle updates the bean this row
                    // shows at that time.
                    beans.get(position).setIsCheck(isChecked);
                }
            });
            holder.news.setText(beans.get(position).getNews());
            holder.time.setText(beans.get(position).getTime());
            return convertView;
        }

        private class ViewHolder {
            TextView news, time;
            CheckBox box;
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.tv_title_back:
                finish();
                break;

            case R.id.btn_title_right:
                // The same button enters and leaves edit mode; while editing its label reads
                // delete, and pressing it then commits the deletion of checked rows.
                isEdit = !isEdit;
                if (isEdit) {
                    right.setText("删除");
                } else {
                    right.setText("编辑");
                    delete();
                }
                // One redraw covers both cases: checkboxes appear or vanish, and removed rows drop
                // out.
                adpater.notifyDataSetChanged();
                break;
        }
    }

    private void delete() {
        NewsDAO dao = new NewsDAO(this);
        // Removing through the iterator avoids ConcurrentModificationException. Each checked
        // message is deleted from the store by ID and then from the list; with nothing checked,
        // nothing changes.
        for (Iterator<NewBean> it = beans.iterator(); it.hasNext(); ) {
            NewBean item = it.next();
            if (item.isCheck()) {
                dao.delete(item.getID());
                it.remove();
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Tags 6 and 7 both open MyOrderAttendActivity, 11 and 12 open OrderDrawbackActivity, and
        // 4, 8 and 9 also pass tag 1. Each routed case finishes this screen, while the default
        // case keeps it open and passes time and content to NewsInfoActivity.
        Intent i = new Intent();
        switch (beans.get(position).getTag()) {
            case 2:
                i = new Intent(this, ApproveActivity.class);
                startActivity(i);
                this.finish();
                break;
            case 3:
                i = new Intent(this, MyAttendTaskActivity.class);
                startActivity(i);
                this.finish();
                break;
            case 4:
                i = new Intent(this, MyAttentionActivity.class);
                i.putExtra("tag", 1);
                startActivity(i);
                this.finish();
                break;
            case 6:
                i = new Intent(this, MyOrderAttendActivity.class);
                startActivity(i);
                this.finish();
                break;
            case 7:
                i = new Intent(this, MyOrderAttendActivity.class);
                startActivity(i);
                this.finish();
                break;
            case 8:
                i = new Intent(this, MyPublishTaskActivity.class);
                i.putExtra("tag", 1);
                startActivity(i);
                this.finish();
                break;
            case 9:
                i = new Intent(this, MyOrderPublishActivity.class);
                i.putExtra("tag", 1);
                startActivity(i);
                this.finish();
                break;
            case 11:
            case 12:
                i = new Intent(this, OrderDrawbackActivity.class);
                startActivity(i);
                this.finish();
                break;
            default:
                i = new Intent(this, NewsInfoActivity.class);
                i.putExtra("time", beans.get(position).getTime());
                i.putExtra("content", beans.get(position).getNews());
                startActivity(i);
                break;
        }
    }
}
