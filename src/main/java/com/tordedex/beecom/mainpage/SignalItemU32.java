/*
 * A BaseSignalItem built with 0, with its value-type id also 0.
 */
package com.tordedex.beecom.mainpage;

import com.tordedex.beecom.baseclass.BaseSignalItem;

public class SignalItemU32 extends BaseSignalItem {
    public SignalItemU32() {
        super(0);
        this.setSigValTypeId(0);
    }
}
