/*
 * Confirmation dialog for logging out. On confirm it builds a DISCONN packet, pushes it to the
 * server manager, ends the local login and redraws the main panel; on cancel it only logs. The
 * packet is pushed before loginOut runs.
 */
package com.tordedex.beecom;

import android.content.DialogInterface;

import com.tordedex.beecom.util.LogUtil;
import com.tordedex.beecom.service.BeecomServerMng;
import com.tordedex.beecom.service.NetMessage;
import com.tordedex.bplib.BPPackFactory;
import com.tordedex.bplib.BPPacket;
import com.tordedex.bplib.BPPacketType;
import com.tordedex.bplib.FixedHeader;

class LoginOutNoteDialog extends BeecomDialog {
    protected LoginOutNoteDialog(final MainActivity main_activity) {
        super(main_activity);
        builder.setIcon(R.drawable.ic_person_white)
                .setTitle(mainActivity.getResources().getString(R.string.note))
                .setMessage(mainActivity.getResources().getString(R.string.login_out_note));
        builder.setPositiveButton(mainActivity.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                BeecomServerMng beecomServerMng = BeecomServerMng.getInstance();
                LogUtil.d(LOG_TAG, "do disconn");
                // Packet type goes into the high nibble of the first byte
                byte first_byte = (byte) BPPacketType.DISCONN.getType();
                // For example, a type value of 2 becomes 0x20, leaving the low nibble zero.
                first_byte = (byte) (first_byte << 4);
                BPPacket disconn = BPPackFactory.createBPPack(BPPacketType.DISCONN);
                FixedHeader fxHead = disconn.getFxHead();
                fxHead.setBPType(first_byte);
                // The client id is set to 0 here rather than taken from the current login.
                disconn.getVrbHead().setClientId(0);
                beecomServerMng.pushMessage(new NetMessage(disconn, null));

                BeecomLogin beecomLogin = BeecomLogin.getInstance();
                beecomLogin.loginOut();
                // The panel is refreshed after loginOut so that it shows the logged-out state.
                mainActivity.refreshMainPanel();
            }
        });
        builder.setNegativeButton(mainActivity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LogUtil.d(LOG_TAG, "取消");
            }
        });
        builder.show();

    }
}
