/*
 * Backs a list of sign-up applicants for a task and lets the poster approve or refuse each pending
 * one. getView binds each MasterSignUpBean to a recycled row. For rows whose win flag is 0, it
 * attaches a MyClick to the agree and refuse texts. A click opens popDialog, and its confirm
 * button calls passOrNo, which posts the decision. On a "success" reply, passOrNo writes the new
 * flag into the bean list it shares with the caller and calls notifyDataSetChanged, so getView
 * redraws the row without buttons.
 */
package com.symevo.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.symevo.entity.MasterSignUpBean;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.judaren.R;
import com.symevo.utils.CommonUtils;
import com.symevo.utils.net.CommonVolleyPostJsonUtils;
import com.symevo.utils.net.ImageLoad;
import com.symevo.widget.CustomCircleRoundImageView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MasterSignUpAdapter extends BaseAdapter{
    private LayoutInflater inflater;
    private ImageLoad load;
    private List<MasterSignUpBean> beans;
    private Context context;
    /**
     * 弹框
     */
    Dialog dialog;

    public MasterSignUpAdapter(Context context, List<MasterSignUpBean> beans) {
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // One ImageLoad is created per adapter and reused for every row's avatar.
        this.load = new ImageLoad(context);
        this.beans = beans;
        this.context = context;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the bean; callers that need the bean must index the
        // list they passed in.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated and looked up only for a fresh row; the holder is kept in the view's
        // tag so recycled rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_master_sign_up, null);
            holder.mImgIcon = (CustomCircleRoundImageView) convertView.findViewById(R.id.img_item_master_sign_up_icon);
            holder.mTxtMasterName = (TextView) convertView.findViewById(R.id.txt_item_master_sign_up_name);
            holder.mTxtMasterSex = (TextView) convertView.findViewById(R.id.txt_item_sign_up_master_sex);
            holder.mTxtMasterAge = (TextView) convertView.findViewById(R.id.txt_item_sign_up_master_age);
            holder.mTxtCatName = (TextView) convertView.findViewById(R.id.txt_item_sign_up_master_skill);
            holder.mTxtPrice = (TextView) convertView.findViewById(R.id.txt_item_sign_up_master_price);
            holder.mTxtRemark = (TextView) convertView.findViewById(R.id.txt_item_sign_up_master_remark);
            holder.mTxtStatus = (TextView) convertView.findViewById(R.id.txt_item_sign_up_master_status);
            holder.mTxtAgree = (TextView) convertView.findViewById(R.id.txt_item_sign_up_master_agree);
            holder.mTxtRefuse = (TextView) convertView.findViewById(R.id.txt_item_sign_up_master_refuse);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        load.display(beans.get(position).getmUserImg(), holder.mImgIcon);
        holder.mTxtMasterName.setText(beans.get(position).getmUserAlias());
        // Sex value 1 selects the man icon and blue text; every other value, including 0 or an
        // unknown code, falls to the women icon and red.
        if(beans.get(position).getmUserSex()==1){
            holder.mTxtMasterSex.setBackgroundResource(R.mipmap.man_icon);
            holder.mTxtMasterAge.setTextColor(context.getResources().getColor(R.color.blue_light));
            holder.mTxtCatName.setTextColor(context.getResources().getColor(R.color.blue_light));
            // Appending an empty string turns the age into text, so the CharSequence overload of
            // setText is used rather than setText(int), which would look the number up as a
            // resource id.
            holder.mTxtMasterAge.setText(beans.get(position).getmUserAge()+"");
            holder.mTxtCatName.setText(beans.get(position).getmUserCatName());
        }else{
            holder.mTxtMasterSex.setBackgroundResource(R.mipmap.women_icon);
            holder.mTxtMasterAge.setTextColor(context.getResources().getColor(R.color.red));
            holder.mTxtCatName.setTextColor(context.getResources().getColor(R.color.red));
            holder.mTxtMasterAge.setText(beans.get(position).getmUserAge()+"");
            holder.mTxtCatName.setText(beans.get(position).getmUserCatName());
        }
        holder.mTxtPrice.setText(beans.get(position).getmUserPrice()+beans.get(position).getmUserUnit());
        holder.mTxtRemark.setText(beans.get(position).getmRemark());

        // Win flag 1 shows the approved label, 0 shows the agree and refuse buttons, and any other
        // value, such as the 2 written by passOrNo after a refusal, shows the refused label. Each
        // branch sets every visibility again because the view may come from a row in another
        // state.
        if(beans.get(position).getmIsWin()==1){ //已通过
            holder.mTxtStatus.setVisibility(View.VISIBLE);
            holder.mTxtStatus.setText("已通过");
            holder.mTxtAgree.setVisibility(View.GONE);
            holder.mTxtRefuse.setVisibility(View.GONE);
        }else if(beans.get(position).getmIsWin()==0){ //待审核
            holder.mTxtStatus.setVisibility(View.GONE);
            holder.mTxtAgree.setVisibility(View.VISIBLE);
            holder.mTxtRefuse.setVisibility(View.VISIBLE);
            // New listeners are made on every bind so they carry this row's position; otherwise a
            // recycled view would keep the index of the row it showed last.
            holder.mTxtAgree.setOnClickListener(new MyClick(position));
            holder.mTxtRefuse.setOnClickListener(new MyClick(position));
        }else{//已拒绝
            holder.mTxtStatus.setVisibility(View.VISIBLE);
            holder.mTxtStatus.setText("已拒绝");
            holder.mTxtAgree.setVisibility(View.GONE);
            holder.mTxtRefuse.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * 通过或拒绝报名
     */
    private void passOrNo(final int tag, final int position) {

        // Sends the bean's task item id and the decision tag as a string, so approving sends
        // is_win "1" and refusing sends "2".
        final HashMap param = new HashMap();
        param.put("taskitem_id", beans.get(position).getmTaskItemID());
        param.put("is_win", tag+"");

        CommonVolleyPostJsonUtils.postJsonRequest(context, "http://www.app-server.example/app/taskitem/ispass", param, new CommonJsonRequestInterface() {

            @Override
            public void Success(JSONObject successJsonObj) {
                // The list changes only when the server answers with msg "success"; any other
                // reply leaves the flag at 0, so the buttons stay.
                if (successJsonObj.optString("msg").equals("success")) {
                    if(tag==1){
                        beans.get(position).setmIsWin(1);
                        notifyDataSetChanged();
                    }else{
                        beans.get(position).setmIsWin(2);
                        notifyDataSetChanged();
                    }
                }else if(successJsonObj.optString("msg").equals("big")){
                    CommonUtils.showToast(context, "通过人数已达到招聘人数，不能再通过");
                }else{
                    CommonUtils.showToast(context, "审核失败");
                }


            }

            @Override
            public void Failure(VolleyError volleyError) {
                // Network errors are only logged; the user sees no message and the row stays
                // pending.
                VolleyLog.e(volleyError.toString());
            }
        });
    }

    /**
     * 选择弹框
     *
     * @param tag
     */
    private void popDialog(final int tag, final int position) {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_sign_up_confirm, null);
        TextView txt_1 = (TextView) view.findViewById(R.id.txt_dialog_sing_up_hint);
        // Tag 1 asks whether to approve and any other tag asks whether to refuse, matching the 1
        // and 2 that MyClick passes.
        if(tag==1){
            txt_1.setText("您是否允许通过？");
        }else{
            txt_1.setText("您是否允许拒绝？");
        }
        Button btnCancel = (Button) view.findViewById(R.id.btn_dialog_sing_up_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons read the dialog field when clicked, so they dismiss whichever
                // dialog popDialog created most recently.
                dialog.dismiss();
            }
        });
        Button btnConfirm = (Button) view.findViewById(R.id.btn_dialog_sing_up_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request starts; the result arrives later through
                // the callbacks in passOrNo.
                dialog.dismiss();
                passOrNo(tag,position);
            }
        });
        dialog = new AlertDialog.Builder(context).create();
        // show comes before setContentView because AlertDialog installs its own layout when first
        // shown, which would replace a view set earlier.
        dialog.show();
        dialog.setContentView(view);
    }

    private class ViewHolder {
        private CustomCircleRoundImageView mImgIcon;
        private TextView mTxtMasterName; //师傅的name
        private TextView mTxtMasterSex;//性别
        private TextView mTxtMasterAge; //年龄
        private TextView mTxtCatName; //技能
        private TextView mTxtPrice; //价格
        private TextView mTxtRemark; //备注
        private TextView mTxtStatus;//状态 1.已过 2.拒绝
        private TextView mTxtAgree; //同意
        private TextView mTxtRefuse; //拒绝
    }

    /**
     * 点击事件
     */
    private class MyClick implements View.OnClickListener {
        private int position;
        public MyClick(int pos) {
           position = pos;
        }

        @Override
        public void onClick(View v) {
            // The clicked view's id picks the action: the agree text asks to approve (tag 1), the
            // refuse text asks to refuse (tag 2), and any other view does nothing.
            switch (v.getId()) {
                //同意
                case R.id.txt_item_sign_up_master_agree:
                    popDialog(1,position);
                    break;
                //拒绝
                case R.id.txt_item_sign_up_master_refuse:
                    popDialog(2, position);
                    break;
                default:
                    break;
            }
        }
    }
}
