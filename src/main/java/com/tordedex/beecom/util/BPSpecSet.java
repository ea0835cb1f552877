/*
 * Sends one SPECSET packet to a device at a set host and hands the SPECACK reply to a listener.
 * Callers fill the packet through setSsid, setSsidPassoword, setAdminUser and setHost, then call
 * connect, which opens a MINA connection on a fresh thread. The handler writes the packet as soon
 * as the session opens, passes the reply on and closes the session, and closing the session
 * disposes the connector. Because the packet goes out from sessionOpened, every setter must run
 * before connect, and the response handler must be set before the reply can arrive.
 */
package com.tordedex.beecom.util;

import com.tordedex.beecom.service.BcCodecFactory;
import com.tordedex.beecom.service.NetCommService;
import com.tordedex.bplib.BPPackFactory;
import com.tordedex.bplib.BPPacketSPECACK;
import com.tordedex.bplib.BPPacketSPECSET;
import com.tordedex.bplib.BPPacketType;

import java.net.InetSocketAddress;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BPSpecSet {
    private static final String MODULE_NAME = "BPSpecSet";
    private final Logger logger = LoggerFactory.getLogger(MODULE_NAME);

    /**
     * 连接服务器
     */
    private NioSocketConnector connector;
    /**
     * 长连接session,可以用来发送数据
     */
    private IoSession session;
    /**
     * 主机字符串
     */
    private String host;
    /**
     * 超时时间
     */
    private int timeout = 30;

    private BPPacketSPECSET bpPacketSPECSET;

    private ResponseHandler responseHandler = null;

    public BPSpecSet() {
        connector = null;
        // One packet object is built here and reused by every connect; its payload keeps whatever
        // the setters last wrote.
        bpPacketSPECSET = (BPPacketSPECSET) BPPackFactory.createBPPack(BPPacketType.SPECSET);
    }

    /**
     * Runs on MINA's I/O threads and reads the enclosing instance's packet, handler and connector.
     */
    public class MinaClientHanlder extends IoHandlerAdapter {
        @Override
        public void sessionOpened(IoSession session) throws Exception {
            session.write(bpPacketSPECSET);
        }

        @Override
        public void messageReceived(IoSession session, Object message) throws Exception {
            // Any message that is not a SPECACK makes this cast throw a ClassCastException.
            BPPacketSPECACK bpPacketSPECACK = (BPPacketSPECACK) message;
            LogUtil.d(MODULE_NAME, "get SPECACK, ret=" + bpPacketSPECACK.getVrbHead().getRetCode());
            if (responseHandler != null) {
                responseHandler.onResponse(bpPacketSPECACK);
            }
            // closeOnFlush lets pending writes finish before closing, which in turn fires
            // sessionClosed.
            session.closeOnFlush();
        }

        @Override
        public void sessionClosed(IoSession session) throws Exception {
            // Releases the connector's threads once the single exchange is over; connect() builds
            // a new connector next time.
            connector.dispose();
            connector = null;
        }

        @Override
        public void sessionIdle(IoSession session, IdleStatus status) throws Exception {
            LogUtil.d(MODULE_NAME, "Over Alive time: ");
            // Fires after timeout seconds with neither reads nor writes (30 s by default), ending
            // a session the device never answers.
            session.closeNow();
        }
    }

    /**
     * 连接服务器
     */
    public void connect() {
        // Runs on a new thread because awaitUninterruptibly blocks; connect() returns before the
        // connection exists and failures are only logged, their connector disposed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (connector != null) {
                        connector.dispose();
                    }
                    // The packet type goes into the upper four bits of the header byte and the low
                    // four bits are zero. For instance, a type of 3 gives 0x30.
                    bpPacketSPECSET.getFxHead().setBPType((byte) ((byte) BPPacketType.SPECSET.getType() << 4));
                    bpPacketSPECSET.getVrbHead().setSpecsetType(0);

                    connector = new NioSocketConnector();
                    connector.getFilterChain().addLast("objectFilter",
                            new ProtocolCodecFilter(new BcCodecFactory()));
                    connector.setHandler(new MinaClientHanlder());
                    // Converts seconds to milliseconds, so the default 30 gives 30000.
                    connector.setConnectTimeoutMillis(timeout * 1000L);
                    InetSocketAddress socketAddress = new InetSocketAddress(host, NetCommService.BEECOM_SINGLE_DEVICE_SERVER_PORT);
                    connector.setDefaultRemoteAddress(socketAddress);

                    ConnectFuture future = connector.connect();
                    // Blocks this worker thread until the attempt succeeds, fails or passes the
                    // connect timeout. If the attempt failed, getSession below throws and the
                    // catch runs.
                    future.awaitUninterruptibly();
                    //get session
                    session = future.getSession();

                    //timeout
                    session.getConfig().setIdleTime(IdleStatus.BOTH_IDLE, timeout);
                } catch (Exception ex) {
                    LogUtil.logger(logger, LogUtil.ERROR, ex);
                    if (connector != null) {
                        connector.dispose();
                        connector = null;
                    }
                }
            }
        }).start();
    }

    public interface ResponseHandler {
        void onResponse(BPPacketSPECACK bpPacketSPECACK);
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public ResponseHandler getResponseHandler() {
        return responseHandler;
    }

    public void setResponseHandler(ResponseHandler responseHandler) {
        this.responseHandler = responseHandler;
    }

    public void setSsid(String ssid) {
        bpPacketSPECSET.getPld().setSsid(ssid);
    }

    public void setSsidPassoword(String ssidPassword) {
        bpPacketSPECSET.getPld().setSsidPassword(ssidPassword);
    }

    public void setAdminUser(String adminUser) {
        bpPacketSPECSET.getPld().setAdminUser(adminUser);
    }


}
