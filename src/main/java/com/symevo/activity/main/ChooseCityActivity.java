/*
 * A city picker backed by the local SQLite region table. Typed text is matched against pinyin or
 * region name among rows with baidu_code > 0 and region_type = 2, sorted by pinyin. The matches
 * fill cityInfoList and listData, which the adapter displays. A list row or a hot-city button
 * returns that city's name, region id, parent id and baidu code. Back returns the values stored in
 * ShareUtils. cityInfoList and listData must stay in the same order, because a list position is
 * used to index cityInfoList.
 */
package com.symevo.activity.main;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.symevo.activity.BaseActivity;
import com.symevo.judaren.R;
import com.symevo.utils.ReaderDatabase;
import com.symevo.utils.ShareUtils;
import com.symevo.utils.WindowUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChooseCityActivity extends BaseActivity{
	/**
	 * Names shown in the list, one per entry of cityInfoList and in the same order.
	 */
	List<String> listData;
	SQLiteDatabase database;
	@InjectView(R.id.location)
	ImageView location;
	@InjectView(R.id.tv_location)
	TextView tvLocation;
	@InjectView(R.id.edt_txt)
	EditText edtTxt;
	@InjectView(R.id.btn_search)
	ImageView btnSearch;
	@InjectView(R.id.list_city)
	ListView listCity;
	@InjectView(R.id.lout_onep)
	RelativeLayout loutOnep;
	@InjectView(R.id.lout_twop)
	RelativeLayout loutTwop;
	/**
	 * Each map has the string keys region_name, region_id, parent_id and baidu_code.
	 */
	private ArrayList<HashMap<String, String>> cityInfoList = new ArrayList<>();
	MyAdapter adapter;
	private String query_text="";

	@InjectView(R.id.lout_hot)
	LinearLayout lout_hot;
	
	/**
	 * Parallel to hotcitys: button i shows hotcitys[i] and carries hotcitybaiducodes[i] as its
	 * tag.
	 */
	String[] hotcitybaiducodes = new String[] { "131", "289", "257", "233" };
	String[] hotcitys = new String[] { "北京市", "上海市", "广州市", "西安市" };
	
	View.OnClickListener hotListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The button's tag is matched as a prefix of baidu_code, so several rows can match.
			// The first one in pinyin order is returned.
			query_text=view.getTag()+"";
			String querybaiducode= "select * from region where baidu_code > 0 and region_type = 2 and baidu_code"
					+ " like '"
					+ query_text
					+ "%' order by pinyin";
			Cursor query1 = database.rawQuery(querybaiducode,null);
			changehotData(query1);
			// If no row matches, nothing is returned and the activity stays open.
			if (cityInfoList != null && cityInfoList.size() > 0) {
			Intent intent = new Intent();
			intent.putExtra("CURRENTCITY",cityInfoList.get(0).get("region_name"));
			intent.putExtra("CURRENTCITYREGIONID",cityInfoList.get(0).get("region_id"));
			intent.putExtra("CURRENTCITYPARENTID",cityInfoList.get(0).get("parent_id"));
			intent.putExtra("CURRENTCITYBAIDUCODE",cityInfoList.get(0).get("baidu_code"));
			setResult(RESULT_OK, intent);
			finish();
			}
		}
	};
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_city);
		ButterKnife.inject(this);
		init();
		// Must come after init, which creates the adapter.
		adapter.setHotcitys(this);
	}
	
	public void init(){
		String currentCity=getIntent().getStringExtra("CURRENTCITYOFM");
		((TextView)findViewById(R.id.tv_location)).setText(currentCity);
		
		ReaderDatabase rd = new ReaderDatabase();
		database = rd.getDatabase(ChooseCityActivity.this);
		
		listData = new ArrayList<String>();
		adapter = new MyAdapter();
		listCity.setAdapter(adapter);
		setListCityOnItemClickListener();
	
		((TextView) findViewById(R.id.tv_title_back)).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						backChoose();
					}
				});
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Single quotes are removed because the text is placed inside a quoted SQL
				// literal.
				search("" + edtTxt.getText().toString().replace("'", ""));
			}
		});
		edtTxt.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit runs the search again. Empty text gives the pattern '%%', which lists
				// every city that passes the filter.
				search("" + s.toString().replace("'", ""));
			}
		});

	}

	
	private void setListCityOnItemClickListener() {
		listCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intent = new Intent();
				// position indexes cityInfoList; changeData fills it in the same loop as listData,
				// so the two line up.
				intent.putExtra("CURRENTCITY",cityInfoList.get(position).get("region_name"));
				intent.putExtra("CURRENTCITYREGIONID",cityInfoList.get(position).get("region_id"));
				intent.putExtra("CURRENTCITYPARENTID",cityInfoList.get(position).get("parent_id"));
				intent.putExtra("CURRENTCITYBAIDUCODE",cityInfoList.get(position).get("baidu_code"));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of a held key calls backChoose. super.onKeyDown still runs
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			backChoose();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 返回并回传已保存的城市信息
	 */
	private void backChoose() {
			// Returns the stored city values, so leaving with back gives the caller the earlier
			// choice rather than no result.
			Intent intent = new Intent();
			intent.putExtra("CURRENTCITY",
					ShareUtils.getCity(ChooseCityActivity.this));
			intent.putExtra("CURRENTCITYREGIONID",
					ShareUtils.getRegionId(ChooseCityActivity.this));
			intent.putExtra("CURRENTCITYPARENTID",
					ShareUtils.getParentId(ChooseCityActivity.this));
			intent.putExtra("CURRENTCITYBAIDUCODE",
					ShareUtils.getBaiduCode(ChooseCityActivity.this));
			setResult(RESULT_OK, intent);
			finish();

	}

	static class Holder {
		TextView tv;

	}

	public void search(String str) {
		Cursor query = database.rawQuery(
				"select * from region where baidu_code > 0 and region_type = 2 and (pinyin"
						+ " like '%"
						+ str
						+ "%' or region_name like '%"
						+ str
						+ "%') order by pinyin", null);
		// changeData consumes and closes the cursor.
		changeData(query);
	}

	public void changeData(Cursor query) {
		// Both lists are cleared together to keep their indexes aligned.
		cityInfoList.clear();
		listData.clear();
		while (query.moveToNext()) {
			String region_name = query.getString(query
					.getColumnIndex("region_name"));
			int region_id = query.getInt(query.getColumnIndex("region_id"));
			int parent_id = query.getInt(query.getColumnIndex("parent_id"));
			int baidu_code = query.getInt(query.getColumnIndex("baidu_code"));
			HashMap<String, String> cmap = new HashMap<String, String>();
			cmap.put("region_name", region_name);
			// The integer columns are stored as strings and sent that way in the result extras.
			cmap.put("region_id", region_id + "");
			cmap.put("parent_id", parent_id + "");
			cmap.put("baidu_code", baidu_code + "");
			cityInfoList.add(cmap);
			listData.add(region_name);
			 
		}
		query.close();
		adapter.notifyDataSetChanged();
		// Scrolls back to the top after each new search.
		listCity.setSelection(0);

	}
	
	public void changehotData(Cursor query) {
		// Refills only cityInfoList; listData and the visible list do not change.
		cityInfoList.clear();
		
		while (query.moveToNext()) {
			String region_name = query.getString(query
					.getColumnIndex("region_name"));
			int region_id = query.getInt(query.getColumnIndex("region_id"));
			int parent_id = query.getInt(query.getColumnIndex("parent_id"));
			int baidu_code = query.getInt(query.getColumnIndex("baidu_code"));
			HashMap<String, String> cmap = new HashMap<String, String>();
			cmap.put("region_name", region_name);
			cmap.put("region_id", region_id + "");
			cmap.put("parent_id", parent_id + "");
			cmap.put("baidu_code", baidu_code + "");
			cityInfoList.add(cmap);
			
		}
		query.close();
	}
	
	class MyAdapter extends BaseAdapter{
	
		@Override
		public int getCount() {
			// The row count comes from listData, so cityInfoList must be at least this long for
			// clicks to work.
			return listData.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder=null;
			// A recycled row reuses the Holder in its tag and skips inflating and findViewById.
			if(convertView==null){
				holder = new Holder();
				convertView=getLayoutInflater().inflate(R.layout.items_city, null);
				holder.tv = (TextView) convertView.findViewById(R.id.txt_city_name);
				convertView.setTag(holder);
			} else{
				holder = (Holder) convertView.getTag();
			}
			holder.tv.setText(listData.get(position));
			return convertView;
		}
		
		public void setHotcitys(ChooseCityActivity act) {
			WindowManager wm = getWindowManager();
			// Buttons share the window width minus 46dp, split into four. For example, with a
			// 1080px window, 46dp at 138px and 6dp at 18px: w = 942, hot_w = 235, width = 217 and
			// height = (int)(217 / 2.5) = 86.
			int w = WindowUtils.getWindowWidth(getApplicationContext()) - WindowUtils.dip2px(46, wm);
			int hot_w = w / 4;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(hot_w - WindowUtils.dip2px(6, wm), (int) ((hot_w - WindowUtils.dip2px(6, wm)) / 2.5));
			params.setMargins(WindowUtils.dip2px(1, wm), 0, WindowUtils.dip2px(1, wm), 0);
			// One params object is shared by all four buttons, each with a 1dp margin on both
			// sides.
			for (int i = 0; i < hotcitys.length; i++) {
				TextView txt = new TextView(act);
				txt.setLayoutParams(params);
				txt.setTag(hotcitybaiducodes[i]);
				txt.setText(hotcitys[i]);
				txt.setOnClickListener(act.hotListener);
				txt.setGravity(Gravity.CENTER);
				txt.setBackgroundResource(R.drawable.edit_background);
				lout_hot.addView(txt);
			}
		}
	}
}
