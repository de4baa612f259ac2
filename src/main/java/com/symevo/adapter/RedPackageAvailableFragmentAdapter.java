/*
 * Fills rows of the redpackage_available_fragment_item layout from RedPackageBean entries, one row
 * per entry. getView builds a row only when no recycled view is given: it finds five TextViews,
 * styles the money icon once through CommonUtils, and keeps the views in a ViewHolder stored as
 * the tag. Each bind then writes the type name, amount, and the start and end dates of the entry
 * into that holder.
 */
package com.symevo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.symevo.entity.RedPackageBean;
import com.symevo.judaren.R;
import com.symevo.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class RedPackageAvailableFragmentAdapter  extends BaseAdapter{
	private List<RedPackageBean> mDataList;
	private Context mContext;
	private LayoutInflater inflater = null;

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.redpackage_available_fragment_item, null);
			holder = new ViewHolder();
			holder.explain01_rafi_id = (TextView) convertView.findViewById(R.id.explain01_rafi_id);
			holder.moneyicon_rafi_id = (TextView) convertView.findViewById(R.id.moneyicon_rafi_id);
			// The typeface and icon text are applied only when the row is first inflated. Recycled
			// rows keep them, so bind time never touches this view again.
			CommonUtils.setWidgetTypeFace(mContext,holder.moneyicon_rafi_id, R.string.money_icon, R.dimen.text_icon_size);
			holder.moneyconunt_rafi_id = (TextView) convertView
					.findViewById(R.id.moneyconunt_rafi_id);
			holder.available_date_rafi_id = (TextView) convertView
					.findViewById(R.id.available_date_rafi_id);
			holder.explain02_rafi_id = (TextView) convertView.findViewById(R.id.explain02_rafi_id);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.explain01_rafi_id.setText(mDataList.get(position).getType_name());
		// Concatenating with an empty string turns the amount into text, so setText receives a
		// string whatever numeric type getType_money returns.
		holder.moneyconunt_rafi_id.setText(""+mDataList.get(position).getType_money());
		// The start date goes into the available-date view and the end date into the second
		// explanation view.
		holder.available_date_rafi_id.setText(mDataList.get(position).getUse_start_date());
		holder.explain02_rafi_id.setText(mDataList.get(position).getUse_end_date());
		
		return convertView;
	}

	private class ViewHolder {
		private TextView explain01_rafi_id;
		private TextView moneyicon_rafi_id;
		private TextView moneyconunt_rafi_id;
		private TextView available_date_rafi_id;
		private TextView explain02_rafi_id;
	}

	/**
	 * Needs a non-null context. Both the inflater and the typeface helper in getView read from it.
	 */
	public RedPackageAvailableFragmentAdapter(Context context, ArrayList<RedPackageBean> dataList) {
		mContext = context;
		this.mDataList = dataList;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
}
