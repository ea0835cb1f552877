/*
 * Keeps one shared session for the current account, with its profile fields. init registers the
 * shared preferences, resets the profile to defaults and copies account id, password hash, email
 * and developer flag from the user record whose recently-used index is 0. logIn hashes the given
 * password and reloads the profile values that the setters saved to shared preferences. logOut
 * clears the account and pushes every stored user record one place back in the recently-used
 * order. Both logIn and logOut signal the server manager, and the login flag itself is changed
 * only through init, logOut and setLoginState.
 */
package com.tordedex.beecom.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.tordedex.beecom.db.BeecomDataBase;
import com.tordedex.beecom.db.TableRecordInterface;
import com.tordedex.beecom.db.UserTable;
import com.tordedex.beecom.encryption.BeecomEncryption;
import com.tordedex.beecom.service.BeecomServerMng;
import com.tordedex.beecom.util.LogUtil;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BeecomLogin {
    private final static String LOG_TAG = "BeecomLogin";

    private final static Logger logger = LoggerFactory.getLogger(LOG_TAG);

    // SharedPerference
    private static final String TAG_SHARED_PERFERENCE = "BeecomLogin_SharedPerference";

    // default sharedperference data
    private static final boolean DEF_LAST_LOGIN_STATE = false;
    /**
     * An accountId equal to this value means no account is selected: isUnlogin tests for it,
     * logOut restores it, and the accountId field starts with the same text.
     */
    private static final String DEF_LOGIN_NAME = "????";
    private static final String DEF_LOGIN_PASSWORD = "";
    private static final String DEF_NICKNAME = "";
    private static final String DEF_SIGNATURE = "";
    private static final String DEF_GENDER = "";
    private static final String DEF_LOCATION = "";
    private static final String DEF_CELLPHONE = "";
    private static final String DEF_EMAIL = "";
    private static final boolean DEF_IS_DEVELOPER = false;
    private static final boolean DEF_MESSAGE_NOTIFY_OPEN = true;

    // tag of SharedPerference entries
    private static final String TAG_SP_LAST_LOGIN_STATE = "LAST_LOGIN_STATE";
    private static final String TAG_SP_LOGIN_NAME = "LOGIN_NAME";
    private static final String TAG_SP_LOGIN_PASSWORD = "LOGIN_PASSWORD";
    private static final String TAG_SP_NICKNAME = "NICKNAME";
    private static final String TAG_SP_SIGNATURE = "SIGNATURE";
    private static final String TAG_SP_GENDER = "GENDER";
    private static final String TAG_SP_LOCATION = "LOCATION";
    private static final String TAG_SP_CELLPHONE = "CELLPHONE";
    private static final String TAG_SP_EMAIL = "EMAIL";
    private static final String TAG_SP_MESSAGE_NOTIRY_OPEN = "MESSAGE_NOTIRY_OPEN";
    private static final String TAG_SP_IS_DEVELOPER = "DEVELOPER";

    /**
     * Lazily created by getInstance, so every caller shares one session state.
     */
    private static BeecomLogin beecomLogin = null;
    /**
     * Only init, logOut and setLoginState assign this, so logIn returns whatever value it already
     * holds.
     */
    private boolean loginState = false;
    private String accountId = "????";
    private String passwordSha256 = "";
    private String nickname = new String("");
    private String signature = new String("");
    private String gender = new String("");
    private String location = new String("");
    private String cellphone = new String("");
    private String email = new String("");
    private boolean isDeveloper = false;
    private boolean messageNotifyOpen = true;

    private LogInSuccess logInSuccess = null;

    /**
     * Record of the current account: init picks it, setUserTable can replace it and logOut sets it
     * to null.
     */
    private TableRecordInterface userTable;
    private boolean loginTriggerOnce;

    private boolean bcServerConnected;

    private BeecomLogin() {
    }

    /**
     * The first call creates the instance and every later call returns that same object.
     */
    public static BeecomLogin getInstance() {
        if (beecomLogin == null) {
            beecomLogin = new BeecomLogin();
        }

        return beecomLogin;
    }

    /**
     * Call this before any setter, logIn, logOut or destroy, because it registers the preferences
     * under TAG_SHARED_PERFERENCE and the others only look them up.
     */
    public void init(Context context) {
        SharedPreferences sharedPreferences;
        BeecomDataBase beecomDataBase = BeecomDataBase.getInstance();
        beecomDataBase.registerSharedPerferences(TAG_SHARED_PERFERENCE, context);
        sharedPreferences = beecomDataBase.getSharedPerferences(TAG_SHARED_PERFERENCE);
        SharedPreferences.Editor sharedEditor = sharedPreferences.edit();

        // Profile fields go back to their defaults here, so values saved by the setters come back
        // only when logIn reads them.
        loginState = false;

        nickname = DEF_NICKNAME;
        signature = DEF_SIGNATURE;
        gender = DEF_GENDER;
        location = DEF_LOCATION;
        cellphone = DEF_CELLPHONE;
        email = DEF_EMAIL;
        messageNotifyOpen = DEF_MESSAGE_NOTIFY_OPEN;
        isDeveloper = DEF_IS_DEVELOPER;

        sharedEditor.apply();

        // pick the most recently used account
        List<? extends TableRecordInterface> users;
        users =  beecomDataBase.getTableRecordList(UserTable.class);
        // The first non-null record with index 0 wins. If no record has index 0, for example after
        // logOut has raised every index, userTable and the account fields keep their earlier
        // values.
        for(int i = 0 ; i < users.size(); i++){
            if(users.get(i) != null && users.get(i).getRecentlyUsedIndex() == 0){
                userTable = users.get(i);
                break;
            }
        }
        if(userTable != null){
            accountId = userTable.getUser();
            passwordSha256 = userTable.getPassword();
            email = userTable.geteMail();
            // Any non-zero user type counts as developer: a type of 2 gives true and a type of 0
            // gives false.
            isDeveloper = userTable.getUserType() != 0;
        }

        if(loginState){
            LogUtil.d(LOG_TAG, "start on logining in");
        }

    }

    /**
     * A null accountId also counts as no account, so the equals call never runs on null.
     */
    public boolean isUnlogin(){
        if(accountId == null){
            return true;
        }
        return accountId.equals(DEF_LOGIN_NAME);
    }

    public String getAccountId() {
        return accountId;
    }

    public String getPasswordSha256() {
        return passwordSha256;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSignature() {
        return signature;
    }

    public String getGender() {
        return gender;
    }

    public String getLocation() {
        return location;
    }

    public String getCellphone() {
        return cellphone;
    }

    public String getEmail() {
        return email;
    }

    public boolean getMessageNotifyOpen() {
        return messageNotifyOpen;
    }

    /**
     * Each setter follows the same pattern: it updates the in-memory field, then writes it with
     * apply, which returns before the write reaches storage. The saved value is what logIn reloads
     * later.
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;

        BeecomDataBase beecomDataBase =  BeecomDataBase.getInstance();
        SharedPreferences sharedPreferences = beecomDataBase.getSharedPerferences(TAG_SHARED_PERFERENCE);
        SharedPreferences.Editor sharedEditor = sharedPreferences.edit();
        sharedEditor.putString(TAG_SP_NICKNAME, this.nickname);
        sharedEditor.apply();
    }

    public void setSignature(String signature) {
        this.signature = signature;

        BeecomDataBase beecomDataBase =  BeecomDataBase.getInstance();
        SharedPreferences sharedPreferences = beecomDataBase.getSharedPerferences(TAG_SHARED_PERFERENCE);
        SharedPreferences.Editor sharedEditor = sharedPreferences.edit();
        sharedEditor.putString(TAG_SP_SIGNATURE, this.signature);
        sharedEditor.apply();
    }

    public void setGender(String gender) {
        this.gender = gender;

        BeecomDataBase beecomDataBase =  BeecomDataBase.getInstance();
        SharedPreferences sharedPreferences = beecomDataBase.getSharedPerferences(TAG_SHARED_PERFERENCE);
        SharedPreferences.Editor sharedEditor = sharedPreferences.edit();
        sharedEditor.putString(TAG_SP_GENDER, this.gender);
        sharedEditor.apply();
    }

    public void setLocation(String location) {
        this.location = location;

        BeecomDataBase beecomDataBase =  BeecomDataBase.getInstance();
        SharedPreferences sharedPreferences = beecomDataBase.getSharedPerferences(TAG_SHARED_PERFERENCE);
        SharedPreferences.Editor sharedEditor = sharedPreferences.edit();
        sharedEditor.putString(TAG_SP_LOCATION, this.location);
        sharedEditor.apply();
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;

        BeecomDataBase beecomDataBase =  BeecomDataBase.getInstance();
        SharedPreferences sharedPreferences = beecomDataBase.getSharedPerferences(TAG_SHARED_PERFERENCE);
        SharedPreferences.Editor sharedEditor = sharedPreferences.edit();
        sharedEditor.putString(TAG_SP_CELLPHONE, this.cellphone);
        sharedEditor.apply();
    }

    public void setMessageNotifyOpen(boolean isOpen) {
        this.messageNotifyOpen = isOpen;

        BeecomDataBase beecomDataBase =  BeecomDataBase.getInstance();
        SharedPreferences sharedPreferences = beecomDataBase.getSharedPerferences(TAG_SHARED_PERFERENCE);
        SharedPreferences.Editor sharedEditor = sharedPreferences.edit();
        sharedEditor.putBoolean(TAG_SP_MESSAGE_NOTIRY_OPEN, this.messageNotifyOpen);
        sharedEditor.apply();
    }

    /**
     * logIn overwrites the email that init took from userTable with this saved value, or with
     * DEF_EMAIL if nothing was saved.
     */
    public void setEmail(String email) {
        this.email = email;

        BeecomDataBase beecomDataBase =  BeecomDataBase.getInstance();
        SharedPreferences sharedPreferences = beecomDataBase.getSharedPerferences(TAG_SHARED_PERFERENCE);
        SharedPreferences.Editor sharedEditor = sharedPreferences.edit();
        sharedEditor.putString(TAG_SP_EMAIL, this.email);
        sharedEditor.apply();
    }

    /**
     * logIn reads this saved flag back, replacing the one init derived from the user type.
     */
    public void setDeveloper(boolean developer) {
        isDeveloper = developer;
        BeecomDataBase beecomDataBase =  BeecomDataBase.getInstance();
        SharedPreferences sharedPreferences = beecomDataBase.getSharedPerferences(TAG_SHARED_PERFERENCE);
        SharedPreferences.Editor sharedEditor = sharedPreferences.edit();
        sharedEditor.putBoolean(TAG_SP_IS_DEVELOPER, isDeveloper);
        sharedEditor.apply();
    }

    /**
     * Stores the account name and the SHA-256 of the password without comparing them to any
     * record, then reloads the profile. The boolean result is the current login flag, not the
     * outcome of a check.
     */
    public boolean logIn(String account, String password) {
        String passwordSha256Given = BeecomEncryption.getInstance().getSHA256StrJava(password);

        LogUtil.d(LOG_TAG, "password: ******");

        SharedPreferences sharedPreferences = BeecomDataBase.getInstance().getSharedPerferences(TAG_SHARED_PERFERENCE);

        accountId = account;
        passwordSha256 = passwordSha256Given;
        // Each field falls back to its DEF_ constant when its key was never written, so a fresh
        // install gives empty strings and notifications on.
        nickname = sharedPreferences.getString(TAG_SP_NICKNAME, DEF_NICKNAME);
        signature = sharedPreferences.getString(TAG_SP_SIGNATURE, DEF_SIGNATURE);
        gender = sharedPreferences.getString(TAG_SP_GENDER, DEF_GENDER);
        location = sharedPreferences.getString(TAG_SP_LOCATION, DEF_LOCATION);
        cellphone = sharedPreferences.getString(TAG_SP_CELLPHONE, DEF_CELLPHONE);
        email = sharedPreferences.getString(TAG_SP_EMAIL, DEF_EMAIL);
        isDeveloper = sharedPreferences.getBoolean(TAG_SP_IS_DEVELOPER, DEF_IS_DEVELOPER);
        messageNotifyOpen = sharedPreferences.getBoolean(TAG_SP_MESSAGE_NOTIRY_OPEN, DEF_MESSAGE_NOTIFY_OPEN);

        // Lets the server manager react to the newly stored credentials.
        BeecomServerMng.getInstance().triggerSignal();

        return loginState;
    }

    /**
     * Resets the flag and account, but passwordSha256 and the profile fields keep their values
     * until the next init or logIn.
     */
    public void logOut(){
        loginState = false;
        BeecomDataBase beecomDataBase =  BeecomDataBase.getInstance();
        SharedPreferences sharedPreferences = beecomDataBase.getSharedPerferences(TAG_SHARED_PERFERENCE);
        SharedPreferences.Editor sharedEditor = sharedPreferences.edit();

        // From this point on, isUnlogin returns true.
        accountId = DEF_LOGIN_NAME;
        sharedEditor.apply();

        BeecomServerMng beecomServerMng = BeecomServerMng.getInstance();

        // push every stored account one place back in the recently-used order
        List<? extends TableRecordInterface> users;
        users =  beecomDataBase.getTableRecordList(UserTable.class);
        // Each record is copied, its index is raised by one, and both the copy and the original
        // are passed to saveOrUpdateTableRecord. A record at 0 moves to 1, so init will then find
        // no record at 0.
        for(int i = 0 ; i < users.size(); i++){
            UserTable user = new UserTable();
            user.copy( users.get(i) );
            // The sum is narrowed to byte, so an index of 127 wraps to -128.
            user.setRecentlyUsedIndex( (byte) (users.get(i).getRecentlyUsedIndex() + 1) );
            beecomDataBase.saveOrUpdateTableRecord(user, users.get(i));
        }
        // Cleared after the loop so that getUserTable no longer returns the old account.
        userTable = null;

        beecomServerMng.triggerSignal();

    }

    public void destroy() {
        BeecomDataBase beecomDataBase =  BeecomDataBase.getInstance();
        SharedPreferences sharedPreferences = beecomDataBase.getSharedPerferences(TAG_SHARED_PERFERENCE);
        SharedPreferences.Editor sharedEditor = sharedPreferences.edit();

        sharedEditor.apply();
    }

    /**
     * Returns the same flag as isLogined.
     */
    public boolean isRegistered() {
        return loginState;
    }

    public boolean isLogined() {
        return loginState;
    }

    /**
     * This is the only way, besides init and logOut, to change the value that logIn and isLogined
     * report.
     */
    public void setLoginState(boolean loginState) {
        this.loginState = loginState;
    }

    public LogInSuccess getLogInSuccess() {
        return logInSuccess;
    }

    /**
     * Only stored here: logIn does not call it, so callers fetch it through getLogInSuccess.
     */
    public void setLogInSuccess(LogInSuccess logInSuccess) {
        this.logInSuccess = logInSuccess;
    }

    public TableRecordInterface getUserTable() {
        return userTable;
    }

    public void setUserTable(TableRecordInterface userTable) {
        this.userTable = userTable;
    }

    public boolean isBcServerConnected() {
        return bcServerConnected;
    }

    public void setBcServerConnected(boolean bcServerConnected) {
        this.bcServerConnected = bcServerConnected;
    }

    /**
     * Callback with a single method for reacting to a successful login.
     */
    public interface LogInSuccess{
        void onLogInSuccess();
    }



}
