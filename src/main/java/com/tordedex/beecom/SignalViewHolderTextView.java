/*
 * Row holder for text signals. The value view must be a TextView, and setSigVal casts the value to
 * String and shows it as the row's content text.
 */
package com.tordedex.beecom;

import android.view.View;
import android.widget.TextView;

import com.tordedex.beecom.util.LogUtil;

class SignalViewHolderTextView extends SignalViewHolder {
    private static final String LOG_TAG = "SignalViewHolderTextView";
    private TextView textView;

    public SignalViewHolderTextView(View title, View val) {
        super(title);
        this.textView = (TextView) val;
    }

    @Override
    public View getSigVal() {
        return this.textView;
    }

    @Override
    public void setSigVal(Object val) {
        LogUtil.d(LOG_TAG, "setSigVal");
        this.textView.setText((String) val);
    }
}
