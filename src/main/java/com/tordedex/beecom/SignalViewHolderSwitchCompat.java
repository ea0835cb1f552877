/*
 * Row holder for on/off signals. The value view must be a SwitchCompat, and setSigVal unboxes a
 * Boolean into its checked state, so true turns the switch on and false turns it off.
 */
package com.tordedex.beecom;

import androidx.appcompat.widget.SwitchCompat;
import android.view.View;

import com.tordedex.beecom.util.LogUtil;

class SignalViewHolderSwitchCompat extends SignalViewHolder {
    private static final String LOG_TAG = "SignalViewHolderSwitchCompat";
    private SwitchCompat switchCompat;

    public SignalViewHolderSwitchCompat(View title, View val) {
        super(title);
        this.switchCompat = (SwitchCompat) val;
    }

    @Override
    public View getSigVal() {
        return this.switchCompat;
    }

    @Override
    public void setSigVal(Object val) {
        LogUtil.d(LOG_TAG, "setSigVal");
        this.switchCompat.setChecked((Boolean) val);
    }
}
