/*
 * Keeps per-activity state for the app's screens: an application context and UI handler set from
 * outside, a foreground flag kept by the resume and pause callbacks, and at most one loading
 * dialog.
 */
package com.tordedex.beecom.baseclass;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tordedex.beecom.dialog.LoadingDialog;
import com.tordedex.beecom.util.SafeHandler;
import com.tordedex.bplib.Util;

import java.util.Locale;

/**
 * Abstract base for the app's activities: application context, UI handler, foreground state and
 * the loading dialog shared by the screens.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Stays null until setAppContext is called, and the handler likewise until setUiUpdateHandler.
     */
    private Context appContext;
    private SafeHandler uiUpdateHandler;
    private boolean foreground;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // True between onResume and onPause, so isForeground tells whether the screen is currently
        // resumed.
        foreground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        foreground = false;
    }

    public void setAppContext(Context appContext) {
        this.appContext = appContext;
    }

    public Context getAppContext() {
        return appContext;
    }

    public void setUiUpdateHandler(SafeHandler uiUpdateHandler) {
        this.uiUpdateHandler = uiUpdateHandler;
    }

    public SafeHandler getUiUpdateHandler() {
        return uiUpdateHandler;
    }

    public boolean isForeground() {
        return foreground;
    }

    public Locale getSystemLocale() {
        return Util.getLocale(this);
    }

    public void mainPanelRestore() {
    }

    public void refreshMainPanel() {
    }

    /**
     * Shows a modal loading dialog; after LoadingDialog.TIMEOUT_MS it closes and calls the handler.
     */
    public void showLoadingDialog(LoadingDialog.TimeoutHandler timeoutHandler) {
        // Any dialog already shown is closed first, so a second call replaces it instead of
        // stacking two dialogs.
        dismissLoadingDialog();
        loadingDialog = new LoadingDialog(this, timeoutHandler);
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        // Does nothing when no dialog is shown, so callers may call it on every exit path.
        if (null != loadingDialog) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
