/*
 * Robolectric tests that drive the masters' screens as a user would: listing, filtering,
 * searching, sorting, paging, the map, profiles, following and reviews. Each test first seeds its
 * own users and skills by sending HTTP requests to AppDriver.SERVER through user, master, pictures
 * and post, all of which end in send. It then walks the app from the launcher with openMain and
 * openMasters, and reads list rows straight from the adapter's MasterInfoListBean items. Every
 * seeded alias begins with a fresh tag(), so rows(list, tag) keeps only this test's rows even when
 * the server already holds data from other runs.
 */
package com.symevo;

import static com.symevo.AppDriver.await;
import static com.symevo.AppDriver.follow;
import static com.symevo.AppDriver.get;
import static com.symevo.AppDriver.launcherIntent;
import static com.symevo.AppDriver.nextStarted;
import static com.symevo.AppDriver.table;
import static com.symevo.AppDriver.start;
import static com.symevo.AppDriver.texts;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.symevo.activity.GuideActivity;
import com.symevo.activity.MainActivity;
import com.symevo.activity.main.BaiduMapActivity;
import com.symevo.activity.main.MasterCompanyInfoActivity;
import com.symevo.activity.main.MasterDetailsActivity;
import com.symevo.activity.main.MasterEvaluationActivity;
import com.symevo.activity.main.MasterPublishTaskListActivity;
import com.symevo.activity.main.MasterScoreActivity;
import com.symevo.activity.main.MasterTaskActivity;
import com.symevo.activity.main.PublishScoreActivity;
import com.symevo.activity.main.SearchActivity;
import com.symevo.activity.main.SkillDetailsActivity;
import com.symevo.activity.main.TaskHaollActivity;
import com.symevo.activity.mine.LoginActivity;
import com.symevo.activity.mine.MasterWorkExpActivity;
import com.symevo.activity.mine.MyProfileActivity;
import com.symevo.activity.mine.MySkillAndOfferDetailsActivity;
import com.symevo.activity.mine.PersonalWorkExpActivity;
import com.symevo.entity.MasterInfoListBean;
import com.symevo.judaren.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


@RunWith(RobolectricTestRunner.class)
public class MastersTest {
    /**
     * Counter shared by tag() and user(); each call takes the next value, so two calls in the same
     * millisecond still yield different tags and phone numbers.
     */
    private static int seq;

    @Before
    public void fresh() {
        // Runs before every test so that no activity or app state carries over from the test
        // before.
        AppDriver.freshProcess();
    }

    @Test
    public void categoryListNarrowsBySubCategoryAndDistrictAndShowsOnTheMap() throws Exception {
        // The two masters share one tag, so a single prefix filter picks out both of them and
        // nothing else.
        String tag = tag();
        // Near is 0.01° north, which is about 1.11 km at 111 km per degree; that is the distance
        // asserted on its row below. Skill "31" is priced "831", as master() builds it.
        JSONObject near = master(tag + "近", 1, 0.01, "31", "332", "12");
        JSONObject far = master(tag + "远", 2, 0.05, "32", "332");
        // Both masters are put in the same city but in different districts, so the district filter
        // at the end can separate them.
        post(near.getString("Cookie"), "/app/users/editPersonInfo.do", "address", "北京市-朝阳区", "region_id", "11");
        post(far.getString("Cookie"), "/app/users/editPersonInfo.do", "address", "北京市-海淀区", "region_id", "11");
        MasterTaskActivity screen = openMasters();
        ListView list = screen.findViewById(R.id.lv_master_task_mainpager_masterfrag);
        awaitRows(list, tag, 4);
        assertEquals(asList(tag + "近 婚礼主持", tag + "近 写真拍摄", tag + "远 歌手", tag + "远 写真拍摄"), rows(list, tag));
        // Scrolls the list so near's row is on screen; texts(list) can only find the row's words
        // once they are laid out in views.
        list.setSelection(list.getHeaderViewsCount() + rows(list, "").indexOf(tag + "近 婚礼主持"));
        await("the row on screen", () -> texts(list).containsAll(asList(tag + "近", "1.11km", "婚礼主持", "831元/场", tag + "近的技能31")));

        screen.findViewById(R.id.skills_btn_id).performClick();
        View menu = popup();
        assertTrue(texts(menu).containsAll(asList("全部", "婚礼主持", "歌手", "摄影摄像")));
        // Picking a first-level entry only fills the second menu; the list is narrowed by the tap
        // on the second level.
        tapRow(menu.findViewById(R.id.first_menu_id), "摄影摄像");
        await("the third level", () -> texts(menu.findViewById(R.id.second_menu_id)).size() == 2);
        assertEquals(asList("婚礼跟拍", "写真拍摄"), texts(menu.findViewById(R.id.second_menu_id)));
        tapRow(menu.findViewById(R.id.second_menu_id), "写真拍摄");
        awaitRows(list, tag, 2);
        assertEquals(asList(tag + "近 写真拍摄", tag + "远 写真拍摄"), rows(list, tag));

        screen.findViewById(R.id.btn_map_right_master).performClick();
        BaiduMapActivity map = follow(screen, BaiduMapActivity.class);
        MapView view = map.findViewById(R.id.bmapView);
        // The bounds span latitude 39–41 and longitude 116–117, which covers both seeded positions
        // north of the base point.
        List<Marker> markers = view.getMap().getMarkersInBounds(
                new LatLngBounds.Builder().include(new LatLng(39, 116)).include(new LatLng(41, 117)).build());
        List<Double> latitudes = new ArrayList<>();
        for (Marker m : markers) {
            latitudes.add(m.getPosition().latitude);
        }
        // Markers are matched to masters by latitude alone, because the two masters differ only in
        // how far north they are.
        assertTrue(latitudes.containsAll(asList(near.getDouble("latitude"), far.getDouble("latitude"))));
        Marker marker = markers.get(latitudes.indexOf(near.getDouble("latitude")));
        Point[] at = new Point[1];
        // Each failed check drags the map down by 60 % of its height and then recomputes the
        // marker's screen point; the loop ends once the marker sits below the top quarter of the
        // view.
        await("the marker dragged into sight", () -> {
            at[0] = view.getMap().getProjection().toScreenLocation(marker.getPosition());
            if (at[0].y > view.getHeight() / 4) {
                return true;
            }
            drag(view, view.getHeight() * 0.2f, view.getHeight() * 0.8f);
            return false;
        });
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the marker's point make a tap on the map; this should
        // open the card popup for that marker.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0].x, at[0].y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0].x, at[0].y, 0));
        View card = popup();
        assertTrue(texts(card).contains(tag + "近"));
        card.findViewById(R.id.ll_layout_itemdaren).performClick();
        // Going from the card to the profile must carry the near master's user_id in the "userId"
        // extra.
        assertEquals(near.getString("user_id"), follow(map, MasterDetailsActivity.class).getIntent().getStringExtra("userId"));

        screen.findViewById(R.id.home_btn_id).performClick();
        View districts = popup();
        assertEquals(asList("东城区", "西城区", "朝阳区", "海淀区"), texts(districts));
        tapRow(districts.findViewById(R.id.home_list_district_id), "海淀区");
        // Only the far master was placed in 海淀区, and the category filter from above still applies,
        // so a single row is left.
        await("the master in 海淀区 only", () -> rows(list, tag).equals(asList(tag + "远 写真拍摄")));
    }

    @Test
    public void searchSortRefreshAndLoadMore() throws Exception {
        String tag = tag();
        // The 0.02° spacing puts about 2.2 km between the two masters, which gives a fixed order
        // by distance.
        List<String> byDistance = twoMasters(tag, 0.02);
        MasterTaskActivity first = openMasters();
        first.findViewById(R.id.btn_search_right_master).performClick();
        SearchActivity search = follow(first, SearchActivity.class);
        ((Spinner) search.findViewById(R.id.spn_search)).setSelection(1);
        ((EditText) search.findViewById(R.id.edt_search)).setText(tag);
        search.findViewById(R.id.txt_confirm_search).performClick();
        MasterTaskActivity screen = follow(search, MasterTaskActivity.class);
        ListView list = screen.findViewById(R.id.lv_master_task_mainpager_masterfrag);
        // Page size is 10 here; the two masters hold 12 skills, so the last two rows only arrive
        // when more is loaded.
        await("the first page", () -> rows(list, tag).size() == 10);
        // Dragging from 10 % down to 90 % of the list's height pulls it down, which should start a
        // refresh; the label is checked right away, before the reload is done.
        drag(list, list.getHeight() * 0.1f, list.getHeight() * 0.9f);
        assertTrue(texts(list).contains("正在刷新..."));
        await("the refreshed first page", () -> rows(list, tag).size() == 10);
        // Dragging the list up through awaitRows loads the second page, which holds the last two
        // rows.
        awaitRows(list, tag, 12);
        assertEquals(byDistance, rows(list, tag));

        screen.findViewById(R.id.IntelligentSorting_btn_id).performClick();
        tapRow(popup().findViewById(R.id.sort_list_id), "最新发布");
        // Skills are published near's first and far's last, so newest-first is exactly the
        // distance order reversed.
        List<String> newest = new ArrayList<>(byDistance);
        Collections.reverse(newest);
        await("the newest first", () -> rows(list, tag).equals(newest.subList(0, 10)));
        awaitRows(list, tag, 12);
        assertEquals(newest, rows(list, tag));
    }

    @Test
    public void nearbyMastersInTheTaskHallAndItsCategoryGrid() throws Exception {
        String tag = tag();
        // 0.001° is about 0.11 km, and skill "12" is priced "812"; both figures are asserted
        // below.
        List<String> byDistance = twoMasters(tag, 0.001);
        MainActivity main = openMain();
        main.findViewById(R.id.m_taskhall_ll).performClick();
        TaskHaollActivity hall = follow(main, TaskHaollActivity.class);
        hall.findViewById(R.id.master_title_name_master).performClick();
        await("the masters' tab", () -> hall.findViewById(R.id.scrollView_masterfragment) != null);
        ListView list = hall.findViewById(R.id.lv_master_task_mainpager_masterfrag);
        ScrollView scroll = hall.findViewById(R.id.scrollView_masterfragment);
        // The hall's list is checked for a full first page of any rows, since other data may come
        // before this test's masters.
        await("the first page", () -> list.getAdapter().getCount() == 10);
        List<String> firstPage = rows(list, "");
        // In the hall the list sits inside a ScrollView, so more rows are loaded by scrolling that
        // view to the bottom of its child, not by dragging the list.
        await("my masters, scrolling down for more", () -> {
            if (rows(list, tag).size() == 12) {
                return true;
            }
            scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
            return false;
        });
        assertEquals(byDistance, rows(list, tag));
        assertTrue(texts(list).containsAll(asList(tag + "近", "0.11km", "812元/次")));

        scroll.scrollTo(0, 0);
        View pull = hall.findViewById(R.id.refresh_master_taskhall);
        drag(pull, pull.getHeight() / 2, pull.getHeight());
        assertTrue(texts(pull).contains("正在刷新..."));
        // After the refresh the first page must match, row for row, the page that was captured
        // before paging.
        await("the first page again", () -> rows(list, "").equals(firstPage));

        // Moves the main looper's clock ahead one second so that delayed work on the hall screen
        // runs before the grid is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(texts(scroll).containsAll(asList("演出", "家政", "教育", "生活")));
        tap(scroll, "家政");
        MasterTaskActivity category = follow(hall, MasterTaskActivity.class);
        ListView masters = category.findViewById(R.id.lv_master_task_mainpager_masterfrag);
        awaitRows(masters, tag, 4);
        // Only skills in the 家政 grid entry are listed; each master's other skills drop out of this
        // category list.
        assertEquals(asList(tag + "近 搬家服务", tag + "近 家电维修", tag + "远 日常保洁", tag + "远 深度保洁"), rows(masters, tag));
    }

    @Test
    public void profileWithSkillsFollowAndUnfollowAfterLoggingInFromThePlusButton() throws Exception {
        String tag = tag();
        JSONObject master = master(tag + "师", 1, 0.01, "22", "31");
        // Four pictures of widths 40–43 are uploaded; the profile is expected to show the first
        // three, 40, 41 and 42 pixels wide.
        pictures(master.getString("Cookie"), 4);
        JSONObject fan = user(tag + "粉", 2);
        MasterTaskActivity screen = openMasters();
        // The plus button is pressed once while logged out, which leads to the login screen; the
        // second press, made after logIn, goes to the skill editor.
        screen.findViewById(R.id.btn_master_of_main_add).performClick();
        logIn(follow(screen, LoginActivity.class), fan.getString("phone"));
        screen.findViewById(R.id.btn_master_of_main_add).performClick();
        assertEquals(MySkillAndOfferDetailsActivity.class.getName(), nextStarted(screen).getComponent().getClassName());

        MasterDetailsActivity profile = openProfile(screen, tag + "师 婚礼主持");
        View page = profile.getWindow().getDecorView();
        assertTrue(texts(page).containsAll(asList(tag + "师", "36", "1.11km", "-", "音乐培训", "822元/小时", tag + "师的技能22",
                "婚礼主持", "831元/场", "关注")));
        // A photo counts as 0 until it is shown and holds a bitmap, so the wait holds until all
        // three images have loaded in order.
        await("the first three of four photos", () -> {
            List<Integer> widths = new ArrayList<>();
            for (int id : new int[]{R.id.img_photo1, R.id.img_photo2, R.id.img_photo3}) {
                ImageView photo = profile.findViewById(id);
                widths.add(photo.isShown() && photo.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() : 0);
            }
            return widths.equals(asList(40, 41, 42));
        });
        tapRow(profile.findViewById(R.id.masterskill_lv), "音乐培训");
        SkillDetailsActivity skill = follow(profile, SkillDetailsActivity.class);
        await("the skill", () -> texts(skill.getWindow().getDecorView()).containsAll(asList("音乐培训", "822元/小时", tag + "师的技能22")));

        Button follow = profile.findViewById(R.id.follow_btn_details_master);
        TextView count = profile.findViewById(R.id.praise_masterdetails_content);
        follow.performClick();
        // Both the button label and the follower count must change together before the follow
        // counts as done.
        await("following", () -> follow.getText().toString().equals("取消关注") && count.getText().toString().equals("1"));
        assertTrue(ShadowToast.showedToast("关注成功"));
        // Checks the server's attention table for a row linking the fan to the master, matching
        // the exact JSON field order.
        assertTrue(table("attention").toString().contains("\"user_id\":\"" + fan.getString("user_id")
                + "\",\"attention_user_id\":\"" + master.getString("user_id") + "\""));
        follow.performClick();
        await("not following", () -> follow.getText().toString().equals("关注") && count.getText().toString().equals("0"));
        assertTrue(ShadowToast.showedToast("已取消关注"));
        // After unfollowing, no row may point at this master at all, whoever the follower is.
        assertFalse(table("attention").toString().contains("\"attention_user_id\":\"" + master.getString("user_id") + "\""));
    }

    @Test
    public void ownWorkExperienceEditorAndTheProfilePages() throws Exception {
        String tag = tag();
        // The master logs in as themself, so the profile opened later is their own.
        JSONObject master = master(tag + "师", 2, 0.01, "31");
        MainActivity main = openMain();
        main.findViewById(R.id.tab_mine).performClick();
        await("我的", () -> main.findViewById(R.id.ll_mine_profile) != null);
        main.findViewById(R.id.ll_mine_profile).performClick();
        logIn(follow(main, LoginActivity.class), master.getString("phone"));
        main.findViewById(R.id.ll_mine_profile).performClick();
        MyProfileActivity mine = follow(main, MyProfileActivity.class);
        mine.findViewById(R.id.master_exp_rll_profile).performClick();
        PersonalWorkExpActivity editor = follow(mine, PersonalWorkExpActivity.class);
        ((EditText) editor.findViewById(R.id.work_exp_edt_content)).setText("十年婚礼主持");
        editor.findViewById(R.id.btn_title_right).performClick();
        // The editor hands the text back to the caller as its result rather than showing it, so
        // the result code and the extra are what is checked.
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals("十年婚礼主持", shadowOf(editor).getResultIntent().getStringExtra("WORKEXPERIENCESTRING"));

        main.findViewById(R.id.tab_home).performClick();
        await("首页", () -> main.findViewById(R.id.m_charmassistant_ll) != null);
        MasterDetailsActivity profile = openProfile(openMasters(main), tag + "师 婚礼主持");
        // dma_ll is not shown when the logged-in user opens their own profile.
        assertFalse(profile.findViewById(R.id.dma_ll).isShown());
        profile.findViewById(R.id.evaluation_masterdetails_rl).performClick();
        MasterEvaluationActivity ratings = follow(profile, MasterEvaluationActivity.class);
        assertTrue(texts(ratings.getWindow().getDecorView()).contains("评价星级"));
        // comment_type 1 is expected on the master's score page and 0 on the publisher's; each
        // content value is URL-encoded because it is Chinese text in a query string.
        for (String[] review : new String[][] {{"1", "主持得好"}, {"0", "付款爽快"}}) {
            get("/_stub/comment?comment_rank=5&user_id=" + master.getString("user_id") + "&from_user_id=" + master.getString("user_id")
                    + "&comment_type=" + review[0] + "&content=" + URLEncoder.encode(review[1], "UTF-8"));
        }
        ratings.findViewById(R.id.ll_masterevaluation).performClick();
        View asMaster = follow(ratings, MasterScoreActivity.class).getWindow().getDecorView();
        // The master view must show the type 1 review and must leave out the type 0 one.
        await("the reviews as a master", () -> texts(asMaster).contains("主持得好") && !texts(asMaster).contains("付款爽快"));
        ratings.findViewById(R.id.ll_publishevaluation).performClick();
        View asPublisher = follow(ratings, PublishScoreActivity.class).getWindow().getDecorView();
        await("the reviews as a publisher", () -> texts(asPublisher).contains("付款爽快"));
        profile.findViewById(R.id.Introduction_masterdetails_rl).performClick();
        assertTrue(texts(follow(profile, MasterWorkExpActivity.class).getWindow().getDecorView()).contains("工作经验"));
        profile.findViewById(R.id.companyinfo_masterdetails_rl).performClick();
        assertTrue(texts(follow(profile, MasterCompanyInfoActivity.class).getWindow().getDecorView()).contains("公司信息"));
        profile.findViewById(R.id.task_masterdetails_rl).performClick();
        View tasks = follow(profile, MasterPublishTaskListActivity.class).getWindow().getDecorView();
        await("no published task", () -> texts(tasks).containsAll(asList("任务列表", "暂无数据")));
    }

    /** A name part no other test uses. */
    static String tag() {
        // Example: at a clock reading ending in 123456 with seq 0 this gives "达123456". Because
        // seq grows on every call, the sum only ever rises within a run, wrapping every million.
        return "达" + (System.currentTimeMillis() + seq++) % 1000000;
    }

    /** The masters' list as a user opens it: 首页's 魔法助手, then the 达人 tab. */
    static MasterTaskActivity openMasters() {
        // Starts the whole app again through openMain, so the result is a fresh main screen each
        // time this is called.
        return openMasters(openMain());
    }

    /**
     * The category screen first opens on its default tab; clicking the masters' title switches
     * tabs, and the list exists only after that.
     */
    static MasterTaskActivity openMasters(MainActivity main) {
        main.findViewById(R.id.m_charmassistant_ll).performClick();
        MasterTaskActivity screen = follow(main, MasterTaskActivity.class);
        screen.findViewById(R.id.master_title_name_master).performClick();
        // Waits for the list view to be inflated rather than filled; callers wait for rows
        // separately.
        await("the masters' tab", () -> screen.findViewById(R.id.lv_master_task_mainpager_masterfrag) != null);
        return screen;
    }

    /** The rows a masters' list holds, as "alias category", of those starting with prefix. */
    static List<String> rows(ListView list, String prefix) {
        List<String> out = new ArrayList<>();
        // Reads the adapter, not the views, so rows that are scrolled off screen are counted too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Null items are never matched; with prefix "" every other item is kept, which callers
            // use to find a row's position.
            String row = item == null ? "" : ((MasterInfoListBean) item).getAlias() + " " + ((MasterInfoListBean) item).getCat_name();
            if (item != null && row.startsWith(prefix)) {
                out.add(row);
            }
        }
        return out;
    }

    /**
     * Waits for n rows starting with prefix, dragging the list up for more while they are not
     * there: back a little first (a list at its end does not scroll), and not while it is
     * emptied for a reload (the app clears it without telling the view).
     */
    static void awaitRows(ListView list, String prefix, int n) {
        await(n + " rows of " + prefix, () -> {
            // The check is at least n, so extra matching rows from other data do not stall the
            // wait.
            if (rows(list, prefix).size() >= n) {
                return true;
            }
            // With no rows at all the list is being reloaded, so this check only waits and does
            // not drag.
            if (!rows(list, "").isEmpty()) {
                // The first drag moves the list back a little and the second drags it up most of
                // its height, which asks for the next page.
                drag(list, list.getHeight() * 0.1f, list.getHeight() * 0.3f);
                drag(list, list.getHeight() * 0.9f, list.getHeight() * 0.1f);
            }
            return false;
        });
    }

    /** Taps the text shown under root. */
    static void tap(View root, String text) {
        // Recurses depth-first and clicks every shown TextView whose whole text equals the given
        // text, so more than one view may be clicked.
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().equals(text)) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                tap(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    /** The content of the popup the screen shows, once laid out. */
    static View popup() {
        // Takes the latest popup the application has shown; it must already have been opened by
        // the click just before this call.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Content height stays zero until layout has run, so rows and touches inside the popup
        // work only after this wait.
        await("a popup", () -> window.isShowing() && window.getContentView().getHeight() > 0);
        return window.getContentView();
    }

    /** Taps the row of a list on screen that shows the text. */
    static void tapRow(ListView list, String text) {
        await("a row " + text, () -> {
            // Only rows that are already on screen are searched; a row further down the list is
            // never found.
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text)) {
                    // The "|| true" makes the wait succeed once the row is clicked, whether or not
                    // a click listener handled it.
                    return list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0) || true;
                }
            }
            return false;
        });
    }

    /** Opens the profile of a row ("alias category") of the masters' list. */
    static MasterDetailsActivity openProfile(MasterTaskActivity screen, String row) {
        ListView list = screen.findViewById(R.id.lv_master_task_mainpager_masterfrag);
        awaitRows(list, row, 1);
        // The position adds the header count to the row's index among all rows, because the
        // adapter list does not include headers; passing a null view is enough for item clicks
        // here.
        list.performItemClick(null, list.getHeaderViewsCount() + rows(list, "").indexOf(row), 0);
        MasterDetailsActivity profile = follow(screen, MasterDetailsActivity.class);
        // The row's second word is its category, which the profile is expected to show once it has
        // loaded.
        await("the profile", () -> texts(profile.getWindow().getDecorView()).contains(row.split(" ")[1]));
        return profile;
    }

    /** Logs in on the login screen with a user's phone and password. */
    static void logIn(Activity login, String phone) {
        ((EditText) login.findViewById(R.id.username_edt_login_id)).setText(phone);
        ((EditText) login.findViewById(R.id.password_edt_login_id)).setText("secret1");
        // Passes the same password that user() registers with.
        login.findViewById(R.id.login_btn_login_id).performClick();
        // A successful login leads on to MainActivity, whatever screen it was started from.
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    /** The app from its launcher, through the first-run guide, to the main screen. */
    static MainActivity openMain() {
        // The launcher activity leads on to the first-run guide, whose skip image goes straight to
        // the main screen.
        Activity splash = start(launcherIntent());
        GuideActivity guide = follow(splash, GuideActivity.class);
        guide.findViewById(R.id.img_jump).performClick();
        return follow(guide, MainActivity.class);
    }

    /** Two masters, near and twice as far north, with six skills each; their rows by distance. */
    static List<String> twoMasters(String tag, double north) throws Exception {
        // Near's six skills are published before far's six; the "最新发布" sort in
        // searchSortRefreshAndLoadMore relies on this order.
        master(tag + "近", 1, north, "12", "13", "22", "31", "32", "41");
        master(tag + "远", 2, north * 2, "42", "111", "112", "211", "212", "331");
        // Near's six rows come first and far's six after them, each group in publish order, which
        // is the order the tests expect.
        return asList(tag + "近 搬家服务", tag + "近 家电维修", tag + "近 音乐培训", tag + "近 婚礼主持", tag + "近 歌手",
                tag + "近 跑腿代办", tag + "远 陪护照顾", tag + "远 日常保洁", tag + "远 深度保洁", tag + "远 小学辅导",
                tag + "远 中学辅导", tag + "远 婚礼跟拍");
    }

    /**
     * A new master, as another phone makes one: signs up, logs in, reports a position north of
     * the device by the given degrees and publishes a skill in each category. Returns the login
     * reply with the user's phone and latitude added.
     */
    static JSONObject master(String alias, int sex, double north, String... cats) throws Exception {
        // The latitude is stored in the reply as a double, and the map test later compares it
        // against marker positions.
        JSONObject login = user(alias, sex).put("latitude", 39.915119 + north);
        String cookie = login.getString("Cookie");
        // getString turns the stored double back into text for the form.
        post(cookie, "/app/users/afterLogin.do", "latitude", login.getString("latitude"), "longitude", "116.403963", "city", "1100");
        for (String cat : cats) {
            // The price is "8" followed by the category id, so "31" gives 831 and "12" gives 812;
            // the description ends with the id, as in "…的技能31".
            assertEquals("success", post(cookie, "/app/skill/publish.do", "cat_id", cat, "price", "8" + cat, "skill_desc", alias + "的技能" + cat).getString("msg"));
        }
        return login;
    }

    /** A new user signed up and logged in through the server's own endpoints; the login reply. */
    static JSONObject user(String alias, int sex) throws Exception {
        // millis × 100 + seq, cut to nine zero-padded digits, makes an 11-digit number that starts
        // with "17"; seq keeps the numbers apart within one millisecond.
        String phone = "17" + String.format("%09d", (System.currentTimeMillis() * 100 + seq++) % 1000000000L);
        post(null, "/app/users/getMessageCode.do", "mobile_phone", phone);
        // The verification code is read back from the server's own sms endpoint rather than from a
        // phone.
        String code = get("/_stub/sms?phone=" + phone).getString("code");
        assertEquals("success", post(null, "/app/users/register.do", "mobile_phone", phone, "password", "secret1",
                "verification_code", code, "alias", alias, "sex", String.valueOf(sex), "birthday", "1990-1-1").getString("msg"));
        // The login reply's session cookie is added under "Cookie" by send, and later requests
        // reuse it.
        JSONObject login = post(null, "/app/users/login_login", "loginname", phone, "password", "secret1");
        return login.put("phone", phone);
    }

    /** A timeline post of n pictures, 40, 41, … pixels wide, sent as the user's phone sends it. */
    static JSONObject pictures(String cookie, int n) throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (int i = 0; i < n; i++) {
            // Every part is named "image" and sits between "--XyZ" lines, and each carries its own
            // file name.
            body.write(("--XyZ\r\nContent-Disposition: form-data; name=\"image\"; filename=\"p" + i + ".png\"\r\n\r\n").getBytes("UTF-8"));
            // Each picture is 30 pixels high, and its width grows by one per picture, so the
            // profile test can tell the pictures apart by width.
            Bitmap.createBitmap(40 + i, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, body);
            body.write("\r\n".getBytes("UTF-8"));
        }
        // The closing boundary ends with "--", marking the end of the multipart body.
        body.write("--XyZ--\r\n".getBytes("UTF-8"));
        return send(cookie, "/app/timeline/saveTimeline", "multipart/form-data; boundary=XyZ", body.toByteArray());
    }

    /** A form POST to the stub server; the reply's session cookie, if any, under "Cookie". */
    static JSONObject post(String cookie, String path, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        // kv must come in key/value pairs; only the values are URL-encoded, so keys must be plain
        // form names.
        for (int i = 0; i < kv.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        return send(cookie, path, "application/x-www-form-urlencoded", body.toString().getBytes("UTF-8"));
    }

    /** A POST of that body and content type, with the session cookie if not null. */
    static JSONObject send(String cookie, String path, String type, byte[] body) throws Exception {
        // Opens an HTTP connection; setDoOutput makes it send a POST with a body.
        HttpURLConnection c = (HttpURLConnection) new URL(AppDriver.SERVER + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", type);
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        c.getOutputStream().write(body);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Reads the whole reply before parsing, so a large body is never cut off; a reply that is
        // not JSON makes the JSONObject constructor throw.
        try (InputStream in = c.getInputStream()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        JSONObject reply = new JSONObject(bytes.toString("UTF-8"));
        String set = c.getHeaderField("Set-Cookie");
        // Only the part before the first ';' of the first Set-Cookie header is kept, the
        // name=value pair that is sent back as the Cookie header.
        return set == null ? reply : reply.put("Cookie", set.substring(0, set.indexOf(';')));
    }

    /** A finger dragged over a view from one height to another. */
    static void drag(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        // The finger moves straight down or up through the middle of the view's width.
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        // Ten moves of a tenth of the distance, 10 ms apart; for example 100 to 500 goes through
        // 140, 180, and so on up to 500.
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
        }
        // resting before lifting the finger: no fling
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, x, toY, 0));
        // The up event comes 10 ms after the resting move, at the same point.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 510, MotionEvent.ACTION_UP, x, toY, 0));
    }
}
