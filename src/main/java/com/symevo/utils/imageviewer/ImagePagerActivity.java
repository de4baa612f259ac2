/*
 * Builds its whole layout in code: a black FrameLayout holding a ViewPager and a bottom-centred
 * position label. The URL list and start index come from the intent, and a missing list becomes
 * empty, so the pager has no pages and the label stays blank. The adapter creates an ImageView for
 * each page on demand, hands it to ImageLoad with that page's URL, and removes it when the pager
 * drops the page. Tapping any image closes the activity, and the label follows page changes
 * through the listener.
 */
package com.symevo.utils.imageviewer;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.symevo.utils.net.ImageLoad;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏查看大图：左右滑动切换，底部显示"当前/总数"。
 * extras："image_urls"（ArrayList&lt;String&gt;），"image_index"（int，从0开始）
 */
public class ImagePagerActivity extends Activity {
    private static final String EXTRA_IMAGE_URLS = "image_urls";
    private static final String EXTRA_IMAGE_INDEX = "image_index";

    private List<String> urls;
    private TextView indicator;
    private ImageLoad load;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The extra must hold a serializable list of strings; the cast is unchecked, so other
        // element types would fail only when a URL is read.
        urls = (List<String>) getIntent().getSerializableExtra(EXTRA_IMAGE_URLS);
        if (urls == null) {
            urls = new ArrayList<String>();
        }
        int index = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        load = new ImageLoad(this);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new ImagePagerAdapter());
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        indicator = new TextView(this);
        indicator.setTextColor(Color.WHITE);
        // Converts 16 dp to pixels: on a density-2 screen the padding is 32 px.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        indicator.setPadding(pad, pad, pad, pad);
        root.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);

        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        // Index 0 is already the pager's first page, and an out-of-range index is ignored: with 3
        // URLs and index 5 the first page shows as "1/3".
        if (index > 0 && index < urls.size()) {
            pager.setCurrentItem(index);
        }
        // Sets the label for the starting page directly, because no page change happens when the
        // pager stays on page 0.
        showIndicator(pager.getCurrentItem());
    }

    private void showIndicator(int position) {
        // Positions are 0-based and shown 1-based: position 2 of 5 images reads "3/5".
        indicator.setText(urls.isEmpty() ? "" : (position + 1) + "/" + urls.size());
    }

    /** 每页一张图片，点击关闭 */
    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so a page matches only
            // its own view.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(ImagePagerActivity.this);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            load.display(urls.get(position), image);
            // The view is added to the container here and removed again in destroyItem, so the
            // container holds only the pages the pager keeps alive.
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
