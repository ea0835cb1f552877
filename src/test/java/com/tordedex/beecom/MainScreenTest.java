package com.tordedex.beecom;

import static com.tordedex.beecom.TestApp.click;
import static com.tordedex.beecom.TestApp.content;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.tordedex.beecom.communitypage.CommunityFragment;
import com.tordedex.beecom.db.BeecomDataBase;
import com.tordedex.beecom.dialog.FirstLoadDialog;
import com.tordedex.beecom.login.BeecomLogin;
import com.tordedex.beecom.mainpage.BeecomFragment;
import com.tordedex.beecom.managepage.ManagementFragment;
import com.tordedex.beecom.managepage.ServerManageFragment;
import com.tordedex.beecom.mepage.MeFragment;
import com.tordedex.beecom.service.NetCommService;
import com.tordedex.beecom.util.Constant;
import com.tordedex.beecom.util.Downloader;
import com.tordedex.standin.BeecomServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * The app start and the main screen, through LaunchActivity, MainActivity and their fragments.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Read per test instance, so it is the Application of the running test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void pointAtThisMachine() {
        // Written with commit, not apply, so the address is stored before the launch reads it.
        app.getSharedPreferences("ServerManage_SharedPerference", Context.MODE_PRIVATE).edit()
                .putString("SERVER_IP_ADDRESS", "127.0.0.1").commit();
    }

    @After
    public void drain() {
        // Runs the tasks still posted to the main looper before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Unlike TestApp.waitFor it does not fail on timeout; the caller asserts. With tries 100 it
     * gives up after 10 s of looper time and about 5 s of real sleep.
     */
    private static void waitFor(int tries, BooleanSupplier done) {
        for (int i = 0; i < tries && !done.getAsBoolean(); i++) {
            // Advancing the looper clock lets delayed posts fire; the sleep gives the network
            // threads real time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static String title(MainActivity main) {
        return ((TextView) main.findViewById(R.id.id_title_text_view)).getText().toString();
    }

    private static boolean shown(MainActivity main, int id) {
        return main.findViewById(id).isShown();
    }

    @Test
    public void launchOpensMainScreenWithTitleFirstTabAndNavigationBar() {
        MainActivity main = AppHost.launch().get();
        assertTrue(content(main) instanceof BeecomFragment);
        assertEquals(main.getString(R.string.layout_name_beecom), title(main));
        assertFalse(shown(main, R.id.id_title_bar_back_image_view));
        assertTrue(shown(main, R.id.id_radio_group));
    }

    @Test
    public void mainScreenRecreatedForAConfigurationChangeKeepsTheSharedManagers() {
        ActivityController<MainActivity> controller = AppHost.launch();
        // Captured before recreate so the test can show the singleton is not rebuilt with the
        // activity.
        BeecomDataBase dataBase = BeecomDataBase.getInstance();
        controller.recreate();
        // Lets the recreated activity and its fragment transactions settle before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(dataBase, BeecomDataBase.getInstance());
        assertTrue(content(controller.get()) instanceof BeecomFragment);
    }

    @Test
    public void tabsSwitchAndSubScreenReturnsByIconAndBack() {
        MainActivity main = AppHost.launch().get();
        click(main.findViewById(R.id.id_radio_button_share));
        assertTrue(content(main) instanceof CommunityFragment);
        assertEquals(main.getString(R.string.layout_name_community), title(main));
        click(main.findViewById(R.id.id_radio_button_me));
        assertTrue(content(main) instanceof MeFragment);
        click(main.findViewById(R.id.id_radio_button_manage));
        assertTrue(content(main) instanceof ManagementFragment);
        assertEquals(main.getString(R.string.layout_name_manage), title(main));

        // Enters the server sub-screen twice: the first round leaves by the back icon, the second
        // by the back key, and both must restore the tab screen's title, hidden back icon and
        // visible tab bar.
        for (int i = 0; i < 2; i++) {
            ListView menu = main.findViewById(R.id.id_management_list);
            // The row is built straight from the adapter, not taken from the laid-out list, so the
            // screen switch must come from a click handler on the row itself.
            click(menu.getAdapter().getView(0, null, menu));
            assertTrue(content(main) instanceof ServerManageFragment);
            assertEquals(main.getString(R.string.management_server), title(main));
            assertTrue(shown(main, R.id.id_title_bar_back_image_view));
            assertFalse(shown(main, R.id.id_radio_group));
            if (0 == i) {
                click(main.findViewById(R.id.id_title_bar_back_image_view));
            } else {
                main.onBackPressed();
                // Idled here because, unlike click, onBackPressed does not run the queued work
                // itself.
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(content(main) instanceof ManagementFragment);
            assertEquals(main.getString(R.string.layout_name_manage), title(main));
            assertFalse(shown(main, R.id.id_title_bar_back_image_view));
            assertTrue(shown(main, R.id.id_radio_group));
        }
    }

    @Test
    public void firstLoadDialogLinksAgreeStoresFlag() {
        MainActivity main = AppHost.launch().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof FirstLoadDialog && dialog.isShowing());

        click(dialog.findViewById(R.id.id_first_user_privacy_agreement));
        Intent privacy = shadowOf(main).getNextStartedActivity();
        // The link must start PoliciesActivity with the locale's privacy URL as extra; the
        // activity is then built from that same intent to check its WebView loads it.
        assertEquals(Constant.getPrivacyUrl(Locale.getDefault()), privacy.getStringExtra(PoliciesActivity.INTENT_KEY_URL));
        PoliciesActivity policies = Robolectric.buildActivity(PoliciesActivity.class, privacy).setup().get();
        assertEquals(Constant.getPrivacyUrl(Locale.getDefault()),
                shadowOf((WebView) policies.findViewById(R.id.id_web_main)).getLastLoadedUrl());
        // Each getNextStartedActivity call consumes one intent, so this reads the activity the
        // usage link started, not the earlier one.
        click(dialog.findViewById(R.id.id_first_use_user_agreement));
        assertEquals(Constant.getUsageUrl(Locale.getDefault()),
                shadowOf(main).getNextStartedActivity().getStringExtra(PoliciesActivity.INTENT_KEY_URL));

        click(dialog.findViewById(R.id.id_first_use_button_agree));
        assertFalse(dialog.isShowing());
        // The default true passed here means a missing key would fail the check, so only a stored
        // false passes.
        assertFalse(BeecomDataBase.getInstance().getSPBoolean(MainActivity.SP_KEY_FIRST_LOAD, true));
        // Relaunching checks that the stored flag keeps the agreement dialog from showing again.
        AppHost.launch();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void firstLoadDisagreeClosesTheApp() {
        MainActivity main = AppHost.launch().get();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.id_first_use_button_disagree));
        // The confirmation is an AndroidX AlertDialog, unlike the platform AlertDialog the notice
        // uses, hence the full class name.
        androidx.appcompat.app.AlertDialog note = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.disagree_note), ((TextView) note.findViewById(android.R.id.message)).getText().toString());
        click(note.getButton(DialogInterface.BUTTON_POSITIVE));
        // Confirming must finish MainActivity, which is how the app closes.
        assertTrue(main.isFinishing());
    }

    /**
     * Incremented by the HTTP handler thread after each response, so startAndGetNotice can wait
     * for a new download by comparing counts.
     */
    private final AtomicInteger served = new AtomicInteger();
    /**
     * Body the handler serves; the test swaps it between restarts.
     */
    private String notice;
    /**
     * The app started last, closed before the next start.
     */
    private ActivityController<MainActivity> running;

    @Test
    public void noticeShownOncePerNewerDate() throws Exception {
        // Port 0 lets the system pick a free port, read back below to build the notice URL.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/notice", exchange -> {
            byte[] body = notice.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            // Counted only after the body is written and the stream closed, so a waiter sees the
            // download as finished.
            served.incrementAndGet();
        });
        http.start();
        try {
            // Replaces the notice address for the current language with this server's URL.
            Downloader.getInstance().getLanguage2NoticeUri().put(Locale.getDefault().getLanguage(),
                    "http://127.0.0.1:" + http.getAddress().getPort() + "/notice");
            notice = noticeXml("2024-05-01 08:00:00", "TRUE", "Maintenance");
            AlertDialog shown = startAndGetNotice();
            assertEquals("Maintenance", ((TextView) shown.findViewById(android.R.id.message)).getText().toString());
            // "remind next time" shows it again on the next start, "I know" stores its date
            click(shown.getButton(DialogInterface.BUTTON_NEGATIVE));
            click(startAndGetNotice().getButton(DialogInterface.BUTTON_POSITIVE));
            // Same date as the notice just accepted, so no dialog appears and startAndGetNotice
            // returns null after its polls.
            assertNull(startAndGetNotice());
            notice = noticeXml("2024-06-01 08:00:00", "FALSE", "Disabled");
            // A newer date with enabled FALSE is not shown; the next step, same date with TRUE, is
            // shown, so the disabled notice's date was not stored.
            assertNull(startAndGetNotice());
            notice = noticeXml("2024-06-01 08:00:00", "TRUE", "New release");
            assertEquals("New release", ((TextView) startAndGetNotice().findViewById(android.R.id.message)).getText().toString());
            // a notice of more than one read buffer, in a language of multi-byte characters
            String chinese = "系统维护通知".repeat(200);
            notice = noticeXml("2024-07-01 08:00:00", "TRUE", chinese);
            assertEquals(chinese, ((TextView) startAndGetNotice().findViewById(android.R.id.message)).getText().toString());
        } finally {
            // Stopped even when an assertion fails, so the port is freed.
            http.stop(0);
        }
    }

    private static String noticeXml(String date, String enabled, String message) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><BeecomNotices><BeecomNotice><date>" + date + "</date><enabled>"
                + enabled + "</enabled><title>Notice</title><message>" + message + "</message></BeecomNotice></BeecomNotices>";
    }

    /** Closes the running app, starts it again and returns the notice dialog it shows once downloaded, or null. */
    private AlertDialog startAndGetNotice() {
        // Each step acts as a fresh start: the previous activity goes through pause, stop and
        // destroy first.
        if (null != running) {
            running.pause().stop().destroy();
        }
        // Counted before launching, so the wait ends only on a download made by this start.
        int before = served.get();
        running = AppHost.launch();
        // Up to 100 rounds for the request; if it never comes, the dialog check below still runs
        // and yields null.
        waitFor(100, () -> served.get() > before);
        // A one-element array lets the lambda hand back the dialog it found.
        AlertDialog[] shown = {null};
        // Up to ten rounds, one second of looper time, for the dialog; a closed dialog or one of
        // another type counts as none, so the result is null when no notice is showing.
        waitFor(10, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            shown[0] = d instanceof AlertDialog && d.isShowing() ? (AlertDialog) d : null;
            return null != shown[0];
        });
        return shown[0];
    }

    @Test
    public void offlineToastWhenServerLinkFails() {
        BeecomServer.stop();
        MainActivity main = AppHost.launch().get();
        // Only the failed link is checked, so the number and password are never verified against
        // anything.
        BeecomLogin.getInstance().logIn("13800000000", "12345678");
        String text = main.getString(R.string.netstate_error);
        // Polls until the latest toast carries the error text; the assert after it reports the
        // failure if it never came.
        waitFor(100, () -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
        // Logged out because the login singleton outlives this test's app.
        BeecomLogin.getInstance().logOut();
    }

    @Test
    public void bootCompletedStartsNetCommService() {
        // Only the broadcast is sent; the app's receiver for it must be what starts
        // NetCommService.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // Checks the class named in the recorded service intent, not a running service.
        assertEquals(NetCommService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
