/*
 * Asks the user to confirm logging out and is shown as soon as it is constructed. On confirm it
 * logs out through BeecomLogin, then wakes BeecomServerMng with triggerSignal. It then posts a
 * main-panel refresh to the activity's UI handler, so the refresh runs after this click callback
 * has returned. Cancel only logs.
 */
package com.tordedex.beecom.dialog;

import android.content.DialogInterface;

import com.tordedex.beecom.MainActivity;
import com.tordedex.beecom.R;
import com.tordedex.beecom.login.BeecomLogin;
import com.tordedex.beecom.service.BeecomServerMng;
import com.tordedex.beecom.service.PacketResponse;
import com.tordedex.beecom.util.LogUtil;
import com.tordedex.bplib.BPPackFactory;
import com.tordedex.bplib.BPPacket;
import com.tordedex.bplib.BPPacketType;

class LoginOutNoteDialog extends BeecomDialog{

    protected LoginOutNoteDialog(MainActivity mainActivity) {
        super(mainActivity);

        builder.setIcon(R.drawable.ic_person_white).
                setTitle(mainActivity.getResources().getString(R.string.note)).
                setMessage(mainActivity.getResources().getString(R.string.login_out_note));
        builder.setPositiveButton(mainActivity.getResources().getString(R.string.confirm), (dialog, which) -> {
            BeecomServerMng mng = BeecomServerMng.getInstance();
            LogUtil.d(LOG_TAG, "do disconn");
            // The header stores the packet type in its high four bits, so the value is shifted
            // left by 4; for example, a type of 3 becomes 0x30. The byte cast drops any bits above
            // the low four of the type.
            byte type = (byte) BPPacketType.DISCONN.getType();
            BPPackFactory.createBPPack(BPPacketType.DISCONN).getFxHead().setBPType((byte)(type << 4));
            new PacketResponse() {
                @Override
                public void onDone(BPPacket bpPacket) {
                    LogUtil.d("Logout", "done");
                }
                @Override
                public void onTimeout() {
                    LogUtil.d("Logout", "onTimeout");
                }
                @Override
                public void onDo() {
                }

                @Override
                public void onDoing() {
                }
            };
            // Login state is cleared before the server manager is signalled, so whatever the
            // signal wakes runs after logOut.
            BeecomLogin.getInstance().logOut();
            mng.triggerSignal();

            // Posting queues refreshMainPanel on the handler's looper instead of running it inside
            // the button callback, which puts the refresh on the thread that handler belongs to.
            mainActivity.getUiUpdateHandler().post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d(LoginOutNoteDialog.class.getSimpleName(), "getUiUpdateHandler");
                    mainActivity.refreshMainPanel();
                }
            });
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
