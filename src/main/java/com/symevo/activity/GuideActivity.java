/*
 * First-launch guide screen that shows four full-screen images in a CirculatePictureFragment. Its
 * inner adapter builds one page per position. The jump icon on every page, and an extra image on
 * the last page, call skip. skip copies the city, coordinate, and location-mark extras that
 * DelayActivity put on this activity's intent into a new MainActivity intent, then closes the
 * guide.
 */
package com.symevo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.symevo.judaren.R;
import com.ralnolor.library.haveresoure.fragment.CirculatePictureFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 引导页
 *
 */
public class GuideActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        // The adapter is set before the transaction commits, so the fragment already has it when
        // onCreateView binds the ViewFlow.
        CirculatePictureFragment circulatePictureFragment = CirculatePictureFragment.newInstance();
        GudieAdapter circleadapter = new GudieAdapter();
        circulatePictureFragment.setImageAdapter(circleadapter);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.img_content, circulatePictureFragment).commit();
    }

    private void skip(){
        Intent intent=new Intent(GuideActivity.this,MainActivity.class);
        // Each extra is read from the incoming intent as a String; a missing one is passed on as
        // null.
        Intent intent2=getIntent();
        intent.putExtra("CITY",intent2.getStringExtra("CITY"));
        intent.putExtra("CITYID",intent2.getStringExtra("CITYID"));
        intent.putExtra("PROVINCE",intent2.getStringExtra("PROVINCE"));
        intent.putExtra("LONGITUDE",intent2.getStringExtra("LONGITUDE"));
        intent.putExtra("LATITUDE",intent2.getStringExtra("LATITUDE"));
        intent.putExtra("LOCATION_MARK",intent2.getStringExtra("LOCATION_MARK"));
        startActivity(intent);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    class GudieAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Fixed at four pages, one for each case in getView.
            return 4;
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
            // A new view is inflated on every call; convertView is not reused.
            View itemView = LayoutInflater.from(GuideActivity.this).inflate(
                    R.layout.items_guide, null);

            ImageView img_big = (ImageView) itemView.findViewById(R.id.img_big);
            final ImageView img_small = (ImageView) itemView.findViewById(R.id.img_small);
            ImageView img_jump = (ImageView) itemView.findViewById(R.id.img_jump);

            // img_small is hidden by default and shown only on the last page, where it acts as the
            // entry button.
            img_small.setVisibility(View.GONE);
            if (position == 0) {
                img_big.setImageResource(R.mipmap.drawable_port_xhdpi_screen_1);
                img_jump.setOnClickListener(listener);
            } else if (position == 1) {
                img_big.setImageResource(R.mipmap.drawable_port_xhdpi_screen_2);
                img_jump.setOnClickListener(listener);
            } else if (position == 2) {
                img_big.setImageResource(R.mipmap.drawable_port_xhdpi_screen_3);
                img_jump.setOnClickListener(listener);
            } else if (position == 3) {
                img_big.setImageResource(R.mipmap.drawable_port_xhdpi_screen_4);
                img_small.setVisibility(View.VISIBLE);
                img_small.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        skip();
                    }
                });
                img_jump.setOnClickListener(listener);
            }

            return itemView;
        }
    }

    /**
     * Shared by every page's jump icon; it is assigned when the activity is constructed, before
     * getView can run.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            skip();
        }
    };
}
