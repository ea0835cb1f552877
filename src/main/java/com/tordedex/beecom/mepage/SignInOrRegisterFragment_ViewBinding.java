/*
 * Connects SignInOrRegisterFragment to its inflated layout. The constructor looks up six views by
 * id, stores them in the fragment's fields and gives the four clickable ones debounced listeners
 * that call the matching fragment methods. Those four views are also kept here so that unbind can
 * remove their listeners and clear the fragment's fields. unbind may run only once per binding.
 */
package com.tordedex.beecom.mepage;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordedex.beecom.R;

public class SignInOrRegisterFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null marks a binding that has already been
     * undone.
     */
    private SignInOrRegisterFragment target;

    private View loginConfirmView;
    private View seePasswordView;
    private View registerView;
    private View forgetAccountView;

    @UiThread
    public SignInOrRegisterFragment_ViewBinding(SignInOrRegisterFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from source or the view is not an
        // EditText, so a layout change fails at bind time rather than on first use.
        target.accountEditText = Utils.findRequiredViewAsType(source, R.id.id_login_user_name, "field 'accountEditText'", EditText.class);
        target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.id_login_passsword, "field 'passwordEditText'", EditText.class);

        View view;
        // The description string names both the field and the method, and it appears in the
        // exception thrown when the view is missing.
        view = Utils.findRequiredView(source, R.id.id_login_confirm_button, "field 'loginConfirmBtn' and method 'onIdLoginConfirmButtonClicked'");
        target.loginConfirmBtn = Utils.castView(view, R.id.id_login_confirm_button, "field 'loginConfirmBtn'", Button.class);
        loginConfirmView = view;
        // DebouncingOnClickListener ignores further clicks until a reset posted to the main thread
        // has run, so a double tap on confirm starts one login, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIdLoginConfirmButtonClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.id_login_see_password_icon, "field 'seePasswordBtn' and method 'onIdLoginSeePasswordIconClicked'");
        target.seePasswordBtn = Utils.castView(view, R.id.id_login_see_password_icon, "field 'seePasswordBtn'", ImageView.class);
        seePasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIdLoginSeePasswordIconClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.id_register, "field 'registerTxtView' and method 'onIdRegisterClicked'");
        target.registerTxtView = Utils.castView(view, R.id.id_register, "field 'registerTxtView'", TextView.class);
        registerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIdRegisterClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.id_forget_account, "field 'forgetAccountTxtView' and method 'onIdForgetAccountClicked'");
        target.forgetAccountTxtView = Utils.castView(view, R.id.id_forget_account, "field 'forgetAccountTxtView'", TextView.class);
        forgetAccountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIdForgetAccountClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SignInOrRegisterFragment tmp = target;
        if (tmp == null) {
            // A second unbind throws instead of clearing things twice.
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        // After this the fragment no longer holds references to any bound view.
        tmp.accountEditText = null;
        tmp.passwordEditText = null;
        tmp.loginConfirmBtn = null;
        tmp.seePasswordBtn = null;
        tmp.registerTxtView = null;
        tmp.forgetAccountTxtView = null;

        // Each listener captures the fragment through target, so it is removed from its view
        // before the view reference is dropped.
        loginConfirmView.setOnClickListener(null);
        loginConfirmView = null;
        seePasswordView.setOnClickListener(null);
        seePasswordView = null;
        registerView.setOnClickListener(null);
        registerView = null;
        forgetAccountView.setOnClickListener(null);
        forgetAccountView = null;
    }
}
