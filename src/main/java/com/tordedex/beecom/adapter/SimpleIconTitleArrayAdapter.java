/*
 * Builds icon-and-title rows for a list of SimpleIconTitleItem, reusing a recycled row when the
 * list passes one and inflating the row layout otherwise. The two-argument constructor picks the
 * bundled simple icon-title layout; a layout passed to the other constructor must hold the same
 * icon and title ids.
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
import androidx.annotation.Nullable;

import com.tordedex.beecom.R;

import java.util.List;

/**
 * Shows SimpleIconTitleItems as icon + title rows.
 */
public class SimpleIconTitleArrayAdapter extends ArrayAdapter<SimpleIconTitleItem> {
    /**
     * Row layout inflated when no recycled row is given.
     */
    private int resourceId;

    public SimpleIconTitleArrayAdapter(Context context, List<SimpleIconTitleItem> objects) {
        this(context, R.layout.listview_item_simple_icon_title, objects);
    }

    public SimpleIconTitleArrayAdapter(Context context, int resource, List<SimpleIconTitleItem> objects) {
        super(context, resource, objects);
        resourceId = resource;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        SimpleIconTitleItem item = getItem(position);
        // Passing the parent with attachToRoot false lets the row take the parent's layout params
        // while the list attaches it itself.
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
        ((ImageView) view.findViewById(R.id.id_simple_icon)).setImageResource(item.getIconResId());
        ((TextView) view.findViewById(R.id.id_simple_title)).setText(item.getTitle());
        // Only a row with its own listener takes the click; otherwise the ListView's
        // OnItemClickListener gets it.
        if (item.getOnClickListener() != null)
            view.setOnClickListener(item.getOnClickListener());
        return view;
    }
}
