/*
 * Shows the user's published tasks as rows with a checkbox each, stores each row's checked state
 * in its bean, and turns the checked beans into one order request when the button passed in is
 * clicked. The click runs goPay, which sums the escrow amount, disables the button, shows a
 * loading popup through popDialog and posts the selected tasks. Both network callbacks stop the
 * animation, dismiss the popup and re-enable the button. A success reply opens the payment screen
 * with the returned order id and the total.
 */
package com.symevo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.symevo.activity.task.OrderPayActivity;
import com.symevo.entity.MyPublishTaskDispayBean;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.judaren.R;
import com.symevo.utils.CommonUtils;
import com.symevo.utils.ShareUtils;
import com.symevo.utils.net.CommonVolleyPostJsonUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MyPublishTaskDispayAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Shared with the caller: the checkbox listeners write isChecked into these beans, and goPay
     * reads those flags back, so the list must keep the same order as the rows.
     */
    private List<MyPublishTaskDispayBean> beans;

    private Context context;

    private LayoutInflater inflater;

    /**
     * Starts the order request; while a request is pending it is made non-clickable and grey, and
     * it is set back to clickable and red in both callbacks.
     */
    private Button mBtnTrusteeship;

    /**
     * Set only by popDialog, which goPay calls before posting, so both fields are assigned before
     * either callback uses them.
     */
    private PopupWindow dialog;

    private AnimationDrawable mLoadAnim;

    public MyPublishTaskDispayAdapter(Context context, List<MyPublishTaskDispayBean> beans, Button button) {
        this.beans = beans;
        this.context = context;
        this.mBtnTrusteeship = button;
        // The adapter handles the button's clicks itself, and onClick only acts on the escrow
        // button's id.
        this.mBtnTrusteeship.setOnClickListener(this);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as a boxed Integer rather than the bean; callers of getItem get the
        // index back.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_my_publish_dispay_task, null);
            holder.mTxtTaskName = (TextView) convertView
                    .findViewById(R.id.txt_item_my_publish_dispay_task_name);
            holder.mLvTaskType = (TextView) convertView
                    .findViewById(R.id.txt_item_my_publish_dispay_task_type);
            holder.mLvTaskPrice = (TextView) convertView
                    .findViewById(R.id.txt_item_my_publish_dispay_task_price);
            holder.mLvTaskPeopleNum = (TextView) convertView
                    .findViewById(R.id.txt_item_my_publish_dispay_task_num);
            holder.mLvTaskTime = (TextView) convertView
                    .findViewById(R.id.txt_item_my_publish_dispay_task_time);
            holder.mLvTaskEndTime = (TextView) convertView
                    .findViewById(R.id.txt_item_my_publish_dispay_task_end_time);
            holder.mLvTaskAddress = (TextView) convertView
                    .findViewById(R.id.txt_item_my_publish_dispay_task_address);
            holder.mCheck = (CheckBox) convertView
                    .findViewById(R.id.check_item_my_publish_dispay_task);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mTxtTaskName.setText(beans.get(position).getmTaskName());
        holder.mLvTaskType.setText(beans.get(position).getmTaskType());
        holder.mLvTaskPrice.setText(beans.get(position).getmTaskPrice() + beans.get(position)
                .getmTaskUnit());
        // Concatenating with a string makes the argument a CharSequence, so the int is not passed
        // to the TextView.setText overload that takes a resource id.
        holder.mLvTaskPeopleNum.setText(beans.get(position).getmTaskNum() + "人");
        holder.mLvTaskTime.setText(beans.get(position).getmTaskStartTime());
        holder.mLvTaskEndTime.setText(beans.get(position).getmTaskEndTime());
        holder.mLvTaskAddress.setText(beans.get(position).getmTaskAddress());
        // drop the recycled row's listener so it does not write into another item
        holder.mCheck.setOnCheckedChangeListener(null);
        holder.mCheck.setChecked(beans.get(position).isChecked());

        // A new listener is bound on each call so that it captures this call's final position, and
        // a later toggle updates only that bean.
        holder.mCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                beans.get(position).setIsChecked(b);
            }
        });

        return convertView;
    }

    private class ViewHolder {
        TextView mTxtTaskName, mLvTaskType, mLvTaskPrice, mLvTaskPeopleNum,
                mLvTaskAddress, mLvTaskEndTime, mLvTaskTime;
        CheckBox mCheck;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_my_publish_task_dispay_trusteeship:
                goPay();
                break;
        }
    }

    /**
     * Works in two passes over beans: first it totals the amount for the checked rows, then it
     * builds the request fields for the same rows. A zero total stops before any request, which
     * also covers the case where nothing is checked.
     */
    private void goPay() {
        int trusteeshipMoney = 0;
        //计算托管总金额
        for (int i = 0; i < beans.size(); i++) {
            if (beans.get(i).isChecked()) {
                // With a quantity above zero the row counts quantity times people times price, for
                // example 2 × (3 × 50) = 300; otherwise it counts people times price, 3 × 50 =
                // 150.
                if (beans.get(i).getmTaskQuantity() > 0) {
                    int taskMoney = (beans.get(i).getmTaskNum() * beans.get(i)
                            .getmTaskPrice());
                    trusteeshipMoney += (beans.get(i).getmTaskQuantity() * taskMoney);
                } else {
                    int taskNum = beans.get(i).getmTaskNum();
                    trusteeshipMoney = trusteeshipMoney + (taskNum * beans
                            .get(i).getmTaskPrice());
                }
            }
        }
        // A zero total means no row was checked (or the checked rows cost nothing), so the user is
        // asked to select tasks and no request is sent.
        if (trusteeshipMoney == 0) {
            CommonUtils.showToast(context, "请先勾选要托管的任务");
        } else {
            // The button is disabled before the request so a second tap cannot send a duplicate
            // order while the first is pending.
            mBtnTrusteeship.setClickable(false);
            mBtnTrusteeship.setBackgroundResource(R.color.gray);
            popDialog();
            int count = 0;
            HashMap<String, String> map = new HashMap<>();
            // Fields are numbered from 1 in list order over the checked rows only; with rows 0 and
            // 2 checked, row 0 becomes task_id1 and row 2 becomes task_id2, and count is 2.
            for (int i = 0; i < beans.size(); i++) {
                if (beans.get(i).isChecked()) {
                    count += 1;
                    map.put("task_id" + count, beans.get(i).getmTaskId());
                    map.put("task_name" + count, beans.get(i).getmTaskName());
                    map.put("price" + count, beans.get(i).getmTaskPrice() + "");
                    map.put("number" + count, beans.get(i).getmTaskNum() + "");
                    map.put("quantity" + count, beans.get(i).getmTaskQuantity() + "");
                    map.put("total", trusteeshipMoney + "");
                }
            }
            map.put("count", count + "");

            // Uses the value from ShareUtils.getRealCity when it is non-null and non-empty, and
            // falls back to ShareUtils.getCity otherwise.
            if (ShareUtils.getRealCity(context) != null && !"".equals(ShareUtils.getRealCity(context))) {
                map.put("city", ShareUtils.getRealCity(context));
            } else {
                map.put("city", ShareUtils.getCity(context));
            }
            // The anonymous callback can only read effectively final locals, so the running total
            // is copied into a final variable.
            final int finalTrusteeshipMoney = trusteeshipMoney;
            CommonVolleyPostJsonUtils.postJsonRequest(context,
                    "https://www.taskhub.example/app/task/confirm", map,
                    new CommonJsonRequestInterface() {
                        @Override
                        public void Success(JSONObject jsonObject) {
                            // The loading UI is torn down and the button restored before the reply
                            // is checked, so every reply leaves the screen usable again.
                            mLoadAnim.stop();
                            dialog.dismiss();
                            mBtnTrusteeship.setClickable(true);
                            mBtnTrusteeship.setBackgroundResource(R.color.red);
                            // Only "success" opens OrderPayActivity; "task_timeout" and any other
                            // msg, including a missing one that optString returns as empty, show a
                            // toast instead.
                            if (jsonObject.optString("msg").equals("success")) {
                                Intent intent = new Intent(context, OrderPayActivity.class);
                                intent.putExtra("orderId", jsonObject.optString("order_id"));
                                intent.putExtra("total", finalTrusteeshipMoney);
                                context.startActivity(intent);
                            } else if (jsonObject.optString("msg").equals("task_timeout")) {
                                CommonUtils.showToast(context, "所选任务有过期，请编辑修改后再操作");
                            } else {
                                CommonUtils.showToast(context, "生成订单失败");
                            }
                        }

                        @Override
                        public void Failure(VolleyError volleyError) {
                            // A network failure only restores the UI and shows no message.
                            mLoadAnim.stop();
                            dialog.dismiss();
                            mBtnTrusteeship.setClickable(true);
                            mBtnTrusteeship.setBackgroundResource(R.color.red);
                        }
                    });
        }
    }

    /**
     * 显示加载框
     */
    private void popDialog() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each call inflates a new loading view and replaces both dialog and mLoadAnim with new
        // instances.
        View QRCodeView = inflater.inflate(R.layout.dialog_loading, null);
        ImageView LoadView = (ImageView) QRCodeView.findViewById(R.id.img_dialog_loading);
        LoadView.setBackgroundResource(R.anim.loading_anim);
        // The background set from the animation resource is cast to AnimationDrawable so it can be
        // started here and stopped in the callbacks.
        mLoadAnim = (AnimationDrawable) LoadView.getBackground();
        mLoadAnim.start();
        dialog = new PopupWindow(QRCodeView);
        dialog.setFocusable(true);
        dialog.setOutsideTouchable(true);
        // The size is given in raw pixels, 100 by 100, and does not scale with screen density.
        dialog.setWidth(100);
        dialog.setHeight(100);
        dialog.setBackgroundDrawable(context.getResources().getDrawable(R.color.transt));
        // The button serves only as the window token; Gravity.CENTER with zero offsets centres the
        // popup in the window.
        dialog.showAtLocation(mBtnTrusteeship, Gravity.CENTER, 0, 0);
    }
}
