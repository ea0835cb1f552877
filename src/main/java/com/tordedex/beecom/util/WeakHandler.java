/*
 * Android Handler that keeps only a weak reference to an activity, so queued messages do not keep
 * it alive; it adds no message handling of its own.
 */
package com.tordedex.beecom.util;

import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {
    WeakReference<AppCompatActivity> weakReference;
    public WeakHandler(AppCompatActivity appCompatActivity) {
        weakReference = new WeakReference<AppCompatActivity>(appCompatActivity);
    }
}
