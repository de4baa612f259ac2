/*
 * Lets the user pick up to MAX_COUNT photos from the device's media store and returns their file
 * paths. onCreate takes the preselected paths, reads all image paths, then builds the screen in
 * code: a bar with a title and a done button above a three-column grid. Tapping a cell toggles its
 * path in selected, which both the check boxes and the button label read. The done button returns
 * selected with RESULT_OK; leaving any other way sets no result.
 */
package com.symevo.activity.task;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symevo.utils.CommonUtils;
import com.symevo.utils.net.ImageLoad;

import java.util.ArrayList;

/**
 * 从手机图片中多选（最多9张）。
 * 传入extra "default_list"（ArrayList&lt;String&gt;，已选路径）；点"完成"返回RESULT_OK，
 * extra "select_result"（ArrayList&lt;String&gt;，所选图片的绝对路径）
 */
public class MultiImageSelectorActivity extends Activity {
    /**
     * Upper bound on selected; tapping an unchosen cell at this count only shows a toast.
     */
    private static final int MAX_COUNT = 9;

    /**
     * Every image path, newest first; filled once in onCreate and indexed by grid position.
     */
    private final ArrayList<String> images = new ArrayList<String>();
    /**
     * Chosen paths in tap order, starting from the caller's list when one is passed.
     */
    private ArrayList<String> selected;
    private Button btnDone;
    private ImageLoad load;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView to take effect.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        selected = getIntent().getStringArrayListExtra("default_list");
        if (selected == null) {
            selected = new ArrayList<String>();
        }
        load = new ImageLoad(this);
        queryImages();

        // 8dp in pixels, e.g. 16 at density 2; half of it spaces the grid cells.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setText("选择图片");
        title.setTextSize(18);
        // Zero width with weight 1 lets the title take all the room the button leaves.
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        btnDone = new Button(this);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putStringArrayListExtra("select_result", selected);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        bar.addView(btnDone);
        root.addView(bar);

        final GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setHorizontalSpacing(pad / 2);
        grid.setVerticalSpacing(pad / 2);
        final ImageAdapter adapter = new ImageAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = images.get(position);
                // A chosen image can always be unchosen, even at the limit; only adding is blocked
                // once MAX_COUNT are chosen.
                if (selected.contains(path)) {
                    selected.remove(path);
                } else if (selected.size() >= MAX_COUNT) {
                    CommonUtils.showToast(MultiImageSelectorActivity.this, "最多选择" + MAX_COUNT + "张图片");
                    return;
                } else {
                    selected.add(path);
                }
                // Redraws every cell so the check boxes match selected, then updates the count.
                adapter.notifyDataSetChanged();
                updateDone();
            }
        });
        // The grid takes all the height left below the bar.
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // Sets the label before any tap, e.g. 2/9 when two paths were preselected.
        updateDone();
    }

    /** 读出手机里的图片路径，新的在前 */
    private void queryImages() {
        // Asks only for the file path column, ordered by date added, newest first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            // Rows without a path are skipped so every entry can be loaded.
            if (path != null) {
                images.add(path);
            }
        }
        cursor.close();
    }

    private void updateDone() {
        btnDone.setText("完成(" + selected.size() + "/" + MAX_COUNT + ")");
    }

    /** 图片格子：缩略图和右上角的勾选框 */
    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                // Each cell is a third of the grid's width tall; before the grid has been measured
                // its width is 0 and 200px is used instead.
                int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : 200;
                cell = new FrameLayout(MultiImageSelectorActivity.this);
                cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                ImageView image = new ImageView(MultiImageSelectorActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setBackgroundColor(Color.LTGRAY);
                cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                CheckBox check = new CheckBox(MultiImageSelectorActivity.this);
                // The box is display-only so taps fall through to the grid's item click.
                check.setClickable(false);
                check.setFocusable(false);
                cell.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
            }
            String path = images.get(position);
            // The tag keeps the path last loaded into a recycled cell, so the image reloads only
            // when the cell now shows a different path.
            if (!path.equals(cell.getTag())) {
                cell.setTag(path);
                // The loader gets a file URI built from the absolute path.
                load.display("file://" + path, (ImageView) cell.getChildAt(0));
            }
            ((CheckBox) cell.getChildAt(1)).setChecked(selected.contains(path));
            return cell;
        }
    }
}
