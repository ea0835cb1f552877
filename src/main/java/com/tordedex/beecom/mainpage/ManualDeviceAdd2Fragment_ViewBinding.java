/*
 * Binds the fragment's views for ButterKnife. The constructor looks up router_list and
 * refresh_button in the inflated view, assigns routerList and sends refresh clicks to
 * onRefreshButtonClicked. unbind clears routerList, removes the click listener and drops the
 * fragment reference.
 */
package com.tordedex.beecom.mainpage;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordedex.beecom.R;

public class ManualDeviceAdd2Fragment_ViewBinding implements Unbinder {
    private ManualDeviceAdd2Fragment target;

    private View refreshButton;

    @UiThread
    public ManualDeviceAdd2Fragment_ViewBinding(final ManualDeviceAdd2Fragment target, View source) {
        this.target = target;

        target.routerList = Utils.findRequiredViewAsType(source, R.id.router_list, "field 'routerList'", ListView.class);

        View view = Utils.findRequiredView(source, R.id.refresh_button, "method 'onRefreshButtonClicked'");
        refreshButton = view;
        // DebouncingOnClickListener ignores a second click that arrives before the first click's
        // reset has run.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRefreshButtonClicked();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ManualDeviceAdd2Fragment target = this.target;
        if (target == null) {
            // The target is cleared on the first call, so a second unbind throws here.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.routerList = null;

        refreshButton.setOnClickListener(null);
        refreshButton = null;
    }
}
