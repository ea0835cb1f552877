/*
 * Builds a dialog subclass chosen by dialog type. Each instance holds the activity, an optional
 * fragment and an AlertDialog.Builder bound to the activity.
 */
package com.tordedex.beecom;

import androidx.appcompat.app.AlertDialog;
import com.tordedex.beecom.baseclass.BaseFragment;
import com.tordedex.beecom.dialog.BeecomDialog.BcDialogType;

public class BeecomDialog {

    public static final String LOG_TAG = Thread.currentThread().getStackTrace()[1].getClassName();

    protected AlertDialog.Builder builder;
    protected MainActivity mainActivity;
    protected BaseFragment baseFragment;

    protected BeecomDialog(MainActivity main_activity){
        mainActivity = main_activity;
        // The one-argument form leaves the fragment null, so subclasses built this way cannot use
        // it.
        baseFragment = null;

        builder = new AlertDialog.Builder(mainActivity);
    }

    protected BeecomDialog(MainActivity main_activity, BaseFragment base_fragment){
        mainActivity = main_activity;
        baseFragment = base_fragment;

        builder = new AlertDialog.Builder(mainActivity);
    }

    /**
     * Factory by dialog type; another type returns null. Only CHANGE_PIC uses the fragment
     * argument, the login dialogs ignore it.
     */
    public static BeecomDialog createDialog(MainActivity main_activity, BaseFragment base_fragment, BcDialogType dialog_type){
        BeecomDialog beecomDialog = null;
        switch(dialog_type){
            case NOTE_LOGIN_IN:
                // NOTE_LOGIN_IN passes both arguments to the factory in the dialog package and
                // discards its result, so this method returns null for that type.
                com.tordedex.beecom.dialog.BeecomDialog.createDialog(main_activity, base_fragment, dialog_type);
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
        // Null is also returned for any type not listed above.
        return beecomDialog;
    }
}
