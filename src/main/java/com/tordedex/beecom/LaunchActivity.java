/*
 * Shows a portrait splash screen that initialises the app-wide singletons, starts NetCommService,
 * then polls BeecomServerMng every 500 ms for the service binder. When the binder appears, it
 * opens MainActivity and finishes. If the binder is still null after eleven retries, the splash
 * finishes without opening anything. The polling handler and runnable are kept in fields so
 * onDestroy can cancel a pending check.
 */
package com.tordedex.beecom;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;

import com.tordedex.beecom.baseclass.BaseActivity;
import com.tordedex.beecom.db.BeecomDataBase;
import com.tordedex.beecom.db.SystemSignalTable;
import com.tordedex.beecom.encryption.BeecomEncryption;
import com.tordedex.beecom.login.BeecomLogin;
import com.tordedex.beecom.service.BeecomServerMng;
import com.tordedex.beecom.service.NetCommService;
import com.jaeger.library.StatusBarUtil;

public class LaunchActivity extends BaseActivity {
    private Handler initCheckHandler;
    private Runnable initCheckRunner;
    /**
     * Counts the binder checks that found no binder; the runnable gives up once this passes 10.
     */
    private int errorCount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the launch only brings an existing task to the front, the splash closes at once,
        // before any singleton is initialised again or the service is started.
        if (0 != (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)) {
            finish();
            return;
        }
        setAppContext(getApplicationContext());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_launch);
        StatusBarUtil.setColor(LaunchActivity.this,getResources().getColor(R.color.bar));
        errorCount=0;
        BeecomLogin beecomLogin = BeecomLogin.getInstance();
        BeecomEncryption beecomEncryption = BeecomEncryption.getInstance();
        BeecomDataBase beecomDataBase = BeecomDataBase.getInstance();
        BeecomServerMng beecomServerMng = BeecomServerMng.getInstance();
        SystemSignalTable systemSignalTable = SystemSignalTable.getInstance();
        beecomEncryption.init();
        beecomDataBase.init(getAppContext());
        beecomLogin.init(getAppContext());
        beecomServerMng.init(getAppContext());
        systemSignalTable.init(this);
        startService(new Intent(LaunchActivity.this, NetCommService.class));

        // poll every 500ms until the service binder is ready, then open the main page
        initCheckRunner = () -> {
            // Trace: the first check runs at 500 ms with errorCount 0, and each null binder adds
            // one. The count is 11 at the twelfth run, about 6 s after onCreate, so the splash
            // then finishes.
            if (errorCount>10){
                finish();
                return;
            }
            if (null==BeecomServerMng.getInstance().getNetCommServiceBinder()){
                initCheckHandler.postDelayed(initCheckRunner,500);
                errorCount++;
                return;
            }
            startActivity(new Intent(LaunchActivity.this,MainActivity.class));
            finish();
        };
        initCheckHandler = new Handler();
        initCheckHandler.postDelayed(initCheckRunner,500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A check still posted when the splash closes would open the main page after the user left.
        if (initCheckHandler != null) {
            initCheckHandler.removeCallbacks(initCheckRunner);
        }
    }
}
