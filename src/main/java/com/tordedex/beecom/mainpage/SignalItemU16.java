/*
 * A BaseSignalItem built with 0, with its value-type id set to 1.
 */
package com.tordedex.beecom.mainpage;

import com.tordedex.beecom.baseclass.BaseSignalItem;

public class SignalItemU16 extends BaseSignalItem {
    public SignalItemU16() {
        super(0);
        this.setSigValTypeId(1);
    }
}
