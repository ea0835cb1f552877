/*
 * Array adapter for the maintenance device list that always uses the simple icon-and-title row
 * layout and shows the items of the list passed in.
 */
package com.tordedex.beecom.managepage;

import android.content.Context;

import com.tordedex.beecom.R;
import com.tordedex.beecom.adapter.SimpleIconTitleArrayAdapter;
import com.tordedex.beecom.adapter.SimpleIconTitleItem;

import java.util.List;

public class MaintainListAdapter extends SimpleIconTitleArrayAdapter {
    private static int RESOURCE_ID = R.layout.listview_item_simple_icon_title;

    public MaintainListAdapter(Context context, List<SimpleIconTitleItem> objects) {
        super(context, RESOURCE_ID, objects);
    }
}
