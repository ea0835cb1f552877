/*
 * A BaseSignalItem built with 0, with its value-type id set to 7.
 */
package com.tordedex.beecom.mainpage;

import com.tordedex.beecom.baseclass.BaseSignalItem;

public class SignalItemBool extends BaseSignalItem {
    public SignalItemBool() {
        super(0);
        this.setSigValTypeId(7);
    }
}
