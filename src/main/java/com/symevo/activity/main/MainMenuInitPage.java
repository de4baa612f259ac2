/*
 * Fills up to sixteen menu slots, spread over two layouts, from a list of SkillFirstMenuBean
 * entries. Each filled slot gets the entry's alias as its label and an image fetched through the
 * Volley ImageLoader, and both label and image open MasterTaskActivity at that entry.
 * initMainMenuFirst must run before initMainMenuSecond on the same instance, because both append
 * their views to the shared tvList and ivList, and the second page reaches its slots as indices 8
 * to 15. Nothing here clears those lists, so a repeated call appends more views after the existing
 * ones and does not replace them.
 */
package com.symevo.activity.main;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.symevo.entity.SkillFirstMenuBean;
import com.symevo.judaren.R;
import com.symevo.listview.PullToRefreshLayout;
import com.symevo.utils.CommonUtils;
import com.symevo.utils.cache.VolleyUtils;
import com.symevo.utils.net.ImageLoad;
import com.symevo.widget.CustomCircleRoundImageView;

import java.util.ArrayList;

public class MainMenuInitPage {
    private Context mContext;
    /**
     * Labels of all slots in page order: indices 0 to 7 come from the first layout and 8 to 15
     * from the second, and index i always shows entry i of mMenuDataList.
     */
    private ArrayList<TextView> tvList;
    /**
     * Parallel to tvList slot for slot, so one index addresses a label, its image and its data
     * entry at once.
     */
    private final ArrayList<CustomCircleRoundImageView> ivList;
    private final ImageLoad imageLoad;
    /**
     * Slot index equals entry index, and every click hands this whole list on to
     * MasterTaskActivity.
     */
    private ArrayList<SkillFirstMenuBean> mMenuDataList;
    private PullToRefreshLayout refreshLayout;
    /**
     * Passed on unchanged as the ISTASK extra of every launched MasterTaskActivity.
     */
    private boolean mIsTask;

    /**
     * Only stores the arguments and creates empty view lists; no view is touched until an init
     * method runs. A null menuList is accepted and leaves every slot unfilled, because both init
     * methods check it before looping.
     */
    public MainMenuInitPage(Context context,ArrayList<SkillFirstMenuBean> menuList,boolean isTask){
        this.mContext=context;
        this.mMenuDataList=menuList;
        this.mIsTask=isTask;
        ivList = new ArrayList<>();
        tvList=new ArrayList<>();
        imageLoad = new ImageLoad(mContext, "");
    }

    /**
     * Binds the first layout's eight views as slots 0 to 7 and fills them from entries 0 to 7. The
     * order of the findViewById calls decides which view is which slot, so labels and images must
     * be appended in the same order.
     */
    public void initMainMenuFirst(View menuLayout01) {
        tvList.add((TextView) menuLayout01.findViewById(R.id.yanyuan_tv_maimpage_menu_id));
        tvList.add((TextView) menuLayout01.findViewById(R.id.tuanti_tv_maimpage_menu_id));
        tvList.add((TextView) menuLayout01.findViewById(R.id.geshou_tv_maimpage_menu_id));
        tvList.add((TextView) menuLayout01.findViewById(R.id.mote_tv_maimpage_menu_id));
        tvList.add((TextView) menuLayout01.findViewById(R.id.wudao_tv_maimpage_menu_id));
        tvList.add((TextView) menuLayout01.findViewById(R.id.zhuchi_tv_maimpage_menu_id));
        tvList.add((TextView) menuLayout01.findViewById(R.id.qiyue_tv_maimpage_menu_id));
        tvList.add((TextView) menuLayout01.findViewById(R.id.gengduo_tv_maimpage_menu_id));

        ivList.add((CustomCircleRoundImageView) menuLayout01.findViewById(R.id.yanyuan_iv_maimpage_menu_id));
        ivList.add((CustomCircleRoundImageView) menuLayout01.findViewById(R.id.tuanti_iv_maimpage_menu_id));
        ivList.add((CustomCircleRoundImageView) menuLayout01.findViewById(R.id.geshou_iv_maimpage_menu_id));
        ivList.add((CustomCircleRoundImageView) menuLayout01.findViewById(R.id.mote_iv_maimpage_menu_id));
        ivList.add((CustomCircleRoundImageView) menuLayout01.findViewById(R.id.wudao_iv_maimpage_menu_id));
        ivList.add((CustomCircleRoundImageView) menuLayout01.findViewById(R.id.zhuchi_iv_maimpage_menu_id));
        ivList.add((CustomCircleRoundImageView) menuLayout01.findViewById(R.id.qiyue_iv_maimpage_menu_id));
        ivList.add((CustomCircleRoundImageView) menuLayout01.findViewById(R.id.gengduo_iv_maimpage_menu_id));
        // Walks the entries from 0 while one exists at position. With 5 entries, slots 0 to 4 are
        // filled and 5 to 7 keep their layout state. With 12 entries, the check at 8 stops the
        // loop and entries 8 to 11 are left for the second page.
        int position=0;
        if(mMenuDataList!=null){
            while (mMenuDataList.size()-1>=position){
                // The anonymous listeners capture this unchanging copy, because position is
                // incremented after they are created.
                final int finalPosition=position;
                if(finalPosition==8){
                    break;
                }
                String m = mMenuDataList.get(finalPosition).getAlias();
                // Only filled slots are made visible; unfilled ones keep whatever visibility the
                // layout gave them.
                tvList.get(finalPosition).setVisibility(View.VISIBLE);
                tvList.get(finalPosition).setText(m);

                // The same placeholder is shown while the image loads and when the request fails,
                // so a failed load still leaves a picture in the slot.
                ImageLoader.ImageListener listener = ImageLoader.getImageListener(ivList
                        .get(finalPosition), R.mipmap.broker_default_head, R.mipmap.broker_default_head);
                VolleyUtils.getLoader(mContext).get(CommonUtils.urlFormat(
                        mMenuDataList.get(finalPosition).getImg_url()), listener);
                // Image and label start the same screen with identical extras: the whole list (put
                // as a Serializable, so its entries must serialize), this slot's index and the
                // ISTASK flag.
                ivList.get(finalPosition).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(mContext, MasterTaskActivity.class);
                        intent.putExtra("MENUDATALIST",mMenuDataList);
                        intent.putExtra("MENUPOSITION",finalPosition);
                        intent.putExtra("ISTASK",mIsTask);
                        mContext.startActivity(intent);
                    }
                });
                tvList.get(finalPosition).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(mContext, MasterTaskActivity.class);
                        intent.putExtra("MENUDATALIST",mMenuDataList);
                        intent.putExtra("MENUPOSITION",finalPosition);
                        intent.putExtra("ISTASK",mIsTask);
                        mContext.startActivity(intent);
                    }
                });
                position++;
            }
        }
    }

    /**
     * Binds the second layout as slots 8 to 15 and fills them from entry 8 onward. Indices 8 to 15
     * exist in tvList and ivList only after initMainMenuFirst has appended slots 0 to 7. Called
     * alone, the first get here throws IndexOutOfBoundsException.
     */
    public void initMainMenuSecond(View menuLayout02) {
        tvList.add((TextView) menuLayout02.findViewById(R.id.tv0_maimpage_menu_id));
        tvList.add((TextView) menuLayout02.findViewById(R.id.tv1_maimpage_menu_id));
        tvList.add((TextView) menuLayout02.findViewById(R.id.tv2_maimpage_menu_id));
        tvList.add((TextView) menuLayout02.findViewById(R.id.tv3_maimpage_menu_id));
        tvList.add((TextView) menuLayout02.findViewById(R.id.tv4_maimpage_menu_id));
        tvList.add((TextView) menuLayout02.findViewById(R.id.tv5_maimpage_menu_id));
        tvList.add((TextView) menuLayout02.findViewById(R.id.tv6_maimpage_menu_id));
        tvList.add((TextView) menuLayout02.findViewById(R.id.tv7_maimpage_menu_id));

        ivList.add((CustomCircleRoundImageView) menuLayout02.findViewById(R.id.iv0_maimpage_menu_id));
        ivList.add((CustomCircleRoundImageView) menuLayout02.findViewById(R.id.iv1_maimpage_menu_id));
        ivList.add((CustomCircleRoundImageView) menuLayout02.findViewById(R.id.iv2_maimpage_menu_id));
        ivList.add((CustomCircleRoundImageView) menuLayout02.findViewById(R.id.iv3_maimpage_menu_id));
        ivList.add((CustomCircleRoundImageView) menuLayout02.findViewById(R.id.iv4_maimpage_menu_id));
        ivList.add((CustomCircleRoundImageView) menuLayout02.findViewById(R.id.iv5_maimpage_menu_id));
        ivList.add((CustomCircleRoundImageView) menuLayout02.findViewById(R.id.iv6_maimpage_menu_id));
        ivList.add((CustomCircleRoundImageView) menuLayout02.findViewById(R.id.iv7_maimpage_menu_id));
        // Starts at 8 so that slot and entry indices keep lining up with the first page.
        int position=8;
        if(mMenuDataList!=null){
            while (mMenuDataList.size()-1>=position){
                final int finalPosition=position;
                // Reached only when a seventeenth entry (index 16) exists, after slots 8 to 15
                // were already filled in the usual way. Slot 15 keeps entry 15's image and still
                // launches at position 15, but its label becomes "更多". Example: with 20 entries,
                // slots 8 to 15 show entries 8 to 15, slot 15 is relabelled, the loop breaks, and
                // entries 16 to 19 get no slot of their own.
                if(finalPosition>15){//更多
                    tvList.get(15).setVisibility(View.VISIBLE);
                    tvList.get(15).setText("更多");
                    ImageLoader.ImageListener listener = ImageLoader.getImageListener(ivList
                            .get(15), R.mipmap.broker_default_head, R.mipmap.broker_default_head);
                    VolleyUtils.getLoader(mContext).get(CommonUtils.urlFormat(
                            mMenuDataList.get(15).getImg_url()), listener);
                    ivList.get(15).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(mContext, MasterTaskActivity.class);
                            intent.putExtra("MENUDATALIST",mMenuDataList);
                            intent.putExtra("MENUPOSITION",15);
                            intent.putExtra("ISTASK",mIsTask);
                            mContext.startActivity(intent);
                        }
                    });
                    tvList.get(15).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(mContext, MasterTaskActivity.class);
                            intent.putExtra("MENUDATALIST",mMenuDataList);
                            intent.putExtra("MENUPOSITION",15);
                            intent.putExtra("ISTASK",mIsTask);
                            mContext.startActivity(intent);
                        }
                    });
                    break;
                }
                // Below index 16 each slot is filled exactly as on the first page, with one index
                // shared by label, image and data.
                String m = mMenuDataList.get(finalPosition).getAlias();
                tvList.get(finalPosition).setVisibility(View.VISIBLE);
                tvList.get(finalPosition).setText(m);

                ImageLoader.ImageListener listener = ImageLoader.getImageListener(ivList
                        .get(finalPosition), R.mipmap.broker_default_head, R.mipmap.broker_default_head);
                VolleyUtils.getLoader(mContext).get(CommonUtils.urlFormat(
                        mMenuDataList.get(finalPosition).getImg_url()), listener);
                ivList.get(finalPosition).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(mContext, MasterTaskActivity.class);
                        intent.putExtra("MENUDATALIST",mMenuDataList);
                        intent.putExtra("MENUPOSITION",finalPosition);
                        intent.putExtra("ISTASK",mIsTask);
                        mContext.startActivity(intent);
                    }
                });
                tvList.get(finalPosition).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(mContext, MasterTaskActivity.class);
                        intent.putExtra("MENUDATALIST",mMenuDataList);
                        intent.putExtra("MENUPOSITION",finalPosition);
                        intent.putExtra("ISTASK",mIsTask);
                        mContext.startActivity(intent);
                    }
                });
                position++;
            }

        }
    }
}
