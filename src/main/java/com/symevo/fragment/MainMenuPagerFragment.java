/*
 * Shows the mainmenu_pager_01 layout as a fragment. It inflates the layout once into root and
 * returns that same view on later onCreateView calls, after detaching it from its previous parent.
 * newInstance keeps one shared instance in a static field.
 */
package com.symevo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.symevo.judaren.R;

public class MainMenuPagerFragment extends Fragment{
	View root;
	private LayoutInflater layoutInflater;
	public static  MainMenuPagerFragment  mmpfragment; 
	private Context context;
	public static  MainMenuPagerFragment  newInstance() {
		// Creates the shared instance only on the first call, and every later call returns it.
		if (mmpfragment==null) {
			mmpfragment=new MainMenuPagerFragment();
		}
		return mmpfragment;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (root == null) {
			// initOthers sets context and layoutInflater only here, on first inflation, and they
			// stay as set afterwards.
			root=inflater.inflate(R.layout.mainmenu_pager_01, container, false);
		    initOthers();
		    initWidget();
		} else {
			try {
				// A view may have only one parent, so the cached root is removed from its old
				// container. A null parent throws, and the stack trace is printed.
				ViewGroup groud = (ViewGroup) root.getParent();
				groud.removeView(root);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return root;
	}
	
	private void initOthers() {
		context=getActivity();
		layoutInflater = LayoutInflater.from(context);
	}
	
	private void initWidget() {//初始化控件
		fondWidget();
		setListener();
	}
	private void fondWidget() {//根据id寻找控件
	 
	}
	private void setListener() {//设置监听
	 
	}
	private void initTitileBarWidget() {//设置标题的数据 
	 
	}
	private class MyClick implements android.view.View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			default:
				break;
			}
		}
	}

}
