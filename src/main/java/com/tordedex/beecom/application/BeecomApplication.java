package com.tordedex.beecom.application;

import android.app.Application;
import android.content.Context;

import com.liulishuo.filedownloader.FileDownloader;

import org.litepal.LitePal;

/**
 * The app's Application: keeps the application context for code without an activity and sets up
 * the downloader and the database before any screen starts.
 */
public class BeecomApplication extends Application {
    /**
     * Set in onCreate; getAppContext returns null before then.
     */
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // Application.onCreate runs before any activity, so the downloader and database are ready
        // for the first screen.
        FileDownloader.setup(this);
        LitePal.initialize(this);
    }

    public static Context getAppContext() {
        return appContext;
    }
}
