/*
 * Drives MainActivity's add-device flows under Robolectric. The easy add picks a scanned Wi-Fi
 * from a spinner. The manual add walks to a router list, takes a password in a dialog and sends
 * router and account to a StandInDevice answering at the faked DHCP gateway. Each test starts with
 * a logged-in app, a set scan and the add screen open, and tearDown calls TestApp.stop. The last
 * two tests check that the router list follows new scans and the location permission, also after
 * the page's view is built again.
 */
package com.tordedex.beecom.mainpage;

import static com.tordedex.beecom.TestApp.click;
import static com.tordedex.beecom.TestApp.content;
import static com.tordedex.beecom.TestApp.idle;
import static com.tordedex.beecom.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.tordedex.beecom.MainActivity;
import com.tordedex.beecom.R;
import com.tordedex.beecom.TestApp;
import com.tordedex.beecom.adapter.TitleSubtitleLogoItem;
import com.tordedex.beecom.login.BeecomLogin;
import com.tordedex.standin.StandInDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Adding a device over Wi-Fi, easy and manual, against the stand-in device on this machine. */
@RunWith(RobolectricTestRunner.class)
public class DeviceAddTest {
    /**
     * Set by TestApp.start before each test; every helper looks its views up through it.
     */
    private MainActivity main;

    /** Logged in, two routers in the scan (an open one and a stronger WPA2 one), the phone on the device's Wi-Fi. */
    @After
    public void tearDown() {
        TestApp.stop();
    }

    @Before
    public void openAddDevice() throws Exception {
        main = TestApp.start();
        BeecomLogin.getInstance().logIn("13800000000", "12345678");
        // Granted before the scan is set, since without this permission the router page would see
        // no scan results.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowWifiManager wifi = shadowOf((WifiManager) main.getApplicationContext().getSystemService(Context.WIFI_SERVICE));
        // Cafe comes first but is weaker (-70 dBm) and open; Home is -40 dBm with WPA2. Strongest
        // first, Home is row 0 and Cafe row 1.
        wifi.setScanResults(Arrays.asList(ShadowScanResult.newInstance("Cafe", "02:00:00:00:00:02", "[ESS]", -70, 2437),
                ShadowScanResult.newInstance("Home", "02:00:00:00:00:01", "[WPA2-PSK-CCMP][ESS]", -40, 2412)));
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007F; // the device is the gateway: 127.0.0.1 (WifiManager puts the first byte lowest)
        wifi.setDhcpInfo(dhcp);
        // The add button opens the screen whose easy and manual buttons the tests press.
        click(main.findViewById(R.id.id_fab_beecom));
    }

    /** Manual add up to the router list; picks row `row` (strongest first) and gives its password (null: none asked). */
    private void addManually(int row, String password) {
        // Two clicks pass the manual add's first step and reach the router list; performItemClick
        // gets the row as both position and id.
        click(main.findViewById(R.id.id_manual_add_button));
        click(main.findViewById(R.id.next_step));
        ((ListView) main.findViewById(R.id.router_list)).performItemClick(null, row, row);
        // Runs the main looper so the click's work has happened and the password dialog exists
        // before it is read.
        idle();
        if (password != null) {
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText(password);
            // The password field is the first child of the AppCompat dialog's custom frame, set
            // just before this confirm.
            click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        }
    }

    private ShadowWifiManager wifi() {
        // Looks the shadow up on each call, so a test changes the scan of the same WifiManager the
        // app queries.
        return shadowOf((WifiManager) main.getApplicationContext().getSystemService(Context.WIFI_SERVICE));
    }

    private void waitForToast(int id) {
        // Polls until the latest toast shows the string, then idles so the work posted with the
        // toast has run before the asserts.
        waitFor(() -> main.getString(id).equals(ShadowToast.getTextOfLatestToast()));
        idle();
    }

    @Test
    public void manualAddSendsRouterAndAccountToTheDeviceThenShowsTheDeviceList() throws Exception {
        try (StandInDevice device = new StandInDevice("secret")) {
            // Row 0 is Home, so its SSID and the matching password reach the device, which closes
            // when the try block ends.
            addManually(0, "secret");
            waitForToast(R.string.connect_ok);
            assertEquals("Home", device.ssid);
            // The logged-in account is what the device receives as its admin user.
            assertEquals("13800000000", device.adminUser);
            assertTrue(content(main) instanceof BeecomFragment);
        }
    }

    @Test
    public void manualAddFailsWhenTheDeviceRefusesThePassword() throws Exception {
        try (StandInDevice device = new StandInDevice("secret")) {
            // A refused password leaves the device with no SSID and the app still on the router
            // step.
            addManually(0, "wrong");
            waitForToast(R.string.connect_failed);
            assertNull(device.ssid);
            assertTrue(content(main) instanceof ManualDeviceAdd2Fragment);
        }
    }

    @Test
    public void manualAddFailsWhenNoDeviceAnswers() throws Exception {
        // No StandInDevice is opened, so nothing answers; row 1 is the open Cafe network, which
        // asks for no password.
        addManually(1, null);
        Thread.sleep(5000); // the app gives up after 10 s
        // After the sleep, the polling wait covers the rest of the app's timeout until the failed
        // toast.
        waitForToast(R.string.connect_failed);
    }

    @Test
    public void easyAddPicksANearbyWifiAndConfirms() {
        click(main.findViewById(R.id.id_easy_add_button));
        Spinner wifis = main.findViewById(R.id.id_select_near_wifi_spinner);
        // The spinner holds Home at position 1; selecting it decides which Wi-Fi the easy add
        // confirms.
        assertEquals("Home", wifis.getItemAtPosition(1));
        wifis.setSelection(1);
        click(main.findViewById(R.id.id_confirm_easy_add_device_btn));
        // Confirming returns to the device list fragment.
        assertTrue(content(main) instanceof BeecomFragment);
    }

    @Test
    public void refreshShowsTheNewScanAlsoAfterAScreenOnTop() {
        click(main.findViewById(R.id.id_manual_add_button));
        click(main.findViewById(R.id.next_step));
        // a screen opened on top and closed again: the router page builds its view again
        TestApp.screenOnTopAndBack(main);
        // Looked up after the rebuild, so this is the list the router page now shows.
        ListView routers = main.findViewById(R.id.router_list);
        assertEquals(2, routers.getCount());
        // The new scan holds only Office, replacing both earlier routers.
        wifi().setScanResults(Arrays.asList(ShadowScanResult.newInstance("Office", "02:00:00:00:00:03", "[WPA2-PSK-CCMP][ESS]", -50, 2462)));
        main.findViewById(R.id.refresh_button).performClick();
        // Right after the click the list's count matches its adapter, so no stale count is left
        // while the new scan loads.
        assertEquals(routers.getAdapter().getCount(), routers.getCount());
        // Only after idle has the refresh's work run, leaving the single Office row.
        idle();
        assertEquals(1, routers.getCount());
        assertEquals("Office", ((TitleSubtitleLogoItem) routers.getItemAtPosition(0)).getTitle());
    }

    @Test
    public void routersShowWhenLocationIsGrantedOnTheRouterPage() {
        // without the location permission a phone gives no scan results
        List<ScanResult> scan = ((WifiManager) main.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getScanResults();
        // The scan read just above is kept so it can be put back once the permission is given.
        wifi().setScanResults(Collections.emptyList());
        shadowOf(main.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        click(main.findViewById(R.id.id_manual_add_button));
        click(main.findViewById(R.id.next_step));
        ListView routers = main.findViewById(R.id.router_list);
        // With no permission and an empty scan the router list starts empty.
        assertEquals(0, routers.getCount());

        wifi().setScanResults(scan);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // The router page asked for the permission; its request code and permissions are fed back
        // as granted, as the system would answer.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        // After idle both routers show, Home first as the stronger one.
        assertEquals(2, routers.getCount());
        assertEquals("Home", ((TitleSubtitleLogoItem) routers.getItemAtPosition(0)).getTitle());
    }
}
