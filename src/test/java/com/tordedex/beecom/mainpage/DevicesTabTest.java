/*
 * Tests the devices tab of MainActivity against BeecomServer: the device list with its connection
 * badges, a device's signal rows with values the server pushes, and writes from those rows back to
 * the server. Before each test the user logs in through the add button's log-in prompt, and setup
 * waits until row 1 of the list reads Bedroom. Helpers find rows by position in whichever
 * RecyclerView is shown and signals by a row's title text, so they serve the list and the device
 * screen alike. The last test calls BeecomServerMng directly and checks its replies and the values
 * the server then holds.
 */
package com.tordedex.beecom.mainpage;

import static com.tordedex.beecom.TestApp.click;
import static com.tordedex.beecom.TestApp.content;
import static com.tordedex.beecom.TestApp.idle;
import static com.tordedex.beecom.TestApp.type;
import static com.tordedex.beecom.TestApp.waitFor;
import static com.tordedex.beecom.TestApp.waitMillis;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.tordedex.beecom.MainActivity;
import com.tordedex.beecom.R;
import com.tordedex.beecom.TestApp;
import com.tordedex.beecom.db.BeecomDataBase;
import com.tordedex.beecom.db.CustomSignalInfoHbn;
import com.tordedex.beecom.db.DeviceInfo;
import com.tordedex.beecom.db.SignalValueTableBool;
import com.tordedex.beecom.db.SignalValueTableEnum;
import com.tordedex.beecom.service.BeecomServerMng;
import com.tordedex.beecom.service.PacketResponse;
import com.tordedex.bplib.BPPacket;
import com.tordedex.standin.BeecomServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import q.rorbin.badgeview.QBadgeView;

/** The devices tab (list, a device's signals, changing them) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class DevicesTabTest {
    /**
     * Set by TestApp.start in setup; row() decides by its shown fragment which list to read.
     */
    private MainActivity main;

    /** Logged out, the add button asks to log in; its confirm leads to the log-in screen, then back to the list. */
    @Before
    public void logIn() throws Exception {
        // The add button, logged out, asks to log in; confirming that prompt leads to the log-in
        // screen.
        main = TestApp.start();
        click(main.findViewById(R.id.id_fab_beecom));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        type(main, R.id.id_login_user_name, "13800000000");
        type(main, R.id.id_login_passsword, "12345678");
        click(main.findViewById(R.id.id_login_confirm_button));
        // The server's device list arrives after the log-in, so row 1 can appear well after the
        // fragment is shown.
        waitFor(() -> content(main) instanceof BeecomFragment && null != row(1)
                && "Bedroom".equals(((TextView) row(1).findViewById(R.id.id_beecom_title_item)).getText().toString()));
    }

    @After
    public void stop() {
        TestApp.stop();
    }

    /**
     * Reads the signal list when a DeviceFragment is shown, else the device list. Only laid-out
     * rows are children, so past them it returns null, which ends the loops below; the tall screen
     * Config keeps all rows laid out.
     */
    private View row(int position) {
        RecyclerView list = main.findViewById(content(main) instanceof DeviceFragment
                ? R.id.id_device_signal_recycler_view : R.id.id_recycler_view_beecom);
        return position < list.getChildCount() ? list.getChildAt(position) : null;
    }

    private static String title(View row) {
        // The row's first child is taken as its title; a null row gives null, so callers compare
        // without their own check.
        return null == row ? null : ((TextView) ((ViewGroup) row).getChildAt(0)).getText().toString();
    }

    /** A signal row by its title (rows: title, value, unit, status views). */
    private View signal(String title) {
        // Scans rows until row() gives null and returns the second child, the value view, used
        // below as text field, spinner or clickable switch.
        for (int i = 0; null != row(i); i++) {
            if (title.equals(title(row(i)))) {
                return ((ViewGroup) row(i)).getChildAt(1);
            }
        }
        return null;
    }

    /**
     * Counts rows with a title, to catch rows bound twice after a view is built again.
     */
    private int count(String title) {
        int n = 0;
        for (int i = 0; null != row(i); i++) {
            if (title.equals(title(row(i)))) {
                n++;
            }
        }
        return n;
    }

    private String value(String title) {
        View view = signal(title);
        return null == view ? null : ((TextView) view).getText().toString();
    }

    private void open(int position) {
        // Waits for the Temperature row as the sign that the device's signal rows are bound.
        click(row(position));
        waitFor(() -> content(main) instanceof DeviceFragment && null != signal("Temperature"));
    }

    private void done(String title, String text) {
        TextView edit = (TextView) signal(title);
        // Sets the text and then fires the keyboard's Done action, which is what sends the write.
        edit.setText(text);
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    private void loseFocus(String title) {
        View field = signal(title);
        // Calls the focus listener with false directly, as a focus move elsewhere would.
        field.getOnFocusChangeListener().onFocusChange(field, false);
    }

    private static int state(View row) {
        // The badge is the second child of the item layout's parent; its background colour stands
        // for the connection state.
        View usual = row.findViewById(R.id.id_beecom_usual_layout_item);
        return ((QBadgeView) ((ViewGroup) usual.getParent()).getChildAt(1)).getBadgeBackgroundColor();
    }

    @Test
    public void listShowsTheAccountsDevicesWithTheirConnectionState() {
        assertEquals("Living room", ((TextView) row(0).findViewById(R.id.id_beecom_title_item)).getText().toString());
        // Living room in row 0 shows green, Bedroom in row 1 red.
        assertEquals(Color.GREEN, state(row(0)));
        assertEquals(Color.RED, state(row(1)));
    }

    @Test
    public void deviceShowsItsSignalsAndPushedValuesAndOfflineState() throws Exception {
        open(0);
        // Both values come from the server's first push for device 1001.
        waitFor(() -> "21.5".equals(value("Temperature")) && "1".equals(value("Fan speed")));
        assertEquals("°C", ((TextView) ((View) signal("Temperature").getParent()).findViewById(R.id.id_unit)).getText().toString());
        // Setting signal 0xE002 of device 1001 on the server pushes it, replacing the shown
        // Temperature.
        BeecomServer.setValue(1001, 0xE002, 23.5f);
        waitFor(() -> "23.5".equals(value("Temperature")));

        main.onBackPressed();
        idle();
        open(1);
        // The second device's communication state shows as its enum text.
        waitFor(() -> "Disconnected".equals(value("Communication state")));
    }

    @Test
    public void writableSignalsReachTheServerOrShowTheFailedMark() throws Exception {
        // the log-in's device-list request is answered by a PUSH of all values, after which an open device
        // screen lets the switch's next click send nothing; it is let arrive before the screen opens (the
        // service's loop hands a received packet on within its 1 s wait)
        waitMillis(1500);
        open(0);
        waitFor(() -> "1".equals(value("Fan speed")));
        done("Fan speed", "2");
        View status = (View) signal("Fan speed").getParent();
        // Right after Done and before the reply, the row's waiting flag shows.
        assertEquals(View.VISIBLE, status.findViewById(R.id.id_send_waiting_flag).getVisibility());
        // each write is let reach the server before the next: a reply rebuilds the rows, whose rebinding may take the next one's place
        waitFor(() -> Integer.valueOf(2).equals(BeecomServer.value(1001, 1)));
        // Target temperature is device signal 3, sent as a float.
        done("Target temperature", "19.5");
        waitFor(() -> Float.valueOf(19.5f).equals(BeecomServer.value(1001, 3)));
        // Device name is system signal 0xE001, sent as a string.
        done("Device name", "Kitchen");
        waitFor(() -> "Kitchen".equals(BeecomServer.value(1001, 0xE001)));
        ((Spinner) signal("Mode")).setSelection(2);
        // Mode is a spinner; selecting position 2 sends the enum value 2.
        waitFor(() -> Integer.valueOf(2).equals(BeecomServer.value(1001, 4)));
        click(signal("Light"));
        // Clicking Light toggles it, so the server then holds false.
        waitFor(() -> Boolean.FALSE.equals(BeecomServer.value(1001, 2)));
        waitFor(() -> View.GONE == status.findViewById(R.id.id_send_waiting_flag).getVisibility());
        // Once the replies arrive the waiting flag goes and Fan speed keeps the sent value.
        assertEquals("2", value("Fan speed"));
        View target = (View) signal("Target temperature").getParent();
        waitFor(() -> View.GONE == target.findViewById(R.id.id_send_waiting_flag).getVisibility());
        done("Target temperature", "-5");
        // A negative target is sent as written.
        waitFor(() -> Float.valueOf(-5f).equals(BeecomServer.value(1001, 3)));

        // With the server no longer answering posts, the next write can only time out.
        BeecomServer.answerPosts(false);
        done("Fan speed", "3");
        // The sleep covers most of the app's wait for a reply; waitFor then polls until the failed
        // mark shows.
        Thread.sleep(10000);
        waitFor(() -> View.VISIBLE == status.findViewById(R.id.id_send_failed_flag).getVisibility());
    }

    @Test
    public void deviceScreenTakesOnlyItsOwnPushesAndKeepsItsRowsUnderAScreenOnTop() throws Exception {
        open(0);
        waitFor(() -> "21.5".equals(value("Temperature")));
        // Bedroom's state pushed while Living room is shown stays Bedroom's
        BeecomServer.setValue(1002, 0xE000, 1);
        BeecomServer.setValue(1001, 0xE002, 23.5f);
        waitFor(() -> "23.5".equals(value("Temperature")));
        // The stored state of device 1001 stays 0, so Bedroom's push was not stored under the
        // shown device.
        assertEquals(Integer.valueOf(0), SignalValueTableEnum.getLatestValue(1001, 0xE000));

        // a screen opened on top and closed again: the device screen builds its view again
        TestApp.screenOnTopAndBack(main);
        waitFor(() -> content(main) instanceof DeviceFragment && null != signal("Temperature"));
        // One row each shows the rebuilt view did not bind its rows twice.
        assertEquals(1, count("Temperature"));
        assertEquals(1, count("Fan speed"));
        BeecomServer.setValue(1001, 0xE002, 24.5f);
        // Pushes still reach the rebuilt screen.
        waitFor(() -> "24.5".equals(value("Temperature")));
    }

    @Test
    public void customSignalsWithoutAStoredUnitStillShow() throws Exception {
        open(0);
        // Opening once stores the device's custom signals, so they exist to be changed before the
        // next open.
        main.onBackPressed();
        idle();
        // as stored for a server that sends no unit texts
        for (Object signal : BeecomDataBase.getInstance().getTableRecordList(CustomSignalInfoHbn.class)) {
            ((CustomSignalInfoHbn) signal).setCusSigUnitLangId(0);
        }
        // Opened again with every custom signal's unit language id at 0, the rows still bind and
        // show values.
        open(0);
        waitFor(() -> "1".equals(value("Fan speed")));
    }

    @Test
    public void aConfirmedWriteKeepsTheSentValueWhenTheFieldLosesFocusBeforeTheReply() throws Exception {
        open(0);
        waitFor(() -> "Living room".equals(value("Device name")) && "1".equals(value("Fan speed")));
        String[][] edits = {{"Device name", "Kitchen"}, {"Fan speed", "2"}, {"Target temperature", "19.5"}};
        for (String[] edit : edits) {
            // Each write is followed at once by a focus loss, before its reply can arrive.
            done(edit[0], edit[1]);
            loseFocus(edit[0]);
        }
        // All three writes reach the server.
        waitFor(() -> "Kitchen".equals(BeecomServer.value(1001, 0xE001)) && Integer.valueOf(2).equals(BeecomServer.value(1001, 1))
                && Float.valueOf(19.5f).equals(BeecomServer.value(1001, 3)));
        for (String[] edit : edits) {
            // Waits for each row's reply to clear the waiting flag; a later focus loss must then
            // still show the sent value.
            waitFor(() -> View.GONE == ((View) signal(edit[0]).getParent()).findViewById(R.id.id_send_waiting_flag).getVisibility());
            // a field shows the stored value when it loses focus
            loseFocus(edit[0]);
            assertEquals(edit[1], value(edit[0]));
        }
    }

    @Test
    public void deviceScreenBuiltAgainWithoutItsDeviceShowsNoSignals() {
        // as the system builds it again after a restart, when no device was handed to it
        DeviceFragment again = new DeviceFragment();
        again.setMyFragManager(main.getSupportFragmentManager());
        again.startFragment(true);
        idle();
        // The fragment becomes the shown content, yet no signal rows are laid out.
        assertEquals(again, content(main));
        assertNull(row(0));
    }

    /** BeecomServerMng's requests for a device: values asked for by id, a boolean and a system signal written, a map of values posted. */
    @Test
    public void serverMngAsksForAndWritesSignalsOfADevice() {
        DeviceInfo device = new DeviceInfo();
        // Only the unique device id is set on the device given to the requests.
        device.setUniqDeviceId(1001);
        // A one-slot array lets the anonymous callback hand the reply to the waits below; only
        // onDone stores anything.
        BPPacket[] reply = new BPPacket[1];
        PacketResponse response = new PacketResponse() {
            public void onDo() {}
            public void onDoing() {}
            public void onDone(BPPacket packet) { reply[0] = packet; }
            public void onTimeout() {}
        };
        BeecomServerMng mng = BeecomServerMng.getInstance();
        // Asks for signals 1 and 0xE002; the reply's payload maps each id to a pair whose second
        // part is the value.
        mng.getSigVal(device, Arrays.asList(1, 0xE002), response);
        waitFor(() -> null != reply[0]);
        assertEquals(0, reply[0].getVrbHead().getRetCode());
        assertEquals(1, reply[0].getPld().getSignalValues().get(1).second);
        assertEquals(21.5f, reply[0].getPld().getSignalValues().get(0xE002).second);

        SignalValueTableBool light = new SignalValueTableBool();
        light.setSignalValue(false);
        // putSigVal returns true at once; the written values are then checked on the server by
        // waiting.
        assertTrue(mng.putSigVal(device, 2, light));
        assertTrue(mng.putSigVal(device, 0xE001, "Hall"));
        waitFor(() -> Boolean.FALSE.equals(BeecomServer.value(1001, 2)) && "Hall".equals(BeecomServer.value(1001, 0xE001)));

        // Clearing the slot makes the next wait see only the post's reply.
        reply[0] = null;
        mng.postSigVal(device, Collections.singletonMap(0xE001, "Porch"), response);
        waitFor(() -> null != reply[0]);
        assertEquals(0, reply[0].getVrbHead().getRetCode());
        assertEquals("Porch", BeecomServer.value(1001, 0xE001));
    }
}
