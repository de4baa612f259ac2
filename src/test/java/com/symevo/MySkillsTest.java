/*
 * Publishes a skill from the 我的 tab, then edits and deletes that same new row. Each step is
 * checked both on the list's rows and on the server's skills table, read through
 * AccountCenterTest.rowOf. A second test opens the skills screen the way a master's profile does
 * and expects that master's skill in the list. The static helpers log in through LoginUtils and
 * walk SkillChooseActivity level by level; results go back with giveResult because the finished
 * screens return nothing on their own.
 */
package com.symevo;

import static com.symevo.AccountCenterTest.dialogWith;
import static com.symevo.AccountCenterTest.giveResult;
import static com.symevo.AccountCenterTest.mine;
import static com.symevo.AccountCenterTest.open;
import static com.symevo.AccountCenterTest.rowOf;
import static com.symevo.AccountCenterTest.text;
import static com.symevo.AccountCenterTest.type;
import static com.symevo.AppDriver.await;
import static com.symevo.AppDriver.follow;
import static com.symevo.AppDriver.get;
import static com.symevo.AppDriver.texts;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.symevo.activity.mine.MySkillAndOfferActivity;
import com.symevo.activity.mine.MySkillAndOfferDetailsActivity;
import com.symevo.activity.mine.SkillChooseActivity;
import com.symevo.entity.MasterDetailsBean;
import com.symevo.judaren.R;
import com.symevo.utils.ShareUtils;
import com.symevo.utils.net.LoginUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;

/** 我的 → 我的技能: publishing a skill, then editing and deleting that same new row at once. */
@RunWith(RobolectricTestRunner.class)
public class MySkillsTest {

    @Before
    public void setUp() {
        // Each test starts from the process state AppDriver.freshProcess gives.
        AppDriver.freshProcess();
    }

    @Test
    public void aSkillJustPublishedIsEditedAndDeletedAtOnce() throws Exception {
        // newUser returns the phone at index 0 and the server user id at index 2, the two used
        // here.
        String[] user = AccountCenterTest.newUser("小技");
        get("/_stub/certified?user_id=" + user[2]);
        login(user[0]);
        MySkillAndOfferActivity skills = open(mine(), R.id.ll_mine_skill, MySkillAndOfferActivity.class);
        ListView list = skills.findViewById(R.id.lv_skillactivity_mine);

        MySkillAndOfferDetailsActivity publish = open(skills, R.id.btn_title_right, MySkillAndOfferDetailsActivity.class);
        // Three levels lead down to 日常保洁. A price dialog follows the choice, and price_yes must be
        // tapped before the price can be typed.
        choose(publish, "家政服务", "保洁清洗", "日常保洁");
        dialogWith(R.id.price_yes).findViewById(R.id.price_yes).performClick();
        type(publish, R.id.et_price_skill_offer_editor, "45");
        type(publish, R.id.et_describe_skill_offer_editor, "擅长家庭日常保洁");
        publish.findViewById(R.id.publish_skill_btn).performClick();
        // Publishing is asynchronous; the form finishes once the server accepts it. Its result
        // then makes the list reload.
        await("the publish", publish::isFinishing);
        giveResult(skills, publish);
        JSONObject row = rowOf("skills", user[2]);
        // The server row records the chosen leaf as cat_id "111".
        assertEquals("111", row.getString("cat_id"));
        // The row shows the name, the price with the category's unit 元/小时, and the description.
        await("the new row", () -> texts(list).containsAll(asList("日常保洁", "45 元/小时", "擅长家庭日常保洁")));

        list.performItemClick(null, 0, 0);
        // Tapping a row opens an item dialog: item 1 edits and item 0 deletes, as used below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        MySkillAndOfferDetailsActivity edit = follow(skills, MySkillAndOfferDetailsActivity.class);
        // Choosing 家政服务 then 搬家服务 changes the category, and the unit field switches to 元/次 once it
        // does.
        choose(edit, "家政服务", "搬家服务");
        await("the new unit", () -> "元/次".equals(text(edit, R.id.et_unit_skill_offer_editor)));
        type(edit, R.id.et_price_skill_offer_editor, "300");
        edit.findViewById(R.id.publish_skill_btn).performClick();
        await("the edit", edit::isFinishing);
        giveResult(skills, edit);
        JSONObject edited = rowOf("skills", user[2]);
        // The edit keeps skill_id, so the existing row was updated rather than a second one added.
        assertEquals(row.getString("skill_id"), edited.getString("skill_id"));
        assertEquals(asList("12", "搬家服务", "300", "元/次"), asList(edited.getString("cat_id"),
                edited.getString("cat_name"), edited.getString("price"), edited.getString("measure_unit")));
        await("the edited row", () -> texts(list).containsAll(asList("搬家服务", "300 元/次")));

        list.performItemClick(null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Deleting empties the list, and rowOf then finds no skills row for the user at all.
        await("the delete", () -> list.getAdapter().getCount() == 0);
        assertNull(rowOf("skills", user[2]));
    }

    /**
     * Sets up a master with one skill in category "111" and logs in a different user. The screen,
     * opened with ISMASTER and a MasterDetailsBean wrapping {"userInfo": master}, must list alias
     * + "的技能111".
     */
    @Test
    public void aMastersSkillsScreenListsThatMastersSkills() throws Exception {
        String alias = MastersTest.tag();
        JSONObject master = MastersTest.master(alias, 1, 0.01, "111");
        login(AccountCenterTest.newUser("小看")[0]);
        // As the master's profile opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MySkillAndOfferActivity.class).putExtra("ISMASTER", true)
                .putExtra("MASTERDETAILSBEAN", new MasterDetailsBean(new JSONObject().put("userInfo", master)));
        MySkillAndOfferActivity skills = Robolectric.buildActivity(MySkillAndOfferActivity.class, intent).setup().get();
        await("the master's skill", () -> texts(skills.findViewById(R.id.lv_skillactivity_mine)).contains(alias + "的技能111"));
    }

    /** Logs the user in through the app's own LoginUtils, as the login screen does. */
    static void login(String phone) {
        // Logs in with the same map keys and the password newUser gives, without going through any
        // screen.
        HashMap<String, String> map = new HashMap<>();
        map.put("loginname", phone);
        map.put("password", "secret1");
        Application app = RuntimeEnvironment.getApplication();
        LoginUtils.loginWithNoSkip(app, map);
        // Waits until the saved session id contains JSESSIONID; String.valueOf turns a
        // still-missing id into "null" so the check does not throw.
        await("the login", () -> String.valueOf(ShareUtils.getLoginSessionId(app)).contains("JSESSIONID"));
    }

    /** Taps the skill name and picks the category level by level in SkillChooseActivity. */
    static void choose(MySkillAndOfferDetailsActivity details, String... levels) {
        // Opens the chooser from the skill name and taps each level by its text. After the last
        // level the chooser finishes itself, and its result is handed to the details form.
        SkillChooseActivity chooser = open(details, R.id.tv_skillname_one_skill_offer_editor, SkillChooseActivity.class);
        for (String level : levels) {
            MastersTest.tapRow(chooser.findViewById(R.id.skill_listview), level);
        }
        await("the chosen category", chooser::isFinishing);
        giveResult(details, chooser);
    }
}
