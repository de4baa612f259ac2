/*
 * Drives the app from its launcher intent under Robolectric to check where start-up leads, what
 * the splash does when it is left early, and what happens to a saved crash report. The AppDriver
 * helpers carry the work: start launches an activity from an intent, follow waits for the next
 * activity of a given class, await waits on a condition, and table reads one of the server's
 * tables as JSON.
 */
package com.symevo;

import static com.symevo.AppDriver.await;
import static com.symevo.AppDriver.follow;
import static com.symevo.AppDriver.launcherIntent;
import static com.symevo.AppDriver.start;
import static com.symevo.AppDriver.table;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.symevo.activity.DelayActivity;
import com.symevo.activity.GuideActivity;
import com.symevo.activity.MainActivity;
import com.symevo.judaren.R;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunShowsTheGuideAndLaterRunsGoStraightToMain() {
        // On fresh app data, the splash is expected to be DelayActivity and to hand over to the
        // guide.
        Activity splash = start(launcherIntent());
        assertTrue(splash instanceof DelayActivity);
        GuideActivity guide = follow(splash, GuideActivity.class);
        guide.findViewById(R.id.img_jump).performClick();
        follow(guide, MainActivity.class);

        // The second launch runs in the same test after the guide has been passed, so it is
        // expected to skip the guide and reach MainActivity.
        Activity again = start(launcherIntent());
        follow(again, MainActivity.class);
    }

    @Test
    public void splashLeftBeforeItsThreeSecondsOpensNothing() throws Exception {
        ActivityController<DelayActivity> splash = Robolectric.buildActivity(DelayActivity.class, launcherIntent()).setup();
        // The splash is backed out of and destroyed before its delay ends. The 3500 ms sleep is
        // half a second past that delay, so any start still pending would have fired.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        Thread.sleep(3500);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void crashReportOfTheLastRunIsUploadedAtStart() throws Exception {
        File report = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "exception.txt");
        // System.nanoTime makes the trace unique, so a row left by an earlier run cannot satisfy
        // the final assertion.
        String trace = "java.lang.IllegalStateException: crash " + System.nanoTime();
        try (FileWriter out = new FileWriter(report)) {
            out.write(trace);
        }
        start(launcherIntent());
        // The file's deletion is the sign that the upload is done. Only after that is errorLogs
        // read.
        await("the report to be uploaded and deleted", () -> !report.exists());
        JSONArray logs = table("errorLogs");
        assertTrue(logs.toString().contains(trace));
    }
}
