/*
 * Drives the app's discovery section end to end under Robolectric against a stub server. It covers
 * the timeline, posting, comments, the photo album and the follow lists. Each test first creates
 * users with Phone, which registers and logs in through the server's HTTP endpoints, and then
 * seeds posts, comments or follows the same way. Screens are reached by tapping through the UI
 * from the login screen (main, foundTab, timeline). Helpers such as row, pull and loadMore scroll
 * or drag lists and hand conditions to AppDriver.await. Outcomes are checked both on screen and in
 * the stub server's tables through table and find.
 */
package com.symevo;

import static com.symevo.AppDriver.await;
import static com.symevo.MastersTest.drag;
import static com.symevo.AppDriver.follow;
import static com.symevo.AppDriver.nextStarted;
import static com.symevo.AppDriver.start;
import static com.symevo.AppDriver.table;
import static com.symevo.AppDriver.texts;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.symevo.activity.MainActivity;
import com.symevo.activity.find.DynamicActivity;
import com.symevo.activity.find.FoundPublishDynamicActivity;
import com.symevo.activity.main.MasterDetailsActivity;
import com.symevo.activity.mine.LoginActivity;
import com.symevo.activity.mine.MyAttentionActivity;
import com.symevo.activity.mine.PhotoAlbumActivity;
import com.symevo.activity.mine.PhotoAlbumInfoActivity;
import com.symevo.activity.task.MultiImageSelectorActivity;
import com.symevo.adapter.FoundAdapter;
import com.symevo.entity.FoundBean;
import com.symevo.judaren.R;
import com.symevo.utils.CommonUtils;
import com.symevo.utils.imageviewer.ImagePagerActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FoundTest {
    /**
     * Bumped once per Phone and mixed into both its alias and its number, so two phones made in
     * the same millisecond still differ. Being static, it keeps counting across the tests of this
     * class.
     */
    private static int seq;

    @Before
    public void fresh() {
        AppDriver.freshProcess();
    }

    @Test
    public void foundTabOpensTimelineAndFollowListsAndShowsANewFollower() throws Exception {
        Phone me = new Phone("我"), fan = new Phone("粉");
        MainActivity main = main(me);
        // The follow is made on the server first. The push then stands in for the notice the app
        // gets, with msg_type 4 in its extras, and idling the main looper runs whatever the app
        // posted before the unread dot is checked.
        fan.call("/app/attention/save.do", "follow_id", me.id);
        JPushInterface.deliverNotification(main, fan.alias + "关注了你", "{\"msg_type\":4}");
        shadowOf(Looper.getMainLooper()).idle();
        View dot = foundTab(main).findViewById(R.id.txt_found_attention_unread_msg_number);
        assertTrue(dot.isShown());
        main.findViewById(R.id.m_found_dynamic_Rl).performClick();
        assertTrue(texts(follow(main, DynamicActivity.class).getWindow().getDecorView()).contains("动态"));
        // Opening the follow list is what clears the unread dot, not opening the timeline just
        // before.
        main.findViewById(R.id.m_found_attention_Rl).performClick();
        assertFalse(dot.isShown());
        MyAttentionActivity follows = follow(main, MyAttentionActivity.class);
        follows.findViewById(R.id.rb_my_attention_fans).performClick();
        await("the new fan", () -> texts(follows.findViewById(R.id.ll_my_attention)).contains(fan.alias));
        // Leaving for the home tab and coming back must not bring the dot back, so the cleared
        // state outlasts a tab switch.
        main.findViewById(R.id.tab_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        foundTab(main);
        assertFalse(dot.isShown());
    }

    @Test
    public void timelineRefreshesNewerAndLoadsOlderPostsEachOnce() throws Exception {
        Phone me = new Phone("我"), poster = new Phone("友"), friend = new Phone("评");
        // The one picture sent to saveImg.do gives the poster a thumbnail, which is later compared
        // with the first row's user thumb URL.
        poster.upload("/app/img/saveImg.do", "user_id", poster.id, 1);
        for (int i = 1; i <= 20; i++) poster.call("/app/timeline/saveTimeline", "content_post", poster.alias + "说" + i);
        // Twenty text posts and then a 21st with four pictures make 说21 the newest post and the
        // only one with images. Its feed_id is the target of the friend's comment.
        String pics = poster.upload("/app/timeline/saveTimeline", "content_post", poster.alias + "说21", 4).getString("feed_id");
        friend.call("/app/timeline/saveFeedback", "obj_id", pics, "msg_content", "好看", "parent_id", "0", "msg_type", "0");
        DynamicActivity dyn = timeline(me);
        ListView list = dyn.listview_found;
        // The first page holds ten posts: said(poster, 21, 12) yields 说21 down to 说12.
        await("the newest page", () -> posts(dyn, poster.alias).equals(said(poster, 21, 12)));
        View row = row(list, poster.alias + "说21");
        assertTrue(texts(row).containsAll(asList(poster.alias, "刚刚", poster.alias + "说21", friend.alias + ":好看")));
        // Checks the relative-time formatter directly. A timestamp in seconds, 20 × 60 = 1200
        // seconds back, must read 20分钟前.
        assertEquals("20分钟前", CommonUtils.timeFormartFriend(System.currentTimeMillis() / 1000 - 20 * 60));
        int shown = 0;
        // Each row has three image rows of three slots, nine in all. With four pictures, exactly
        // four of them may be shown.
        for (int part : new int[]{R.id.ll_part_one, R.id.ll_part_two, R.id.ll_part_three}) {
            for (int i = 0; i < 3; i++) shown += ((ViewGroup) row.findViewById(part)).getChildAt(i).isShown() ? 1 : 0;
        }
        assertEquals(4, shown);
        // Position 0 is taken by the list's header, so position 1 is the newest post.
        assertEquals(find("users", "user_id", poster.id).getString("img_url"), ((FoundBean) list.getItemAtPosition(1)).getUser_thumb_url());

        // A pull refresh must not duplicate the first page. One more page then adds 说11 down to
        // 说2, twenty posts in all.
        pull(list);
        loadMore(list, () -> posts(dyn, poster.alias).size() == 20);
        assertEquals(said(poster, 21, 2), posts(dyn, poster.alias));
        // A post made after the list loaded appears at position 1 only after the next pull.
        poster.call("/app/timeline/saveTimeline", "content_post", poster.alias + "说22");
        pull(list);
        assertEquals(poster.alias + "说22", ((FoundBean) list.getItemAtPosition(1)).getContent_post());
        // Paging goes on until 说1 shows. The list must then be exactly 说22 down to 说1, 22 posts,
        // so neither the refresh nor paging repeated or skipped one.
        loadMore(list, () -> posts(dyn, poster.alias).contains(poster.alias + "说1"));
        assertEquals(said(poster, 22, 1), posts(dyn, poster.alias));
    }

    /**
     * Native graphics mode lets the Bitmap calls in png run on real graphics code.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void postWithAPictureHeadsTheTimelineAndTheAlbumButAnEmptyOneIsNotSent() throws Exception {
        Phone me = new Phone("我");
        DynamicActivity dyn = timeline(me);
        dyn.findViewById(R.id.btn_title_right).performClick();
        FoundPublishDynamicActivity publish = follow(dyn, FoundPublishDynamicActivity.class);
        // Sending with neither text nor picture must leave the publish screen open, which is how
        // an empty post counts as not sent.
        publish.findViewById(R.id.btn_title_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(publish.isFinishing());

        GridView grid = publish.findViewById(R.id.foun_publish_images_id);
        // Tapping the grid's first cell must start the multi-image picker, whose result is then
        // supplied by hand.
        grid.performItemClick(null, 0, 0);
        Intent picker = nextStarted(publish);
        assertEquals(MultiImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        String path = png(new File(publish.getFilesDir(), "IMG_1.png")).getPath();
        // The picked file path comes back under select_result, as a list of one.
        shadowOf(publish).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(asList(path))));
        // After the one picture is picked, the grid counts two cells.
        await("the picture in the grid", () -> grid.getAdapter().getCount() == 2);
        ((EditText) publish.findViewById(R.id.found_publish_text_id)).setText(me.alias + "的新动态");
        publish.findViewById(R.id.btn_title_right).performClick();
        await("the post sent", publish::isFinishing);
        // The publish screen's result code is delivered to the timeline by hand, so its result
        // handling runs as it would after a real return.
        shadowOf(dyn).receiveResult(publish.getIntent(), shadowOf(publish).getResultCode(), null);
        // Every string starts with the empty prefix, so posts(dyn, "") lists all posts, and index
        // 0 means the new post is first.
        await("the post on top", () -> texts(row(dyn.listview_found, me.alias + "的新动态")).contains(me.alias)
                && posts(dyn, "").indexOf(me.alias + "的新动态") == 0);
        // The new post is the stub server's last timeline row. It must belong to me and list one
        // image.
        JSONArray rows = table("timeline");
        JSONObject post = rows.getJSONObject(rows.length() - 1);
        assertEquals(me.id, post.getString("user_id"));
        assertEquals(1, post.getJSONArray("content_img").length());

        // Tapping the post's picture opens the album, whose entry shows the text and 共1张 for its
        // single picture.
        row(dyn.listview_found, me.alias + "的新动态").findViewById(R.id.image_item_found_id).performClick();
        PhotoAlbumActivity album = follow(dyn, PhotoAlbumActivity.class);
        await("the album", () -> texts(album.findViewById(R.id.lv_photo_album)).containsAll(asList(me.alias + "的新动态", "共1张")));
    }

    @Test
    public void thumbnailOpensTheFullSizePictures() throws Exception {
        Phone me = new Phone("我"), poster = new Phone("图");
        String feed = poster.upload("/app/timeline/saveTimeline", "content_post", poster.alias + "两张", 2).getString("feed_id");
        DynamicActivity dyn = timeline(me);
        // The row is awaited once, the list is refreshed, and the row is then looked up again
        // before the tap, since a refresh can rebind the list's views.
        row(dyn.listview_found, poster.alias + "两张");
        pull(dyn.listview_found);
        ((ViewGroup) row(dyn.listview_found, poster.alias + "两张").findViewById(R.id.ll_part_one)).getChildAt(1).performClick();
        ImagePagerActivity pager = follow(dyn, ImagePagerActivity.class);
        // Child 1 of the first image row is the second picture. The pager must get both server
        // URLs in order and open on 2/2.
        JSONArray imgs = find("timeline", "feed_id", feed).getJSONArray("content_img");
        assertEquals(asList(imgs.getJSONObject(0).getString("img_url"), imgs.getJSONObject(1).getString("img_url")),
                pager.getIntent().getStringArrayListExtra("image_urls"));
        assertTrue(texts(pager.getWindow().getDecorView()).contains("2/2"));
    }

    @Test
    public void commentReplyAndDeleteOnTheTimelineLastAfterReopening() throws Exception {
        Phone me = new Phone("我"), poster = new Phone("帖"), friend = new Phone("评");
        String feed = poster.call("/app/timeline/saveTimeline", "content_post", poster.alias + "求评论").getString("feed_id");
        String first = friend.call("/app/timeline/saveFeedback", "obj_id", feed, "msg_content", "沙发", "parent_id", "0", "msg_type", "0")
                .getString("msg_id");
        me.call("/app/timeline/saveTimeline", "content_post", me.alias + "自己的");
        MainActivity main = main(me);
        DynamicActivity dyn = timeline(main);
        ListView list = dyn.listview_found;
        // Tapping the post's comment icon must open the bottom comment bar; send then checks that
        // it closes.
        row(list, poster.alias + "求评论").findViewById(R.id.praise_item_found_id).performClick();
        assertTrue(dyn.findViewById(R.id.ll_bottom_dynamic).isShown());
        send(dyn, "好看");
        await("my comment", () -> texts(row(list, poster.alias + "求评论")).contains(me.alias + ":好看"));
        ListView comments = row(list, poster.alias + "求评论").findViewById(R.id.comment_item_found_id);
        // Tapping comment 0, the friend's 沙发, makes the next send a reply to that comment.
        comments.performItemClick(null, 0, 0);
        send(dyn, "谢谢");
        // Timeline replies read as my alias, two spaces, 回复, two spaces, then the friend's alias
        // and the text.
        String reply = me.alias + "  回复  " + friend.alias + ":谢谢";
        await("my reply", () -> texts(row(list, poster.alias + "求评论")).contains(reply));
        // The server must store the reply as msg_type 1, with the first comment's msg_id as
        // parent_id and the friend as old_user_id.
        JSONObject saved = find("feedback", "msg_content", "谢谢");
        assertEquals(asList(me.id, feed, "1", first, friend.id), asList(saved.getString("user_id"), saved.getString("feed_id"),
                saved.getString("msg_type"), saved.getString("parent_id"), saved.getString("old_user_id")));

        ((ListView) row(list, poster.alias + "求评论").findViewById(R.id.comment_item_found_id)).performItemClick(null, 2, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        await("the reply deleted", () -> ShadowToast.showedToast("删除评论成功") && !texts(list).contains(reply));
        // Only the reply is gone on the server; the comment it answered keeps its text.
        assertEquals(null, find("feedback", "msg_content", "谢谢"));
        assertEquals("沙发", find("feedback", "msg_id", first).getString("msg_content"));

        // Deleting my own post needs the confirm dialog's positive button.
        row(list, me.alias + "自己的").findViewById(R.id.delete_dynamic_item_fonud_id).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await("the post deleted", () -> ShadowToast.showedToast("动态删除成功") && !posts(dyn, me.alias).contains(me.alias + "自己的"));
        assertEquals(null, find("timeline", "content_post", me.alias + "自己的"));

        // A second timeline is opened from the same main screen, so everything it shows is
        // reloaded from the server.
        DynamicActivity again = timeline(main);
        await("the changes after reopening", () -> texts(row(again.listview_found, poster.alias + "求评论"))
                .containsAll(asList(friend.alias + ":沙发", me.alias + ":好看")) && posts(again, me.alias).isEmpty());
        assertFalse(texts(again.listview_found).contains(reply));
    }

    @Test
    public void albumPagesByDayAndItsEntryShowsCommentsAndIsDeletedByItsOwner() throws Exception {
        Phone me = new Phone("我"), friend = new Phone("评");
        // Twenty text posts and then a 21st with two pictures. It gets a friend's comment and my
        // reply, msg_type 1 with the comment's msg_id as parent.
        for (int i = 1; i <= 20; i++) me.call("/app/timeline/saveTimeline", "content_post", me.alias + "相册" + i);
        String top = me.upload("/app/timeline/saveTimeline", "content_post", me.alias + "相册21", 2).getString("feed_id");
        String c = friend.call("/app/timeline/saveFeedback", "obj_id", top, "msg_content", "真美", "parent_id", "0", "msg_type", "0")
                .getString("msg_id");
        me.call("/app/timeline/saveFeedback", "obj_id", top, "msg_content", "多谢", "parent_id", c, "msg_type", "1");
        DynamicActivity dyn = timeline(me);
        row(dyn.listview_found, me.alias + "相册21").findViewById(R.id.image_item_found_id).performClick();
        PhotoAlbumActivity album = follow(dyn, PhotoAlbumActivity.class);
        ListView list = album.findViewById(R.id.lv_photo_album);
        // The album's first page holds 20 entries, headed by the 今天 day label.
        await("the first page", () -> entries(list) == 20);
        assertTrue(texts(list).containsAll(asList("今天", me.alias + "相册21", "共2张")));
        // The second drag brings exactly one more entry. A further drag shows the no-more-data
        // text, so paging stops at 21.
        loadMore(list, () -> entries(list) == 21);
        loadMore(list, () -> texts(list).contains("没有更多数据了"));

        // Scrolling back to the top first, position 1 is taken as the newest entry, 相册21.
        list.setSelection(0);
        list.performItemClick(null, 1, 0);
        PhotoAlbumInfoActivity info = follow(album, PhotoAlbumInfoActivity.class);
        View page = info.getWindow().getDecorView();
        await("the comments", () -> texts(page).containsAll(asList(me.alias, me.alias + "相册21", "删除",
                friend.alias + ":", "真美", me.alias + " 回复 " + friend.alias + ":", "多谢")));
        ((EditText) info.findViewById(R.id.edt_photo_album_info)).setText("再来一张");
        info.findViewById(R.id.btn_photo_album_info_send).performClick();
        // The new comment must both appear on the page and be stored on the server.
        await("my comment", () -> texts(page).contains("再来一张") && find("feedback", "msg_content", "再来一张") != null);

        info.findViewById(R.id.txt_photo_album_info_delete).performClick();
        await("the entry deleted", info::isFinishing);
        assertTrue(ShadowToast.showedToast("删除成功"));
        // The info screen's result code and intent are both passed back so the album can drop the
        // deleted entry.
        shadowOf(album).receiveResult(info.getIntent(), shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        // Removing 相册21 leaves 20 entries, with 相册20 now first under 今天.
        await("the album without it", () -> entries(list) == 20 && !texts(list).contains(me.alias + "相册21"));
        assertTrue(texts(list).containsAll(asList("今天", me.alias + "相册20")));
        // The post and every comment on it are gone from the server.
        assertEquals(null, find("timeline", "feed_id", top));
        assertEquals(null, find("feedback", "feed_id", top));
    }

    @Test
    public void followListsOpenEachUserAndDropOneUnfollowedMeanwhile() throws Exception {
        Phone me = new Phone("我"), both = new Phone("互"), fan = new Phone("粉");
        // me and both follow each other, while fan follows me only one way.
        me.call("/app/attention/save.do", "follow_id", both.id);
        both.call("/app/attention/save.do", "follow_id", me.id);
        fan.call("/app/attention/save.do", "follow_id", me.id);
        MainActivity main = main(me);
        foundTab(main).findViewById(R.id.m_found_attention_Rl).performClick();
        // The follow list is built from the intent the tap started, through a controller, so the
        // test can later pause, stop and restart it.
        ActivityController<MyAttentionActivity> controller = Robolectric.buildActivity(MyAttentionActivity.class, nextStarted(main)).setup();
        MyAttentionActivity follows = controller.get();
        await("whom I follow", () -> texts(follows.findViewById(R.id.ll_my_attention)).contains(both.alias));
        assertEquals(R.mipmap.together, icon(follows, 0));

        follows.findViewById(R.id.rb_my_attention_fans).performClick();
        await("who follows me", () -> texts(follows.findViewById(R.id.ll_my_attention)).containsAll(asList(fan.alias, both.alias)));
        // The fans tab lists fan first, with the add icon, and then both, with the together icon.
        assertEquals(asList(R.mipmap.add_together, R.mipmap.together), asList(icon(follows, 0), icon(follows, 1)));
        ((ListView) follows.findViewById(R.id.ll_fragment_my_order_dispay)).performItemClick(null, 0, 0);
        // Tapping a fan must open that user's profile with the fan's id in the userId extra.
        assertEquals(fan.id, nextStarted(follows).getStringExtra("userId"));

        follows.findViewById(R.id.rb_my_attention_attention).performClick();
        // After switching back to the following tab, the looper is idled and the list fetched
        // again, since the tab may show a different ListView.
        shadowOf(Looper.getMainLooper()).idle();
        ListView again = follows.findViewById(R.id.ll_fragment_my_order_dispay);
        await("whom I follow again", () -> texts(again).contains(both.alias));
        again.performItemClick(null, 0, 0);
        MasterDetailsActivity profile = follow(follows, MasterDetailsActivity.class);
        TextView button = profile.findViewById(R.id.follow_btn_details_master);
        await("following", () -> button.getText().toString().equals("取消关注"));
        // The list is paused and stopped while the profile is on top, as when it is covered.
        // Restarting it must reload and show the empty placeholder.
        controller.pause().stop();
        button.performClick();
        await("unfollowed", () -> ShadowToast.showedToast("已取消关注"));
        controller.restart().start().resume();
        await("nobody followed", () -> !texts(again).contains(both.alias) && texts(follows.getWindow().getDecorView()).contains("暂无数据"));
    }

    // ---- steps

    /** Another phone: a user signed up and logged in through the server's own endpoints. */
    static class Phone {
        /**
         * cookie starts empty and holds the latest session cookie the server set; every request of
         * this phone sends it back.
         */
        String id, phone, alias, cookie = "";

        /**
         * Sign-up asks for an SMS code, reads it back from the stub server's sms endpoint,
         * registers with it and then logs in, so cookie ends up holding the logged-in session.
         */
        Phone(String name) throws Exception {
            // For example, with the millisecond sum ending in 12345 and name 我, the alias is
            // 我12345.
            alias = name + (System.currentTimeMillis() + seq) % 100000;
            // Yields 15 followed by nine digits. A value of 123 gives 15000000123, an 11-digit
            // number.
            phone = String.format("15%09d", (System.currentTimeMillis() * 10 + seq++) % 1000000000L);
            call("/app/users/getMessageCode.do", "mobile_phone", phone);
            String code = AppDriver.get("/_stub/sms?phone=" + phone).getString("code");
            id = call("/app/users/register.do", "mobile_phone", phone, "password", "secret1", "verification_code", code,
                    "alias", alias, "sex", "1", "birthday", "1990-1-1").getString("user_id");
            call("/app/users/login_login", "loginname", phone, "password", "secret1");
        }

        /**
         * kv must hold key-value pairs; an odd count throws ArrayIndexOutOfBoundsException at kv[i
         * + 1].
         */
        JSONObject call(String path, String... kv) throws Exception {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < kv.length; i += 2) {
                // Values are URL-encoded and keys are not. For example, "a", "x y", "b", "1" makes
                // a=x+y&b=1.
                body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            return send(path, "application/x-www-form-urlencoded", body.toString().getBytes("UTF-8"));
        }

        /** A multipart form of one text field and that many pictures in parts "image". */
        JSONObject upload(String path, String field, String value, int pictures) throws Exception {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // XyZ is the boundary declared in the Content-Type below. The text field is always
            // written first, so zero pictures sends just that field.
            body.write(("--XyZ\r\nContent-Disposition: form-data; name=\"" + field + "\"\r\n\r\n" + value + "\r\n").getBytes("UTF-8"));
            // The same up.png is rewritten on every upload, and each picture part carries its
            // bytes under filenames p0.png, p1.png and so on.
            File png = png(new File(RuntimeEnvironment.getApplication().getFilesDir(), "up.png"));
            for (int i = 0; i < pictures; i++) {
                body.write(("--XyZ\r\nContent-Disposition: form-data; name=\"image\"; filename=\"p" + i + ".png\"\r\n\r\n").getBytes("UTF-8"));
                body.write(read(new FileInputStream(png)));
                body.write("\r\n".getBytes("UTF-8"));
            }
            // The closing boundary, with its trailing two dashes, ends the multipart body.
            body.write("--XyZ--\r\n".getBytes("UTF-8"));
            return send(path, "multipart/form-data; boundary=XyZ", body.toByteArray());
        }

        private JSONObject send(String path, String type, byte[] body) throws Exception {
            HttpURLConnection c = (HttpURLConnection) new URL(AppDriver.SERVER + path).openConnection();
            // Turning on output makes HttpURLConnection send the body as a POST.
            c.setDoOutput(true);
            c.setRequestProperty("Cookie", cookie);
            c.setRequestProperty("Content-Type", type);
            c.getOutputStream().write(body);
            // Only the part before the first semicolon is kept. For example, SID=abc; Path=/
            // becomes SID=abc, which is what the Cookie header needs.
            if (c.getHeaderField("Set-Cookie") != null) cookie = c.getHeaderField("Set-Cookie").split(";")[0];
            // Every reply is parsed as one JSON object in UTF-8; a non-JSON body throws.
            return new JSONObject(new String(read(c.getInputStream()), "UTF-8"));
        }
    }

    /**
     * Reads byte by byte until end of stream, then closes the stream through try-with-resources.
     */
    static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream i = in) {
            for (int b; (b = i.read()) >= 0; ) out.write(b);
        }
        return out.toByteArray();
    }

    /** A 40×30 PNG picture written to the file, as the camera or the gallery would leave it. */
    static File png(File file) throws Exception {
        // The PNG quality argument is ignored by the format, so the bytes depend only on the blank
        // 40×30 bitmap.
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The user logged in on the login screen; the main screen it opens. */
    static MainActivity main(Phone user) {
        // The password must be secret1, the one every Phone registers with.
        LoginActivity login = start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((TextView) login.findViewById(R.id.username_edt_login_id)).setText(user.phone);
        ((TextView) login.findViewById(R.id.password_edt_login_id)).setText("secret1");
        login.findViewById(R.id.login_btn_login_id).performClick();
        // The main screen is whatever activity the login started next.
        return start(nextStarted(login));
    }

    /** The 发现 tab, tapped. */
    static View foundTab(MainActivity main) {
        main.findViewById(R.id.tab_found).performClick();
        // The tab's content may be built after the tap, so the wait checks that the 动态 row exists
        // before asking whether it is shown.
        await("发现", () -> main.findViewById(R.id.m_found_dynamic_Rl) != null && main.findViewById(R.id.m_found_dynamic_Rl).isShown());
        return main.findViewById(R.id.main_content);
    }

    /** The timeline from 发现's 动态 row. */
    static DynamicActivity timeline(MainActivity main) {
        // Every timeline in these tests is opened this way, through the main screen's 发现 tab.
        foundTab(main).findViewById(R.id.m_found_dynamic_Rl).performClick();
        return follow(main, DynamicActivity.class);
    }

    static DynamicActivity timeline(Phone user) {
        return timeline(main(user));
    }

    /** The texts of the timeline's posts starting with prefix, top to bottom. */
    static List<String> posts(DynamicActivity dyn, String prefix) {
        List<String> out = new ArrayList<>();
        // The ListView's adapter wraps the app's FoundAdapter in a HeaderViewListAdapter, so the
        // posts are read from the wrapped list, not from rows on screen.
        for (FoundBean post : ((FoundAdapter) ((HeaderViewListAdapter) dyn.listview_found.getAdapter()).getWrappedAdapter()).getList()) {
            if (post.getContent_post().startsWith(prefix)) out.add(post.getContent_post());
        }
        return out;
    }

    /** "alias说from" down to "alias说to". */
    static List<String> said(Phone poster, int from, int to) {
        List<String> out = new ArrayList<>();
        // If from is below to the list is empty. For example, said(p, 3, 1) gives p说3, p说2 and
        // p说1.
        for (int i = from; i >= to; i--) out.add(poster.alias + "说" + i);
        return out;
    }

    /** The timeline's row of the post with that text, scrolled onto the screen. */
    static View row(ListView list, String text) {
        // A one-cell array lets the lambda hand the found view back out.
        View[] row = new View[1];
        await("the post " + text, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                // Child i of the ListView is adapter position getFirstVisiblePosition() + i, so
                // the post's row is on screen only when its position falls in that visible range.
                if (list.getFirstVisiblePosition() + i == position(list, text)) row[0] = list.getChildAt(i);
            }
            // If the post exists but is off screen, it is scrolled to, and the check fails for now
            // so a later check finds the laid-out row.
            if (row[0] == null && position(list, text) >= 0) list.setSelection(position(list, text));
            return row[0] != null;
        });
        return row[0];
    }

    /**
     * Positions count the list's header and footer views. Those items are not FoundBean, so the
     * instanceof skips them; -1 means no such post.
     */
    private static int position(ListView list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof FoundBean && ((FoundBean) item).getContent_post().equals(text)) return i;
        }
        return -1;
    }

    /** Types in the timeline's comment bar and sends. */
    static void send(DynamicActivity dyn, String text) {
        ((EditText) dyn.findViewById(R.id.et_sendmessage_dynamic)).setText(text);
        dyn.findViewById(R.id.btn_send_dynamic).performClick();
        // A send must close the comment bar.
        assertFalse(dyn.findViewById(R.id.ll_bottom_dynamic).isShown());
    }

    /** Entries of the album's list. */
    static int entries(ListView list) {
        // Counts only the wrapped adapter's items, so header and footer views are left out.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /** The relation icon of a follow row. */
    static int icon(MyAttentionActivity follows, int row) {
        // row is a child index among the rows on screen, not an adapter position. The icon is told
        // apart by the resource id its background was created from.
        return shadowOf(((ListView) follows.findViewById(R.id.ll_fragment_my_order_dispay)).getChildAt(row).findViewById(R.id.img_item_my_attention_is_together).getBackground()).getCreatedFromResId();
    }

    /** The stub server's row of the table whose field holds the value, or null. */
    static JSONObject find(String name, String field, String value) {
        JSONArray rows = table(name);
        for (int i = 0; i < rows.length(); i++) {
            // optString gives an empty string for a missing field and the text form of a number,
            // so value must be given as text. The first matching row wins.
            if (value.equals(rows.optJSONObject(i).optString(field))) return rows.optJSONObject(i);
        }
        return null;
    }

    /** Pulls the list down from its top and waits for the refresh to end. */
    static void pull(ListView list) {
        // Jumping to the top and idling first makes sure the drag starts with the list at its
        // head, where a pull can refresh.
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Dragging down from 10% to 90% of the list's height is the pull gesture. The refreshing
        // label must appear at once and then vanish.
        drag(list, list.getHeight() * 0.1f, list.getHeight() * 0.9f);
        assertTrue(texts(list).contains("正在刷新..."));
        await("the refresh", () -> !texts(list).contains("正在刷新..."));
    }

    /** Drags the list up for more until the condition holds. */
    static void loadMore(ListView list, java.util.function.BooleanSupplier done) {
        // done is checked before each drag, so no drag is made once the condition holds. Each miss
        // drags up from 90% to 10% and returns false so the check runs again.
        await("more rows", () -> {
            if (done.getAsBoolean()) return true;
            drag(list, list.getHeight() * 0.9f, list.getHeight() * 0.1f);
            return false;
        });
    }
}
