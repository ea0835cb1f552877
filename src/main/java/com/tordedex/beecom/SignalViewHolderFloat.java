/*
 * Row holder for floating-point signals. The value view must be an EditText, and setSigVal expects
 * a Float and writes its Float.toString text; for example, 2.5f shows as "2.5".
 */
package com.tordedex.beecom;

import android.view.View;
import android.widget.EditText;

import com.tordedex.beecom.util.LogUtil;

class SignalViewHolderFloat extends SignalViewHolder {
    private static final String LOG_TAG = "SignalViewHolderFloat";
    private EditText editText;

    public SignalViewHolderFloat(View title, View val) {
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
        Float f = (Float) val;
        editText.setText(f.toString());
    }
}
