/*
 * Hosts a ViewFlow carousel paired with a circle indicator. A caller builds the fragment, hands it
 * an adapter through setImageAdapter, and adds it to a container. When the view is created,
 * initViewFlow binds that adapter, sets a side buffer, attaches the indicator, and selects the
 * first item. The adapter has to be set before onCreateView runs, because it is read only at that
 * point.
 */
package com.ralnolor.library.haveresoure.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralnolor.library.haveresoure.R;
import com.ralnolor.library.haveresoure.viewflow.CircleFlowIndicator;
import com.ralnolor.library.haveresoure.viewflow.ViewFlow;

public class CirculatePictureFragment extends Fragment {


    private ViewFlow viewFlow;
    private BaseAdapter imageAdapter;
    /**
     * The arguments Bundle is empty; nothing is passed through it.
     */
    public static CirculatePictureFragment newInstance() {
        CirculatePictureFragment fragment = new CirculatePictureFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);


        return fragment;
    }

    public CirculatePictureFragment() {
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("nnn","onCreate");
    }
    /**
     * Kept so initViewFlow can look up the indicator inside the inflated layout.
     */
    View root;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i("nnn","onCreateView");
        root= inflater.inflate(R.layout.fragment_circulate_picture, container, false);
        viewFlow=( ViewFlow)root.findViewById(R.id.ad_viewflow);
        initViewFlow(2);

        return root;
    }
    /**
     * Only stores the adapter. Calling this after the view exists does not rebind the ViewFlow.
     */
    public void setImageAdapter(BaseAdapter imageAdapter){
        Log.i("nnn","setImageAdapter");
        this.imageAdapter=imageAdapter;
    }
    private void initViewFlow(int count) {
        viewFlow.setAdapter(imageAdapter);
        // The count argument becomes the side buffer; onCreateView passes 2.
        viewFlow.setmSideBuffer(count);
        CircleFlowIndicator indic = (CircleFlowIndicator)root. findViewById(R.id.ad_viewflowindic);
        viewFlow.setFlowIndicator(indic);
        viewFlow.setSelection(0); // 设置初始位置
    }

}
