/*
 * Holds the account's login state, password hash and profile in one lazily created instance and
 * mirrors them into a SharedPreferences file under its own tag, reached through BeecomDataBase.
 * init loads the stored values and decides the starting login state. Each profile setter updates
 * its field and writes it at once. The login state, and the account id and hash that loginIn sets,
 * reach storage only through loginOut or destroy. After init, only loginOut and setLoginState
 * change the state. loginOut and destroy fetch the file without registering it, so init or a
 * setter must run first.
 */
package com.tordedex.beecom;

import android.content.SharedPreferences;

import com.tordedex.beecom.util.LogUtil;
import com.tordedex.beecom.encryption.BeecomEncryption;

public class BeecomLogin {

    /**
     * Stored as the account name when nobody is logged in. init treats a stored name equal to this
     * as logged out.
     */
    public static final String DEF_LOGIN_NAME = "????";

    //private data member
    private boolean loginState;
    private String accountId;
    /**
     * Holds the hash that loginIn gets from BeecomEncryption.getSHA256StrJava, or an empty string
     * when none is stored.
     */
    private String passwordSha256;
    private String nickname;
    private String signature;
    private String gender;
    private String location;
    private String cellphone;
    private String email;

    /**
     * Defaults to true both before init and when the key is missing.
     */
    private boolean messageNotifyOpen;

    //tag values
    private static final String TAG_SP_LAST_LOGIN_STATE = "LAST_LOGIN_STATE";
    /**
     * Keys inside the login file. init, loginIn, the setters and destroy must all use the same
     * names, or stored values are not found in the next session.
     */
    private static final String TAG_SP_LOGIN_NAME = "LOGIN_NAME";
    private static final String TAG_SP_LOGIN_PASSWORD = "LOGIN_PASSWORD";
    private static final String TAG_SP_NICKNAME = "NICKNAME";
    private static final String TAG_SP_SIGNATURE = "SIGNATURE";
    private static final String TAG_SP_GENDER = "GENDER";
    private static final String TAG_SP_LOCATION = "LOCATION";
    private static final String TAG_SP_CELLPHONE = "CELLPHONE";
    private static final String TAG_SP_EMAIL = "EMAIL";
    private static final String TAG_SP_MESSAGE_NOTIRY_OPEN = "MESSAGE_NOTIRY_OPEN";

    //defaut value
    private static final boolean DEF_LAST_LOGIN_STATE = false;
    /**
     * An empty hash marks the password key as logged out.
     */
    private static final String DEF_LOGIN_PASSWORD = "";
    private static final String DEF_NICKNAME = "";
    private static final String DEF_SIGNATURE = "";
    private static final String DEF_GENDER = "";
    private static final String DEF_LOCATION = "";
    /**
     * Cellphone and email share one default text, which is returned until a value is stored.
     */
    private static final String DEF_CELLPHONE = "未绑定";
    private static final String DEF_EMAIL = "未绑定";
    /**
     * Notifications stay on unless they have been turned off.
     */
    private static final boolean DEF_MESSAGE_NOTIFY_OPEN = true;

    //shared preference's tag
    private static final String TAG_SHARED_PERFERENCE = "BeecomLogin_SharedPerference";

    private static final String LOG_TAG = Thread.currentThread().getStackTrace()[1].getClassName();

    //single instance
    private static BeecomLogin beecomLogin = null;

    //private constructor
    private BeecomLogin(){
        // Fields start empty and logged out until init reads the stored values.
        loginState = false;
        accountId = new String("");
        passwordSha256 = new String("");

        nickname = new String("");
        signature = new String("");
        gender = new String("");
        location = new String("");
        cellphone = new String("");
        email = new String("");

        messageNotifyOpen = DEF_MESSAGE_NOTIFY_OPEN;
    }

    //function to get single instance
    public static BeecomLogin getInstance(){
        if(beecomLogin == null){
            beecomLogin = new BeecomLogin();
        }
        return beecomLogin;
    }

    /**
     * Until this runs, the getters return the empty values set by the constructor.
     */
    public void init(){
        BeecomDataBase beecomDataBase = BeecomDataBase.getInstance();

        beecomDataBase.registerSharedPerferences(TAG_SHARED_PERFERENCE);
        SharedPreferences sp = beecomDataBase.getSharedPerferences(TAG_SHARED_PERFERENCE);
        SharedPreferences.Editor editor = sp.edit();
        // Starts as logged in, and each of the three checks below can clear it. All three checks
        // run, so each missing key gets its default written. Example: a stored state of true, a
        // stored name and an empty hash still end as logged out.
        loginState =true;
        // A missing key reads as the default, false, so a first run counts as logged out and the
        // key gets written.
        if(sp.getBoolean(TAG_SP_LAST_LOGIN_STATE,DEF_LAST_LOGIN_STATE) == DEF_LAST_LOGIN_STATE){
            editor.putBoolean(TAG_SP_LAST_LOGIN_STATE,false);
            loginState = false;
        }
        accountId = sp.getString(TAG_SP_LOGIN_NAME,DEF_LOGIN_NAME);
        // A name equal to DEF_LOGIN_NAME, whether stored or missing, means there is no account.
        if(DEF_LOGIN_NAME.equals(accountId)){
            editor.putString(TAG_SP_LOGIN_NAME,DEF_LOGIN_NAME);
            loginState = false;
        }
        passwordSha256 = sp.getString(TAG_SP_LOGIN_PASSWORD,DEF_LOGIN_PASSWORD);
        // An empty hash means no password is stored.
        if(DEF_LOGIN_PASSWORD.equals(passwordSha256)){
            editor.putString(TAG_SP_LOGIN_PASSWORD,DEF_LOGIN_PASSWORD);
            loginState = false;
        }
        nickname = sp.getString(TAG_SP_NICKNAME,DEF_NICKNAME);
        signature = sp.getString(TAG_SP_SIGNATURE,DEF_SIGNATURE);
        gender = sp.getString(TAG_SP_GENDER,DEF_GENDER);
        location = sp.getString(TAG_SP_LOCATION,DEF_LOCATION);
        cellphone = sp.getString(TAG_SP_CELLPHONE,DEF_CELLPHONE);
        email = sp.getString(TAG_SP_EMAIL,DEF_EMAIL);
        messageNotifyOpen = sp.getBoolean(TAG_SP_MESSAGE_NOTIRY_OPEN,DEF_MESSAGE_NOTIFY_OPEN);
        // The defaults are written in a single apply. The profile fields are read here but not
        // written back.
        editor.apply();

        if(true == loginState){
            LogUtil.d(LOG_TAG,"start on logining in");
        }
    }

    //function to get login/register name
    public String getAccountId(){
        return accountId;
    }

    //function to get password
    public String getPasswordSha256(){
        return passwordSha256;
    }

    //function to get nick name
    public String getNickname(){
        return nickname;
    }

    //function to get signature
    public String getSignature(){
        return signature;
    }

    //function to get gender
    public String getGender(){
        return gender;
    }

    //function to get location
    public String getLocation(){
        return location;
    }

    //function to get cellphone
    public String getCellphone(){
        return cellphone;
    }

    //function to get email
    public String getEmail(){
        return email;
    }

    public boolean getMessageNotifyOpen(){
        return messageNotifyOpen;
    }

    //function to setting account id
    public void setAccountId(String account_id){
        // Updates the field and stores the id at once. Registering again has no effect when the
        // tag is already open.
        accountId = account_id;
        BeecomDataBase beecomDataBase = BeecomDataBase.getInstance();
        beecomDataBase.registerSharedPerferences(TAG_SHARED_PERFERENCE);
        SharedPreferences sp = beecomDataBase.getSharedPerferences(TAG_SHARED_PERFERENCE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(TAG_SP_LOGIN_NAME,accountId);
        editor.apply();
    }

    //function to set the nickname
    public void setNickname(String nick_name){
        nickname = nick_name;
        BeecomDataBase beecomDataBase = BeecomDataBase.getInstance();
        beecomDataBase.registerSharedPerferences(TAG_SHARED_PERFERENCE);
        SharedPreferences sp = beecomDataBase.getSharedPerferences(TAG_SHARED_PERFERENCE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(TAG_SP_NICKNAME,nickname);
        editor.apply();
    }

    //function to set the signature
    public void setSignature(String new_signature){
        signature = new_signature;
        BeecomDataBase beecomDataBase = BeecomDataBase.getInstance();
        beecomDataBase.registerSharedPerferences(TAG_SHARED_PERFERENCE);
        SharedPreferences sp = beecomDataBase.getSharedPerferences(TAG_SHARED_PERFERENCE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(TAG_SP_SIGNATURE,signature);
        editor.apply();
    }

    //function to set the gender
    public void setGender(String new_gender){
        gender = new_gender;
        BeecomDataBase beecomDataBase = BeecomDataBase.getInstance();
        beecomDataBase.registerSharedPerferences(TAG_SHARED_PERFERENCE);
        SharedPreferences sp = beecomDataBase.getSharedPerferences(TAG_SHARED_PERFERENCE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(TAG_SP_GENDER,gender);
        editor.apply();
    }

    //function to set the location
    public void setLocation(String new_location){
        location = new_location;
        BeecomDataBase beecomDataBase = BeecomDataBase.getInstance();
        beecomDataBase.registerSharedPerferences(TAG_SHARED_PERFERENCE);
        SharedPreferences sp = beecomDataBase.getSharedPerferences(TAG_SHARED_PERFERENCE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(TAG_SP_LOCATION,location);
        editor.apply();
    }

    //function to set the cellphone
    public void setCellphone(String cell_phone){
        cellphone = cell_phone;
        BeecomDataBase beecomDataBase = BeecomDataBase.getInstance();
        beecomDataBase.registerSharedPerferences(TAG_SHARED_PERFERENCE);
        SharedPreferences sp = beecomDataBase.getSharedPerferences(TAG_SHARED_PERFERENCE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(TAG_SP_CELLPHONE,cellphone);
        editor.apply();
    }

    public void setMessageNotifyOpen(boolean message_notify_open){
        messageNotifyOpen = message_notify_open;
        BeecomDataBase beecomDataBase = BeecomDataBase.getInstance();
        beecomDataBase.registerSharedPerferences(TAG_SHARED_PERFERENCE);
        SharedPreferences sp = beecomDataBase.getSharedPerferences(TAG_SHARED_PERFERENCE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(TAG_SP_MESSAGE_NOTIRY_OPEN,messageNotifyOpen);
        editor.apply();
    }

    //function to set the email
    public void setEmail(String e_mail){
        email = e_mail;
        BeecomDataBase beecomDataBase = BeecomDataBase.getInstance();
        beecomDataBase.registerSharedPerferences(TAG_SHARED_PERFERENCE);
        SharedPreferences sp = beecomDataBase.getSharedPerferences(TAG_SHARED_PERFERENCE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(TAG_SP_EMAIL,email);
        editor.apply();
    }

    //function to login in
    public boolean loginIn(String account,String password){
        // Only the hash is kept; the plain password is never put in a field.
        BeecomEncryption be = BeecomEncryption.getInstance();
        String sha256_password = be.getSHA256StrJava(password);
        LogUtil.d(LOG_TAG,"password hashed");

        accountId = account;
        passwordSha256 = sha256_password;

        BeecomDataBase beecomDataBase = BeecomDataBase.getInstance();
        beecomDataBase.registerSharedPerferences(TAG_SHARED_PERFERENCE);
        SharedPreferences sp = beecomDataBase.getSharedPerferences(TAG_SHARED_PERFERENCE);

        accountId = account;
        passwordSha256 = sha256_password;

        // Profile fields come from the shared file, so they hold whatever was last saved there,
        // not values looked up for the given account.
        nickname = sp.getString(TAG_SP_NICKNAME,DEF_NICKNAME);
        signature = sp.getString(TAG_SP_SIGNATURE,DEF_SIGNATURE);
        gender = sp.getString(TAG_SP_GENDER,DEF_GENDER);
        location = sp.getString(TAG_SP_LOCATION,DEF_LOCATION);
        cellphone = sp.getString(TAG_SP_CELLPHONE,DEF_CELLPHONE);
        email = sp.getString(TAG_SP_EMAIL,DEF_EMAIL);
        messageNotifyOpen = sp.getBoolean(TAG_SP_MESSAGE_NOTIRY_OPEN,DEF_MESSAGE_NOTIFY_OPEN);

        // Returns loginState unchanged. The account and hash are not checked here, and nothing is
        // written.
        return loginState;
    }

    //function to login out
    public void loginOut(){

        // Clears the state, name and hash in storage. The profile keys keep their values, and the
        // in-memory account id and hash stay as they were.
        loginState = false;
        BeecomDataBase beecomDataBase = BeecomDataBase.getInstance();
        SharedPreferences sp = beecomDataBase.getSharedPerferences(TAG_SHARED_PERFERENCE);
        SharedPreferences.Editor editor = sp.edit();

        editor.putBoolean(TAG_SP_LAST_LOGIN_STATE,loginState);
        editor.putString(TAG_SP_LOGIN_NAME,DEF_LOGIN_NAME);
        editor.putString(TAG_SP_LOGIN_PASSWORD,DEF_LOGIN_PASSWORD);
        editor.apply();
    }

    public void destroy(){

        BeecomDataBase beecomDataBase = BeecomDataBase.getInstance();
        SharedPreferences sp = beecomDataBase.getSharedPerferences(TAG_SHARED_PERFERENCE);
        SharedPreferences.Editor editor = sp.edit();

        LogUtil.d(LOG_TAG,"login state=" + (new Boolean(loginState)).toString());
        // Writes every field back, so a logged-in state set by setLoginState survives a restart
        // only when this runs.
        editor.putBoolean(TAG_SP_LAST_LOGIN_STATE,loginState);
        editor.putString(TAG_SP_LOGIN_NAME,accountId);
        editor.putString(TAG_SP_LOGIN_PASSWORD,passwordSha256);
        editor.putString(TAG_SP_NICKNAME,nickname);
        editor.putString(TAG_SP_SIGNATURE,signature);
        editor.putString(TAG_SP_GENDER,gender);
        editor.putString(TAG_SP_LOCATION,location);
        editor.putString(TAG_SP_CELLPHONE,cellphone);
        editor.putString(TAG_SP_EMAIL,email);
        editor.putBoolean(TAG_SP_MESSAGE_NOTIRY_OPEN,messageNotifyOpen);
        editor.apply();
    }

    //return loginState
    public boolean isRegistered(){
        // Returns the same value as isLogined; both report loginState.
        return loginState;
    }

    //return loginState
    public boolean isLogined(){
        return loginState;
    }

    //set login state
    public void setLoginState(boolean state){
        // Changes only the field; loginOut or destroy must run for the change to be stored.
        loginState = state;
    }

    /**
     * Single-method callback type for a successful login.
     */
    public interface LoginInSuccess{
        void onLoginInSuccess();
    }
}
