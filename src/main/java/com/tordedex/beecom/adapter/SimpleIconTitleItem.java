package com.tordedex.beecom.adapter;

import android.view.View;

/**
 * One list row: an icon, a title and an optional click listener for the whole row.
 */
public class SimpleIconTitleItem {
    private int iconResId;
    private String title;
    private View.OnClickListener onClickListener;

    /**
     * onClickListener may be null. The adapter then leaves the row's click to the ListView.
     */
    public SimpleIconTitleItem(int iconResId, String title, View.OnClickListener onClickListener) {
        this.iconResId = iconResId;
        this.title = title;
        this.onClickListener = onClickListener;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getTitle() {
        return title;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }
}
