/*
 * A BaseSignalItem built with 0, with its value-type id set to 3.
 */
package com.tordedex.beecom.mainpage;

import com.tordedex.beecom.baseclass.BaseSignalItem;

public class SignalItemI16 extends BaseSignalItem {
    public SignalItemI16() {
        super(0);
        this.setSigValTypeId(3);
    }
}
