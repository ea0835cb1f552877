// Stand-in for a Beecom device in Wi-Fi set-up mode (device firmware is not rebuilt here): listens on 127.0.0.1:8024 and answers each SPECSET with a SPECACK.
package com.tordedex.standin;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Takes the router SSID, password and admin account of a SPECSET type 0 (layout: bplib's BPPacketSPECSET) and
 * answers SPECACK return code 0 when the password is the one the device was started with, else RET_CODE_WRONG_PASSWORD.
 */
public class StandInDevice implements Closeable {
    public static final int PORT = 8024;
    public static final int RET_CODE_WRONG_PASSWORD = 1;
    private static final int SPECSET = 13, SPECACK = 15;

    private final String routerPassword;
    private final ServerSocket serverSocket = new ServerSocket();
    /** Router SSID and admin account of the last accepted set-up. */
    public volatile String ssid, adminUser;

    public StandInDevice(String routerPassword) throws IOException {
        this.routerPassword = routerPassword;
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
        Thread thread = new Thread(this::serve, "stand-in device");
        thread.setDaemon(true);
        thread.start();
    }

    private void serve() {
        while (!serverSocket.isClosed()) {
            try (Socket socket = serverSocket.accept()) {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                int type = in.readUnsignedByte() >> 4;
                byte[] body = new byte[BeecomServer.readLength(in)];
                in.readFully(body);
                if (type != SPECSET)
                    continue;
                ByteBuffer vh = ByteBuffer.wrap(body);
                int specsetType = vh.getShort() & 0xFFFF;
                int packSeq = vh.getShort() & 0xFFFF;
                int retCode = RET_CODE_WRONG_PASSWORD;
                if (specsetType == 0) {
                    String newSsid = str8(vh), password = str8(vh), user = str8(vh);
                    if (password.equals(routerPassword)) {
                        ssid = newSsid;
                        adminUser = user;
                        retCode = 0;
                    }
                }
                ByteArrayOutputStream ack = new ByteArrayOutputStream();
                DataOutputStream vhOut = new DataOutputStream(ack);
                vhOut.writeShort(specsetType);
                vhOut.writeShort(packSeq);
                vhOut.writeByte(retCode);
                BeecomServer.Session session = new BeecomServer.Session();
                session.socket = socket;
                session.send(SPECACK, ack);
            } catch (IOException e) {
                // closed, or a client that went away: wait for the next one
            }
        }
    }

    private static String str8(ByteBuffer buf) {
        byte[] bytes = new byte[buf.get() & 0xFF];
        buf.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
    }
}
