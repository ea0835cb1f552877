/*
 * Shows an integer signal read-only in a TextView. setSigVal writes the value's text,
 * setOnClickListener forwards clicks to that view, and nothing is ever sent to a device.
 */
package com.tordedex.beecom.mainpage;

import android.view.View;
import android.widget.TextView;

import com.tordedex.beecom.db.TableRecordInterface;

/** @noinspection unchecked*/
class SignalViewHolderIntRo
        extends SignalViewHolder {
    private final static String MODULE_NAME =
            SignalViewHolderIntRo.class.getSimpleName();

    private TextView textView;

    public SignalViewHolderIntRo(View sigTitleTextView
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
        // sigVal is the item's integer value (Long, Integer or Short); null leaves the text empty.
        textView.setText(null == sigVal ? null : sigVal.toString());
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        // Clicks go to the value view only, not to the title.
        textView.setOnClickListener(onClickListener);
    }
}
