/*
 * Shows a signal read-only in a TextView. setSigVal takes the value as a String, clicks are
 * forwarded to that view, and no send path exists.
 */
package com.tordedex.beecom.mainpage;

import android.view.View;
import android.widget.TextView;

import com.tordedex.beecom.db.TableRecordInterface;

/** @noinspection unchecked*/
class SignalViewHolderLongRo
        extends SignalViewHolder {
    private final static String MODULE_NAME =
            SignalViewHolderLongRo.class.getSimpleName();

    private TextView textView;

    public SignalViewHolderLongRo(View sigTitleTextView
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
        // sigVal must be a String or null. Null empties the view, and a Long here throws
        // ClassCastException.
        String textValue = (String)sigVal;
        textView.setText(textValue);
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        textView.setOnClickListener(onClickListener);
    }
}
