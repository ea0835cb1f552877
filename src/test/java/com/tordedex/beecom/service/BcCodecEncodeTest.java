/*
 * Builds packets as the app does, encodes them with BcCodecFactory's encoder and compares each
 * body with a fixed byte layout. Before that, body checks the frame's type byte, remaining length
 * and CRC32. Sequence numbers are read from the packet after encoding and placed in the expected
 * bytes as high byte, then low byte. Some cases feed the output to BcCodecDecodeTest.decode to
 * check that a written packet reads back the same. Logging is silenced for each test and restored
 * afterwards.
 */
package com.tordedex.beecom.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import com.tordedex.beecom.util.LogUtil;
import com.tordedex.bplib.BPPackFactory;
import com.tordedex.bplib.BPPacket;
import com.tordedex.bplib.BPPacketType;
import com.tordedex.bplib.FixedHeader;
import com.tordedex.bplib.VariableHeader;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.filter.codec.ProtocolCodecSession;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The bytes BcCodecFactory writes for the packets the client sends (layout: bplib's BPPacketType, FixedHeader, VariableHeader, BPPacket and the packet classes). */
public class BcCodecEncodeTest {
    /**
     * Holds the LogUtil level across a test so that restoreLog can put it back. LogUtil.level is
     * static and shared with every other test.
     */
    private int logLevel;

    @Before
    public void quietLog() {
        logLevel = LogUtil.level;
        LogUtil.level = LogUtil.NOTHING;
    }

    @After
    public void restoreLog() {
        LogUtil.level = logLevel;
    }

    /** A packet made the way the app makes it: factory, then setBPType(type << 4). */
    static BPPacket create(BPPacketType type) {
        BPPacket packet = BPPackFactory.createBPPack(type);
        // The type is set again as a raw byte with the type in the high nibble, the step the app
        // takes after the factory call.
        packet.getFxHead().setBPType((byte) (type.getType() << 4));
        return packet;
    }

    static byte[] encode(BPPacket packet) throws Exception {
        ProtocolCodecSession session = new ProtocolCodecSession();
        // The encoder writes to the session's encoder output queue rather than returning bytes.
        new BcCodecFactory().getEncoder(session).encode(session, packet, session.getEncoderOutput());
        // Only the first queued buffer is read, so each frame is expected as one buffer.
        IoBuffer buf = (IoBuffer) session.getEncoderOutputQueue().poll();
        byte[] bytes = new byte[buf.remaining()];
        buf.get(bytes);
        return bytes;
    }

    /** Checks type byte, remaining length and CRC32 of a frame and returns its body. */
    static byte[] body(byte[] frame, BPPacketType type) {
        assertEquals(type.getType() << 4, frame[0] & 0xff);
        // Decodes the variable-length value starting at byte 1. For example, 0x98 0x01 gives 0x18
        // + (1 << 7) = 152.
        int len = 0, shift = 0, pos = 1;
        byte b;
        do {
            b = frame[pos++];
            len |= (b & 0x7f) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        // The length must cover everything after the length bytes, body and CRC included.
        assertEquals(frame.length - pos, len);
        CRC32 crc = new CRC32();
        crc.update(frame, 0, frame.length - 4);
        // The CRC covers all but the last four bytes and is stored big-endian. Masking turns the
        // signed int into the unsigned value that CRC32 returns.
        assertEquals(crc.getValue(), ByteBuffer.wrap(frame, frame.length - 4, 4).getInt() & 0xFFFFFFFFL);
        return Arrays.copyOfRange(frame, pos, frame.length - 4);
    }

    static byte[] bytes(int... values) {
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            // The cast keeps the low 8 bits, so seq >> 8 and seq give the high and low byte, and
            // 0xFF fits.
            bytes[i] = (byte) values[i];
        }
        return bytes;
    }

    @Test
    public void connectAndPing() throws Exception {
        // as NetCommService.sessionOpened builds it
        BPPacket connect = create(BPPacketType.CONNECT);
        connect.getFxHead().setFlags((byte) (BPPacketType.CONNECT.getType() << 4));
        connect.getVrbHead().setLevel(0);
        connect.getVrbHead().setUserFlag();
        connect.getVrbHead().setPwdFlag();
        connect.getVrbHead().setUserClientFlag();
        connect.getVrbHead().setAliveTime(BPPacket.getAliveTime());
        connect.getVrbHead().setTimeout(BPPacket.getTimeout());
        connect.getPld().setUserName("ab");
        connect.getPld().setPassword("c");
        // User name and password are each written with a two-byte length before their chars, as
        // the bytes 0, 2, 'a', 'b' show.
        assertArrayEquals(bytes(0, 0xE0, 0, 0, 0, 60, 10, 0, 2, 'a', 'b', 0, 1, 'c'),
                body(encode(connect), BPPacketType.CONNECT));

        BPPacket ping = create(BPPacketType.PING);
        // The sequence is read only after encoding and is built into the expected body as its last
        // two bytes.
        byte[] body = body(encode(ping), BPPacketType.PING);
        int seq = ping.getVrbHead().getPackSeq();
        assertTrue(seq >= 2);
        assertArrayEquals(bytes(0, 0, 0, seq >> 8, seq), body);

        // a PINGACK reads back as it was written
        FixedHeader fxHead = new FixedHeader();
        // This PINGACK is built from a FixedHeader rather than create. It is then decoded with the
        // decode test's helper to check that its fields survive a round trip.
        fxHead.setPacketType(BPPacketType.PINGACK);
        BPPacket pingack = BPPackFactory.createBPPack(fxHead);
        pingack.getVrbHead().setClientId(0x1234);
        pingack.getVrbHead().setPackSeq(7);
        pingack.getVrbHead().setRetCode(9);
        BPPacket read = BcCodecDecodeTest.decode(encode(pingack)).get(0);
        assertEquals(0x1234, read.getVrbHead().getClientId());
        assertEquals(7, read.getVrbHead().getPackSeq());
        assertEquals(9, read.getVrbHead().getRetCode());
    }

    @Test
    public void getForSignalMapsAndForValues() throws Exception {
        // as NetCommService asks for the maps of a device
        BPPacket get = create(BPPacketType.GET);
        // These three flags give 0x1C, the first body byte, and the language byte 0x40 follows it.
        get.getVrbHead().setSysSigMapFlag().setSysSigMapCustomInfo().setCusSigMapFlag();
        get.getVrbHead().setLanguageFlags(0x40);
        get.getPld().setDevUniqId(0x01020304L);
        get.getVrbHead().initPackSeq();
        int seq = get.getVrbHead().getPackSeq();
        // Device id 0x01020304 is written big-endian as 1, 2, 3, 4.
        assertArrayEquals(bytes(0x1C, 0x40, seq >> 8, seq, 1, 2, 3, 4), body(encode(get), BPPacketType.GET));
        // a sequence once set stays when the packet is queued and sent
        assertEquals(seq, get.getVrbHead().getPackSeq());

        get = create(BPPacketType.GET);
        get.getVrbHead().setSigValueFlag();
        get.getPld().setDevUniqId(0xFFFFFFFEL);
        get.getPld().setSignalLst(Arrays.asList(0xE000, 7));
        byte[] body = body(encode(get), BPPacketType.GET);
        seq = get.getVrbHead().getPackSeq();
        // Without map flags the body has no language byte. It holds flags 0x01, the sequence, the
        // device id, a one-byte count of 2 and the two-byte ids 0xE000 and 7.
        assertArrayEquals(bytes(0x01, seq >> 8, seq, 0xFF, 0xFF, 0xFF, 0xFE, 2, 0xE0, 0, 0, 7), body);
    }

    @Test
    public void postPushAckAndSpecset() throws Exception {
        BPPacket post = create(BPPacketType.POST);
        post.getVrbHead().setSigValueFlag();
        post.getPld().setDevUniqId(5);
        // LinkedHashMap keeps insertion order, which fixes the order of the entries in the
        // expected bytes.
        Map<Integer, Pair<Byte, Object>> values = new LinkedHashMap<>();
        values.put(0x10, new Pair<Byte, Object>((byte) 5, 1.5f));
        values.put(0x11, new Pair<Byte, Object>((byte) 7, true));
        values.put(0x12, new Pair<Byte, Object>((byte) 0, 3));   // the integer rows pass an Integer for U32
        post.getPld().setSignalValues(values);
        byte[] body = body(encode(post), BPPacketType.POST);
        int seq = post.getVrbHead().getPackSeq();
        // Each entry is a two-byte id, a type byte and the value: float 1.5 as 0x3FC00000, boolean
        // true as 1, and U32 3 as four bytes.
        assertArrayEquals(bytes(0x01, seq >> 8, seq, 0, 0, 0, 5, 3, 0, 0x10, 5, 0x3F, 0xC0, 0, 0,
                0, 0x11, 7, 1, 0, 0x12, 0, 0, 0, 0, 3), body);

        // the ack of a received PUSH keeps its sequence
        BPPacket push = BcCodecDecodeTest.decode(BcCodecDecodeTest.frame(BPPacketType.PUSH, 0x00, 0x12, 0x34)).get(0);
        BPPacket ack = BPPackFactory.createBPPackAck(push);
        ack.getVrbHead().initPackSeq();
        // Even though initPackSeq runs, the ack carries 0x1234, the sequence of the PUSH it
        // answers.
        assertArrayEquals(bytes(0, 0x12, 0x34, 0), body(encode(ack), BPPacketType.PUSHACK));

        // Wi-Fi settings for a device (BPSpecSet) and the profile timestamp request
        BPPacket specset = create(BPPacketType.SPECSET);
        specset.getVrbHead().setSpecsetType(0);
        specset.getPld().setSsid("w");
        specset.getPld().setSsidPassword("pw");
        specset.getPld().setAdminUser("u");
        body = body(encode(specset), BPPacketType.SPECSET);
        seq = specset.getVrbHead().getPackSeq();
        // The second byte carries the specset type. The three strings each take a one-byte length,
        // unlike the two-byte lengths in CONNECT.
        assertArrayEquals(bytes(0, 0, seq >> 8, seq, 1, 'w', 2, 'p', 'w', 1, 'u'), body);

        specset = create(BPPacketType.SPECSET);
        specset.getVrbHead().setSpecsetType(1);
        specset.getPld().setTimestampType(0);
        body = body(encode(specset), BPPacketType.SPECSET);
        seq = specset.getVrbHead().getPackSeq();
        // With type 1 only the timestamp type byte follows the sequence.
        assertArrayEquals(bytes(0, 1, seq >> 8, seq, 0), body);
    }

    @Test
    public void remainingLengthPast127TakesTwoBytes() throws Exception {
        BPPacket post = create(BPPacketType.POST);
        post.getVrbHead().setSigValueFlag();
        Map<Integer, Pair<Byte, Object>> values = new LinkedHashMap<>();
        for (int i = 0; i < 20; i++) {
            // Values here are Long, while the POST above passes an Integer for type 0. Both are
            // written as four bytes.
            values.put(i, new Pair<Byte, Object>((byte) 0, (long) i));
        }
        post.getPld().setSignalValues(values);
        byte[] frame = encode(post);
        // 3 + 4 + 1 + 20 * 7 body bytes + 4 CRC = 152 = 0x98 0x01
        assertEquals(0x98, frame[1] & 0xff);
        assertEquals(0x01, frame[2]);
        // 148 is 152 minus the four CRC bytes. The device id still takes its four bytes although
        // it is never set here.
        assertEquals(148, body(frame, BPPacketType.POST).length);
    }
}
