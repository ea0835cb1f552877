/*
 * Base for the app's alert dialogs: each subclass fills the shared AlertDialog.Builder in its own
 * constructor and calls show() there, so constructing a dialog is what puts it on screen. The
 * static createDialog factories pick the subclass, either from a BcDialogType or, for a plain
 * title-and-message note, from the string overload. The builder is bound to the MainActivity as
 * its context, and the fragment is kept for the dialog that launches activities on a fragment's
 * behalf.
 */
package com.tordedex.beecom.dialog;

import androidx.appcompat.app.AlertDialog;

import com.tordedex.beecom.MainActivity;
import com.tordedex.beecom.baseclass.BaseFragment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BeecomDialog {
    private final static String MODULE_NAME = "BeecomDialog";
    private final static Logger logger = LoggerFactory.getLogger(MODULE_NAME);
    public final static String LOG_TAG = Thread.currentThread().getStackTrace()[1].getClassName();

    protected final MainActivity mainActivity;
    protected final BaseFragment baseFragment;
    /**
     * Created in both constructors, so subclasses can configure it right after super() returns.
     */
    protected final AlertDialog.Builder builder;

    public enum BcDialogType {
        NOTE_LOGIN_IN ,
        NOTE_LOGIN_OUT,
        CHANGE_PIC,
        NOTE_ALERT,
        SIMPLE_NOTE
    }

    protected BeecomDialog(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
        this.baseFragment = null;
        this.builder = new AlertDialog.Builder(this.mainActivity);
    }

    protected BeecomDialog(MainActivity mainActivity, BaseFragment baseFragment) {
        this.mainActivity = mainActivity;
        this.baseFragment = baseFragment;
        this.builder = new AlertDialog.Builder(this.mainActivity);
    }

    /**
     * SIMPLE_NOTE has no case here and yields null; that type is built by the title/subtitle
     * overload instead. Only CHANGE_PIC uses baseFragment, so the other types accept null for it.
     */
    public static BeecomDialog createDialog(MainActivity mainActivity, BaseFragment baseFragment, BcDialogType dialogType) {
        BeecomDialog resDialog = null;
        switch (dialogType) {
            case NOTE_LOGIN_IN ->
                    resDialog = new LoginInNoteDialog(mainActivity);
            case NOTE_LOGIN_OUT ->
                    resDialog = new LoginOutNoteDialog(mainActivity);
            case CHANGE_PIC ->
                    resDialog = new ChangePicDialog(mainActivity, baseFragment);
            case NOTE_ALERT ->
                    resDialog = new LoginOutNoteDialog(mainActivity);
        }

        return resDialog;
    }

    public static BeecomDialog createDialog(MainActivity mainActivity, String title, String subTitle) {
        return new SimpleNoteDialog(mainActivity, title, subTitle);
    }
}
