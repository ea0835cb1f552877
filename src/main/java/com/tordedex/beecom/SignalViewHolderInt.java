/*
 * Row holder for the four integer signal types. The value view must be an EditText, and setSigVal
 * expects an Integer and shows it in decimal; for example, -12 shows as "-12".
 */
package com.tordedex.beecom;

import android.view.View;
import android.widget.EditText;

import com.tordedex.beecom.util.LogUtil;

class SignalViewHolderInt extends SignalViewHolder {
    private static final String LOG_TAG = "SignalViewHolderInt";
    private EditText editText;

    public SignalViewHolderInt(View title, View val) {
        super(title);
        this.editText = (EditText) val;
    }

    @Override
    public View getSigVal() {
        return this.editText;
    }

    @Override
    public void setSigVal(Object val) {
        LogUtil.d(LOG_TAG, "setSigVal");
        Integer i = (Integer) val;
        editText.setText(i.toString());
    }
}
