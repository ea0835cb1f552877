// Stand-in for a Beecom device in Wi-Fi set-up mode (device firmware is not rebuilt here): listens on 127.0.0.1:8024 and answers each SPECSET with a SPECACK.
package com.tordedex.standin;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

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
                int len = 0;
                for (int shift = 0, b = 0x80; (b & 0x80) != 0; shift += 7) {
                    b = in.readUnsignedByte();
                    len |= (b & 0x7F) << shift;
                }
                byte[] body = new byte[len];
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
                socket.getOutputStream().write(specack(specsetType, packSeq, retCode));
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

    private static byte[] specack(int specsetType, int packSeq, int retCode) {
        // byte 0, length 9 (5-byte variable header + CRC32), variable header, CRC32 over all before it
        ByteBuffer buf = ByteBuffer.allocate(11);
        buf.put((byte) (SPECACK << 4)).put((byte) 9).putShort((short) specsetType).putShort((short) packSeq).put((byte) retCode);
        CRC32 crc = new CRC32();
        crc.update(buf.array(), 0, 7);
        buf.putInt((int) crc.getValue());
        return buf.array();
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
    }
}
