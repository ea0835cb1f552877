/*
 * Callbacks for one packet exchange: preparation before sending, progress while local work runs,
 * the server reply, and timeout.
 */
package com.tordedex.beecom.service;

import com.tordedex.bplib.BPPacket;

public interface PacketResponse {
    //本地已经完成的情况下，发送BPAnyBase之前的操作；
    void onDo();

    //本地完成的过程中，一般用于显示动画；
    void onDoing();

    //本地完成的回调，并且获取到服务器的回应
    void onDone(BPPacket bpAnyBase);

    //超时
    void onTimeout();
}
