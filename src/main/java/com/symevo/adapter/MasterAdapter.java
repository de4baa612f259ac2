/*
 * Binds a list of MasterInfoListBean profiles to rows that show an avatar, an optional dynamic
 * picture, name, sex marker, age, skill, distance, price and skill description. Each row is
 * inflated once and reused through a ViewHolder tag, so getView sets every widget it touches on
 * each call. Images are requested through the ImageLoader returned by VolleyUtils.getLoader.
 * Tapping the avatar opens MasterDetailsActivity, and tapping the dynamic picture opens
 * PhotoAlbumActivity, each with the row's user id under the "userId" extra.
 */
package com.symevo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.symevo.activity.main.MasterDetailsActivity;
import com.symevo.activity.mine.PhotoAlbumActivity;
import com.symevo.entity.MasterInfoListBean;
import com.symevo.judaren.R;
import com.symevo.utils.CommonUtils;
import com.symevo.utils.cache.VolleyUtils;
import com.symevo.widget.CustomCircleRoundImageView;

import java.util.List;

public class MasterAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Read on every bind and from click listeners, so it must stay non-null and should not shrink
     * while rows are still visible.
     */
    private List<MasterInfoListBean> mDataList;

    public MasterAdapter(Context mContext, List<MasterInfoListBean> mDataList) {
        this.mContext = mContext;
        this.mDataList = mDataList;
        inflater = LayoutInflater.from(mContext);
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

    /**
     * position is final because the click listeners below capture it to look up the user id when
     * tapped.
     */
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.items_daren_list, null);
            holder.picture_item_list = (CustomCircleRoundImageView) view.findViewById(R.id.picture_item_list_id);
            holder.picturs = (CustomCircleRoundImageView) view.findViewById(R.id.picturs_id);
            holder.name_item_list = (TextView) view.findViewById(R.id.name_item_list_id);
            holder.sex_icon = (TextView) view.findViewById(R.id.sex_icon);
            holder.age_item_list = (TextView) view.findViewById(R.id.age_item_list_id);
            holder.distance_item_list = (TextView) view.findViewById(R.id.distance_item_list_id);
            holder.price_item_list = (TextView) view.findViewById(R.id.price_item_list_id);
            holder.skilldesc_item_list = (TextView) view.findViewById(R.id.skilldesc_item_list_id);
            holder.skill_item_list = (TextView) view.findViewById(R.id.skill_item_list_id);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.name_item_list.setText(mDataList.get(position).getAlias());

        // Sex 1 and 2 each pick an icon background, clear the text and colour age and skill; any
        // other value shows a gray icon-font glyph instead. Every branch resets background, text
        // and colours, because a recycled row may still carry another row's styling.
        if (mDataList.get(position).getSex() == 1) {
            holder.sex_icon.setBackgroundResource(R.mipmap.man_icon);
            holder.sex_icon.setText("");
            holder.age_item_list.setTextColor(mContext.getResources().getColor(R.color.blue_light_master_item));
            holder.skill_item_list.setTextColor(mContext.getResources().getColor(R.color.blue_light_master_item));
        } else if (mDataList.get(position).getSex() == 2) {
            holder.sex_icon.setBackgroundResource(R.mipmap.women_icon);
            holder.sex_icon.setText("");
            holder.age_item_list.setTextColor(mContext.getResources().getColor(R.color.red));
            holder.skill_item_list.setTextColor(mContext.getResources().getColor(R.color.red));
        } else {
            //保密
            CommonUtils.setWidgetTypeFace(mContext, holder.sex_icon, R.string.contact_black_icon, R.dimen.text_icon_sizeofmainitem);
            // Removes any man or woman icon left over from a recycled row, so only the glyph
            // shows.
            holder.sex_icon.setBackgroundResource(0);
            holder.sex_icon.setTextColor(mContext.getResources().getColor(R.color.gray));
            holder.age_item_list.setTextColor(mContext.getResources().getColor(R.color.gray));
            holder.skill_item_list.setTextColor(mContext.getResources().getColor(R.color.gray));
        }
        // Concatenating with an empty string gives text whatever type getAge returns.
        holder.age_item_list.setText("" + mDataList.get(position).getAge());
        holder.skill_item_list.setText(mDataList.get(position).getCat_name());
        // The helper receives the target view and is left to fill it, so no result is used here.
        CommonUtils.distanceFormat(mDataList.get(position).getDistance(), holder.distance_item_list);
        // Volley's listener shows broker_default_head while the image loads and if it fails, then
        // swaps in the fetched bitmap.
        ImageLoader.ImageListener hlistener = ImageLoader.getImageListener(holder.picture_item_list,
                R.mipmap.broker_default_head,R.mipmap.broker_default_head);
        // The thumbnail URL goes through urlFormat before the request is made.
        VolleyUtils.getLoader(mContext).get(CommonUtils.urlFormat(mDataList.get(position).getThumb_url()), hlistener);

        // A new listener replaces the one from the view's previous row on each bind, so a tap
        // always uses the current position.
        holder.picture_item_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(mContext,MasterDetailsActivity.class);
                i.putExtra("userId",mDataList.get(position).getUser_id());
                mContext.startActivity(i);
            }
        });


        // A null or empty dynamic string hides the second picture; otherwise it is shown, loaded
        // and made clickable. Visibility is set in both branches because a recycled row may have
        // been hidden or shown before.
        if(mDataList.get(position).getDynamic()!=null && !mDataList.get(position).getDynamic().equals("")){
            holder.picturs.setVisibility(View.VISIBLE);
            ImageLoader.ImageListener plistener = ImageLoader.getImageListener(holder.picturs,
                    R.mipmap.broker_default_head,R.mipmap.broker_default_head);
            VolleyUtils.getLoader(mContext).get(CommonUtils.urlFormat(mDataList.get(position).getDynamic()), plistener);
            holder.picturs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent i = new Intent(mContext,PhotoAlbumActivity.class);
                    i.putExtra("userId",mDataList.get(position).getUser_id());
                    mContext.startActivity(i);
                }
            });
        }else{//动态数据有问题，那么view默认不显示
            holder.picturs.setVisibility(View.GONE);
        }

        // Price and measure unit are joined with no separator; for example, price 50 and unit "h"
        // display as "50h".
        holder.price_item_list.setText(""+mDataList.get(position).getPrice()+""+mDataList.get(position).getMeasure_unit());
        holder.skilldesc_item_list.setText(mDataList.get(position).getSkill_desc());

        return view;
    }

    class ViewHolder {
        private CustomCircleRoundImageView picture_item_list;
        private CustomCircleRoundImageView picturs;
        private TextView name_item_list, age_item_list, distance_item_list, price_item_list, skilldesc_item_list, sex_icon, skill_item_list;
    }
}
