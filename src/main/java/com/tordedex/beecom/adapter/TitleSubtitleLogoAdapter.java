/*
 * Fills each row of the caller's layout with an item's logo, title and subtitle, reusing a
 * recycled row when one is passed. The layout must contain the logo, title and subtitle ids, or
 * the lookups return null and the setters throw.
 */
package com.tordedex.beecom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tordedex.beecom.R;

import java.util.List;

/**
 * Shows each item as logo, title and subtitle in the given row layout.
 */
public class TitleSubtitleLogoAdapter extends ArrayAdapter<TitleSubtitleLogoItem> {
    private int resourceId;

    public TitleSubtitleLogoAdapter(Context context, int resource, List<TitleSubtitleLogoItem> objects) {
        super(context, resource, objects);
        resourceId = resource;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // A recycled row came from this adapter and already has all three views, so only their
        // contents are reset below.
        View view = (convertView != null) ? convertView
                : LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
        TitleSubtitleLogoItem item = getItem(position);
        ((ImageView) view.findViewById(R.id.id_tsl_logo)).setImageResource(item.getLogoResId());
        ((TextView) view.findViewById(R.id.id_tsl_title)).setText(item.getTitle());
        ((TextView) view.findViewById(R.id.id_tsl_subtitle)).setText(item.getSubtitle());
        return view;
    }
}
