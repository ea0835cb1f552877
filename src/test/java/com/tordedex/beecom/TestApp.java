package com.tordedex.beecom;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tordedex.beecom.login.BeecomLogin;
import com.tordedex.beecom.mainpage.DeviceAddFragment;
import com.tordedex.standin.BeecomServer;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Shared start of the UI tests: a fresh stand-in server on 127.0.0.1, the app pointed at it by its
 * server setting and launched logged out, plus the steps a user takes on the screens.
 */
public class TestApp {
    public static MainActivity start() throws Exception {
        // the stand-ins of stubs/ (start further ones here), and the setting that points the app at them
        BeecomServer.start();
        // commit, not apply, writes the server setting synchronously, so it is in place before the
        // app below launches and reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("ServerManage_SharedPerference", Context.MODE_PRIVATE)
                .edit().putString("SERVER_IP_ADDRESS", "127.0.0.1").commit();
        MainActivity main = AppHost.launch().get();
        // the login singleton outlives an earlier test's app
        if (!BeecomLogin.getInstance().isUnlogin()) {
            BeecomLogin.getInstance().logOut();
        }
        // Runs what the launch and the logout posted to the main looper before a test touches the
        // screens.
        idle();
        return main;
    }

    /** Logs out and stops the server, so no network thread of this test writes into the next one's tables. */
    public static void stop() {
        if (!BeecomLogin.getInstance().isUnlogin()) {
            BeecomLogin.getInstance().logOut();
        }
        BeecomServer.stop();
        idle();
    }

    public static void idle() {
        // Robolectric's paused main looper runs posted tasks only when told to; this runs every
        // task due now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a screen on top of the one shown and goes back, so the one shown builds its view again. */
    public static void screenOnTopAndBack(MainActivity main) {
        DeviceAddFragment onTop = new DeviceAddFragment();
        onTop.setMyFragManager(main.getSupportFragmentManager());
        onTop.startFragment(true);
        idle();
        main.onBackPressed();
        idle();
    }

    /** Clicks and lets the click's follow-ups (and ButterKnife's debounce reset) run. */
    public static void click(View view) {
        view.performClick();
        idle();
    }

    public static void type(MainActivity main, int id, String text) {
        ((TextView) main.findViewById(id)).setText(text);
    }

    public static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    public static Fragment content(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.id_fragment_main);
    }

    /** Runs the main looper for this much real time while the network threads work. */
    public static void waitMillis(long millis) {
        long end = System.currentTimeMillis() + millis;
        // Strictly later than end. Since waitFor gives up after about 10 s, a wait of 10000 ms or
        // more fails as timed out.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Runs the main looper while the network threads answer, until done (fails after 10 s). */
    public static void waitFor(BooleanSupplier done) {
        // 200 rounds of 50 ms make the 10 s limit. Idling before each check lets callbacks posted
        // by network threads change done.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Checked once more, so a condition met during the last sleep still passes.
        assertTrue("timed out", done.getAsBoolean());
    }
}
