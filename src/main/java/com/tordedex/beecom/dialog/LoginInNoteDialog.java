/*
 * Asks the user to sign in and is shown at once on construction. Confirm hides the activity's
 * navigation bar and starts a new SignInOrRegisterFragment on the activity's support fragment
 * manager; cancel only logs.
 */
package com.tordedex.beecom.dialog;

import android.content.DialogInterface;

import com.tordedex.beecom.MainActivity;
import com.tordedex.beecom.R;
import com.tordedex.beecom.baseclass.BaseFragment;
import com.tordedex.beecom.mepage.SignInOrRegisterFragment;
import com.tordedex.beecom.util.LogUtil;

class LoginInNoteDialog extends BeecomDialog{
    protected LoginInNoteDialog(MainActivity mainActivity) {
        super(mainActivity);

        builder.setIcon(R.drawable.ic_person_white).
                setTitle(mainActivity.getResources().getString(R.string.note)).
                setMessage(mainActivity.getResources().getString(R.string.login_note));
        builder.setPositiveButton(mainActivity.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mainActivity.hideNavigationBar();
                // A new fragment is created on every confirm; the dialog itself keeps no reference
                // to it.
                BaseFragment mainPanel = new SignInOrRegisterFragment();
                // The manager is assigned first because the new fragment is not attached to
                // anything yet and so has none of its own.
                mainPanel.setMyFragManager(mainActivity.getSupportFragmentManager());
                mainPanel.startFragment(true);
            }
        });
        builder.setNegativeButton(mainActivity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LogUtil.d(LOG_TAG, "cancelled");
            }
        });
        builder.show();
    }
}
