/*
 * List row for the maintenance screen that also carries the device record it stands for, so a
 * click handler can get the record back from the chosen row.
 */
package com.tordedex.beecom.managepage;

import android.view.View;

import androidx.annotation.NonNull;

import com.tordedex.beecom.adapter.SimpleIconTitleItem;
import com.tordedex.beecom.db.DeviceTable;

public class MaintainListItem extends SimpleIconTitleItem {
    private DeviceTable deviceTable;

    /**
     * Keeps the given record by reference; it is the object DeviceMaintainFragment later edits and
     * saves.
     */
    public MaintainListItem(int resId, String title, @NonNull DeviceTable deviceTable, View.OnClickListener onClickListener) {
        super(resId, title, onClickListener);
        this.deviceTable = deviceTable;
    }

    public DeviceTable getDeviceTable()
    {
        return deviceTable;
    }
}
