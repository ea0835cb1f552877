package com.tordedex.beecom;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.tordedex.beecom.service.NetCommService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

/**
 * The part of starting the app that Android does and Robolectric does not: it runs the services the
 * app starts and binds (NetCommService, FileDownloader's download service) and opens the activity
 * LaunchActivity starts. Used by the tests and by AppStart.
 */
public class AppHost {
    private static Application app;
    private static ServiceController<FileDownloadService.SeparateProcessService> downloadService;
    private static ServiceController<NetCommService> netCommService;
    private static boolean netCommServiceStarted;

    /**
     * Creates the services and hands their binders to the app's bindService calls, each once per JVM:
     * NetCommService's worker loop never ends and its login state is a singleton, so a second one would
     * run beside the first; FileDownloader keeps its link to its service in static state that outlives
     * one test's app.
     */
    public static void bindServices() {
        // Each test gets a new Application, and its bindService calls need the binders again; the
        // same app skips all of this.
        if (RuntimeEnvironment.getApplication() != app) {
            app = RuntimeEnvironment.getApplication();
            if (null == netCommService) {
                netCommService = Robolectric.buildService(NetCommService.class).create();
            }
            bind(netCommService);
            // Robolectric drops the main looper's messages after each test; FileDownloader's batching of its
            // UI messages (one posted message per batch) would then stall for the later tests
            FileDownloader.setGlobalPost2UIInterval(0);
            if (null == downloadService) {
                downloadService = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create();
            }
            bind(downloadService);
        }
    }

    private static void bind(ServiceController<? extends Service> service) {
        Intent intent = new Intent(app, service.get().getClass());
        // Robolectric answers bindService for this intent with the given binder instead of
        // creating a service.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(),
                service.get().onBind(intent));
    }

    /**
     * Launches the app from its launcher entry as Android does and returns the MainActivity that
     * LaunchActivity opens once the service is bound (null if it gave up).
     */
    public static ActivityController<MainActivity> launch() {
        bindServices();
        ActivityController<LaunchActivity> launch = Robolectric.buildActivity(LaunchActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        // LaunchActivity's startService: the started service runs its worker loop (the server link)
        Intent started = shadowOf(app).getNextStartedService();
        // Started at most once per JVM, since its worker loop never ends; later launches leave the
        // queued intent unused.
        if (null != started && !netCommServiceStarted) {
            netCommServiceStarted = true;
            // Flags 0 and start id 1, as a first start of a service gets.
            netCommService.withIntent(started).startCommand(0, 1);
        }
        Intent next = null;
        // Up to 20 rounds of 500 ms of main looper time, 10 s in all, for LaunchActivity to open
        // the next activity.
        for (int i = 0; i < 20 && null == next; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            next = shadowOf(launch.get()).getNextStartedActivity();
        }
        if (null == next) {
            return null;
        }
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        // Runs the tasks MainActivity posted while starting, so it is settled when returned.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }
}
