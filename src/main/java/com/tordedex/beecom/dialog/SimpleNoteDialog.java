/*
 * Shows a note with only a title and message, with no buttons or icon, as soon as it is
 * constructed.
 */
package com.tordedex.beecom.dialog;

import com.tordedex.beecom.MainActivity;

class SimpleNoteDialog extends BeecomDialog{
    protected SimpleNoteDialog(MainActivity mainActivity, String title, String subTitle) {
        super(mainActivity);

        builder.setTitle(title).
                setMessage(subTitle);
        builder.show();
    }
}
