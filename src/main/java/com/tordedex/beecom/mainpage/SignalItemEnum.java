/*
 * A BaseSignalItem built with 0, with its value-type id set to 4.
 */
package com.tordedex.beecom.mainpage;

import com.tordedex.beecom.baseclass.BaseSignalItem;

public class SignalItemEnum extends BaseSignalItem {
    public SignalItemEnum() {
        super(0);
        this.setSigValTypeId(4);
    }
}
