package com.tordedex.beecom;

import android.support.v7.app.AlertDialog;

/**
 * Base of the app's dialogs; subclasses build their content on the shared builder.
 */
public class BeecomDialog {

    /**
     * Class name read from the stack during static initialisation; index 1 is the frame of this
     * class.
     */
    public static final String LOG_TAG = Thread.currentThread().getStackTrace()[1].getClassName();

    protected AlertDialog.Builder builder;
    protected MainActivity mainActivity;
    protected BaseFragment baseFragment;

    public static final int NOTE_LOGIN_IN = 1;
    public static final int NOTE_LOGIN_OUT = 2;
    public static final int CHANGE_PIC = 3;

    protected BeecomDialog(MainActivity main_activity){
        mainActivity = main_activity;
        baseFragment = null;

        builder = new AlertDialog.Builder(mainActivity);
    }

    protected BeecomDialog(MainActivity main_activity, BaseFragment base_fragment){
        mainActivity = main_activity;
        baseFragment = base_fragment;

        builder = new AlertDialog.Builder(mainActivity);
    }

    /**
     * Factory by dialog id; an unknown id returns null. Only CHANGE_PIC uses the fragment
     * argument, the login dialogs ignore it.
     */
    public static BeecomDialog createDialog(MainActivity main_activity, BaseFragment base_fragment, int dialog_id){
        BeecomDialog beecomDialog = null;
        switch(dialog_id){
            case NOTE_LOGIN_IN:
                beecomDialog = new LoginInNoteDialog(main_activity);
                break;
            case NOTE_LOGIN_OUT:
                beecomDialog = new LoginOutNoteDialog(main_activity);
                break;
            case CHANGE_PIC:
                beecomDialog = new ChangePicDialog(main_activity,base_fragment);
                break;
            default:
                break;
        }
        return beecomDialog;
    }
}
