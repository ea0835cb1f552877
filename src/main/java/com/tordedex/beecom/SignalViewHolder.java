/*
 * Base class for a row's typed views: it keeps the title TextView, while each subclass owns the
 * value widget and puts a value into it.
 */
package com.tordedex.beecom;

import android.view.View;
import android.widget.TextView;

abstract class SignalViewHolder {
    private TextView sigTitleTextView;

    public SignalViewHolder(View v) {
        this.sigTitleTextView = (TextView) v;
    }

    public TextView getSigTitleTextView() {
        return this.sigTitleTextView;
    }

    // getter function
    public abstract View getSigVal();

    // setter function
    public abstract void setSigVal(Object val);
}
