/*
 * Shows a float signal read-only, formatted to the item's accuracy.
 */
package com.tordedex.beecom.mainpage;

import android.view.View;
import android.widget.TextView;

import com.tordedex.beecom.baseclass.BaseSignalItem;
import com.tordedex.beecom.db.TableRecordInterface;

import java.util.Locale;

class SignalViewHolderFloatRo extends SignalViewHolder {
    private static final String MODULE_NAME = "SignalViewHolderFloatRo";
    private TextView textView;

    public SignalViewHolderFloatRo(View sigTitleTextView, View sigContentView, TableRecordInterface deviceInfo) {
        super(sigTitleTextView, deviceInfo);
        this.textView = (TextView)sigContentView;
    }

    @Override
    public View getSigVal() {
        return this.textView;
    }

    @Override
    public void setSigVal(Object sigVal) {
        // A null value or an unbound holder leaves the previous text in place; otherwise the Float
        // is formatted as in the editable holder, so accuracy 1 and 2.46 give "2.5".
        if(null == sigVal) {
            return;
        }
        BaseSignalItem baseSignalItemIn = getBaseSignalItem();
        if(null == baseSignalItemIn) {
            return;
        }
        String formatStr = "%." + baseSignalItemIn.getAccuracy() + "f";
        Float input = (Float) sigVal;
        this.textView.setText(String.format(Locale.getDefault(), formatStr, input));
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener){
        // Forwards click listeners to the text view, since this row has no editing widget of its
        // own.
        this.textView.setOnClickListener(onClickListener);
    }
}
