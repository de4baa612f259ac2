package com.symevo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Drives the app as a user does under Robolectric: starts the activities the app's own intents
 * name, lets the main looper run while replies come from the stub server, and reads what the
 * stub server stored.
 */
public class AppDriver {

    /** The stub server, at the address the build gave it. */
    public static final String SERVER = "http://" + System.getProperty("stub.addr", "127.0.0.1");

    static {
        // The build starts the server just before the tests: wait until it answers
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            try {
                get("/_stub/ping");
                break;
            } catch (RuntimeException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException ignored) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /**
     * Forgets what an earlier test of the same class left in static fields, as a new app process
     * would: the tabs' fragments that are kept as singletons, the chat stand-in's store, the shared
     * image loader and request queue, and the app's session flags.
     */
    public static void freshProcess() {
        com.symevo.fragment.MainFragment.masterFragment = null;
        com.symevo.fragment.FoundFragment.foundFragment = null;
        com.symevo.fragment.MessageFragment.fragment = null;
        com.easemob.chat.EMChatManager.getInstance().reset();
        // One an earlier test left waits for image replies that its reset looper dropped; the shared
        // request queue, likewise, holds back a repeat of a request whose reply was dropped
        org.robolectric.util.ReflectionHelpers.setStaticField(com.symevo.utils.cache.VolleyUtils.class, "loader", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(com.symevo.utils.cache.VolleyUtils.class, "queue", null);
        com.symevo.application.JudarenApplication.isVertifySMSNeedAndSessionId = false;
        com.symevo.application.JudarenApplication.isAccessNetworkOk = false;
        com.symevo.application.JudarenApplication.isNeedSkipToMainPage = false;
        com.symevo.application.JudarenApplication.isLoginNotify = false;
    }

    /**
     * Lets the main looper run until the condition holds; false when the time runs out. The
     * looper's clock moves with the time waited, so the app's delayed posts run too.
     */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits until the condition holds, failing the test with the message otherwise. */
    public static void await(String what, BooleanSupplier condition) {
        if (!idleUntil(condition, 15000)) {
            fail("timed out waiting for " + what);
        }
    }

    /** The intent the activity started, waiting for it while the looper runs. */
    public static Intent nextStarted(Activity from) {
        final Intent[] next = new Intent[1];
        await("an activity started from " + from.getClass().getSimpleName(), () -> {
            next[0] = shadowOf(from).getNextStartedActivity();
            return next[0] != null;
        });
        return next[0];
    }

    /**
     * Sends the scheme's requests ("http" or "https") through a proxy on a closed port, so they
     * fail without a reply, until System.clearProperty(scheme + ".proxyHost").
     */
    public static void refuse(String scheme) throws IOException {
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty(scheme + ".proxyPort", String.valueOf(closed.getLocalPort()));
        }
        System.setProperty(scheme + ".proxyHost", "127.0.0.1");
    }

    /** Starts the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // The system hands the screen its intent through a parcel
            Parcel parcel = Parcel.obtain();
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Robolectric.buildActivity(type, Intent.CREATOR.createFromParcel(parcel)).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Follows the next intent the activity starts, checking it names the expected screen. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = nextStarted(from);
        assertNotNull(intent.getComponent());
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + " but " + intent.getComponent().getClassName() + " started");
        }
        return start(intent);
    }

    /** The launcher intent of the installed app, as the home screen builds it. */
    public static Intent launcherIntent() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull("no launcher activity", intent);
        return intent;
    }

    /** The texts shown on screen, top to bottom. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Saves the activity's window as target/screens/NAME.png. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A GET to the stub server, answered with its JSON object. */
    public static JSONObject get(String pathAndQuery) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(SERVER + pathAndQuery).openConnection();
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                return new JSONObject(bytes.toString("UTF-8"));
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The rows of one of the stub server's tables. */
    public static JSONArray table(String name) {
        try {
            return get("/_stub/table?name=" + URLEncoder.encode(name, "UTF-8")).getJSONArray("rows");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
