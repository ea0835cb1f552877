/*
 * A BaseSignalItem built with 0, with its value-type id set to 2.
 */
package com.tordedex.beecom.mainpage;

import com.tordedex.beecom.baseclass.BaseSignalItem;

public class SignalItemI32 extends BaseSignalItem {
    public SignalItemI32() {
        super(0);
        this.setSigValTypeId(2);
    }
}
