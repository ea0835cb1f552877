package com.tordedex.beecom.mainpage;

import static com.tordedex.beecom.TestApp.click;
import static com.tordedex.beecom.TestApp.content;
import static com.tordedex.beecom.TestApp.idle;
import static com.tordedex.beecom.TestApp.type;
import static com.tordedex.beecom.TestApp.waitFor;
import static org.junit.Assert.assertEquals;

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
import com.tordedex.standin.BeecomServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import q.rorbin.badgeview.QBadgeView;

/** Issue 9: the devices tab (list, a device's signals, changing them) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class DevicesTabTest {
    private MainActivity main;

    /** Logged out, the add button asks to log in; its confirm leads to the log-in screen, then back to the list. */
    @Before
    public void logIn() throws Exception {
        main = TestApp.start();
        click(main.findViewById(R.id.id_fab_beecom));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        type(main, R.id.id_login_user_name, "13800000000");
        type(main, R.id.id_login_passsword, "12345678");
        click(main.findViewById(R.id.id_login_confirm_button));
        waitFor(() -> content(main) instanceof BeecomFragment && null != row(1)
                && "Bedroom".equals(((TextView) row(1).findViewById(R.id.id_beecom_title_item)).getText().toString()));
    }

    @After
    public void stop() {
        TestApp.stop();
    }

    private View row(int position) {
        RecyclerView list = main.findViewById(content(main) instanceof DeviceFragment
                ? R.id.id_device_signal_recycler_view : R.id.id_recycler_view_beecom);
        return position < list.getChildCount() ? list.getChildAt(position) : null;
    }

    private static String title(View row) {
        return null == row ? null : ((TextView) ((ViewGroup) row).getChildAt(0)).getText().toString();
    }

    /** A signal row by its title (rows: title, value, unit, status views). */
    private View signal(String title) {
        for (int i = 0; null != row(i); i++) {
            if (title.equals(title(row(i)))) {
                return ((ViewGroup) row(i)).getChildAt(1);
            }
        }
        return null;
    }

    private String value(String title) {
        View view = signal(title);
        return null == view ? null : ((TextView) view).getText().toString();
    }

    private void open(int position) {
        click(row(position));
        waitFor(() -> content(main) instanceof DeviceFragment && null != signal("Temperature"));
    }

    private void done(String title, String text) {
        TextView edit = (TextView) signal(title);
        edit.setText(text);
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    private static int state(View row) {
        View usual = row.findViewById(R.id.id_beecom_usual_layout_item);
        return ((QBadgeView) ((ViewGroup) usual.getParent()).getChildAt(1)).getBadgeBackgroundColor();
    }

    @Test
    public void listShowsTheAccountsDevicesWithTheirConnectionState() {
        assertEquals("Living room", ((TextView) row(0).findViewById(R.id.id_beecom_title_item)).getText().toString());
        assertEquals(Color.GREEN, state(row(0)));
        assertEquals(Color.RED, state(row(1)));
    }

    @Test
    public void deviceShowsItsSignalsAndPushedValuesAndOfflineState() throws Exception {
        open(0);
        waitFor(() -> "21.5".equals(value("Temperature")) && "1".equals(value("Fan speed")));
        assertEquals("°C", ((TextView) ((View) signal("Temperature").getParent()).findViewById(R.id.id_unit)).getText().toString());
        BeecomServer.setValue(1001, 0xE002, 23.5f);
        waitFor(() -> "23.5".equals(value("Temperature")));

        main.onBackPressed();
        idle();
        open(1);
        waitFor(() -> "Disconnected".equals(value("Communication state")));
    }

    @Test
    public void writableSignalsReachTheServerOrShowTheFailedMark() throws Exception {
        open(0);
        waitFor(() -> "1".equals(value("Fan speed")));
        done("Fan speed", "2");
        View status = (View) signal("Fan speed").getParent();
        assertEquals(View.VISIBLE, status.findViewById(R.id.id_send_waiting_flag).getVisibility());
        done("Target temperature", "19.5");
        done("Device name", "Kitchen");
        ((Spinner) signal("Mode")).setSelection(2);
        click(signal("Light"));
        waitFor(() -> Integer.valueOf(2).equals(BeecomServer.value(1001, 1)) && Float.valueOf(19.5f).equals(BeecomServer.value(1001, 3))
                && "Kitchen".equals(BeecomServer.value(1001, 0xE001)) && Integer.valueOf(2).equals(BeecomServer.value(1001, 4))
                && Boolean.FALSE.equals(BeecomServer.value(1001, 2)));
        waitFor(() -> View.GONE == status.findViewById(R.id.id_send_waiting_flag).getVisibility());
        assertEquals("2", value("Fan speed"));
        View target = (View) signal("Target temperature").getParent();
        waitFor(() -> View.GONE == target.findViewById(R.id.id_send_waiting_flag).getVisibility());
        done("Target temperature", "-5");
        waitFor(() -> Float.valueOf(-5f).equals(BeecomServer.value(1001, 3)));

        BeecomServer.answerPosts(false);
        done("Fan speed", "3");
        Thread.sleep(10000);
        waitFor(() -> View.VISIBLE == status.findViewById(R.id.id_send_failed_flag).getVisibility());
    }
}
