/*
 * Hosts the main screen, built from a title bar fragment and a navigation bar fragment, plus a
 * network-state listener whose lost-connection reports become a toast. onCreate fetches the
 * singleton managers, builds the bars and installs a SafeHandler as the UI handler. It then
 * downloads a language-specific notice page to a private file, parses it, and compares its date
 * with the last confirmed date stored in BeecomDataBase. Back presses and panel restores keep the
 * bars and back icon in step with the fragment back stack. onStop saves the database, and
 * onDestroy tears down the managers unless a configuration change is under way.
 */
package com.tordedex.beecom;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentManager;

import com.tordedex.beecom.application.BeecomApplication;
import com.tordedex.beecom.baseclass.BaseActivity;
import com.tordedex.beecom.baseclass.BaseFragment;
import com.tordedex.beecom.db.BeecomDataBase;
import com.tordedex.beecom.db.SystemSignalTable;
import com.tordedex.beecom.dialog.FirstLoadDialog;
import com.tordedex.beecom.encryption.BeecomEncryption;
import com.tordedex.beecom.login.BeecomLogin;
import com.tordedex.beecom.navigation.NavigationBarFragment;
import com.tordedex.beecom.service.BeecomServerMng;
import com.tordedex.beecom.service.NetStateNotify;
import com.tordedex.beecom.title.TitleBarFragment;
import com.tordedex.beecom.util.BeecomNotice;
import com.tordedex.beecom.util.DomUtil;
import com.tordedex.beecom.util.Downloader;
import com.tordedex.beecom.util.LogUtil;
import com.tordedex.beecom.util.SafeHandler;
import com.tordedex.beecom.util.ToastUtil;
import com.tordedex.bplib.Util;
import com.jaeger.library.StatusBarUtil;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadMonitor;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MainActivity extends BaseActivity implements BaseFragment.BackHandlerInterface {
    private static final String MODULE_NAME = "MainActivity";
    /**
     * onCreate shows the first-load dialog while this preference reads true, which includes when
     * it was never stored. PoliciesActivity declares the same key string.
     */
    public static final String SP_KEY_FIRST_LOAD = "MainActivitySP_KEY_FIRST_LOAD";
    private final Logger logger = LoggerFactory.getLogger(MODULE_NAME);
    private BaseFragment tbFragment;
    private BaseFragment nbFragment;
    /**
     * Set by a fragment through setSelectedFragment; onBackPressed clears it before handling the
     * press.
     */
    private BaseFragment selectedFragment;
    private SafeHandler.HandleMessageInterface handleMessageInterface;
    private NetStateNotify.StateNotifyInterface stateNotifyInterface;

    private long exitTime = 0;
    /**
     * Ends up holding the last notice in the parsed list. The dialog's confirm button reads it
     * again to store its date.
     */
    private BeecomNotice beecomNotice = null;

    //manager
    public BeecomLogin beecomLogin;
    public BeecomEncryption beecomEncryption;
    public BeecomDataBase beecomDataBase;
    public BeecomServerMng beecomServerMng;
    private SystemSignalTable systemSignalTable;

    //notice
    private String netNoticePath;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView builds the screens anew, so those of a recreated main screen are not restored.
        super.onCreate(null);
        LogUtil.d(MODULE_NAME, "onCreate");
        //init resource
        setAppContext(getApplicationContext());
        // Path in the app's private files directory; the notice is downloaded here and read back
        // in completed().
        netNoticePath = getFilesDir() + File.separator + "notice";

        //init manager
        beecomLogin = BeecomLogin.getInstance();
        beecomEncryption = BeecomEncryption.getInstance();
        beecomDataBase = BeecomDataBase.getInstance();
        beecomServerMng = BeecomServerMng.getInstance();
        systemSignalTable = SystemSignalTable.getInstance();

        //init view
        setContentView(R.layout.activity_main);
        StatusBarUtil.setColor(MainActivity.this, getResources().getColor(R.color.bar),0);
        initView();
        SafeHandler safeHandler = new SafeHandler(this);
        // Only what == 1 produces output, and only while the activity is in the foreground. The
        // network listener sends 1 when the state is false; what == 0 is ignored.
        handleMessageInterface = (baseActivity, msg) -> {
            try {
                if (1 == msg.what) {
                    if (isForeground()) {
                        ToastUtil.showToastLong(BeecomApplication.getAppContext(),
                                getResources().getString(R.string.netstate_error));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        };
        safeHandler.setHandlerInterface(handleMessageInterface);
        setUiUpdateHandler(safeHandler);

        //notice
        String lan = Util.getLocale(this).getLanguage();
        String appUri = "https://www.notice-host.example/notice/notice_en.html";
        if (Downloader.getInstance().getLanguage2NoticeUri().containsKey(lan)) {
            appUri = Downloader.getInstance().getLanguage2NoticeUri().get(lan);
        }
        LogUtil.d(MODULE_NAME, "appUri: " + appUri + "=" + netNoticePath);
        FileDownloadListener fileDownloadListener = new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                LogUtil.d(MODULE_NAME, "downloader: pending");
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                LogUtil.d(MODULE_NAME, "downloader: progress");
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                LogUtil.d(MODULE_NAME, "downloader: completed");
                StringBuilder xml = new StringBuilder("");
                // Reads the whole downloaded file as UTF-8 in 1024-char chunks. read returns -1 at
                // end of file, which ends the loop.
                try (InputStreamReader fileReader = new InputStreamReader(new FileInputStream(netNoticePath), StandardCharsets.UTF_8)) {
                    int size;
                    char[] buffer = new char[1024];
                    while ((size = fileReader.read(buffer)) > 0) {
                        xml.append(buffer, 0, size);
                    }
                    List<BeecomNotice> list = DomUtil.xmlToBeans(BeecomNotice.class, new ByteArrayInputStream(xml.toString().getBytes()));
                    // After the loop, beecomNotice holds the last notice in the list; the other
                    // entries are only logged.
                    for (int i = 0; i < list.size(); i++) {
                        beecomNotice = list.get(i);
                        LogUtil.d(MODULE_NAME, i + ":" + list.get(i).toString());
                    }

                    //弹出notice
                    BeecomDataBase beecomDataBase = BeecomDataBase.getInstance();
                    // Epoch milliseconds of the last notice the user confirmed, or 0 if none has
                    // been confirmed.
                    long lastTimeStamp = beecomDataBase.getSPLong("BEECOM_NOTICE_DATE", 0);
                    long currTimeStamp = 0;
                    // If the date cannot be parsed, or no notice is held, currTimeStamp stays 0.
                    // The check below then cannot pass against the default of 0.
                    try {
                        currTimeStamp = Util.BEECOM_NOTICE_DATE_FORMAT.parse(beecomNotice.date).getTime();
                    } catch (Exception e) {
                        Util.bcLogErr(e, logger);
                    }
                    LogUtil.d(MODULE_NAME, "NOTICE: " + lastTimeStamp + "->" + currTimeStamp);
                    // Example: stored T1 and a notice date T2 > T1, with enabled containing
                    // "TRUE", shows the dialog. Confirming stores T2, so the same notice is not
                    // shown again. The negative button stores nothing, so the notice returns on
                    // the next onCreate. The "TRUE" match is a case-sensitive substring test.
                    if (currTimeStamp > lastTimeStamp && beecomNotice.enabled.contains("TRUE")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        builder.setTitle(beecomNotice.title);
                        builder.setMessage(beecomNotice.message);
                        builder.setPositiveButton(getResources().getString(R.string.i_know), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                BeecomDataBase beecomDataBase = BeecomDataBase.getInstance();
                                try {
                                    beecomDataBase.putSPLong("BEECOM_NOTICE_DATE",
                                            Util.BEECOM_NOTICE_DATE_FORMAT.parse(beecomNotice.date).getTime());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        builder.setNegativeButton(getResources().getString(R.string.remind_next_time), null);
                        builder.create().show();
                    }
                } catch (Exception e) {
                    Util.bcLogErr(e, logger);
                }
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                LogUtil.d(MODULE_NAME, "downloader: paused");
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                LogUtil.d(MODULE_NAME, "downloader: error");
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                LogUtil.d(MODULE_NAME, "downloader: warn");
            }
        };
        // setForceReDownload(true) fetches the page again on every onCreate even when the file
        // already exists, so a changed notice is picked up.
        FileDownloader.getImpl().create(appUri).setPath(netNoticePath).setForceReDownload(true).setListener(fileDownloadListener).start();

        // The dialog cannot be dismissed by back or by an outside touch. It is created here and
        // not kept in a field.
        if (beecomDataBase.getSPBoolean(SP_KEY_FIRST_LOAD, true)){
            FirstLoadDialog firstLoadDialog = new FirstLoadDialog(MainActivity.this);
            firstLoadDialog.setCancelable(false);
            firstLoadDialog.setCanceledOnTouchOutside(false);
            firstLoadDialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.d(MODULE_NAME, "onStop");
        // onStop runs each time the screen leaves view, so data reaches disk even if the process
        // is later killed without onDestroy.
        beecomDataBase.saveAll2Disk();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.d(MODULE_NAME, "onDestroy");
        // Destroys the singletons that LaunchActivity initialised; once this activity is gone,
        // they must be initialised again before reuse. A configuration change recreates this
        // activity without LaunchActivity, so it keeps them.
        if (!isChangingConfigurations()) {
            beecomLogin.destroy();
            beecomEncryption.destroy();
            beecomDataBase.destroy();
            beecomServerMng.destroy();
            systemSignalTable.destroy();
        }
        // Releases the download service and the global monitor. A failure here is only logged, so
        // teardown still completes.
        try {
            FileDownloader.getImpl().unBindServiceIfIdle();
            FileDownloadMonitor.releaseGlobalMonitor();
        } catch (Exception e) {
            Util.bcLogErr(e, logger);
        }
    }

    /**
     * Both bars get the support fragment manager before startFragment, and the network notifier is
     * handed to BeecomServerMng.
     */
    private void initView() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        tbFragment = new TitleBarFragment();
        tbFragment.setMyFragManager(fragmentManager);
        nbFragment = new NavigationBarFragment();
        nbFragment.setMyFragManager(fragmentManager);
        tbFragment.startFragment(false);
        nbFragment.startFragment(false);
        NetStateNotify netStateNotify = new NetStateNotify(MainActivity.this);
        // NetStateNotify holds the listener weakly, so this activity keeps it in a field.
        stateNotifyInterface = new NetStateNotify.StateNotifyInterface() {
            @Override
            public void stateNotify(BaseActivity baseActivity, boolean state) {
                try {
                    Message msg = baseActivity.getUiUpdateHandler().obtainMessage();
                    if (state) {
                        msg.what = 0;
                    } else {
                        msg.what = 1;
                    }
                    baseActivity.getUiUpdateHandler().sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        netStateNotify.setStateNotifyInterface(stateNotifyInterface);
        beecomServerMng.setNetStateNotify(netStateNotify);
    }

    public void hideNavigationBar() {
        nbFragment.hideFragment(R.anim.navigation_slide_in, R.anim.navigation_slide_out);
    }

    public void showNavigationBar() {
        nbFragment.showFragment(R.anim.navigation_slide_in, R.anim.navigation_slide_out);
    }

    public BaseFragment getTitleBar() {
        return tbFragment;
    }

    public void hideTitleBar() {
        tbFragment.hideFragment(R.anim.title_slide_in, R.anim.title_slide_out);
    }

    public void showTitleBar() {
        tbFragment.showFragment(R.anim.title_slide_in, R.anim.title_slide_out);
    }

    @Override
    public void setSelectedFragment(BaseFragment selectedFragment) {
        this.selectedFragment = selectedFragment;
    }

    @Override
    public void onBackPressed() {
        if (selectedFragment != null) {
            selectedFragment = null;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        // With one entry left, super pops it and the main panel returns, so the back icon is
        // hidden and both bars are shown first. With no entries, super leaves the activity. The
        // cast holds because initView always creates a TitleBarFragment.
        if (fragmentManager.getBackStackEntryCount() == 1) {
            ((TitleBarFragment) tbFragment).hideBackIcon();
            showNavigationBar();
            showTitleBar();
        }
        super.onBackPressed();
    }

    @Override
    public void mainPanelRestore() {
        super.mainPanelRestore();
        ((TitleBarFragment) tbFragment).hideBackIcon();
        showNavigationBar();
        showTitleBar();
    }

    @Override
    public void refreshMainPanel() {
        mainPanelRestore();
        ((NavigationBarFragment) nbFragment).refreshFragmentMain();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.getBackStackEntryCount();
        return super.onKeyDown(keyCode, event);
    }
}
