/*
 * A BaseSignalItem built with 0, with its value-type id set to 5.
 */
package com.tordedex.beecom.mainpage;

import com.tordedex.beecom.baseclass.BaseSignalItem;

public class SignalItemFloat extends BaseSignalItem {
    public SignalItemFloat() {
        super(0);
        this.setSigValTypeId(5);
    }
}
