/*
 * A Robolectric smoke test. It clicks each bottom tab of the main screen and checks that the tab
 * becomes selected with a single child in the content area, and that the publish tab starts the
 * publish popup. It then builds and sets up every activity the package manager lists for the app,
 * collecting each failure so that one run reports them all.
 */
package com.symevo;

import static com.symevo.AppDriver.idleUntil;
import static com.symevo.AppDriver.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import com.symevo.activity.MainActivity;
import com.symevo.activity.SelectPublishPopupWindow;
import com.symevo.entity.MasterDetailsBean;
import com.symevo.entity.PhotoAlbumBean;
import com.symevo.entity.RedPackageBean;
import com.symevo.judaren.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppOpensTest {

    @Test
    public void everyTabAndEveryScreenOpens() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup content = main.findViewById(R.id.main_content);
        for (int tab : new int[]{R.id.tab_home, R.id.tab_found, R.id.tab_message, R.id.tab_mine}) {
            main.findViewById(tab).performClick();
            // The condition never holds, so this only runs the main looper for 200 ms to let the
            // tab switch settle.
            idleUntil(() -> false, 200);
            assertTrue(main.findViewById(tab).isSelected());
            // Exactly one child is expected after every switch, so a tab added beside the previous
            // one fails here.
            assertEquals(1, content.getChildCount());
        }
        main.findViewById(R.id.tab_publish).performClick();
        assertEquals(SelectPublishPopupWindow.class.getName(), nextStarted(main).getComponent().getClassName());

        List<String> failed = new ArrayList<>();
        for (ActivityInfo info : RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.name);
                // Throwable is caught so that errors as well as exceptions from create through
                // resume are listed with the class name instead of stopping the loop.
                Robolectric.buildActivity(type, extrasFromCallers(info.name)).setup();
            } catch (Throwable t) {
                failed.add(info.name + ": " + t);
            }
        }
        assertTrue(failed.toString(), failed.isEmpty());
    }

    /** The extras the screens that need them get from their callers. */
    private static Intent extrasFromCallers(String activity) throws Exception {
        Intent intent = new Intent();
        switch (activity.substring(activity.lastIndexOf('.') + 1)) {
            case "MasterDetailsActivity":
                intent.putExtra("userId", "1000001");
                break;
            case "MasterScoreActivity":
            case "PublishScoreActivity":
                intent.putExtra("MASTERDETAILSBEAN", new MasterDetailsBean(new JSONObject("{\"userInfo\":{\"user_id\":\"1000001\"}}")));
                break;
            case "ChatActivity":
                intent.putExtra("userId", "1000001").putExtra("name", "小王").putExtra("img", "");
                break;
            case "PhotoAlbumInfoActivity":
                intent.putExtra("bean", new PhotoAlbumBean(new JSONObject("{\"feed_id\":\"1\"}"))).putExtra("userId", "1000001");
                break;
            case "RedPackageDetailsActivity":
                intent.putExtra("redPackage", new RedPackageBean(new JSONObject("{\"type_money\":\"5\"}")));
                break;
            case "WithdrawActivity":
                intent.putExtra("account_type", "1").putExtra("user_account", "a@b.cn").putExtra("balance", "10.0");
                break;
        }
        return intent;
    }
}
