/*
 * Thin wrappers over Toast.makeText that show the text at short or long duration and do nothing
 * when the context is null.
 */
package com.tordedex.beecom.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short and long toasts; a null context shows nothing.
 */
public class ToastUtil {
    public static void showToast(Context context, String text) {
        if (null != context) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToastLong(Context context, String text) {
        if (null != context) {
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        }
    }
}
