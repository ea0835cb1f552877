/*
 * Row holder for enumerated signal values. The title view goes to the base class, and the value
 * view must be an AppCompatSpinner, because the constructor casts it and getSigVal returns it.
 */
package com.tordedex.beecom;

import androidx.appcompat.widget.AppCompatSpinner;
import android.view.View;

import com.tordedex.beecom.util.LogUtil;

class SignalViewHolderEnum extends SignalViewHolder {
    private static final String LOG_TAG = "SignalViewHolderEnum";
    private AppCompatSpinner appCompatSpinner;

    public SignalViewHolderEnum(View title, View val) {
        super(title);
        this.appCompatSpinner = (AppCompatSpinner) val;
    }

    @Override
    public View getSigVal() {
        return appCompatSpinner;
    }

    @Override
    public void setSigVal(Object val) {
        LogUtil.d(LOG_TAG, "setSigVal");
    }
}
