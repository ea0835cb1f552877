/*
 * Binds the seven TextView fields of MeFragment to views under the given root. Six of them get
 * debounced click listeners, each forwarding to the matching click method of the fragment.
 * messageNotifyTextView is only looked up, because MeFragment sets its own listener on it in
 * onCreateView, so it is neither stored here nor cleared of a listener. unbind reverses the
 * bindings and can run only once.
 */
package com.tordedex.beecom.mepage;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordedex.beecom.R;

public class MeFragment_ViewBinding implements Unbinder
{
    private MeFragment target;

    /**
     * One field per view that received a click listener, kept only so that unbind can detach each
     * listener.
     */
    private View view7f090103;
    private View view7f090128;
    private View view7f0900c4;
    private View view7f0900eb;
    private View view7f090167;
    private View view7f090131;

    @UiThread
    public MeFragment_ViewBinding(final MeFragment target, View source)
    {
        this.target = target;

        View view;
        // findRequiredView fails with the given description if the id is missing from the layout,
        // and castView fails if the view is not a TextView.
        view = Utils.findRequiredView(source, R.id.id_login_or_register_layout_me, "field 'loginOrRegisterTextView' and method 'onIdLoginOrRegisterLayoutMeClicked'");
        target.loginOrRegisterTextView = Utils.castView(view, R.id.id_login_or_register_layout_me, "field 'loginOrRegisterTextView'", TextView.class);

        view7f090103 = view;
        // The debouncing listener drops taps that follow too closely on an earlier one and
        // forwards the rest to the fragment. This stops a double tap from starting the same page
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onIdLoginOrRegisterLayoutMeClicked();
            }
        });

        // Each remaining clickable entry follows the same pattern: find the view, cast it, store
        // it, then attach a forwarding listener.
        view = Utils.findRequiredView(source, R.id.id_personal_layout_me, "field 'personalTextView' and method 'onIdPersonalLayoutMeClicked'");
        target.personalTextView = Utils.castView(view, R.id.id_personal_layout_me, "field 'personalTextView'", TextView.class);

        view7f090128 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onIdPersonalLayoutMeClicked();
            }
        });

        // messageNotifyTextView gets no listener here; MeFragment attaches one in onCreateView.
        target.messageNotifyTextView = Utils.findRequiredViewAsType(source, R.id.id_message_notify_layout_me, "field 'messageNotifyTextView'", TextView.class);

        view = Utils.findRequiredView(source, R.id.id_about_layout_me, "field 'aboutTextView' and method 'onIdAboutLayoutMeClicked'");
        target.aboutTextView = Utils.castView(view, R.id.id_about_layout_me, "field 'aboutTextView'", TextView.class);

        view7f0900c4 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onIdAboutLayoutMeClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.id_finish_layout_me, "field 'loginOutTextView' and method 'onIdFinishLayoutMeClicked'");
        target.loginOutTextView = Utils.castView(view, R.id.id_finish_layout_me, "field 'loginOutTextView'", TextView.class);

        view7f0900eb = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onIdFinishLayoutMeClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.id_settings_layout_me, "field 'settingsTextView' and method 'onIdSettingsLayoutMeClicked'");
        target.settingsTextView = Utils.castView(view, R.id.id_settings_layout_me, "field 'settingsTextView'", TextView.class);

        view7f090167 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onIdSettingsLayoutMeClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.id_policy_layout_me, "field 'policyTextView' and method 'onIdPolicyLayoutMeClicked'");
        target.policyTextView = Utils.castView(view, R.id.id_policy_layout_me, "field 'policyTextView'", TextView.class);

        view7f090131 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onIdPolicyLayoutMeClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind()
    {
        MeFragment target = this.target;
        // unbind can run only once; a second call throws because target has already been cleared.
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // All seven fragment fields are cleared, including messageNotifyTextView. After this, any
        // MeFragment code that still touches these fields would fail with a NullPointerException.
        target.loginOrRegisterTextView = null;
        target.personalTextView = null;
        target.messageNotifyTextView = null;
        target.aboutTextView = null;
        target.loginOutTextView = null;
        target.settingsTextView = null;
        target.policyTextView = null;

        // Only the six views stored above lose their listeners, and the listener MeFragment put on
        // messageNotifyTextView stays attached.
        view7f090103.setOnClickListener(null);
        view7f090103 = null;
        view7f090128.setOnClickListener(null);
        view7f090128 = null;
        view7f0900c4.setOnClickListener(null);
        view7f0900c4 = null;
        view7f0900eb.setOnClickListener(null);
        view7f0900eb = null;
        view7f090167.setOnClickListener(null);
        view7f090167 = null;
        view7f090131.setOnClickListener(null);
        view7f090131 = null;
    }
}
