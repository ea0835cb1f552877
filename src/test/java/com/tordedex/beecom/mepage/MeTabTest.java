/*
 * Tests the me tab's account jobs in MainActivity against BeecomServer: log-in, registration,
 * password reset and change, email binding, becoming a developer, log-out, stored switches, policy
 * pages and the about line. Each test opens the app on the me tab. The log-in helper waits until
 * BeecomLogin holds a user table and then selects the me tab again, since the app moves to its
 * first tab. Verification codes come from BeecomServer.lastCode for the account, and a wrong code
 * is picked as one that differs from it. Dialogs are platform or AppCompat AlertDialogs, and
 * confirm handles both.
 */
package com.tordedex.beecom.mepage;

import static com.tordedex.beecom.TestApp.click;
import static com.tordedex.beecom.TestApp.content;
import static com.tordedex.beecom.TestApp.idle;
import static com.tordedex.beecom.TestApp.text;
import static com.tordedex.beecom.TestApp.type;
import static com.tordedex.beecom.TestApp.waitFor;
import static com.tordedex.beecom.TestApp.waitMillis;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.tordedex.beecom.MainActivity;
import com.tordedex.beecom.R;
import com.tordedex.beecom.TestApp;
import com.tordedex.beecom.db.UserTable;
import com.tordedex.beecom.encryption.BeecomEncryption;
import com.tordedex.beecom.login.BeecomLogin;
import com.tordedex.beecom.util.Constant;
import com.tordedex.bplib.BPPackFactory;
import com.tordedex.bplib.BPPacket;
import com.tordedex.bplib.BPPacketType;
import com.tordedex.bplib.FixedHeader;
import com.tordedex.standin.BeecomServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The account jobs of the me tab, done as a user would against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
    /**
     * Set by TestApp.start in setup and read by every helper.
     */
    private MainActivity main;

    @After
    public void tearDown() {
        TestApp.stop();
    }

    @Before
    public void openMeTab() throws Exception {
        main = TestApp.start();
        click(main.findViewById(R.id.id_radio_button_me));
    }

    private String str(int id) {
        return main.getString(id);
    }

    private void waitForText(int viewId, int stringId) {
        // Polls until the view's text equals the string, for pages that show a server's reply as
        // text.
        waitFor(() -> str(stringId).equals(text(main, viewId)));
    }

    private void waitForToast(int id) {
        waitFor(() -> str(id).equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String message(Dialog dialog) {
        // Reads the dialog's message view by the platform id android.R.id.message.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static void confirm(Dialog dialog) {
        // The two AlertDialog classes share no type with getButton, so each is cast in its own
        // branch.
        click(dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private void back() {
        // Runs the main looper after back, so the fragment pop has happened before the next
        // lookup.
        main.onBackPressed();
        idle();
    }

    /** Logs in from the me tab and waits for the server's yes; the app then shows its first tab. */
    private void logIn(String account, String password) {
        // Opens the log-in page from the me tab.
        click(main.findViewById(R.id.id_login_or_register_layout_me));
        type(main, R.id.id_login_user_name, account);
        type(main, R.id.id_login_passsword, password);
        click(main.findViewById(R.id.id_login_confirm_button));
        waitFor(() -> null != BeecomLogin.getInstance().getUserTable());
        // Selected again since after log-in the app shows its first tab.
        click(main.findViewById(R.id.id_radio_button_me));
    }

    private void openPersonal(String account, String password) {
        logIn(account, password);
        // The personal page needs a logged-in user, hence the log-in first.
        click(main.findViewById(R.id.id_personal_layout_me));
    }

    @Test
    public void logInWithPasswordShownOrHiddenRefusesEmptyFieldsAndWrongPassword() {
        click(main.findViewById(R.id.id_login_or_register_layout_me));
        // An empty form is refused with a note asking for the user name; with a name given it asks
        // for the password.
        click(main.findViewById(R.id.id_login_confirm_button));
        Dialog note = ShadowDialog.getLatestDialog();
        assertEquals(str(R.string.note_please_input_user_name), message(note));
        // Dismissed so the next latest dialog is the new note.
        note.dismiss();
        type(main, R.id.id_login_user_name, "13800000000");
        click(main.findViewById(R.id.id_login_confirm_button));
        assertEquals(str(R.string.note_please_input_password), message(ShadowDialog.getLatestDialog()));
        ShadowDialog.getLatestDialog().dismiss();

        EditText password = main.findViewById(R.id.id_login_passsword);
        // The eye icon switches the field to shown text, and a second click hides it again.
        click(main.findViewById(R.id.id_login_see_password_icon));
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        click(main.findViewById(R.id.id_login_see_password_icon));
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        int[] successes = {0};
        // A one-slot counter lets the callback count successful log-ins.
        BeecomLogin.getInstance().setLogInSuccess(() -> successes[0]++);
        type(main, R.id.id_login_passsword, "wrongpass");
        click(main.findViewById(R.id.id_login_confirm_button));
        // A wrong password toasts its error, leaves the app logged out and calls no success
        // callback.
        waitForToast(R.string.personal_login_password_error);
        assertTrue(BeecomLogin.getInstance().isUnlogin());
        assertEquals(0, successes[0]);

        type(main, R.id.id_login_passsword, "12345678");
        click(main.findViewById(R.id.id_login_confirm_button));
        waitFor(() -> null != BeecomLogin.getInstance().getUserTable());
        // The right password calls the callback exactly once.
        waitFor(() -> 1 == successes[0]);
        assertEquals("13800000000", BeecomLogin.getInstance().getAccountId());
        click(main.findViewById(R.id.id_radio_button_me));
        // Logged in, the me tab shows the personal row and hides the log-in row.
        assertTrue(main.findViewById(R.id.id_personal_layout_me).isShown());
        assertFalse(main.findViewById(R.id.id_login_or_register_layout_me).isShown());
    }

    @Test
    public void logInReplyAfterTheTimeoutIsDropped() {
        click(main.findViewById(R.id.id_login_or_register_layout_me));
        // Kept to hand it a reply after the timeout.
        SignInOrRegisterFragment page = (SignInOrRegisterFragment) content(main);
        type(main, R.id.id_login_user_name, "13800000000");
        type(main, R.id.id_login_passsword, "12345678");
        // the server is slow: no answer within the app's 5 s, its yes comes after them
        BeecomServer.stop();
        click(main.findViewById(R.id.id_login_confirm_button));
        // Runs five seconds of the main looper, so the app's log-in timeout fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // the service's failed reconnects may toast the lost connection at any time, so the toasts shown are checked
        assertTrue(ShadowToast.showedToast(str(R.string.login_timeout_note)));

        // A CONNACK with return code 0, the server's yes, is built and given to the page as a late
        // reply.
        FixedHeader header = new FixedHeader();
        header.setPacketType(BPPacketType.CONNACK);
        BPPacket yes = BPPackFactory.createBPPack(header);
        yes.getVrbHead().setRetCode(0);
        page.bcObserverUpdate(yes);
        idle();
        // The late yes leaves no user logged in and shows no success toast.
        assertNull(BeecomLogin.getInstance().getUserTable());
        assertFalse(ShadowToast.showedToast(str(R.string.personal_login_ok)));
    }

    @Test
    public void registerByPhoneWithCodeThenLoggedIn() {
        click(main.findViewById(R.id.id_login_or_register_layout_me));
        click(main.findViewById(R.id.id_register));
        type(main, R.id.id_register_account, "someone@example.org");
        type(main, R.id.id_register_passsword, "abcdefgh");
        click(main.findViewById(R.id.id_confirm));
        // The first account is refused; with a valid one a seven-letter password is weak, and
        // eight letters pass.
        assertEquals(str(R.string.invalid_account), text(main, R.id.id_note_textview));
        type(main, R.id.id_register_account, "13700000000");
        type(main, R.id.id_register_passsword, "abcdefg");
        click(main.findViewById(R.id.id_confirm));
        assertEquals(str(R.string.password_weak), text(main, R.id.id_note_textview));

        type(main, R.id.id_register_passsword, "abcdefgh");
        click(main.findViewById(R.id.id_confirm));
        waitFor(() -> content(main) instanceof RegisterVerifyVcFragment);
        // The verify page shows where the code was sent.
        assertEquals("13700000000", text(main, R.id.id_vcode_method));
        click(main.findViewById(R.id.id_confirm));
        // With no code typed the page refuses before asking the server.
        assertEquals(str(R.string.invalid_vcode), text(main, R.id.id_note_textview));
        String code = BeecomServer.lastCode("13700000000");
        // A wrong code differs from the real one: 111111 when the real one is 000000, else 000000.
        type(main, R.id.id_verification_code, "000000".equals(code) ? "111111" : "000000");
        click(main.findViewById(R.id.id_confirm));
        waitForText(R.id.id_note_textview, R.string.rc_vcode_wrong);

        type(main, R.id.id_verification_code, code);
        click(main.findViewById(R.id.id_confirm));
        // The back stack empties once registration and the log-in it starts have finished.
        waitFor(() -> 0 == main.getSupportFragmentManager().getBackStackEntryCount());
        // The stored password is the SHA-256 string of the typed one.
        String sha256 = BeecomEncryption.getInstance().getSHA256StrJava("abcdefgh");
        UserTable user = (UserTable) BeecomLogin.getInstance().getUserTable();
        assertEquals("13700000000", user.getUser());
        assertEquals(sha256, user.getPassword());
        // the log-in the app starts sends the password hashed once, as the server stored it
        assertEquals(sha256, BeecomLogin.getInstance().getPasswordSha256());
    }

    @Test
    public void resetForgottenPasswordWithCode() {
        click(main.findViewById(R.id.id_login_or_register_layout_me));
        click(main.findViewById(R.id.id_forget_account));
        type(main, R.id.id_forgot_account_phone_or_email, "12345");
        click(main.findViewById(R.id.id_confirm));
        // A five-digit number is refused as an account.
        assertEquals(str(R.string.invalid_account), text(main, R.id.id_note_textview));
        type(main, R.id.id_forgot_account_phone_or_email, "13800000000");
        click(main.findViewById(R.id.id_confirm));
        waitFor(() -> content(main) instanceof ForgetAccountResetPwdFragment);

        type(main, R.id.id_new_password, "newpass");
        type(main, R.id.id_confirm_new_password, "newpass");
        click(main.findViewById(R.id.id_confirm));
        // newpass has seven letters and is weak; a mismatch is caught next, and only then does the
        // app move to the verify page.
        assertEquals(str(R.string.password_weak), text(main, R.id.id_note_textview));
        type(main, R.id.id_new_password, "newpass99");
        type(main, R.id.id_confirm_new_password, "newpass98");
        click(main.findViewById(R.id.id_confirm));
        assertEquals(str(R.string.password_confirm_error), text(main, R.id.id_note_textview));
        type(main, R.id.id_confirm_new_password, "newpass99");
        click(main.findViewById(R.id.id_confirm));
        waitFor(() -> content(main) instanceof ForgetAccountVerifyFragment);

        String code = BeecomServer.lastCode("13800000000");
        type(main, R.id.id_verification_code, "000000".equals(code) ? "111111" : "000000");
        click(main.findViewById(R.id.id_confirm));
        waitForText(R.id.id_note_textview, R.string.rc_vcode_wrong);
        type(main, R.id.id_verification_code, code);
        click(main.findViewById(R.id.id_confirm));
        waitForToast(R.string.ok);
        // The reset toasts ok and leaves no screen on the back stack.
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
        click(main.findViewById(R.id.id_radio_button_me));
        // Logging in with the new password shows the reset reached the server.
        logIn("13800000000", "newpass99");
    }

    @Test
    public void logOutAfterConfirmation() {
        logIn("13800000000", "12345678");
        click(main.findViewById(R.id.id_finish_layout_me));
        confirm(ShadowDialog.getLatestDialog());
        // Confirming logs out; the me tab again shows the log-in row and hides log-out.
        assertTrue(BeecomLogin.getInstance().isUnlogin());
        click(main.findViewById(R.id.id_radio_button_me));
        assertTrue(main.findViewById(R.id.id_login_or_register_layout_me).isShown());
        assertFalse(main.findViewById(R.id.id_finish_layout_me).isShown());
    }

    @Test
    public void personalInfoRefreshedFromNewerServerCopy() {
        openPersonal("13900000000", "87654321");
        assertEquals("13900000000", text(main, R.id.id_personal_account_content_layout_me));
        // The developer flag comes from the server's copy, so it is waited for; the server's email
        // is also stored in the local user table.
        waitForText(R.id.id_become_developer_content_layout_me, R.string.yes);
        assertEquals("owner2@example.com", text(main, R.id.id_bind_email_content_layout_me));
        assertEquals("owner2@example.com", ((UserTable) BeecomLogin.getInstance().getUserTable()).geteMail());
    }

    @Test
    public void becomeDeveloperAfterBindingEmailWithCode() {
        openPersonal("13800000000", "12345678");
        click(main.findViewById(R.id.id_personal_layout_become_developer_layout_me));
        // Without a bound email, becoming a developer first asks for one, and confirming opens the
        // bind page.
        assertEquals(str(R.string.dialog_become_developer_need_email_note), message(ShadowDialog.getLatestDialog()));
        confirm(ShadowDialog.getLatestDialog());
        assertTrue(content(main) instanceof BindEmailFragment);

        click(main.findViewById(R.id.id_get_verification_code));
        // No email gives invalid email; an email with no code gives invalid code.
        assertEquals(str(R.string.invalid_email), text(main, R.id.id_error_text));
        type(main, R.id.id_email, "me@example.org");
        click(main.findViewById(R.id.id_button));
        assertEquals(str(R.string.invalid_vcode), text(main, R.id.id_error_text));
        click(main.findViewById(R.id.id_get_verification_code));
        // The code's dialog shows once the server accepted the request.
        waitFor(() -> str(R.string.dialog_verification_vcode_to_email).equals(message(ShadowDialog.getLatestDialog())));
        String code = BeecomServer.lastCode("me@example.org");
        type(main, R.id.id_verification_code, "000000".equals(code) ? "111111" : "000000");
        click(main.findViewById(R.id.id_button));
        waitForText(R.id.id_error_text, R.string.rc_vcode_wrong);
        type(main, R.id.id_verification_code, code);
        click(main.findViewById(R.id.id_button));
        waitForToast(R.string.email_change_ok);
        // A good code returns to the personal page, now showing the new email.
        assertTrue(content(main) instanceof PersonalMeFragment);
        assertEquals("me@example.org", text(main, R.id.id_bind_email_content_layout_me));

        click(main.findViewById(R.id.id_personal_layout_become_developer_layout_me));
        // With an email bound the note changes, and confirming makes the user a developer.
        assertEquals(str(R.string.dialog_become_developer_note), message(ShadowDialog.getLatestDialog()));
        confirm(ShadowDialog.getLatestDialog());
        waitForToast(R.string.personal_beecom_developer_ok);
        assertEquals(str(R.string.yes), text(main, R.id.id_become_developer_content_layout_me));
    }

    @Test
    public void becomeDeveloperReplyAfterLeavingThePage() {
        openPersonal("13800000000", "12345678");
        click(main.findViewById(R.id.id_personal_layout_bind_email_layout_me));
        type(main, R.id.id_email, "me@example.org");
        click(main.findViewById(R.id.id_get_verification_code));
        waitFor(() -> str(R.string.dialog_verification_vcode_to_email).equals(message(ShadowDialog.getLatestDialog())));
        type(main, R.id.id_verification_code, BeecomServer.lastCode("me@example.org"));
        click(main.findViewById(R.id.id_button));
        waitForToast(R.string.email_change_ok);

        click(main.findViewById(R.id.id_personal_layout_become_developer_layout_me));
        // the user leaves the page at once, before the server's reply comes
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Half a second lets the reply arrive while the me tab is shown.
        back();
        waitMillis(500);
        assertTrue(content(main) instanceof MeFragment);
        click(main.findViewById(R.id.id_personal_layout_me));
        // Opened again, the personal page shows the flag set, so the late reply was still stored.
        waitForText(R.id.id_become_developer_content_layout_me, R.string.yes);
    }

    @Test
    public void changePasswordWithCode() {
        openPersonal("13800000000", "12345678");
        click(main.findViewById(R.id.id_personal_layout_change_password_layout_me));
        type(main, R.id.id_new_passsword, "newpass");
        click(main.findViewById(R.id.id_get_verification_code));
        // A weak new password is refused before any code is asked for.
        assertEquals(str(R.string.password_weak), text(main, R.id.id_error_text));
        type(main, R.id.id_new_passsword, "newpass99");
        click(main.findViewById(R.id.id_get_verification_code));
        // Waits until the server has made a code for the account.
        waitFor(() -> null != BeecomServer.lastCode("13800000000"));
        // the screen shows nothing when the code is sent: give its reply time to arrive before the next request
        waitMillis(500);
        click(main.findViewById(R.id.id_button));
        // Pressed with no code typed, the page refuses locally.
        assertEquals(str(R.string.invalid_vcode), text(main, R.id.id_error_text));

        type(main, R.id.id_verification_code, BeecomServer.lastCode("13800000000"));
        click(main.findViewById(R.id.id_button));
        waitForToast(R.string.password_change_ok);
        assertTrue(content(main) instanceof PersonalMeFragment);
        // The stored password becomes the SHA-256 of the new one.
        assertEquals(BeecomEncryption.getInstance().getSHA256StrJava("newpass99"),
                ((UserTable) BeecomLogin.getInstance().getUserTable()).getPassword());
    }

    @Test
    public void switchesAreStoredAndShownAgain() {
        click(main.findViewById(R.id.id_message_notify_layout_me));
        // As a guest the notify row only shows the log-in note.
        assertEquals(str(R.string.login_note), message(ShadowDialog.getLatestDialog()));
        ShadowDialog.getLatestDialog().dismiss();

        logIn("13800000000", "12345678");
        // Each pair is a me-tab row and the switch on the page it opens.
        int[][] rows = {{R.id.id_message_notify_layout_me, R.id.id_message_notify_switch_content_layout_me},
                {R.id.id_settings_layout_me, R.id.id_customize_switch_layout_me}};
        for (int[] row : rows) {
            // Each switch is flipped, its page left and opened again; the switch must keep the
            // flipped state.
            click(main.findViewById(row[0]));
            boolean was = ((CompoundButton) main.findViewById(row[1])).isChecked();
            click(main.findViewById(row[1]));
            back();
            click(main.findViewById(row[0]));
            assertEquals(!was, ((CompoundButton) main.findViewById(row[1])).isChecked());
            back();
        }
        // The notify switch's click is stored, so BeecomLogin now reads it as off.
        assertFalse(BeecomLogin.getInstance().getMessageNotifyOpen());
        // a drag of the thumb ends in setChecked, with no click
        click(main.findViewById(R.id.id_message_notify_layout_me));
        ((CompoundButton) main.findViewById(R.id.id_message_notify_switch_content_layout_me)).setChecked(true);
        back();
        // The setChecked done without a click is still stored.
        assertTrue(BeecomLogin.getInstance().getMessageNotifyOpen());
    }

    @Test
    public void policiesOpenTheirPagesAndAboutShowsNameAndVersion() throws Exception {
        click(main.findViewById(R.id.id_policy_layout_me));
        click(main.findViewById(R.id.id_usage_layout_policy));
        assertEquals(str(R.string.usage_policy), text(main, R.id.id_title_text_view));
        // The usage page loads into its WebView the URL Constant gives for the current locale.
        assertEquals(Constant.getUsageUrl(main.getResources().getConfiguration().locale),
                shadowOf((WebView) main.findViewById(R.id.id_web_main)).getLastLoadedUrl());
        back();
        click(main.findViewById(R.id.id_privacy_layout_policy));
        assertEquals(Constant.getPrivacyUrl(main.getResources().getConfiguration().locale),
                shadowOf((WebView) main.findViewById(R.id.id_web_main)).getLastLoadedUrl());
        back();
        // Two backs leave the privacy page and then the policy page.
        back();

        click(main.findViewById(R.id.id_about_layout_me));
        PackageInfo info = main.getPackageManager().getPackageInfo(main.getPackageName(), 0);
        // The about text joins app name, version name and version code as
        // name:versionName-versionCode.
        assertEquals(str(R.string.app_name) + ":" + info.versionName + "-" + info.versionCode,
                text(main, R.id.id_about_version_text_view));
    }
}
