package com.symevo;

import static com.symevo.AppDriver.follow;
import static com.symevo.AppDriver.idleUntil;
import static com.symevo.AppDriver.launcherIntent;
import static com.symevo.AppDriver.screenshot;
import static com.symevo.AppDriver.start;
import static com.symevo.AppDriver.texts;

import android.app.Activity;

import com.symevo.activity.GuideActivity;
import com.symevo.activity.MainActivity;
import com.symevo.judaren.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, as a new user sees it: the launcher's splash, the guide, then the main
 * screen and each of its tabs. Prints the texts of each screen and saves it as target/screens/NAME.png. Not part of
 * the test run: the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void run() throws Exception {
        // Starts from the launcher intent, as the home screen does, so the splash shown is the one
        // the manifest names.
        Activity splash = start(launcherIntent());
        show(splash, "1-splash");
        GuideActivity guide = follow(splash, GuideActivity.class);
        show(guide, "2-guide");
        // This image skips the rest of the guide and leads to the main screen.
        guide.findViewById(R.id.img_jump).performClick();
        MainActivity main = follow(guide, MainActivity.class);
        show(main, "3-main-home");
        // Names and tabs are paired by index, so both arrays must stay the same length.
        String[] names = {"4-main-found", "5-main-message", "6-main-mine"};
        int[] tabs = {R.id.tab_found, R.id.tab_message, R.id.tab_mine};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            show(main, names[i]);
        }
    }

    private static void show(Activity activity, String name) throws Exception {
        // The condition never holds, so this runs the looper for 1.5 s to let replies and delayed
        // posts land before the texts and image are taken.
        idleUntil(() -> false, 1500);
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + String.join(" | ", texts(activity.getWindow().getDecorView())));
        System.out.println("   saved " + screenshot(activity, name));
    }
}
