/*
 * Robolectric tests of the 消息 tab against the stub server. Users come from MastersTest, follows
 * are posted as those users, messages are injected with EMChatManager.deliver, and notices are
 * injected with JPushInterface.deliverNotification or openNotification; the tests then drive
 * MainActivity and the screens it opens. Each test starts from freshProcess(), so static state
 * from an earlier test does not leak in. The shared steps at the end log in through the tab's
 * system row, reopen the tab to force a reload, and read list rows as lists of text.
 */
package com.symevo;

import static com.symevo.AppDriver.await;
import static com.symevo.AppDriver.follow;
import static com.symevo.AppDriver.nextStarted;
import static com.symevo.AppDriver.texts;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.symevo.activity.DialogLoginOutActivity;
import com.symevo.activity.MainActivity;
import com.symevo.activity.main.NewsInfoActivity;
import com.symevo.activity.mine.ApproveActivity;
import com.symevo.activity.mine.ChatActivity;
import com.symevo.activity.mine.LoginActivity;
import com.symevo.activity.mine.MyAttendTaskActivity;
import com.symevo.activity.mine.MyAttentionActivity;
import com.symevo.activity.mine.MyOrderAttendActivity;
import com.symevo.activity.mine.MyOrderPublishActivity;
import com.symevo.activity.mine.MyPublishTaskActivity;
import com.symevo.activity.mine.MyTaskActivity;
import com.symevo.activity.mine.NewsActivity;
import com.symevo.activity.mine.OrderDrawbackActivity;
import com.symevo.activity.mine.StrangerMessageActivity;
import com.symevo.db.NewsDAO;
import com.symevo.db.StatusDAO;
import com.symevo.entity.NewBean;
import com.symevo.judaren.R;
import com.symevo.utils.net.Checkutils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/** The 消息 tab: recent chats, chat, strangers' chats, push notices and the notices' list. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * The chat manager singleton; its deliver() injects a message from one user id to another.
     */
    private final EMChatManager chat = EMChatManager.getInstance();

    @Before
    public void fresh() {
        // Runs before every test, so each test starts without the static fragments, chat store,
        // loader, queue or session flags of the previous one.
        AppDriver.freshProcess();
    }

    @Test
    public void messageTabListsFollowedChatsTheNewestNoticeAndStrangers() throws Exception {
        // The tag prefixes every name made in this test, so rows are matched against these names.
        String tag = MastersTest.tag();
        JSONObject me = MastersTest.user(tag + "我", 1), friend = MastersTest.user(tag + "友", 2),
                stranger = MastersTest.user(tag + "生", 1);
        // Only the friend is followed, so only the friend's chat is expected in the recent list.
        befriend(me, friend);
        chat.deliver(id(friend), id(me), "明天见");
        chat.deliver(id(stranger), id(me), "你好");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openMessages(main);
        // Tapping the strangers' row while logged out must start the login screen; this is checked
        // before logging in.
        main.findViewById(R.id.ll_msg_stranger).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        MainActivity in = logIn(main, me);
        // A notice delivered after login should show as the system row's latest text, with an
        // unread mark.
        JPushInterface.deliverNotification(in, "您的订单已完成", "{\"msg_type\":7}");
        openMessages(in);

        ListView list = in.findViewById(R.id.lv_recent_contacts);
        // rows() drops one text per row, so the expected row is the name, an unread count of 1 and
        // the last message.
        await("the followed user's chat", () -> rows(list).equals(asList(asList(tag + "友", "1", "明天见"))));
        assertTrue(texts(in.findViewById(R.id.ll_msg_system)).contains("您的订单已完成"));
        assertTrue(in.findViewById(R.id.txt_recent_system_unread_msg_number).isShown());
        // Both unread badges must be visible: one for the notice and one for the stranger's
        // message kept out of the main list.
        assertTrue(in.findViewById(R.id.txt_recent_stranger_unread_msg_number).isShown());
    }

    @Test
    public void chatShowsSentAndIncomingMessagesAndTheListFollows() throws Exception {
        String tag = MastersTest.tag();
        JSONObject me = MastersTest.user(tag + "我", 1), friend = MastersTest.user(tag + "友", 2),
                other = MastersTest.user(tag + "客", 1);
        befriend(me, friend);
        befriend(me, other);
        chat.deliver(id(friend), id(me), "在吗");
        // The short sleep keeps the two messages from sharing an instant, and 客's later message is
        // expected first.
        Thread.sleep(5);
        chat.deliver(id(other), id(me), "早");
        // The controller is kept so that the main screen can be paused and resumed later.
        ActivityController<MainActivity> controller = loggedInOnMessages(me);
        MainActivity main = controller.get();
        ListView list = main.findViewById(R.id.lv_recent_contacts);
        await("both chats", () -> names(list).equals(asList(tag + "客", tag + "友")));

        // a message arrives on the chat service's own thread
        Thread push = new Thread(() -> chat.deliver(id(friend), id(me), "在不在？"));
        // join() waits until the delivery is done, and the wait below then needs the main looper
        // to pick up the change.
        push.start();
        push.join();
        // The friend's second message raises its unread count to 2 and moves it above 客.
        await("the new message heading the list", () -> rows(list).equals(asList(asList(tag + "友", "2", "在不在？"),
                asList(tag + "客", "1", "早"))));

        MastersTest.tapRow(list, tag + "客");
        ChatActivity talk = follow(main, ChatActivity.class);
        ListView messages = talk.findViewById(R.id.lv_chat_messages);
        await("the conversation", () -> texts(messages).contains("早"));
        assertTrue(texts(talk.getWindow().getDecorView()).contains(tag + "客"));
        EditText input = talk.findViewById(R.id.edt_chat_input);
        // Whitespace alone is rejected with a toast and adds nothing, leaving only the one
        // incoming message.
        input.setText("  ");
        talk.findViewById(R.id.btn_chat_send).performClick();
        assertEquals("消息不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(1, messages.getAdapter().getCount());
        input.setText("你好");
        talk.findViewById(R.id.btn_chat_send).performClick();
        // Sending clears the input, so an empty field marks the send as done.
        await("the sent message", () -> texts(messages).contains("你好") && input.getText().length() == 0);

        talk.findViewById(R.id.tv_title_back).performClick();
        // Pausing and resuming mimic coming back from the chat screen, which lets the list reload.
        controller.pause().resume();
        // After the chat is read, the 客 row has no unread count, so it yields two texts, and the
        // sent message leads.
        await("the sent message heading the list", () -> rows(list).equals(asList(asList(tag + "客", "你好"),
                asList(tag + "友", "2", "在不在？"))));
    }

    @Test
    public void strangersChatsAreListedApart() throws Exception {
        String tag = MastersTest.tag();
        JSONObject me = MastersTest.user(tag + "我", 1), friend = MastersTest.user(tag + "友", 2),
                stranger = MastersTest.user(tag + "生", 1);
        befriend(me, friend);
        // Only the friend is followed, so the stranger's message must appear on the separate
        // strangers' screen instead.
        chat.deliver(id(stranger), id(me), "请问还接单吗");
        chat.deliver(id(friend), id(me), "明天见");
        MainActivity main = loggedInOnMessages(me).get();
        main.findViewById(R.id.ll_msg_stranger).performClick();
        StrangerMessageActivity strangers = follow(main, StrangerMessageActivity.class);
        ListView list = strangers.findViewById(R.id.lv_stranger_message);
        await("the stranger's chat", () -> rows(list).equals(asList(asList(tag + "生", "1", "请问还接单吗"))));
        MastersTest.tapRow(list, tag + "生");
        ChatActivity talk = follow(strangers, ChatActivity.class);
        // The chat opened from the strangers' list shows both the name and the earlier message.
        assertTrue(texts(talk.getWindow().getDecorView()).containsAll(asList(tag + "生", "请问还接单吗")));
    }

    @Test
    public void noticesAreStoredWithTheirRedDots() throws Exception {
        JSONObject me = MastersTest.user(MastersTest.tag(), 1);
        MainActivity main = loggedInOnMessages(me).get();
        JPushInterface.deliverNotification(main, "你报名的任务已通过", "{\"msg_type\":3}");
        // Null extras still store a notice; the assertions below expect its tag to be 0.
        JPushInterface.deliverNotification(main, "系统维护通知", null);
        await("both stored", () -> new NewsDAO(main).select(id(me)).size() == 2);
        List<NewBean> stored = new NewsDAO(main).select(id(me));
        // select() returns the newest notice first, so the later notice comes before the earlier
        // one.
        assertEquals(asList("系统维护通知", "你报名的任务已通过"), asList(stored.get(0).getNews(), stored.get(1).getNews()));
        assertEquals(asList(0, 3), asList(stored.get(0).getTag(), stored.get(1).getTag()));
        // The type 3 notice leaves a status flag set; the task screen below must then show the
        // attend-task badge only.
        assertTrue(new StatusDAO(main).select(id(me), 3, main));

        main.findViewById(R.id.tab_mine).performClick();
        // Waits for the 我的 tab's task row to exist before clicking it.
        await("我的", () -> main.findViewById(R.id.ll_mine_task) != null);
        main.findViewById(R.id.ll_mine_task).performClick();
        MyTaskActivity tasks = follow(main, MyTaskActivity.class);
        assertTrue(tasks.findViewById(R.id.txt_my_attend_task_unread).isShown());
        assertFalse(tasks.findViewById(R.id.txt_my_publish_task_unread).isShown());
    }

    @Test
    public void tappingANoticeOpensTheScreenItsTypeNames() {
        Context app = RuntimeEnvironment.getApplication();
        // The index is the msg_type: 0 to 12 each map to one expected screen, and type 1 is opened
        // with null extras, which must also lead to MainActivity.
        Class<?>[] screens = {MainActivity.class, MainActivity.class, ApproveActivity.class, MyAttendTaskActivity.class,
                MyAttentionActivity.class, NewsActivity.class, MyOrderAttendActivity.class, MyOrderAttendActivity.class,
                MyPublishTaskActivity.class, MyOrderPublishActivity.class, MainActivity.class,
                OrderDrawbackActivity.class, OrderDrawbackActivity.class};
        for (int type = 0; type < screens.length; type++) {
            // The notice is opened with the application context, so started intents are read from
            // the Application's shadow.
            JPushInterface.openNotification(app, "通知" + type, type == 1 ? null : "{\"msg_type\":" + type + "}");
            Intent[] opened = new Intent[1];
            await("a screen for msg_type " + type, () -> (opened[0] = shadowOf((Application) app).getNextStartedActivity()) != null);
            assertEquals("msg_type " + type, screens[type].getName(), opened[0].getComponent().getClassName());
            // Every opened intent must carry exactly NEW_TASK and CLEAR_TOP; starting an activity
            // from a non-activity context needs NEW_TASK.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, opened[0].getFlags());
            // Only types 4, 8 and 9 add a tag extra of 1; every other type must have none, read
            // here as the default -1.
            assertEquals("msg_type " + type, type == 4 || type == 8 || type == 9 ? 1 : -1, opened[0].getIntExtra("tag", -1));
        }
    }

    @Test
    public void forcedLogoutNoticeTappedWhileTheAppWasAwayLogsOut() throws Exception {
        JSONObject me = MastersTest.user(MastersTest.tag(), 1);
        ActivityController<MainActivity> controller = loggedInOnMessages(me);
        // Pausing first puts the app in the background while the notice is delivered and tapped.
        controller.pause();
        JPushInterface.deliverNotification(controller.get(), "您的账号已在其他设备登录", "{\"msg_type\":10}");
        JPushInterface.openNotification(controller.get(), "您的账号已在其他设备登录", "{\"msg_type\":10}");
        Intent opened = nextStarted(controller.get());
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // The tapped notice's intent is handed back to the same MainActivity through newIntent,
        // and resume then starts the logout dialog.
        controller.newIntent(opened).resume();
        DialogLoginOutActivity dialog = follow(controller.get(), DialogLoginOutActivity.class);
        // checkUsername turning false shows that the stored login was cleared on this device.
        await("the local logout", () -> !Checkutils.checkUsername(dialog));
    }

    @Test
    public void noticesListNewestFirstWithDetailEditDeleteAndRoutes() throws Exception {
        JSONObject me = MastersTest.user(MastersTest.tag(), 1);
        MainActivity main = loggedInOnMessages(me).get();
        JPushInterface.deliverNotification(main, "你报名的任务已通过", "{\"msg_type\":3}");
        JPushInterface.deliverNotification(main, "系统维护通知", "{\"msg_type\":0}");
        JPushInterface.deliverNotification(main, "欢迎使用", "{\"msg_type\":0}");
        main.findViewById(R.id.ll_msg_system).performClick();
        NewsActivity news = follow(main, NewsActivity.class);
        ListView list = news.findViewById(R.id.lv_news);
        await("the notices", () -> contents(list).equals(asList("欢迎使用", "系统维护通知", "你报名的任务已通过")));
        // Opening the list marks the latest notice as read, so isNew becomes 0.
        assertEquals(0, new NewsDAO(main).selectLast(id(me)).getIsNew());

        MastersTest.tapRow(list, "系统维护通知");
        NewsInfoActivity info = follow(news, NewsInfoActivity.class);
        assertTrue(texts(info.getWindow().getDecorView()).containsAll(asList("消息详情", "系统维护通知")));
        // The detail's time text must equal the stored time at index 1 of the newest-first list,
        // which is the notice tapped.
        assertEquals(new NewsDAO(main).select(id(me)).get(1).getTime(),
                ((TextView) info.findViewById(R.id.txt_new_info_time)).getText().toString());

        // The title's right button turns on edit mode; the second tap below deletes the checked
        // rows.
        news.findViewById(R.id.btn_title_right).performClick();
        await("the check boxes", () -> list.getChildAt(0).findViewById(R.id.check_item_new).isShown());
        ((CheckBox) list.getChildAt(0).findViewById(R.id.check_item_new)).setChecked(true);
        news.findViewById(R.id.btn_title_right).performClick();
        await("the checked notice deleted", () -> contents(list).equals(asList("系统维护通知", "你报名的任务已通过")));
        // The deletion must reach the database too, not only the list.
        assertEquals(2, new NewsDAO(main).select(id(me)).size());

        MastersTest.tapRow(list, "你报名的任务已通过");
        follow(news, MyAttendTaskActivity.class);
        // Tapping the type 3 notice opens the attend-task screen and finishes the notices screen.
        assertTrue(news.isFinishing());
    }

    // ---- shared steps

    private static String id(JSONObject user) {
        return user.optString("user_id");
    }

    /** The follower follows the other user, from the follower's own phone. */
    private static void befriend(JSONObject follower, JSONObject user) throws Exception {
        // Posts with the follower's cookie, so the follow is recorded for that account; the server
        // must answer success.
        assertEquals("success", MastersTest.post(follower.getString("Cookie"), "/app/attention/save.do",
                "follow_id", id(user)).getString("msg"));
    }

    /** The main screen's 消息 tab, logged in through its system row's login prompt. */
    private static ActivityController<MainActivity> loggedInOnMessages(JSONObject user) {
        // setup() runs create through resume, so the tab views exist before openMessages.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        openMessages(controller.get());
        logIn(controller.get(), user);
        return controller;
    }

    /** Taps the 消息 tab's system row, logs in on the login screen it opens, and comes back. */
    private static MainActivity logIn(MainActivity main, JSONObject user) {
        main.findViewById(R.id.ll_msg_system).performClick();
        // The login screen is built from the intent MainActivity started, as the system would pass
        // it.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, nextStarted(main)).setup();
        MastersTest.logIn(login.get(), user.optString("phone"));
        // The login screen goes through pause, stop and destroy, as when leaving it after login.
        login.pause().stop().destroy();
        openMessages(main);
        // Both the stored username and the chat manager's current user must be set before the
        // tests go on.
        await("logged in", () -> Checkutils.checkUsername(main) && EMChatManager.getInstance().getCurrentUser() != null);
        return main;
    }

    /** Shows the 消息 tab anew (it reloads when shown). */
    private static void openMessages(MainActivity main) {
        main.findViewById(R.id.tab_home).performClick();
        // The system row's absence confirms the home tab has replaced the 消息 tab, so the next tap
        // shows it anew.
        await("首页", () -> main.findViewById(R.id.ll_msg_system) == null);
        main.findViewById(R.id.tab_message).performClick();
        await("the 消息 tab", () -> main.findViewById(R.id.ll_msg_system) != null);
    }

    /** Each row of a chat list shown: name, unread count if any, last message. */
    private static List<List<String>> rows(ListView list) {
        List<List<String>> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> row = texts(list.getChildAt(i));
            // Removes the text just before the last message: a row of four texts such as
            // ["客","1",T,"早"] becomes ["客","1","早"], and a row of three such as ["客",T,"你好"]
            // becomes ["客","你好"].
            row.remove(row.size() == 4 ? 2 : 1);
            out.add(row);
        }
        return out;
    }

    /**
     * Names only, in list order, for checks that ignore counts and messages.
     */
    private static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        for (List<String> row : rows(list)) {
            out.add(row.get(0));
        }
        return out;
    }

    /** The notices' texts shown, top to bottom. */
    private static List<String> contents(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // The first text of each row is taken as the notice's content.
            out.add(texts(list.getChildAt(i)).get(0));
        }
        return out;
    }
}
