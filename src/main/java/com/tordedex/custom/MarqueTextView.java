/*
 * Keeps a text view's marquee running by always reporting itself focused, so scrolling never
 * depends on where focus actually is.
 */
package com.tordedex.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Single-line TextView that always scrolls (marquee) its text, focused or not.
 */
public class MarqueTextView extends AppCompatTextView {
    public MarqueTextView(Context context) {
        super(context);
    }

    public MarqueTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isFocused() {
        // The real focus state is never consulted, so callers asking this view whether it has
        // focus always get true.
        return true;
    }
}
