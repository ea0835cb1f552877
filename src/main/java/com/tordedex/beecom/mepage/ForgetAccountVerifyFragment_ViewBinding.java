/*
 * Connects the annotated fields and click methods of ForgetAccountVerifyFragment to views found
 * under the given root view. The constructor finds each required view and stores it in the
 * fragment. It also keeps the two clickable views so that unbind can detach their listeners.
 * unbind works once only and throws if called again.
 */
package com.tordedex.beecom.mepage;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordedex.beecom.R;

public class ForgetAccountVerifyFragment_ViewBinding implements Unbinder
{
    private ForgetAccountVerifyFragment target;

    /**
     * These hold the verification-code view and the confirm view, the two that get click
     * listeners, so that unbind can remove those listeners.
     */
    private View view7f09017b;
    private View view7f0900d9;

    @UiThread
    public ForgetAccountVerifyFragment_ViewBinding(final ForgetAccountVerifyFragment target, View source)
    {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.id_verification_code, "field 'idVerificationCode' and method 'onIdForgotAccountVerificationCodeClicked'");
        target.idVerificationCode = Utils.castView(view, R.id.id_verification_code, "field 'idVerificationCode'", EditText.class);
        view7f09017b = view;
        // Taps pass through a DebouncingOnClickListener, which forwards them to the fragment's
        // click method.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.onIdForgotAccountVerificationCodeClicked();
            }
        });
        target.idNoteTextview = Utils.findRequiredViewAsType(source, R.id.id_note_textview, "field 'idNoteTextview'", TextView.class);
        target.idVcodeMethod = Utils.findRequiredViewAsType(source, R.id.id_vcode_method, "field 'idVcodeMethod'", TextView.class);
        // id_confirm only receives a click listener; no fragment field is set to it.
        view = Utils.findRequiredView(source, R.id.id_confirm, "method 'onIdConfirmClicked'");
        view7f0900d9 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.onIdConfirmClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind()
    {
        ForgetAccountVerifyFragment target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // The fragment's view fields become null, so the fragment must not use them after
        // unbinding.
        target.idVerificationCode = null;
        target.idNoteTextview = null;
        target.idVcodeMethod = null;

        view7f09017b.setOnClickListener(null);
        view7f09017b = null;
        view7f0900d9.setOnClickListener(null);
        view7f0900d9 = null;
    }
}
