/*
 * Shows a web page inside the app. The URL given to the constructor is loaded into a WebView when
 * the view is created; with no URL, the home address from Constant is used instead. Links followed
 * on the page load in the same WebView, and a progress bar tracks loading. startFragment puts the
 * page in the main container with fade animations.
 */
package com.tordedex.beecom.mepage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.tordedex.beecom.R;
import com.tordedex.beecom.baseclass.BaseFragment;
import com.tordedex.beecom.util.Constant;
import com.tordedex.bplib.Util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WebFragment extends BaseFragment {
    private final static String MODULE_NAME = "PrivacyFragment";
    private final Logger logger = LoggerFactory.getLogger(MODULE_NAME);
    @BindView(R.id.id_web_main)
    WebView idWebMain;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    private String targetUrl;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFragmentId(R.layout.fragment_privacy);
    }
    /**
     * Used when the system recreates this page; the URL is then not known and the home page is
     * shown.
     */
    public WebFragment() {
        this(null);
    }

    public WebFragment(String url){
        if(url == null) {
            targetUrl = Constant.getBeecomIotHome();
        }
        else{
            targetUrl = url;
        }
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Relies on super.onCreateView having inflated the layout set in onCreate and bound
        // idWebMain and progressBar, which are used right after.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        idWebMain.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loadUrl keeps each followed link in this WebView instead of
                // letting the system handle it.
                view.loadUrl(url);
                return true;
            }
        });
        idWebMain.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                try {
                    // Example: progress 30 with the bar hidden makes it visible and sets 30;
                    // progress 100 sets 100 and then hides it, so the bar shows only while
                    // loading.
                    if (newProgress < 100 && progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
                catch (Exception ex){
                    // Any exception is logged and swallowed so a progress update never crashes the
                    // page.
                    Util.bcLogErr(ex, logger);
                }
            }
        });
        idWebMain.loadUrl(targetUrl);
        return view;
    }

    /**
     * 以淡入淡出动画替换主界面中的fragment
     * @param addToBackStack 是否压栈
     */
    @Override
    public void startFragment(boolean addToBackStack) {
        FragmentTransaction transaction = getMyFragmentManager().beginTransaction();
        transaction.setCustomAnimations(
                R.animator.fragment_fade_in, R.animator.fragment_fade_out,
                R.anim.fragment_pop_enter, R.anim.fragment_pop_exit
        );
        // replace removes whatever fragment holds id_fragment_main; the first two resources
        // animate this change and the last two animate a later back-stack pop.
        transaction.replace(R.id.id_fragment_main, WebFragment.this);
        if (addToBackStack) {
            // With a null name, pressing back pops this entry and restores the previous fragment.
            transaction.addToBackStack(null);
        }
        // commit schedules the transaction rather than running it at once.
        transaction.commit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
