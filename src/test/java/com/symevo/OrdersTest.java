/*
 * End-to-end Robolectric tests of the order and my-task screens, each set up against a live
 * server. Helper phones from TasksTest register users and publish, sign up for, pass and entrust
 * tasks through HTTP calls. login then switches the app's own session to one of those users. The
 * tests tap through the screens with the open and row helpers and wait on each screen with
 * AppDriver.await. Finally they check what the screens show and what the server tables hold, read
 * with find and row. The pass, entrust and hire helpers stack in that order, so hire leaves a
 * one-day-ahead task with one passed worker and an order paid with 30 from the balance.
 */
package com.symevo;

import static com.symevo.AppDriver.await;
import static com.symevo.AppDriver.follow;
import static com.symevo.AppDriver.nextStarted;
import static com.symevo.AppDriver.start;
import static com.symevo.AppDriver.table;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.symevo.TasksTest.Phone;
import com.symevo.activity.mine.ApplyDrawbackActivity;
import com.symevo.activity.mine.EditPublishTaskActivity;
import com.symevo.activity.mine.EvaluateOrderActivity;
import com.symevo.activity.mine.MasterSignUpListActivity;
import com.symevo.activity.mine.MyAttendOrderInfoActivity;
import com.symevo.activity.mine.MyAttendTaskActivity;
import com.symevo.activity.mine.MyOrderActivity;
import com.symevo.activity.mine.MyOrderAttendActivity;
import com.symevo.activity.mine.MyOrderPublishActivity;
import com.symevo.activity.mine.MyPublishOrderInfoActivity;
import com.symevo.activity.mine.MyPublishTaskActivity;
import com.symevo.activity.mine.MyTaskActivity;
import com.symevo.activity.mine.MyWalletActivity;
import com.symevo.activity.mine.OrderDrawbackActivity;
import com.symevo.activity.mine.OrderPayListActivity;
import com.symevo.activity.mine.SkillChooseActivity;
import com.symevo.activity.task.OrderPayActivity;
import com.symevo.activity.task.PublishSuccessActivity;
import com.symevo.activity.task.TaskInfoActivity;
import com.symevo.judaren.R;
import com.symevo.utils.ShareUtils;
import com.symevo.utils.net.LoginUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/** Orders and my tasks: sign-ups, entrusting, both sides' orders, wages, evaluations, refunds, editing a task. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    /**
     * Refreshed before every test, because freshProcess replaces the application that the login
     * helper and the colour lookups read from.
     */
    private static Application app;

    @Before
    public void setUp() {
        // Each test starts from a new app process, so no session or screen from an earlier test
        // carries over.
        AppDriver.freshProcess();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void myTasksShowSignUpsAndThePublisherPassesAndRefusesThem() throws Exception {
        // Three users: the publisher and two applicants, who are registered with sex "1" by
        // Phone.register.
        Phone owner = Phone.register("雇主"), man = Phone.register("阿强"), woman = Phone.register("阿美");
        // Only the woman is switched to sex "2", so the sign-up list can be checked to colour the
        // two applicants differently.
        woman.call("/app/users/editPersonInfo.do", "sex", "2");
        // Two tasks of the same category: "open" stays unentrusted, while "paid" is entrusted
        // below so it moves to the paid tab.
        String open = owner.publish("41", "遛狗" + owner.phone, 39.92, "东城区", 2);
        String paid = owner.publish("41", "取快递" + owner.phone, 39.92, "东城区", 1);
        // Entrusting happens before anyone signs up, so the paid task shows 0 of 1 passed when the
        // publisher first looks.
        entrust(owner, paid);
        man.offer("41");
        woman.offer("41");
        man.call("/app/taskitem/save", "task_id", open);
        // Both applicants offer a skill of category "41" first, since the server takes a sign-up
        // only from a user with a matching skill.
        for (Phone p : new Phone[] {man, woman}) p.call("/app/taskitem/save", "task_id", paid);

        login(owner);
        MyPublishTaskActivity mine = open(open(AccountCenterTest.mine(), R.id.ll_mine_task, MyTaskActivity.class),
                R.id.ll_my_task_publish, MyPublishTaskActivity.class);
        row(mine, R.id.lv_my_publish_task_dispay, "遛狗" + owner.phone);
        mine.findViewById(R.id.rb_my_publish_task_pay).performClick();
        View task = row(mine, R.id.lv_my_publish_task_pay, "取快递" + owner.phone);
        // One worker is wanted (count 1) and none is passed yet, hence the "0/1" label.
        assertTrue(AppDriver.texts(task).contains("已通过0/1"));
        MasterSignUpListActivity list = open(task, R.id.txt_item_my_publish_pay_task_verify, mine, MasterSignUpListActivity.class);
        View him = row(list, R.id.lv_master_sign_up, "阿强"), her = row(list, R.id.lv_master_sign_up, "阿美");
        // The age text is coloured by sex: blue_light for the man, who kept sex "1", and red for
        // the woman, who was switched to "2".
        assertEquals(app.getColor(R.color.blue_light), ((TextView) him.findViewById(R.id.txt_item_sign_up_master_age)).getCurrentTextColor());
        assertEquals(app.getColor(R.color.red), ((TextView) her.findViewById(R.id.txt_item_sign_up_master_age)).getCurrentTextColor());
        him.findViewById(R.id.txt_item_sign_up_master_agree).performClick();
        // Agreeing only opens a confirmation dialog; the pass is sent when its confirm button is
        // pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_sing_up_confirm).performClick();
        row(list, R.id.lv_master_sign_up, "已通过");
        row(list, R.id.lv_master_sign_up, "阿美").findViewById(R.id.txt_item_sign_up_master_refuse).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_sing_up_confirm).performClick();
        row(list, R.id.lv_master_sign_up, "已拒绝");
        // The server records a pass as status "1" and a refusal as status "2" on each sign-up row.
        assertEquals("1", row("taskitems", "user_id", man.id, "task_id", paid).getString("status"));
        assertEquals("2", row("taskitems", "user_id", woman.id, "task_id", paid).getString("status"));

        login(man);
        MyAttendTaskActivity attended = open(open(AccountCenterTest.mine(), R.id.ll_mine_task, MyTaskActivity.class),
                R.id.ll_my_task_attend, MyAttendTaskActivity.class);
        View taken = row(attended, R.id.lv_news, "取快递" + owner.phone);
        assertTrue(AppDriver.texts(taken).contains("待结算"));
        // Phone.publish sends the start as "yyyy-M-d 10:00", and the row must show the time
        // exactly as it was entered.
        assertTrue("shown as entered", AppDriver.texts(taken).stream().anyMatch(t -> t.endsWith(" 10:00")));
        // The man's sign-up for the unentrusted task was neither passed nor refused, so it still
        // shows as awaiting review.
        assertTrue(AppDriver.texts(row(attended, R.id.lv_news, "遛狗" + owner.phone)).contains("待审核"));
    }

    @Test
    public void aTaskWithAPassedWorkerIsEntrustedAndPaidFromTheBalance() throws Exception {
        Phone owner = Phone.register("托管人"), worker = Phone.register("搬运工");
        String task = owner.publish("41", "搬箱子" + owner.phone, 39.92, "东城区", 1);
        // Passing comes before the top-up, so the task is ready to entrust with one worker passed.
        pass(owner, worker, task);
        // The stub credits the owner 50, so after 30 of it is used the balance left should be 20.
        AppDriver.get("/_stub/paid?user_id=" + owner.id + "&amount=50");

        login(owner);
        MyPublishTaskActivity mine = open(open(AccountCenterTest.mine(), R.id.ll_mine_task, MyTaskActivity.class),
                R.id.ll_my_task_publish, MyPublishTaskActivity.class);
        row(mine, R.id.lv_my_publish_task_dispay, "搬箱子" + owner.phone)
                .findViewById(R.id.check_item_my_publish_dispay_task).performClick();
        OrderPayActivity pay = open(mine, R.id.btn_my_publish_task_dispay_trusteeship, OrderPayActivity.class);
        // The payment screen loads the balance asynchronously, so the test waits until it reads
        // 50.00.
        await("the balance", () -> text(pay, R.id.txt_pop_trusteeship_balance).equals("50.00元"));
        pay.findViewById(R.id.txt_pop_trusteeship_edit_balance).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.edt_change_num)).setText("30");
        dialog.findViewById(R.id.btn_change_confirm).performClick();
        MyPublishTaskActivity entrusted = open(pay, R.id.btn_trusteeship_confirm, MyPublishTaskActivity.class);
        assertTrue(AppDriver.texts(row(entrusted, R.id.lv_my_publish_task_pay, "搬箱子" + owner.phone)).contains("已通过1/1"));
        JSONObject order = row("orders", "user_id", owner.id);
        assertEquals("1", order.getString("status"));
        // The order holds the 30 taken from the balance, and the user keeps 50 − 30 = 20.
        assertEquals(30, order.getInt("balance"));
        assertEquals(20, row("users", "user_id", owner.id).getInt("user_money"));
    }

    @Test
    public void bothSidesSeeTheirOrdersAndAnUnpaidOneIsCancelled() throws Exception {
        Phone owner = Phone.register("下单人"), worker = Phone.register("保洁员");
        hire(owner, worker, "擦窗户" + owner.phone);
        String later = owner.publish("41", "拖地" + owner.phone, 39.92, "东城区", 3);
        // A second order is confirmed but never paid, so it is the one the publisher can cancel.
        String unpaid = owner.call("/app/task/confirm", "count", "1", "task_id1", later).getString("order_id");

        login(owner);
        MyOrderPublishActivity mine = open(open(AccountCenterTest.mine(), R.id.ll_mine_order, MyOrderActivity.class),
                R.id.ll_my_order_publish, MyOrderPublishActivity.class);
        View order = row(mine, R.id.ll_fragment_my_order_dispay, "拖地" + owner.phone);
        // The unpaid order shows the task's price of 30, the price every Phone.publish sets.
        assertTrue(AppDriver.texts(order).contains("￥30"));
        order.findViewById(R.id.txt_order_display_cancel).performClick();
        // Confirming the cancel dialog returns the publisher to their task list, where the task
        // shows again as unentrusted.
        MyPublishTaskActivity tasks = open(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_cancel_order_confirm),
                mine, MyPublishTaskActivity.class);
        row(tasks, R.id.lv_my_publish_task_dispay, "拖地" + owner.phone);
        // Cancelling removes the order row on the server rather than marking it, which is why find
        // must return nothing.
        assertNull(find("orders", "order_id", unpaid));

        // The hired task's order sits under the paid tab of the same screen.
        mine.findViewById(R.id.rb_my_order_pay).performClick();
        View paid = row(mine, R.id.ll_fragment_my_order, "擦窗户" + owner.phone);
        // No wage has been paid yet, so none of the one worker is settled.
        assertTrue(AppDriver.texts(paid).contains("已结算0/1"));
        ListView items = paid.findViewById(R.id.lv_item_my_order_pay_tasks);
        // The order row embeds its own list of tasks, and its first child is clicked to open the
        // order details.
        items.performItemClick(items.getChildAt(0), 0, 0);
        MyPublishOrderInfoActivity info = follow(mine, MyPublishOrderInfoActivity.class);
        await("the order", () -> text(info, R.id.txt_publish_order_info_name).equals("擦窗户" + owner.phone));
        // The paid-out figure is 0 because the escrow is still untouched.
        assertEquals("已结算\n￥0", text(info, R.id.txt_publish_order_info_pay_money));

        login(worker);
        MyOrderAttendActivity joined = open(open(AccountCenterTest.mine(), R.id.ll_mine_order, MyOrderActivity.class),
                R.id.ll_my_order_attend, MyOrderAttendActivity.class);
        View mineToo = row(joined, R.id.lv_news, "擦窗户" + owner.phone);
        assertTrue(AppDriver.texts(mineToo).contains("待结算"));
        // The order details are opened by clicking the worker's row in the list, not a button
        // inside it.
        MyAttendOrderInfoActivity detail = open(joined, joined.findViewById(R.id.lv_news), mineToo, MyAttendOrderInfoActivity.class);
        await("the order", () -> text(detail, R.id.txt_attend_order_info_name).equals("擦窗户" + owner.phone));
        // Only the owner's paid order (status "1") gives the order number that the worker's detail
        // screen must show.
        assertEquals(row("orders", "user_id", owner.id, "status", "1").getString("order_no"), text(detail, R.id.txt_attend_order_info_code));
        assertEquals("已收款\n￥0", text(detail, R.id.txt_attend_order_info_get_money));
    }

    @Test
    public void wagesMoveFromTheEscrowToTheWorker() throws Exception {
        Phone owner = Phone.register("老板"), worker = Phone.register("厨师");
        String task = hire(owner, worker, "做饭" + owner.phone);

        login(owner);
        MyOrderPublishActivity mine = open(open(AccountCenterTest.mine(), R.id.ll_mine_order, MyOrderActivity.class),
                R.id.ll_my_order_publish, MyOrderPublishActivity.class);
        mine.findViewById(R.id.rb_my_order_pay).performClick();
        View order = row(mine, R.id.ll_fragment_my_order, "做饭" + owner.phone);
        OrderPayListActivity wages = open(order, R.id.txt_my_order_pay_item_next_do, mine, OrderPayListActivity.class);
        // hire put 30 into escrow, so the wage list starts with 30 remaining.
        await("the escrow", () -> text(wages, R.id.txt_order_pay_list_pay_residue_money).equals("剩余托管金:￥30"));
        // Confirming the worker has started reveals the wage field in that row, which the next
        // await waits for.
        row(wages, R.id.lv_order_pay_list_attend_people, "厨师").findViewById(R.id.txt_item_order_pay_people_confirm).performClick();
        await("the start", () -> row(wages, R.id.lv_order_pay_list_attend_people, "厨师")
                .findViewById(R.id.edt_item_order_pay_people_money).isShown());
        // The row is looked up again after the wait, because the list may have rebuilt its row
        // views.
        View him = row(wages, R.id.lv_order_pay_list_attend_people, "厨师");
        ((TextView) him.findViewById(R.id.edt_item_order_pay_people_money)).setText("20");
        him.findViewById(R.id.checkbox_item_order_pay_people).performClick();
        wages.findViewById(R.id.btn_order_pay_list_settlement).performClick();
        await("the wage", wages::isFinishing);
        assertEquals("结算成功", ShadowToast.getTextOfLatestToast());
        // Paying 20 of the 30 moves 20 to the worker, leaves 30 − 20 = 10 in the order and records
        // 20 as the sign-up's due price.
        assertEquals(20, row("users", "user_id", worker.id).getInt("user_money"));
        assertEquals(10, row("orders", "user_id", owner.id).getInt("balance"));
        assertEquals(20, row("taskitems", "task_id", task).getInt("due_price"));
    }

    @Test
    public void aPaidWorkerEvaluatesWithAPictureAndThePublisherReplies() throws Exception {
        Phone owner = Phone.register("发单人"), worker = Phone.register("花匠");
        String task = hire(owner, worker, "修剪花园" + owner.phone);
        String item = row("taskitems", "task_id", task).getString("taskitem_id");
        login(worker);
        MyOrderActivity orders = open(AccountCenterTest.mine(), R.id.ll_mine_order, MyOrderActivity.class);
        orders.findViewById(R.id.ll_my_order_attend).performClick();
        // The attend-order screen is built by hand from the intent its parent started. Keeping the
        // controller lets pause and resume reload the list after the server-side payment below.
        ActivityController<MyOrderAttendActivity> list = Robolectric.buildActivity(MyOrderAttendActivity.class, nextStarted(orders)).setup();
        MyOrderAttendActivity joined = list.get();
        assertTrue(AppDriver.texts(row(joined, R.id.lv_news, "修剪花园" + owner.phone)).contains("待结算"));
        // The payment is made through the server, as the publisher's phone would: insure the
        // sign-up, then pay a wage string made of the sign-up id and 30.
        owner.call("/app/policy/goInsure", "id", item);
        assertEquals("success", owner.call("/payorder/handleWage.do", "payString", item + "^30|").getString("msg"));
        // Pausing and resuming the screen makes it fetch the list again, so the row can gain its
        // evaluate action.
        list.pause().resume();
        await("the evaluate action", () -> row(joined, R.id.lv_news, "修剪花园" + owner.phone)
                .findViewById(R.id.txt_item_my_attend_order_evaluation).isShown());
        EvaluateOrderActivity evaluate = open(row(joined, R.id.lv_news, "修剪花园" + owner.phone),
                R.id.txt_item_my_attend_order_evaluation, joined, EvaluateOrderActivity.class);
        // Sending with no text is refused first, and then with text but no rating; neither case
        // writes a comment row.
        evaluate.findViewById(R.id.btn_title_right).performClick();
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
        ((TextView) evaluate.findViewById(R.id.edt_evaluate_order)).setText("修剪得很整齐");
        evaluate.findViewById(R.id.btn_title_right).performClick();
        assertEquals("请选择评分", ShadowToast.getTextOfLatestToast());
        assertTrue(!table("comments").toString().contains("修剪得很整齐"));

        GridView grid = evaluate.findViewById(R.id.gv_evaluate_order);
        // Tapping the first grid cell starts an image picker, and its intent is captured so a
        // result can be delivered to it.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent picker = nextStarted(evaluate);
        ArrayList<String> picked = new ArrayList<>();
        // A real PNG file is written so the evaluation has a readable picture to upload.
        picked.add(png(new File(app.getFilesDir(), "garden.png")).getPath());
        // The picker result carries the chosen paths under "select_result", the key the evaluate
        // screen reads.
        shadowOf(evaluate).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        // The grid gains a cell for the picked picture, so the count of 2 shows that the result
        // was taken in.
        await("the picture", () -> grid.getAdapter().getCount() == 2);
        ((RatingBar) evaluate.findViewById(R.id.rating_evaluate)).setRating(4);
        evaluate.findViewById(R.id.btn_title_right).performClick();
        await("the evaluation", evaluate::isFinishing);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        JSONObject comment = row("comments", "task_id", task);
        // The comment row is stored with the publisher's id, not the worker's.
        assertEquals(owner.id, comment.getString("user_id"));
        assertEquals(4, comment.getInt("comment_rank"));
        // One picture was picked, so the stored comment lists one image.
        assertEquals(1, comment.getJSONArray("comment_img").length());

        login(owner);
        MyOrderPublishActivity mine = open(open(AccountCenterTest.mine(), R.id.ll_mine_order, MyOrderActivity.class),
                R.id.ll_my_order_publish, MyOrderPublishActivity.class);
        mine.findViewById(R.id.rb_my_order_pay).performClick();
        View order = row(mine, R.id.ll_fragment_my_order, "修剪花园" + owner.phone);
        // With the wage paid, the publisher's order shows as finished.
        assertTrue(AppDriver.texts(order).contains("已完成"));
        ListView items = order.findViewById(R.id.lv_item_my_order_pay_tasks);
        items.performItemClick(items.getChildAt(0), 0, 0);
        MyPublishOrderInfoActivity info = follow(mine, MyPublishOrderInfoActivity.class);
        View evaluation = row(info, R.id.lv_publish_order_info_attend_people, "修剪得很整齐");
        EvaluateOrderActivity reply = open(evaluation, R.id.txt_item_order_info_reply_btn, info, EvaluateOrderActivity.class);
        ((TextView) reply.findViewById(R.id.edt_evaluate_order)).setText("谢谢师傅");
        ((RatingBar) reply.findViewById(R.id.rating_evaluate)).setRating(5);
        reply.findViewById(R.id.btn_title_right).performClick();
        await("the reply", reply::isFinishing);
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        items.performItemClick(items.getChildAt(0), 0, 0);
        MyPublishOrderInfoActivity again = follow(mine, MyPublishOrderInfoActivity.class);
        // The reply is listed under the evaluation, prefixed with the publisher's alias and a
        // colon.
        row(again, R.id.lv_publish_order_info_attend_people, "发单人:谢谢师傅");
    }

    @Test
    public void aRefundIsRefusedBeforeThreeDaysAfterTheTaskThenAppliedForListedAndReturned() throws Exception {
        Phone owner = Phone.register("退款人"), worker = Phone.register("司机");
        String task = hire(owner, worker, "接站" + owner.phone);

        login(owner);
        MyWalletActivity wallet = open(AccountCenterTest.mine(), R.id.ll_mine_wallet, MyWalletActivity.class);
        OrderDrawbackActivity refunds = open(wallet, R.id.ll_my_wallet_bind, OrderDrawbackActivity.class);
        View order = row(refunds, R.id.lv_news, "接站" + owner.phone);
        // The whole 30 paid into escrow is refundable, since no wage was paid.
        assertTrue(AppDriver.texts(order).contains("可退金额 ￥30"));
        ApplyDrawbackActivity apply = open(order, R.id.txt_item_order_drawback_apply_drawback, refunds, ApplyDrawbackActivity.class);
        ((TextView) apply.findViewById(R.id.edt_apply_drawback_reason)).setText("司机没有来");
        apply.findViewById(R.id.btn_apply_drawback_confirm).performClick();
        // The task starts one day ahead, so the server refuses the refund until three days after
        // its time, and the order keeps refund status "0" (also assumed when the field is absent).
        await("the refusal", () -> "在订单任务完成时间三天后才能申请退款".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", row("orders", "user_id", owner.id).optString("refund_status", "0"));

        // The stub moves the task 5 days into the past, beyond the three-day limit, so the same
        // tap now succeeds.
        AppDriver.get("/_stub/elapse?task_id=" + task + "&days=5");
        apply.findViewById(R.id.btn_apply_drawback_confirm).performClick();
        await("the application", apply::isFinishing);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        JSONObject applied = row("orders", "user_id", owner.id);
        // An accepted application is recorded as refund status "2" together with the reason typed.
        assertEquals("2", applied.getString("refund_status"));
        assertEquals("司机没有来", applied.getString("refund_reason"));
        OrderDrawbackActivity listed = open(wallet, R.id.ll_my_wallet_bind, OrderDrawbackActivity.class);
        assertTrue(AppDriver.texts(row(listed, R.id.lv_news, "接站" + owner.phone)).contains("正在审核"));

        // The stub marks the refund as done. The owner's money returns to 30, after entrust had
        // spent the 30 credited.
        AppDriver.get("/_stub/refunded?order_id=" + applied.getString("order_id"));
        assertEquals(30, row("users", "user_id", owner.id).getInt("user_money"));
        OrderDrawbackActivity done = open(wallet, R.id.ll_my_wallet_bind, OrderDrawbackActivity.class);
        assertTrue(AppDriver.texts(row(done, R.id.lv_news, "接站" + owner.phone)).contains("退款完成"));
    }

    @Test
    public void thePublisherChangesTheTaskTypeOfAPublishedTask() throws Exception {
        Phone owner = Phone.register("主持需求");
        String task = owner.publish("41", "婚礼" + owner.phone, 39.92, "东城区", 2);

        login(owner);
        MyPublishTaskActivity mine = open(open(AccountCenterTest.mine(), R.id.ll_mine_task, MyTaskActivity.class),
                R.id.ll_my_task_publish, MyPublishTaskActivity.class);
        View row = row(mine, R.id.lv_my_publish_task_dispay, "婚礼" + owner.phone);
        // The task details are opened by clicking the list row itself.
        TaskInfoActivity info = open(mine, mine.findViewById(R.id.lv_my_publish_task_dispay), row, TaskInfoActivity.class);
        // On the publisher's own task, the sign-up button reads "编辑" and leads to the edit form.
        await("the owner's button", () -> text(info, R.id.btn_sign_up_immediately).equals("编辑"));
        EditPublishTaskActivity edit = open(info, R.id.btn_sign_up_immediately, EditPublishTaskActivity.class);
        await("the form", () -> text(edit, R.id.edt_publish_task_name).equals("婚礼" + owner.phone));
        edit.findViewById(R.id.spn_publish_task_type).performClick();
        Intent toSkills = nextStarted(edit);
        SkillChooseActivity skills = start(toSkills);
        for (String level : new String[] {"文艺演出", "婚礼主持"}) {
            View at = row(skills, R.id.skill_listview, level);
            ListView levels = skills.findViewById(R.id.skill_listview);
            // Each list level is clicked by its adapter position: the visible child index plus the
            // first visible position.
            levels.performItemClick(at, levels.indexOfChild(at) + levels.getFirstVisiblePosition(), 0);
        }
        await("the chosen category", skills::isFinishing);
        shadowOf(edit).receiveResult(toSkills, shadowOf(skills).getResultCode(), shadowOf(skills).getResultIntent());
        // The chosen category path is shown joined with "->".
        assertEquals("文艺演出->婚礼主持", text(edit, R.id.spn_publish_task_type));
        edit.findViewById(R.id.btn_confirm_publish).performClick();
        follow(edit, PublishSuccessActivity.class);
        JSONObject saved = row("tasks", "task_id", task);
        // Saving with this category changes the unit to per event, and the saved start and end
        // times are equal.
        assertEquals("元/场", saved.getString("measure_unit"));
        assertEquals(saved.getString("start_time"), saved.getString("end_time"));
    }

    // ---- steps

    /** Logs the user in through the app's own LoginUtils, as the login screen does. */
    private static void login(Phone user) {
        // The stored session is cleared first so the await below cannot pass on the previous
        // user's session.
        ShareUtils.saveLoginSessionId(app, null);
        HashMap<String, String> map = new HashMap<>();
        map.put("loginname", user.phone);
        map.put("password", "secret1");
        LoginUtils.loginWithNoSkip(app, map);
        // Logging in finishes asynchronously; the test waits until the saved user id is this
        // user's and a session id is stored.
        await("the login", () -> user.id.equals(ShareUtils.getUserId(app)) && ShareUtils.getLoginSessionId(app) != null);
    }

    /** The worker signs up for the task and its publisher passes them, as their phones would; the sign-up's id. */
    private static String pass(Phone owner, Phone worker, String task) throws Exception {
        worker.offer("41");
        // The worker needs a skill of the task's category before the sign-up is accepted.
        String item = worker.call("/app/taskitem/save", "task_id", task).getString("taskitem_id");
        // is_win "1" passes the worker, which is what the status "1" checks elsewhere read back.
        assertEquals("success", owner.call("/app/taskitem/ispass", "taskitem_id", item, "is_win", "1").getString("msg"));
        return item;
    }

    /** The publisher entrusts the task into an order paid with 30 from the balance, as their phone would. */
    private static void entrust(Phone owner, String task) throws Exception {
        // The confirm call creates the unpaid order for a count of 1 task; its id is what gets
        // paid.
        String order = owner.call("/app/task/confirm", "count", "1", "task_id1", task).getString("order_id");
        // The stub credits exactly 30, so paying 30 from the balance leaves the user with 0 money.
        AppDriver.get("/_stub/paid?user_id=" + owner.id + "&amount=30");
        assertEquals("success", owner.call("/payorder/dopay.do", "order_id", order, "user_money", "30").getString("msg"));
    }

    /** A task of the owner's, the worker passed for it, entrusted and paid: the task's id. */
    private static String hire(Phone owner, Phone worker, String name) throws Exception {
        String task = owner.publish("41", name, 39.92, "东城区", 1);
        pass(owner, worker, task);
        entrust(owner, task);
        return task;
    }

    /** Taps the view and follows the screen it opens. */
    private static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
        // Same as tapping a view found in the activity itself.
        return open(from.findViewById(id), from, screen);
    }

    /** Taps the view of a row and follows the screen it opens from the activity. */
    private static <T extends Activity> T open(View row, int id, Activity from, Class<T> screen) {
        return open(row.findViewById(id), from, screen);
    }

    /**
     * The view is clicked, then AppDriver.follow returns the screen started from the activity that
     * the tests expect to open.
     */
    private static <T extends Activity> T open(View view, Activity from, Class<T> screen) {
        view.performClick();
        return follow(from, screen);
    }

    /** Taps a row of the list and follows the screen it opens. */
    private static <T extends Activity> T open(Activity from, ListView list, View row, Class<T> screen) {
        // performItemClick needs the adapter position, so the child's index among the visible rows
        // is offset by the first visible position; child 2 with row 5 on top gives position 7.
        list.performItemClick(row, list.getFirstVisiblePosition() + list.indexOfChild(row), 0);
        return follow(from, screen);
    }

    /** The row on screen of the activity's list that shows text, once it is there. */
    private static View row(Activity a, int list, String text) {
        // A one-element array holds the match because the lambda can only capture effectively
        // final locals.
        View[] found = new View[1];
        await("a row " + text, () -> {
            ViewGroup rows = a.findViewById(list);
            // Only rows currently laid out are searched, and a list not yet inflated (null) just
            // makes the await try again; the scan stops at the first match.
            for (int i = 0; rows != null && i < rows.getChildCount() && found[0] == null; i++) {
                if (AppDriver.texts(rows.getChildAt(i)).contains(text)) found[0] = rows.getChildAt(i);
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The server's row of a table whose fields hold the values (pairs field, value). */
    private static JSONObject row(String table, String... fieldValues) throws Exception {
        JSONObject row = find(table, fieldValues);
        // Fails the test, naming the table and the pairs searched, instead of returning null as
        // find does.
        assertNotNull("no " + table + " row with " + String.join(" ", fieldValues), row);
        return row;
    }

    private static JSONObject find(String table, String... fieldValues) throws Exception {
        JSONArray rows = table(table);
        // fieldValues must come in field, value pairs. A row is skipped on its first mismatch, and
        // the first row matching every pair is returned.
        outer:
        for (int i = 0; i < rows.length(); i++) {
            for (int k = 0; k < fieldValues.length; k += 2) {
                if (!rows.getJSONObject(i).optString(fieldValues[k]).equals(fieldValues[k + 1])) continue outer;
            }
            return rows.getJSONObject(i);
        }
        return null;
    }

    /** A 40×30 PNG picture written to the file, as the gallery would leave it. */
    private static File png(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 40×30 ARGB bitmap is compressed as a lossless PNG (the quality of 100 has no
            // effect on PNG).
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
