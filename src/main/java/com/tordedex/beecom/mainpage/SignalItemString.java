/*
 * A BaseSignalItem built with 0, with its value-type id set to 6.
 */
package com.tordedex.beecom.mainpage;

import com.tordedex.beecom.baseclass.BaseSignalItem;

public class SignalItemString extends BaseSignalItem {
    public SignalItemString() {
        super(0);
        this.setSigValTypeId(6);
    }
}
