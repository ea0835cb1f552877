/*
 * Fills the navigation bar fragment's five view fields from a root view and clears them again. The
 * constructor looks up each id under source and casts the result to the field's type, and unbind
 * sets the same fields back to null, once per binding.
 */
package com.tordedex.beecom.navigation;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordedex.beecom.R;

public class NavigationBarFragment_ViewBinding implements Unbinder {
    private NavigationBarFragment target;

    @UiThread
    public NavigationBarFragment_ViewBinding(NavigationBarFragment target, View source) {
        this.target = target;

        // A missing id or a view of another type makes the lookup throw, and the quoted field text
        // appears in the error message.
        target.rbtBeecom = Utils.findRequiredViewAsType(source, R.id.id_radio_button_beecom, "field 'rbtBeecom'", RadioButton.class);
        target.rbtManage = Utils.findRequiredViewAsType(source, R.id.id_radio_button_manage, "field 'rbtManage'", RadioButton.class);
        target.rbtShare = Utils.findRequiredViewAsType(source, R.id.id_radio_button_share, "field 'rbtShare'", RadioButton.class);
        target.rbtMe = Utils.findRequiredViewAsType(source, R.id.id_radio_button_me, "field 'rbtMe'", RadioButton.class);
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.id_radio_group, "field 'radioGroup'", RadioGroup.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        NavigationBarFragment target = this.target;
        // target is cleared before the fields, so a second unbind finds null and throws instead of
        // clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rbtBeecom = null;
        target.rbtManage = null;
        target.rbtShare = null;
        target.rbtMe = null;
        target.radioGroup = null;
    }
}
