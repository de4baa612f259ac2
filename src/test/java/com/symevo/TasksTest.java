/*
 * End-to-end Robolectric tests of publishing, browsing, signing up for, editing and paying for
 * tasks. Each test runs the app against a live server and checks both the screens and the server's
 * tables. Phone stands in for another device: it registers a user through the server's endpoints
 * and the stub, keeps its session cookie and posts form requests. It is also used by OrdersTest.
 * loggedIn boots the app from the launcher and can sign in through the login screen, after which
 * the tests drive the screens. The other helpers find list rows, wait on async loads and feed
 * activity results from one screen into another.
 */
package com.symevo;

import static com.symevo.AppDriver.await;
import static com.symevo.AppDriver.follow;
import static com.symevo.AppDriver.launcherIntent;
import static com.symevo.AppDriver.nextStarted;
import static com.symevo.AppDriver.start;
import static com.symevo.AppDriver.table;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.symevo.activity.GuideActivity;
import com.symevo.activity.MainActivity;
import com.symevo.activity.main.BaiduMapChooseActivity;
import com.symevo.activity.main.MasterDetailsActivity;
import com.symevo.activity.main.MasterTaskActivity;
import com.symevo.activity.main.SearchActivity;
import com.symevo.activity.main.TaskHaollActivity;
import com.symevo.activity.main.TaskMapActivity;
import com.symevo.activity.mine.EditPublishTaskActivity;
import com.symevo.activity.mine.LocationActivity;
import com.symevo.activity.mine.LoginActivity;
import com.symevo.activity.mine.MasterSignUpListActivity;
import com.symevo.activity.mine.MySkillAndOfferDetailsActivity;
import com.symevo.activity.mine.SkillChooseActivity;
import com.symevo.activity.task.OrderPayActivity;
import com.symevo.activity.task.PublishActivity;
import com.symevo.activity.task.PublishSuccessActivity;
import com.symevo.activity.task.TaskInfoActivity;
import com.symevo.entity.TaskBean;
import com.symevo.judaren.R;
import com.symevo.utils.ShareUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Arrays;
import java.util.List;

/** Tasks: publish, the lists and the task map, task info and sign-up, edit and delete, paying an order. */
@RunWith(RobolectricTestRunner.class)
public class TasksTest {
    /**
     * Shared by every Phone.register in the run and never reset, so two phones made in the same
     * millisecond still get different numbers.
     */
    private static int seq;

    @Test
    public void publishesATaskForEachUnitAndFindsIt() throws Exception {
        Phone me = Phone.register("发布者");
        // The stub marks the user as certified before the publish screen is used.
        AppDriver.get("/_stub/certified?user_id=" + me.id);
        MainActivity main = loggedIn(me);
        main.findViewById(R.id.m_task_ll).performClick();
        PublishActivity publish = follow(main, PublishActivity.class);
        String tag = "搬家" + me.phone;
        // Each unit row holds the unit, the quantity typed into the hours field, the expected
        // hours between start and end, then the category path in the skill chooser.
        String[][] units = {{"元/次", "2", "48", "家政服务", "搬家服务"}, {"元/小时", "3", "3", "家政服务", "保洁清洗", "日常保洁"},
                {"元/场", "2", "0", "文艺演出", "婚礼主持"}};
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        for (String[] unit : units) {
            // The name gets the unit appended so each of the three published tasks can be told
            // apart on the server.
            fillForm(publish, tag + unit[0], Arrays.copyOfRange(unit, 3, unit.length), unit[1]);
            publish.findViewById(R.id.btn_confirm_publish).performClick();
            PublishSuccessActivity done = follow(publish, PublishSuccessActivity.class);
            JSONObject task = row("tasks", "task_name", tag + unit[0]);
            assertEquals(me.id, task.getString("user_id"));
            assertEquals(unit[0], task.getString("measure_unit"));
            assertEquals("北京市东城区王府井大街王府井", task.getString("address"));
            assertEquals("东城区", task.getString("district"));
            assertEquals(39.914955, task.getDouble("latitude"), 1e-6);
            // The span from start to end must equal the expected hours in milliseconds: per time
            // with 2 gives 48 h, per hour with 3 gives 3 h, and per event with 2 gives 0.
            assertEquals(Long.parseLong(unit[2]) * 3600000L,
                    f.parse(task.getString("end_time")).getTime() - f.parse(task.getString("start_time")).getTime());
            done.findViewById(R.id.btn_publish_sucess_continue_publish).performClick();
            // Continuing from the success screen opens a new empty publish form for the next unit.
            publish = follow(done, PublishActivity.class);
        }

        main.findViewById(R.id.m_taskhall_ll).performClick();
        TaskHaollActivity hall = follow(main, TaskHaollActivity.class);
        hall.findViewById(R.id.btn_search_right_master).performClick();
        SearchActivity search = follow(hall, SearchActivity.class);
        ((TextView) search.findViewById(R.id.edt_search)).setText(tag);
        search.findViewById(R.id.txt_confirm_search).performClick();
        MasterTaskActivity found = follow(search, MasterTaskActivity.class);
        ListView list = found.findViewById(R.id.lv_task_mainpager_masterfrag);
        // The search for the shared tag must return all three tasks just published.
        await("the three tasks", () -> beans(list).size() == 3);
        assertTrue(words(list.getAdapter().getView(1, null, list)).contains(tag + "元/次"));
    }

    @Test
    public void aHomePlaceIsChosenByProvinceCityAndDistrict() {
        LocationActivity place = start(new Intent(RuntimeEnvironment.getApplication(), LocationActivity.class));
        // Each tap loads the next level, and choosing the district finishes the screen with the
        // result.
        for (String name : new String[] {"北京", "北京市", "海淀区"}) tapRow(place.findViewById(R.id.location_listview), name);
        assertTrue(place.isFinishing());
        Intent chosen = shadowOf(place).getResultIntent();
        assertEquals(Arrays.asList("北京", "北京市", "海淀区"), chosen.getStringArrayListExtra("CURRENT_DISTRICT"));
        // The result carries the ids of the chosen city and district.
        assertEquals(1100, chosen.getIntExtra("C_REGIONID", 0));
        assertEquals(110108, chosen.getIntExtra("D_REGIONID", 0));
    }

    @Test
    public void anEmptyRequiredFieldIsRefused() {
        PublishActivity publish = start(new Intent(RuntimeEnvironment.getApplication(), PublishActivity.class));
        String desc = "没有名称的任务" + System.nanoTime();
        ((TextView) publish.findViewById(R.id.edt_publish_require)).setText(desc);
        publish.findViewById(R.id.btn_confirm_publish).performClick();
        assertEquals("请完善信息后再发布", ShadowToast.getTextOfLatestToast());
        // Besides the toast, the server must have no task with this unique description.
        assertTrue(!table("tasks").toString().contains(desc));
    }

    @Test
    public void taskHallListsNearestFirstLoadsMoreAndRefreshes() throws Exception {
        Phone p = Phone.register("大厅");
        // Eleven tasks at steadily increasing latitude are one more than the first page of 10, so
        // a second page exists.
        for (int i = 0; i < 11; i++) p.publish("12", "大厅" + i + p.phone, 39.92 + 0.002 * i, "东城区", 1);
        TaskHaollActivity hall = toHall();
        ListView list = hall.findViewById(R.id.lv_task_task_hall_task);
        await("the first page", () -> beans(list).size() == 10);
        assertNearestFirst(beans(list));
        // Scrolling to the bottom makes the hall load the next page.
        hall.findViewById(R.id.scroll_task_task_hall).scrollTo(0, 1000000);
        await("the next page", () -> beans(list).size() > 10);
        assertNearestFirst(beans(list));
        hall.findViewById(R.id.scroll_task_task_hall).scrollTo(0, 0);
        View pull = hall.findViewById(R.id.refresh_task_task_hall);
        // A drag down inside the refresh view reloads the list, which shrinks back to the first
        // page of 10.
        drag(pull, pull.getHeight() - 50, 400);
        await("the refreshed first page", () -> beans(list).size() == 10);

        list.performItemClick(list.getChildAt(0), 0, 0);
        // Opening a row passes that task's id under "taskID".
        assertEquals(beans(list).get(0).getmTaskId(), nextStarted(hall).getStringExtra("taskID"));
    }

    @Test
    public void categoryTabFiltersSortsAndShowsTheTasksOnTheMap() throws Exception {
        Phone p = Phone.register("歌手");
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            // Twelve tasks in one category, each 0.0015 further north. Only the first two are in
            // the district filtered to later.
            ids.add(p.publish("32", "歌手" + i + p.phone, 39.9152 + 0.0015 * i, i < 2 ? "海淀区" : "朝阳区", 1));
        }
        TaskHaollActivity hall = toHall();
        // The category icons arrive late, so each poll advances the main looper 100 ms before
        // looking for the clickable text again.
        await("the category icons", () -> later(100) && tapText(hall.getWindow().getDecorView(), "演出"));
        MasterTaskActivity tab = follow(hall, MasterTaskActivity.class);
        ListView list = tab.findViewById(R.id.lv_task_mainpager_masterfrag);
        await("tasks of the category", () -> beans(list).size() > 0);

        tab.findViewById(R.id.skills_btn_id).performClick();
        tapRow(popupList(R.id.first_menu_id), "歌手");
        // Filtered to the skill, the first page holds the 10 nearest tasks in publishing order,
        // and dragging the list up loads the other 2.
        await("the singer tasks", () -> ids(list).equals(ids.subList(0, 10)));
        drag(list, list.getHeight() - 5, -2000);
        await("the next page", () -> ids(list).equals(ids));

        tab.findViewById(R.id.home_btn_id).performClick();
        tapRow(popupList(R.id.home_list_district_id), "海淀区");
        // Only the first two tasks lie in the chosen district.
        await("the district's tasks", () -> ids(list).equals(ids.subList(0, 2)));
        tab.findViewById(R.id.IntelligentSorting_btn_id).performClick();
        tapRow(popupList(R.id.sort_list_id), "最新发布");
        // Sorted newest first, the two district tasks come in reverse order of publishing.
        await("the newest first", () -> ids(list).equals(Arrays.asList(ids.get(1), ids.get(0))));
        String newest = p.publish("32", "最新" + p.phone, 39.99, "海淀区", 1);
        // A task published after the list loaded appears only after a pull down from the list's
        // top.
        drag(list, 5, 600);
        await("the newest first", () -> ids(list).equals(Arrays.asList(newest, ids.get(1), ids.get(0))));

        tab.findViewById(R.id.btn_map_right_master).performClick();
        TaskMapActivity map = follow(tab, TaskMapActivity.class);
        MapView mapView = map.findViewById(R.id.bmapView);
        // The condition never holds, so the looper runs for the full span and the map can finish
        // drawing its markers.
        AppDriver.idleUntil(() -> false, 200);
        // The screen point of the second task is found through the map's own projection, and the
        // tap lands 5 px above it, inside its marker.
        Point at = mapView.getMap().getProjection().toScreenLocation(new LatLng(39.9152 + 0.0015, 116.403963));
        tap(mapView, at.x, at.y - 5);
        // The tapped marker opens a popup showing the task.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(words(pop).contains("歌手1" + p.phone));
        pop.findViewById(R.id.ll_item_task).performClick();
        assertEquals(ids.get(1), nextStarted(map).getStringExtra("taskID"));
    }

    @Test
    public void anotherUserSignsUpAndThePublisherPassesThem() throws Exception {
        Phone owner = Phone.register("雇主");
        Phone worker = Phone.register("跑腿员");
        String id = owner.publish("41", "取快递" + owner.phone, 39.92, "东城区", 1);
        loggedIn(worker);
        TaskInfoActivity info = start(new Intent(RuntimeEnvironment.getApplication(), TaskInfoActivity.class).putExtra("taskID", id));
        await("the task details", () -> text(info, R.id.txt_task_info_name).equals("取快递" + owner.phone));
        assertEquals("雇主", text(info, R.id.txt_task_info_publisher_name));
        assertEquals("30元/次", text(info, R.id.txt_task_info_money));
        assertEquals("1人", text(info, R.id.txt_task_info_people_num));
        info.findViewById(R.id.img_task_info_publisher_icon).performClick();
        assertEquals(owner.id, nextStarted(info).getStringExtra("userId"));

        // Only a user who offers a skill of the task's category may sign up
        info.findViewById(R.id.btn_sign_up_immediately).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_sign_up_confirm).performClick();
        // Without a skill of the task's category the sign-up is refused: the app opens the
        // skill-publishing screen and shows the toast.
        assertEquals(MySkillAndOfferDetailsActivity.class.getName(), nextStarted(info).getComponent().getClassName());
        assertEquals("亲，你没有对应类型的技能，去发一条再来报名吧", ShadowToast.getTextOfLatestToast());
        worker.offer("41");
        info.findViewById(R.id.btn_sign_up_immediately).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_sign_up_confirm).performClick();
        await("the sign-up", info::isFinishing);
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        JSONObject item = row("taskitems", "task_id", id);
        assertEquals(worker.id, item.getString("user_id"));

        loggedIn(owner);
        TaskInfoActivity mine = start(new Intent(RuntimeEnvironment.getApplication(), TaskInfoActivity.class).putExtra("taskID", id));
        await("the owner's button", () -> text(mine, R.id.btn_sign_up_immediately).equals("查看报名列表"));
        mine.findViewById(R.id.btn_sign_up_immediately).performClick();
        assertEquals(MasterSignUpListActivity.class.getName(), nextStarted(mine).getComponent().getClassName());
        // The applicant's details are opened as the sign-up list would open them. isSignUp and
        // isWin 0 make the bottom button pass this sign-up.
        MasterDetailsActivity applicant = start(new Intent(RuntimeEnvironment.getApplication(), MasterDetailsActivity.class)
                .putExtra("isSignUp", true).putExtra("isWin", 0).putExtra("userId", worker.id)
                .putExtra("taskItemId", item.getString("taskitem_id")));
        applicant.findViewById(R.id.communication_btn_details_master).performClick();
        await("the pass", applicant::isFinishing);
        assertEquals("已经通过", ShadowToast.getTextOfLatestToast());
        // A pass is stored as status "1" on the sign-up row.
        assertEquals("1", row("taskitems", "task_id", id).getString("status"));
    }

    @Test
    public void theOwnerEditsAndDeletesTheTask() throws Exception {
        Phone owner = Phone.register("房主");
        String id = owner.publish("12", "搬书架" + owner.phone, 39.92, "东城区", 2);
        loggedIn(owner);
        // isEdit marks the task info screen as opened from the user's own tasks, so its buttons
        // act as edit and delete.
        Intent fromMyTasks = new Intent(RuntimeEnvironment.getApplication(), TaskInfoActivity.class)
                .putExtra("taskID", id).putExtra("isEdit", true);
        TaskInfoActivity info = start(fromMyTasks);
        await("the details", () -> text(info, R.id.txt_task_info_name).startsWith("搬书架"));
        info.findViewById(R.id.btn_sign_up_immediately).performClick();
        EditPublishTaskActivity edit = follow(info, EditPublishTaskActivity.class);
        await("the form", () -> text(edit, R.id.edt_publish_task_name).startsWith("搬书架"));
        ((TextView) edit.findViewById(R.id.edt_publish_task_name)).setText("搬衣柜" + owner.phone);
        ((TextView) edit.findViewById(R.id.edt_publish_task_money)).setText("80");
        edit.findViewById(R.id.btn_confirm_publish).performClick();
        follow(edit, PublishSuccessActivity.class);
        JSONObject task = row("tasks", "task_id", id);
        assertEquals("搬衣柜" + owner.phone, task.getString("task_name"));
        assertEquals(80, task.getInt("price"));

        TaskInfoActivity again = start(fromMyTasks);
        await("the details", () -> text(again, R.id.txt_task_info_name).startsWith("搬衣柜"));
        // With isEdit set, this button brings up the delete confirmation dialog.
        again.findViewById(R.id.btn_task_info_chat).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_delete_task_confirm).performClick();
        await("the deletion", again::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The deleted task no longer appears in the server's tasks table.
        assertTrue(!table("tasks").toString().contains("搬衣柜" + owner.phone));
    }

    @Test
    public void anOrderPaidThroughAlipayStaysUnpaidUntilThePaymentServiceConfirmsIt() throws Exception {
        Phone owner = Phone.register("付款人");
        String task = owner.publish("41", "送文件" + owner.phone, 39.92, "东城区", 1);
        String order = owner.call("/app/task/confirm", "count", "1", "task_id1", task).getString("order_id");
        AppDriver.get("/_stub/paid?user_id=" + owner.id + "&amount=20");
        loggedIn(owner);
        // The order total of 30 is passed in the intent, and the screen subtracts the balance used
        // from it.
        Intent toPay = new Intent(RuntimeEnvironment.getApplication(), OrderPayActivity.class).putExtra("orderId", order).putExtra("total", 30);
        OrderPayActivity pay = start(toPay);
        await("the balance", () -> text(pay, R.id.txt_pop_trusteeship_balance).equals("20.00元"));
        useBalance(pay, "20");
        // 30 total − 20 balance leaves 10 for the third-party payment.
        assertEquals("￥10", text(pay, R.id.txt_pop_trusteeship_pay_money));
        pay.findViewById(R.id.checkbox_trusteeship_alipay).performClick();
        pay.findViewById(R.id.btn_trusteeship_confirm).performClick();
        // The third-party payment reports a cancel in this environment, so the order stays unpaid
        // (status "0") with 10 due and the user's 20 untouched.
        await("Alipay's answer", () -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject unpaid = row("orders", "order_id", order);
        assertEquals("0", unpaid.getString("status"));
        assertEquals(10, unpaid.getInt("amount"));
        assertEquals(20, row("users", "user_id", owner.id).getInt("user_money"));

        // The stub confirms payment by the order's trade number. Only then is the order paid, with
        // 30 in escrow, and the user's 20 spent.
        AppDriver.get("/_stub/paid?order_no=" + unpaid.getString("out_trade_no"));
        JSONObject paid = row("orders", "order_id", order);
        assertEquals("1", paid.getString("status"));
        assertEquals(30, paid.getInt("balance"));
        assertEquals(0, row("users", "user_id", owner.id).getInt("user_money"));
    }

    // ---- steps

    /** Another phone: a user registered and logged in through the server's own endpoints. */
    static class Phone {
        String id;
        String phone;
        String cookie = "";

        static Phone register(String alias) throws Exception {
            Phone p = new Phone();
            // The number is "13", then the last six digits of the clock and a three-digit
            // sequence, giving 11 digits; clock ending 123456 with seq 7 gives 13123456007.
            p.phone = String.format("13%06d%03d", System.currentTimeMillis() % 1000000, seq++ % 1000);
            // The code is requested for the phone first, then read back from the server's stub
            // instead of an SMS.
            p.call("/app/users/getMessageCode.do", "mobile_phone", p.phone);
            String code = AppDriver.get("/_stub/sms?phone=" + p.phone).getString("code");
            p.id = p.call("/app/users/register.do", "mobile_phone", p.phone, "password", "secret1", "verification_code", code,
                    "alias", alias, "sex", "1", "birthday", "1990-1-1").getString("user_id");
            // Logging in sets the session cookie that call keeps for this phone's later requests.
            p.call("/app/users/login_login", "loginname", p.phone, "password", "secret1");
            // afterLogin sends a fixed position and the city "1100" for this user.
            p.call("/app/users/afterLogin.do", "longitude", "116.403963", "latitude", "39.915119", "city", "1100");
            return p;
        }

        JSONObject call(String path, String... kv) throws Exception {
            StringBuilder body = new StringBuilder();
            // kv must come as key, value pairs. Values are URL-encoded as UTF-8, and pairs are
            // joined with "&".
            for (int i = 0; i < kv.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(AppDriver.SERVER + path).openConnection();
            // Writing a body to the connection makes the request a POST.
            c.setDoOutput(true);
            c.setRequestProperty("Cookie", cookie);
            c.getOutputStream().write(body.toString().getBytes("UTF-8"));
            // Only the name=value part of a new cookie is kept and sent with later calls; without
            // a Set-Cookie the old cookie stays.
            if (c.getHeaderField("Set-Cookie") != null) cookie = c.getHeaderField("Set-Cookie").split(";")[0];
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                // The whole response body is read before it is parsed as a JSON object.
                for (int b; (b = in.read()) >= 0; ) out.write(b);
            }
            return new JSONObject(out.toString("UTF-8"));
        }

        /** Offers a skill of the category, as a master's phone would. */
        void offer(String cat) throws Exception {
            call("/app/skill/publish.do", "cat_id", cat, "price", "50", "skill_desc", "熟手");
        }

        /** Publishes a task starting days ahead at 10:00 and gives its id. */
        String publish(String cat, String name, double lat, String district, int days) throws Exception {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, days);
            // The start is the date days from now, unpadded (as in 2024-3-5), at 10:00. The end is
            // sent empty.
            String start = new SimpleDateFormat("yyyy-M-d").format(c.getTime()) + " 10:00";
            JSONObject r = call("/app/task/publish.do", "cat_id", cat, "task_name", name, "task_desc", "要求：" + name, "price", "30",
                    "number", "1", "quantity", "1", "start_time", start, "end_time", "", "address", "北京市" + district,
                    "city", "1100", "district", district, "longitude", "116.403963", "latitude", "" + lat);
            // The whole reply is put in the failure message, so a refused publish shows why.
            assertEquals(r.toString(), "success", r.getString("msg"));
            return r.getString("task_id");
        }
    }

    /** Starts the app anew from the launcher and, for a user, logs in through the login screen; the main screen. */
    private static MainActivity loggedIn(Phone user) {
        // The launcher screen starts either the guide or the next screen, and the guide is skipped
        // through its jump button.
        AppDriver.freshProcess();
        Intent next = nextStarted(start(launcherIntent()));
        if (next.getComponent().getClassName().equals(GuideActivity.class.getName())) {
            Activity guide = start(next);
            guide.findViewById(R.id.img_jump).performClick();
            next = nextStarted(guide);
        }
        // With no user, the app is left logged out and the main screen is started straight away.
        if (user != null) {
            LoginActivity login = start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
            ((TextView) login.findViewById(R.id.username_edt_login_id)).setText(user.phone);
            ((TextView) login.findViewById(R.id.password_edt_login_id)).setText("secret1");
            login.findViewById(R.id.login_btn_login_id).performClick();
            next = nextStarted(login);
            // The login screen must have saved this user's id before it moved on.
            assertEquals(user.id, ShareUtils.getUserId(login));
        }
        MainActivity main = start(next);
        // The main screen is ready once its publish entry has been inflated.
        await("首页", () -> main.findViewById(R.id.m_task_ll) != null);
        return main;
    }

    /** The task hall, from 首页 of the app just started. */
    private static TaskHaollActivity toHall() {
        MainActivity main = loggedIn(null);
        main.findViewById(R.id.m_taskhall_ll).performClick();
        return follow(main, TaskHaollActivity.class);
    }

    /** Fills the publish form: name, the category path, tomorrow 09:30, 王府井 on the map, 2 people at 100. */
    private static void fillForm(PublishActivity publish, String name, String[] category, String quantity) {
        ((TextView) publish.findViewById(R.id.edt_publish_task_name)).setText(name);
        publish.findViewById(R.id.spn_publish_task_type).performClick();
        Intent toSkills = nextStarted(publish);
        SkillChooseActivity skills = start(toSkills);
        // Each level of the category path is tapped in turn, and the last one finishes the
        // chooser.
        for (String level : category) tapRow(skills.findViewById(R.id.skill_listview), level);
        await("the chosen category", skills::isFinishing);
        // Robolectric does not hand a finished screen's result back, so the chooser's code and
        // intent are delivered to the publish form by hand.
        shadowOf(publish).receiveResult(toSkills, shadowOf(skills).getResultCode(), shadowOf(skills).getResultIntent());

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        publish.findViewById(R.id.txt_publish_start_date).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months are zero-based, as DatePickerDialog expects.
        date.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        publish.findViewById(R.id.txt_publish_start_time).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The time is shown zero-padded, so 9:30 must read 09:30.
        await("the start time", () -> text(publish, R.id.txt_publish_start_time).equals("09:30"));

        publish.findViewById(R.id.txt_publish_map_address).performClick();
        Intent toMap = nextStarted(publish);
        BaiduMapChooseActivity map = start(toMap);
        tapRow(map.findViewById(R.id.place_listview), "王府井");
        // Choosing a place opens a dialog, and the map screen finishes only after it is confirmed.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        await("the chosen place", map::isFinishing);
        // As with the category, the map's result is delivered back by hand.
        shadowOf(publish).receiveResult(toMap, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());

        ((TextView) publish.findViewById(R.id.edt_publish_num)).setText("2");
        ((TextView) publish.findViewById(R.id.edt_publish_task_money)).setText("100");
        ((TextView) publish.findViewById(R.id.edt_publish_task_hours)).setText(quantity);
        ((TextView) publish.findViewById(R.id.edt_publish_require)).setText("准时到达");
    }

    /** Enters an amount in the balance dialog of the payment screen. */
    private static void useBalance(OrderPayActivity pay, String yuan) {
        pay.findViewById(R.id.txt_pop_trusteeship_edit_balance).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.edt_change_num)).setText(yuan);
        dialog.findViewById(R.id.btn_change_confirm).performClick();
    }

    // ---- reading and touching the screen

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Every text of a view tree, shown or not. */
    private static List<String> words(View v) {
        List<String> out = new ArrayList<>();
        // Text of the view itself comes first, then of its children depth first, so nested rows
        // keep their order.
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.addAll(words(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** Clicks the first clickable text view showing exactly text; false when there is none yet. */
    private static boolean tapText(View v, String text) {
        // A view with the text but no click listener is passed over, and the search goes on in its
        // children.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text) && v.hasOnClickListeners()) {
            return v.performClick();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (tapText(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Taps the row of a list that shows text, once it is there. */
    private static void tapRow(ListView list, String text) {
        // Unlike the row helper in OrdersTest, rows are built from the adapter, so a row that is
        // not yet laid out on screen can still be tapped.
        int[] at = {-1};
        await("a row " + text, () -> {
            ListAdapter a = list.getAdapter();
            for (int i = 0; a != null && i < a.getCount(); i++) {
                if (words(a.getView(i, null, list)).contains(text)) {
                    at[0] = i;
                    return true;
                }
            }
            return false;
        });
        // The click carries a freshly built view for the row, its adapter position and the
        // adapter's id for it.
        list.performItemClick(list.getAdapter().getView(at[0], null, list), at[0], list.getAdapter().getItemId(at[0]));
    }

    /** The list in the filter popup now on screen. */
    private static ListView popupList(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** The tasks a task list holds, in order. */
    private static List<TaskBean> beans(ListView list) {
        List<TaskBean> out = new ArrayList<>();
        // Items that are not TaskBean, such as headers or footers, are skipped.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof TaskBean) out.add((TaskBean) list.getAdapter().getItem(i));
        }
        return out;
    }

    private static List<String> ids(ListView list) {
        List<String> out = new ArrayList<>();
        for (TaskBean b : beans(list)) out.add(b.getmTaskId());
        return out;
    }

    private static void assertNearestFirst(List<TaskBean> tasks) {
        for (int i = 1; i < tasks.size(); i++) {
            // Each task must be no further than the next by raw distance; the whole list is shown
            // if it fails.
            assertTrue(tasks.toString(), tasks.get(i - 1).getRawDistance() <= tasks.get(i).getRawDistance());
        }
    }

    /** The row of a server table whose field holds value. */
    private static JSONObject row(String table, String field, String value) throws Exception {
        JSONArray rows = table(table);
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).optString(field).equals(value)) return rows.getJSONObject(i);
        }
        // Fails the test instead of returning null.
        throw new AssertionError("no " + table + " row with " + field + " " + value);
    }

    /** Lets ms of the main looper's clock pass, running what falls due; true. */
    private static boolean later(long ms) {
        // It always returns true, so it can run inside an await condition before the real check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        return true;
    }

    /** A finger drawn from height y of the view dy pixels down (up when negative). */
    private static void drag(View v, float y, int dy) {
        long t = SystemClock.uptimeMillis();
        // The finger moves down the view's horizontal middle.
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 10 ms apart each add a tenth of dy: with dy 400 they reach 40, 80 … 400, and
        // the finger lifts at y + dy after 110 ms.
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /**
     * A down and an up at the same point 50 ms apart, a tap short enough not to count as a long
     * press.
     */
    private static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
