/*
 * Tests the manage tab of MainActivity, with BeecomServer answering: setting the server address
 * and tagging a device. Each test opens the app on the manage tab; menu row 0 leads to the server
 * screen and row 1 to the device list, which for a guest first shows a log-in note. A new address
 * is taken while logged out and refused with a note once logged in, keeping the old one.
 */
package com.tordedex.beecom.managepage;

import static com.tordedex.beecom.TestApp.click;
import static com.tordedex.beecom.TestApp.content;
import static com.tordedex.beecom.TestApp.idle;
import static com.tordedex.beecom.TestApp.text;
import static com.tordedex.beecom.TestApp.type;
import static com.tordedex.beecom.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.tordedex.beecom.MainActivity;
import com.tordedex.beecom.R;
import com.tordedex.beecom.TestApp;
import com.tordedex.beecom.db.BeecomDataBase;
import com.tordedex.beecom.db.DeviceTable;
import com.tordedex.beecom.login.BeecomLogin;
import com.tordedex.beecom.service.BeecomServerMng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The manage tab's jobs, done as a user would against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ManageTabTest {
    /**
     * Set by TestApp.start in setup and read by every helper.
     */
    private MainActivity main;

    @Before
    public void openManageTab() throws Exception {
        main = TestApp.start();
        click(main.findViewById(R.id.id_radio_button_manage));
    }

    @After
    public void stop() {
        TestApp.stop();
    }

    /** Row 0 opens the server screen, row 1 the device list (or, for a guest, the log-in note). */
    private void tapMenu(int row) {
        ListView menu = main.findViewById(R.id.id_management_list);
        // Clicks the row's view taken straight from the adapter, so the row need not be laid out
        // in the list.
        click(menu.getAdapter().getView(row, null, menu));
    }

    private void setServer(String host) {
        tapMenu(0);
        type(main, R.id.id_server_set_content_layout_manage, host);
        // Confirming sends the typed address to the server manager.
        click(main.findViewById(R.id.id_server_confirm_layout_manage));
    }

    /** A guest tapping Maintain gets the log-in note; its confirm opens the log-in screen. */
    private void logInFromMaintain() {
        tapMenu(1);
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        type(main, R.id.id_login_user_name, "13800000000");
        type(main, R.id.id_login_passsword, "12345678");
        click(main.findViewById(R.id.id_login_confirm_button));
        // Log-in is done once BeecomLogin holds a user table; the manage tab is then selected
        // again, since the app shows another tab after log-in.
        waitFor(() -> null != BeecomLogin.getInstance().getUserTable());
        click(main.findViewById(R.id.id_radio_button_manage));
    }

    @Test
    public void newServerReachesServiceAndServerAndIsRefusedWhileLoggedIn() {
        BeecomServerMng serverMng = BeecomServerMng.getInstance();
        serverMng.setServerIpAddress("127.0.0.2");
        // The service starts on an address other than the one typed next, so the set below is a
        // real change.
        serverMng.setServerChanged();
        setServer("127.0.0.1");
        assertTrue(content(main) instanceof ManagementFragment);
        // Accepted while logged out: the manage screen returns and the service holds the new
        // address.
        assertEquals("127.0.0.1", serverMng.getServerIpAddress());
        logInFromMaintain();

        tapMenu(0);
        // Logged in, the server screen shows the current address.
        assertEquals("127.0.0.1", text(main, R.id.id_server_set_content_layout_manage));
        type(main, R.id.id_server_set_content_layout_manage, "127.0.0.2");
        click(main.findViewById(R.id.id_server_confirm_layout_manage));
        // The refusal is a platform AlertDialog, and the service keeps the old address.
        android.app.AlertDialog note = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.dialog_change_server_note2),
                ((TextView) note.findViewById(android.R.id.message)).getText().toString());
        assertEquals("127.0.0.1", serverMng.getServerIpAddress());
    }

    @Test
    public void deviceTagNamesTheDeviceOnceInTheList() {
        logInFromMaintain();
        // the server's device list (1001, 1002) comes after the log-in; the table also holds other accounts' devices
        int userId = BeecomLogin.getInstance().getUserTable().getId();
        // Devices are counted for this user only, since the table also holds other accounts'
        // devices.
        waitFor(() -> 2 == BeecomDataBase.getInstance().getTableRecordList(DeviceTable.class).stream()
                .filter(device -> ((DeviceTable) device).getUserId() == userId).count());
        tapMenu(1);
        ListView devices = main.findViewById(R.id.id_device_listview);
        // Tapping the first device and idling opens its tag editor.
        devices.performItemClick(null, 0, 0);
        idle();
        type(main, R.id.id_tag_material_edittext, "Kitchen");
        click(main.findViewById(R.id.id_confirm_button));

        ListView list = main.findViewById(R.id.id_device_listview);
        assertEquals(2, list.getAdapter().getCount());
        int tagged = 0;
        for (int i = 0; i < 2; i++) {
            tagged += "Kitchen".equals(((MaintainListItem) list.getItemAtPosition(i)).getTitle()) ? 1 : 0;
        }
        // Two devices remain and exactly one carries the tag, so tagging neither added a row nor
        // renamed both.
        assertEquals(1, tagged);
    }
}
