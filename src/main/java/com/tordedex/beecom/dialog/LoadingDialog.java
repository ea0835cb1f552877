/*
 * Shows a non-cancelable dialog and, unless it is dismissed first, dismisses it after TIMEOUT_MS
 * and then calls the optional TimeoutHandler; show arms the timer and every dismiss disarms it.
 */
package com.tordedex.beecom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;

import com.tordedex.beecom.R;

/**
 * Modal "loading" dialog that closes itself after TIMEOUT_MS and then tells its TimeoutHandler.
 */
public class LoadingDialog extends Dialog {
    public static final long TIMEOUT_MS = 10000;
    /**
     * Bound to the main looper, so the timeout runs on the UI thread whatever thread called show.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeoutRunner;

    public interface TimeoutHandler {
        void onTimeout();
    }

    public LoadingDialog(Context context, TimeoutHandler timeoutHandler) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Dismisses before calling back; dismiss also removes this runnable, which does no harm
        // while it is running.
        timeoutRunner = () -> {
            dismiss();
            if (null != timeoutHandler) {
                timeoutHandler.onTimeout();
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
    }

    @Override
    public void show() {
        super.show();
        handler.postDelayed(timeoutRunner, TIMEOUT_MS);
    }

    @Override
    public void dismiss() {
        handler.removeCallbacks(timeoutRunner);
        super.dismiss();
    }
}
