/*
 * Shows second-level menu entries from MasterLevelSecondMenuBean as rows with a category name and
 * a tip value. Each row is inflated once and its two text views are cached in a ViewHolder tag for
 * reuse. getView rewrites both texts on every call, so recycled rows never show stale entries.
 */
package com.symevo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.symevo.entity.MasterLevelSecondMenuBean;
import com.symevo.judaren.R;

import java.util.List;

public class MasterSecondMenuAdapter extends BaseAdapter {
	
	private Context mContext;
	private	LayoutInflater inflater;
	private List<MasterLevelSecondMenuBean> mDataList;
	private int[] images = new int[]{ R.mipmap.asv, R.mipmap.asy};

	public MasterSecondMenuAdapter(Context context,List<MasterLevelSecondMenuBean> mSecondData) {
		
		this.mContext = context;
		// Kept by reference and must be non-null, since getCount and getView read it directly.
		this.mDataList =mSecondData;
		inflater = LayoutInflater.from(context);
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
	public View getView(int i, View view, ViewGroup viewGroup) {
		
		ViewHolder holder;
		// Only a fresh row looks up its two text views; later binds read them from the tag.
		if(view==null){
			holder=new ViewHolder();
			view = inflater.inflate(R.layout.secondmenu_id, null);

			holder.name_secondmenu_id=(TextView)view.findViewById(R.id.name_secondmenu_id);
			holder.number_secondmenu_id= (TextView)view.findViewById(R.id.number_secondmenu_id);


			view.setTag(holder);
		}else{
			holder=(ViewHolder)view.getTag();
		}
		
		holder.name_secondmenu_id.setText(mDataList.get(i).getCat_name());
		// The empty-string prefix hands setText text, whatever type getTip returns.
		holder.number_secondmenu_id.setText(""+mDataList.get(i).getTip());
		return view;
	}
	
	class ViewHolder{
		private TextView name_secondmenu_id,number_secondmenu_id;

	}
	
}
