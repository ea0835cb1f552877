/*
 * Shows a web page in a WebView with a progress bar. The address comes from the INTENT_KEY_URL
 * extra, falling back to Constant.getBeecomIotHome() when absent. Links clicked in the page load
 * in the same WebView.
 */
package com.tordedex.beecom;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tordedex.beecom.baseclass.BaseActivity;
import com.tordedex.beecom.util.Constant;
import com.tordedex.bplib.Util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PoliciesActivity extends BaseActivity {

    private static final String MODULE_NAME = "MainActivity";
    private final Logger logger = LoggerFactory.getLogger(MODULE_NAME);

    public static final String SP_KEY_FIRST_LOAD = "MainActivitySP_KEY_FIRST_LOAD";
    public static final String INTENT_KEY_URL = "INTENT_KEY_URL";

    @BindView(R.id.id_web_main)
    WebView idWebMain;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    private Unbinder unbinder;
    private String targetUrl;

    /**
     * Null selects the default home page. onCreate assigns targetUrl from the intent, so a value
     * set before it runs is replaced.
     */
    public void setUrl(String url){
        if (url==null){
            targetUrl = Constant.getBeecomIotHome();
        }else {
            targetUrl = url;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_privacy);
        unbinder = ButterKnife.bind(this);
        Intent intent = getIntent();
        targetUrl = intent.getStringExtra(INTENT_KEY_URL);
        if (targetUrl==null){
            targetUrl = Constant.getBeecomIotHome();
        }

        idWebMain.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        idWebMain.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                try {
                    // Example: progress 30 makes a hidden bar visible and sets it to 30. At 100
                    // the bar is set to 100 and then hidden, and the next load below 100 shows it
                    // again.
                    if (newProgress < 100 && progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    Util.bcLogErr(e, logger);
                }
            }
        });
        idWebMain.loadUrl(targetUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife view bindings made in onCreate.
        if (unbinder!=null)
            unbinder.unbind();
    }
}
