/*
 * Builds a title bar with two selectable labels, one for masters and one for tasks, plus a search
 * button that opens SearchActivity, and hands out one shared instance. newInstance returns the
 * static instance, creating it when absent, and onDestroy clears it only if it is this object.
 * onCreateView inflates the layout once and reuses it afterwards. Each label tap swaps the two
 * labels' colours so the tapped one reads as selected.
 */
package com.symevo.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.symevo.activity.main.SearchActivity;
import com.symevo.judaren.R;
import com.symevo.utils.CommonUtils;

public class PublishFragment extends Fragment implements View.OnClickListener{
	
	private Context context;
	private View root;
	private LayoutInflater layoutInflater;
	private MasterTaskHallFragment nearmaster;
	private NearTaskFragment neartask;
    
    /**
     * Shared instance handed out by newInstance. Being static, it outlives any view and is cleared
     * only by onDestroy of this same object.
     */
    public static PublishFragment publishFragment;
    public static PublishFragment newInstance()
    {
    	if(publishFragment==null)
    	{
    		publishFragment = new PublishFragment();
    	}
    	return publishFragment;
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The identity check leaves the field alone when it holds a different instance from the
		// one being destroyed.
		if (publishFragment == this) {
			publishFragment = null;
		}
		root = null;
		context = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built and wired only on the first call, and later calls return the same
		// root.
		if (root == null)
	        {
	            root = inflater.inflate(R.layout.fragment_publish_new, container, false);
	            initOthers();
	            findWidget();
	            setWidgetData();
	            setListener();
	        }
	        else
	        {
	            // A reused root may still be attached to its previous container, and a view can
	            // have only one parent, so it is detached first. With no parent, the null makes
	            // removal throw, which is ignored.
	            try
	            {
	                ((ViewGroup) root.getParent()).removeView(root);
	            }
	            catch (Exception e)
	            {
	            }
	        }

		return root;
	}
	
	private void initOthers() {
		// The context comes from the host activity, so the fragment must be attached when
		// onCreateView first runs.
		context = getActivity();
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		((TextView)root.findViewById(R.id.btn_title_back_master)).setVisibility(View.GONE);
    	((TextView)root.findViewById(R.id.btn_map_right_master)).setVisibility(View.GONE);
    	((TextView)root.findViewById(R.id.btn_search_right_master)).setVisibility(View.GONE);
    	
		((TextView)root.findViewById(R.id.master_title_name_master)).setTextColor(getResources().getColor(R.color.red));
		((TextView)root.findViewById(R.id.task_title_name_master)).setTextColor(getResources().getColor(R.color.white));
		
		nearmaster = new MasterTaskHallFragment();
		neartask = new NearTaskFragment();
		
	}

	private void findWidget() {
		
	}

	private void setWidgetData() {
		CommonUtils.setWidgetTypeFace(context, root.findViewById(R.id.btn_search_right_master), R.string.search_icon,
				R.dimen.text_title_icon_size);
		CommonUtils.setWidgetTypeFace(context, root.findViewById(R.id.btn_map_right_master),
				R.string.maplocation_black_icon, R.dimen.text_title_icon_size);
		// Starts with the master label selected, matching the colours initOthers already set.
		showNearMasterFragment(nearmaster);
	}

	private void setListener() {
		((TextView)root.findViewById(R.id.master_title_name_master)).setOnClickListener(this);
		((TextView)root.findViewById(R.id.task_title_name_master)).setOnClickListener(this);
		((TextView)root.findViewById(R.id.btn_search_right_master)).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// The two restyling methods set opposite styles: the selected label gets red text on a
		// white rounded background, and the other gets white text on a red one.
		switch(v.getId())
		{
		case R.id.task_title_name_master:
			showNearTaskFragment(neartask);
			break;
		case R.id.master_title_name_master:
			showNearMasterFragment(nearmaster);
			break;
		case R.id.btn_search_right_master:
			startActivity(new Intent(context, SearchActivity.class));
			break;

		}
		
	}
	
	/**
	 *切换标题栏为选中“大师”状态
	 */
	private void showNearMasterFragment(MasterTaskHallFragment nearmaster)
    {
		((TextView)root.findViewById(R.id.master_title_name_master)).setTextColor(getResources().getColor(R.color.red));
		((TextView)root.findViewById(R.id.master_title_name_master)).setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_conner_white_bg));
		((TextView)root.findViewById(R.id.task_title_name_master)).setTextColor(getResources().getColor(R.color.white));
		((TextView)root.findViewById(R.id.task_title_name_master)).setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_conner_red_bg));
    }
    
	/**
	 *切换标题栏为选中“任务”状态
	 */
	private void showNearTaskFragment(NearTaskFragment neartask)
    {
		((TextView)root.findViewById(R.id.master_title_name_master)).setTextColor(getResources().getColor(R.color.white));
		((TextView)root.findViewById(R.id.master_title_name_master)).setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_conner_red_bg));
		((TextView)root.findViewById(R.id.task_title_name_master)).setTextColor(getResources().getColor(R.color.red));
		((TextView)root.findViewById(R.id.task_title_name_master)).setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_conner_white_bg));
    }
}
