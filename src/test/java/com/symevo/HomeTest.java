/*
 * Drives the home screen in Robolectric against the test server reached through AppDriver. The
 * tests check what the city header, the tiles, search, the centre publish button, the advert
 * carousel and the article screens show or open. Expected values are read back from the same
 * server with AppDriver.get, so the assertions follow the server's data. Each step follows the
 * intent a screen starts, with nextStarted or follow. Results from screens opened for a result are
 * handed back by hand with receiveResult.
 */
package com.symevo;

import static com.symevo.AppDriver.await;
import static com.symevo.AppDriver.follow;
import static com.symevo.AppDriver.get;
import static com.symevo.AppDriver.launcherIntent;
import static com.symevo.AppDriver.nextStarted;
import static com.symevo.AppDriver.refuse;
import static com.symevo.AppDriver.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.symevo.activity.GuideActivity;
import com.symevo.activity.MainActivity;
import com.symevo.activity.SelectPublishPopupWindow;
import com.symevo.activity.main.AdvertismentActivity;
import com.symevo.activity.main.ChooseCityActivity;
import com.symevo.activity.main.MasterTaskActivity;
import com.symevo.activity.main.SearchActivity;
import com.symevo.activity.main.TaskHaollActivity;
import com.symevo.activity.mine.AboutActivity;
import com.symevo.activity.mine.AgreementActivity;
import com.symevo.activity.mine.LoginActivity;
import com.symevo.activity.mine.MySkillAndOfferDetailsActivity;
import com.symevo.activity.mine.RegisterActivity;
import com.symevo.activity.task.PublishActivity;
import com.symevo.application.JudarenApplication;
import com.symevo.entity.AdvertisementBean;
import com.symevo.entity.SkillFirstMenuBean;
import com.symevo.judaren.R;
import com.symevo.utils.ShareUtils;
import com.symevo.utils.net.Checkutils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/** The 首页 tab and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The Robolectric application, used to build intents, reach the shadowed system services and
     * read what ShareUtils stored.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test: AppDriver.freshProcess first, then the launch flag on
     * JudarenApplication, so the flag is set on the state freshProcess leaves.
     */
    @Before
    public void newProcess() {
        AppDriver.freshProcess();
        JudarenApplication.setIsAppFirstLuncherOk();
    }

    /**
     * Logged out, the skill and task tiles lead to LoginActivity while the task hall opens
     * directly; after a real sign-up and login the same two tiles open their forms instead.
     */
    @Test
    public void homeShowsTheCityAndItsTilesOpenWhatTheyName() throws Exception {
        MainActivity main = launchApp();
        // On a fresh launch with nothing chosen yet, the header shows 北京市.
        assertEquals("北京市", text(main, R.id.txt_city));
        assertEquals("登录", text(main, R.id.txt_setting_actionbarsearch));
        assertOpens(main, R.id.m_skill_ll, LoginActivity.class);
        assertOpens(main, R.id.m_task_ll, LoginActivity.class);
        assertOpens(main, R.id.m_taskhall_ll, TaskHaollActivity.class);

        // A request that gets no reply (a refused connection, through a proxy on a closed port) leaves the tile answering
        refuse("http");
        main.findViewById(R.id.m_charmassistant_ll).performClick();
        // Waits for the log line tagged TAG that starts with 首页菜单失败, which shows the tile's
        // request failed before the refusal is lifted.
        await("no reply", () -> ShadowLog.getLogsForTag("TAG").stream().anyMatch(l -> l.msg.startsWith("首页菜单失败")));
        // refuse works through the http.proxyHost property, so clearing it lets the second tap
        // reach the server.
        System.clearProperty("http.proxyHost");
        main.findViewById(R.id.m_charmassistant_ll).performClick();
        Intent magic = nextStarted(main);
        assertEquals(MasterTaskActivity.class.getName(), magic.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<SkillFirstMenuBean> menu = (List<SkillFirstMenuBean>) magic.getSerializableExtra("MENUDATALIST");
        // The first entry of getHomeNav's varList must be the first menu item. The whole list
        // travels under MENUDATALIST with MENUPOSITION 0 and no ISTASK extra.
        String firstNav = get("/app/navigation/getHomeNav.do").getJSONArray("varList").getJSONObject(0).getString("cat_id");
        assertEquals(firstNav, menu.get(0).getCat_id());
        assertEquals(0, magic.getIntExtra("MENUPOSITION", -1));
        assertFalse(magic.hasExtra("ISTASK"));

        main.findViewById(R.id.m_customerservice_ll).performClick();
        // The customer-service tile asks first; only tapping call_yes in the latest dialog starts
        // the ACTION_CALL intent checked below.
        ShadowDialog.getLatestDialog().findViewById(R.id.call_yes).performClick();
        Intent call = nextStarted(main);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());

        main.findViewById(R.id.txt_setting_actionbarsearch).performClick();
        // The action-bar text reads 登录 while logged out and opens LoginActivity; signUp makes the
        // account on the server and logIn waits until the app holds it.
        logIn(follow(main, LoginActivity.class), signUp());
        // Once logged in, the same tiles skip the login screen.
        assertOpens(main, R.id.m_skill_ll, MySkillAndOfferDetailsActivity.class);
        assertOpens(main, R.id.m_task_ll, PublishActivity.class);
    }

    /**
     * MainActivity is built, fully destroyed and built again in one process. The skill tile's
     * context must be the new activity, so a view kept from the destroyed instance fails
     * assertSame.
     */
    @Test
    public void homeOpenedAgainAfterLeavingShowsViewsOfTheNewScreen() {
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertSame(again, again.findViewById(R.id.m_skill_ll).getContext());
    }

    /**
     * After a first launch shows 北京市, a later start that reports 上海市 as located offers the switch.
     * Confirming shows and stores the new city and its ids.
     */
    @Test
    public void aLocatedCityOtherThanTheSelectedOneIsOfferedAndStoredOnConfirm() {
        MainActivity before = launchApp();
        assertEquals("北京市", text(before, R.id.txt_city));
        // Resets the process state as between two app starts; the launch flag has to be set again
        // after it.
        AppDriver.freshProcess();
        JudarenApplication.setIsAppFirstLuncherOk();
        // A later start located in Shanghai, as DelayActivity reports it
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)
                .putExtra("LOCATION_MARK", "LOCATION_SUCCESS").putExtra("CITY", "上海市").putExtra("CITYID", "289")
                .putExtra("PROVINCE", "上海市").putExtra("LONGITUDE", "121.47").putExtra("LATITUDE", "31.23")).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog names the located city twice, in the question and in the offered switch.
        assertEquals("当前定位城市是 上海市 ,是否切换至 上海市？", ((TextView) dialog.findViewById(R.id.citychange_content)).getText().toString());
        dialog.findViewById(R.id.citychange_confirm).performClick();
        assertEquals("上海市", text(main, R.id.txt_city));
        assertEquals("上海市", ShareUtils.getCity(app));
        // The region and parent ids come from the app for 上海市, while CITYID "289" from the intent
        // becomes the stored baidu code.
        assertEquals("3100", ShareUtils.getRegionId(app));
        assertEquals("31", ShareUtils.getParentId(app));
        assertEquals("289", ShareUtils.getBaiduCode(app));
    }

    /**
     * With no active network and GPS off, a LOCATION_FAILURE start offers to open GPS. Confirming
     * sends a broadcast to the settings widget provider.
     */
    @Test
    public void failedLocationWithoutNetworkOffersToOpenGps() {
        // A null active network makes the connectivity manager report that the device is offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)
                .putExtra("LOCATION_MARK", "LOCATION_FAILURE")).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("定位失败，是否打开GPS？", ((TextView) dialog.findViewById(R.id.citychange_content)).getText().toString());
        dialog.findViewById(R.id.citychange_confirm).performClick();
        // The settings widget's GPS toggle
        assertTrue(shadowOf((Application) app).getBroadcastIntents().stream().anyMatch(i -> i.getComponent() != null
                && i.getComponent().getClassName().equals("com.android.settings.widget.SettingsAppWidgetProvider")));
    }

    /**
     * The chooser filters by pinyin or characters: "shi" leaves five cities and "深" one. Picking
     * it stores 深圳市 with region 4403 and baidu code 340. Reopening shows 深圳市 as the current city,
     * and the fourth hot city (index 3) is 西安市.
     */
    @Test
    public void aCityChosenByNameOrAmongTheHotCitiesShowsOnHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ChooseCityActivity choose = chooseCity(main);
        EditText search = choose.findViewById(R.id.edt_txt);
        ListView list = choose.findViewById(R.id.list_city);
        search.setText("shi");
        assertEquals(5, list.getAdapter().getCount());
        search.setText("深");
        assertEquals(1, list.getAdapter().getCount());
        // The row view is made fresh from the adapter, because performItemClick needs a view for
        // position 0.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The chooser finishes itself; its result is passed to the main screen by hand.
        returnResult(main, choose);
        assertEquals("深圳市", text(main, R.id.txt_city));
        assertEquals("4403", ShareUtils.getRegionId(app));
        assertEquals("340", ShareUtils.getBaiduCode(app));

        choose = chooseCity(main);
        assertEquals("深圳市", text(choose, R.id.tv_location));
        ViewGroup hot = choose.findViewById(R.id.lout_hot);
        hot.getChildAt(3).performClick();
        returnResult(main, choose);
        assertEquals("西安市", text(main, R.id.txt_city));
        assertEquals("6101", ShareUtils.getRegionId(app));
    }

    /**
     * Each search on spinner tab 0 or 1 reaches MasterTaskActivity with that tab as "tag" and the
     * typed term as "content". History lists the newest term first, and the row after the two
     * terms clears it. A tapped hot word opens results but is not added to history.
     */
    @Test
    public void searchOffersHotWordsAndHistoryAndOpensTheChosenTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SearchActivity search = openSearch(main);
        // On the first search nothing is saved yet, so the recent-search header is hidden.
        assertEquals(View.GONE, search.findViewById(R.id.txt_recent_search).getVisibility());
        Intent found = search(search, 0, "钢琴");
        assertEquals(0, found.getIntExtra("tag", -1));
        assertEquals("钢琴", found.getStringExtra("content"));
        found = search(openSearch(main), 1, "吉他");
        assertEquals(1, found.getIntExtra("tag", -1));
        assertEquals("吉他", found.getStringExtra("content"));

        search = openSearch(main);
        ListView history = search.findViewById(R.id.lv_search_history);
        assertEquals("吉他", history.getAdapter().getItem(0));
        assertEquals("钢琴", history.getAdapter().getItem(1));
        // Position 2 lies past the two saved terms; clicking that row empties the history list.
        history.getAdapter().getView(2, null, history).performClick();
        assertEquals(0, history.getAdapter().getCount());
        AdapterView<?> hot = search.findViewById(R.id.gv_hot_search);
        hot.performItemClick(null, 0, 0);
        found = nextStarted(search);
        assertEquals(MasterTaskActivity.class.getName(), found.getComponent().getClassName());
        // The hotSearch config value is a space-separated word list; its first word matches grid
        // position 0, the one tapped.
        assertEquals(get("/app/config/hotSearch?code=keywords").getString("value").split(" ")[0], found.getStringExtra("content"));
        assertEquals(0, ((ListView) openSearch(main).findViewById(R.id.lv_search_history)).getAdapter().getCount());
    }

    /**
     * Logged out, the chooser's skill option leads to login. After login the same chooser opens
     * the skill form and finishes, and a new chooser's task option opens PublishActivity.
     */
    @Test
    public void theCentrePublishButtonOpensTheSkillOrTaskFormOnceLoggedIn() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_publish).performClick();
        SelectPublishPopupWindow chooser = follow(main, SelectPublishPopupWindow.class);
        chooser.findViewById(R.id.tv_skill_icon).performClick();
        logIn(follow(chooser, LoginActivity.class), signUp());
        assertOpens(chooser, R.id.tv_skill_icon, MySkillAndOfferDetailsActivity.class);
        assertTrue(chooser.isFinishing());
        main.findViewById(R.id.tab_publish).performClick();
        assertOpens(follow(main, SelectPublishPopupWindow.class), R.id.tv_task_icon, PublishActivity.class);
    }

    /**
     * The carousel gets one picture per advert in advertiseMe's varList. Tapping the second opens
     * AdvertismentActivity, whose WebView loads that advert's AD_LINK, a page that names the
     * advert.
     */
    @Test
    public void homeShowsTheAdvertsAndATapOpensTheAdvertsPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        JSONArray adverts = get("/app/ad/advertiseMe.do").getJSONArray("varList");
        // ad_viewflow may not exist until the adverts arrive, so the wait checks for null before
        // counting its children.
        await("the adverts' carousel", () -> main.findViewById(R.id.ad_viewflow) != null
                && ((ViewGroup) main.findViewById(R.id.ad_viewflow)).getChildCount() == adverts.length());
        JSONObject second = adverts.getJSONObject(1);
        ImageView picture = (ImageView) ((ViewGroup) main.findViewById(R.id.ad_viewflow)).getChildAt(1);
        await("the advert's picture", () -> picture.getDrawable() != null);
        // The second advert's AD_CODE is the picture URL, and the server serves it as image/png.
        assertEquals("image/png", fetch(second.getString("AD_CODE"))[0]);
        picture.performClick();
        AdvertismentActivity page = follow(main, AdvertismentActivity.class);
        AdvertisementBean bean = (AdvertisementBean) page.getIntent().getSerializableExtra("ADVERTISEMENTINFO");
        assertEquals(second.getString("AD_LINK"), bean.getAD_LINK());
        assertEquals(bean.getAD_LINK(), shadowOf((WebView) page.findViewById(R.id.advertisment_webview)).getLastLoadedUrl());
        assertTrue(fetch(bean.getAD_LINK())[1].contains(second.getString("AD_NAME")));
    }

    /**
     * The register screen's agreement link opens article 1 with answer buttons, and the answer
     * sets the agree box. The About screen opens articles 2 and 5 without buttons.
     */
    @Test
    public void articlesShowTheirTextAndTheAgreementAnswersRegistration() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.txt_setting_actionbarsearch).performClick();
        LoginActivity login = follow(main, LoginActivity.class);
        login.findViewById(R.id.register_tv_login_id).performClick();
        RegisterActivity register = follow(login, RegisterActivity.class);
        CheckBox agree = register.findViewById(R.id.isagree_register_id);
        // Disagree runs first and agree second, so the box has to go from unchecked to checked.
        // Each pass checks that the box matches the answer just given.
        for (int answer : new int[]{R.id.disagreement_btn_id, R.id.agreement_btn_id}) {
            register.findViewById(R.id.agreement_register_id).performClick();
            AgreementActivity agreement = showsArticle(follow(register, AgreementActivity.class), "1", "用户协议");
            agreement.findViewById(answer).performClick();
            // Only the result code is delivered here; no data intent goes back.
            shadowOf(register).receiveResult(agreement.getIntent(), shadowOf(agreement).getResultCode(), null);
            assertEquals(answer == R.id.agreement_btn_id, agree.isChecked());
        }

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.txt_question).performClick();
        showsArticle(follow(about, AgreementActivity.class), "2", "常见问题");
        about.findViewById(R.id.txt_company_brief).performClick();
        showsArticle(follow(about, AgreementActivity.class), "5", "公司简介");
    }

    /** Starts the app from its launcher icon through the guide to the main screen. */
    private static MainActivity launchApp() {
        // Starts the launcher intent, follows it to GuideActivity and skips the guide with
        // img_jump.
        GuideActivity guide = follow(start(launcherIntent()), GuideActivity.class);
        guide.findViewById(R.id.img_jump).performClick();
        return follow(guide, MainActivity.class);
    }

    /** A new user registered through the server's own endpoints, as another phone would; returns the phone. */
    private static String signUp() {
        // "15" plus nine zero-padded digits of nanoTime, an eleven-digit phone: nanoTime
        // 12345678901234 leaves 678901234, giving "15678901234".
        String phone = "15" + String.format("%09d", System.nanoTime() % 1000000000L);
        get("/app/users/getMessageCode.do?mobile_phone=" + phone);
        // The first request makes the server send a code; the SMS stub then returns the code it
        // recorded for this phone.
        String code = get("/_stub/sms?phone=" + phone).optString("code");
        // Registration succeeds only with that code; "secret1" is the password logIn types.
        assertEquals("success", get("/app/users/register.do?mobile_phone=" + phone + "&password=secret1&alias=home&verification_code="
                + code).optString("msg"));
        return phone;
    }

    /** Logs in on the login screen with the password signUp gives. */
    private void logIn(LoginActivity login, String phone) {
        ((EditText) login.findViewById(R.id.username_edt_login_id)).setText(phone);
        ((EditText) login.findViewById(R.id.password_edt_login_id)).setText("secret1");
        login.findViewById(R.id.login_btn_login_id).performClick();
        // Login runs in the background, so the test waits until Checkutils.checkUsername reports a
        // saved user.
        await("the login", () -> Checkutils.checkUsername(app));
    }

    /**
     * Taps the view and checks the class of the next intent the activity started, which consumes
     * that intent.
     */
    private static void assertOpens(Activity from, int id, Class<? extends Activity> screen) {
        from.findViewById(id).performClick();
        assertEquals(screen.getName(), nextStarted(from).getComponent().getClassName());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ChooseCityActivity chooseCity(MainActivity main) {
        main.findViewById(R.id.txt_city).performClick();
        return follow(main, ChooseCityActivity.class);
    }

    /** Hands the chooser's result back to the main screen, as the system does when it finishes. */
    private static void returnResult(MainActivity main, Activity chooser) {
        // The chooser must already have called finish. Its result code and data are then delivered
        // to the main screen as the answer to the intent that started the chooser.
        assertTrue(chooser.isFinishing());
        shadowOf(main).receiveResult(chooser.getIntent(), shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    /** Opens search from the home search box once the hot words are there. */
    private static SearchActivity openSearch(MainActivity main) {
        main.findViewById(R.id.edt_search_txt).performClick();
        SearchActivity search = follow(main, SearchActivity.class);
        AdapterView<?> hot = search.findViewById(R.id.gv_hot_search);
        // The hot-word grid is filled from the server in the background; six entries mean it has
        // loaded.
        await("the hot words", () -> hot.getAdapter() != null && hot.getAdapter().getCount() == 6);
        return search;
    }

    /** Searches for the term on the spinner's tab and returns the intent the search starts. */
    private static Intent search(SearchActivity search, int tab, String term) {
        ((Spinner) search.findViewById(R.id.spn_search)).setSelection(tab);
        ((EditText) search.findViewById(R.id.edt_search)).setText(term);
        // Confirming has to start MasterTaskActivity and finish the search screen. The intent is
        // returned for its extras.
        search.findViewById(R.id.txt_confirm_search).performClick();
        Intent intent = nextStarted(search);
        assertEquals(MasterTaskActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(search.isFinishing());
        return intent;
    }

    /** Checks the article screen's title and text (from the server) and buttons; returns it. */
    private static AgreementActivity showsArticle(AgreementActivity agreement, String id, String title) throws Exception {
        assertEquals(title, text(agreement, R.id.txt_title_name));
        // Only article "1", the user agreement, shows the answer buttons.
        assertEquals(id.equals("1") ? View.VISIBLE : View.GONE, agreement.findViewById(R.id.ll_btn).getVisibility());
        // The expected text is pd.CONTENT from getArticle. The WebView gets it through
        // loadDataWithBaseURL, possibly wrapped in more markup, so only containment is checked.
        String content = get("/app/article/getArticle.do?ARTICLE_ID=" + id).getJSONObject("pd").getString("CONTENT");
        WebView web = agreement.findViewById(R.id.ad_webview);
        await("the article", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null
                && shadowOf(web).getLastLoadDataWithBaseURL().data.contains(content));
        return agreement;
    }

    /** Content type and text of a URL the server serves. */
    private static String[] fetch(String url) throws Exception {
        // Returns [content type, body read as UTF-8]; try-with-resources closes the stream.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new String[]{c.getContentType(), new String(in.readAllBytes(), "UTF-8")};
        }
    }
}
