/*
 * Shows a text signal read-only in a TextView. setSigVal takes a String, clicks are forwarded to
 * the view, and nothing is sent to a device.
 */
package com.tordedex.beecom.mainpage;

import android.view.View;
import android.widget.TextView;

import com.tordedex.beecom.db.TableRecordInterface;

/** @noinspection unchecked*/
class SignalViewHolderTextViewRo
        extends SignalViewHolder {
    private final static String MODULE_NAME =
            SignalViewHolderTextViewRo.class.getSimpleName();

    private TextView textView;

    public SignalViewHolderTextViewRo(View sigTitleTextView
            , View sigValView
            , TableRecordInterface tableRecordInterface) {
        super(sigTitleTextView, tableRecordInterface);
        // The value view must be a TextView, or this cast throws.
        this.textView = (TextView) sigValView;
    }

    @Override
    public View getSigVal() {
        return textView;
    }

    @Override
    public void setSigVal(Object sigVal) {
        // sigVal must be a String or null. Null empties the view, and any other type throws
        // ClassCastException.
        String textValue = (String)sigVal;
        textView.setText(textValue);
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        textView.setOnClickListener(onClickListener);
    }
}
