/*
 * Builds framed byte streams by hand and runs them through the decoder from BcCodecFactory,
 * checking the packet class and fields each frame yields. frame wraps a body in a type byte, a
 * variable-length remaining length and a CRC32, and concat and str help assemble the bodies.
 * decode pushes one or more reads through a single session and decoder, so a partial frame carries
 * over from one read to the next. The tests cover the four ack packets, signal maps and values in
 * GETACK, a PUSH with a device list, and frames cut at arbitrary points.
 */
package com.tordedex.beecom.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import com.tordedex.bplib.BPCustomSignalMapEntry;
import com.tordedex.bplib.BPPacket;
import com.tordedex.bplib.BPPacketCONNACK;
import com.tordedex.bplib.BPPacketGETACK;
import com.tordedex.bplib.BPPacketPINGACK;
import com.tordedex.bplib.BPPacketPOSTACK;
import com.tordedex.bplib.BPPacketPUSH;
import com.tordedex.bplib.BPPacketSPECACK;
import com.tordedex.bplib.BPPacketType;
import com.tordedex.bplib.BPSysSignalCustom;
import com.tordedex.bplib.Payload;

import java.io.ByteArrayOutputStream;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.DefaultTransportMetadata;
import org.apache.mina.core.session.IoSessionConfig;
import org.apache.mina.filter.codec.ProtocolCodecSession;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.junit.Test;

/** The packets BcCodecFactory yields from bytes in the layout of bplib's BPPacketType, FixedHeader, VariableHeader, BPPacket and the packet classes. */
public class BcCodecDecodeTest {

    /** A whole frame: type byte, remaining length, body and CRC32. */
    static byte[] frame(BPPacketType type, int... body) {
        // The frame is built in one buffer so that the CRC below covers the type byte and the
        // length bytes as well as the body.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The packet type sits in the high nibble of the first byte, and the low nibble stays
        // zero.
        out.write(type.getType() << 4);
        // The remaining length counts the body plus the four CRC bytes that follow it.
        int len = body.length + 4;
        do {
            // Each byte holds seven bits, lowest group first, with 0x80 set while more bytes
            // follow. A 153-byte body gives 157, written as 0x9D (29 | 0x80) and then 0x01.
            out.write((len & 0x7f) | (len > 0x7f ? 0x80 : 0));
            len >>= 7;
        } while (len > 0);
        for (int b : body) {
            out.write(b);
        }
        CRC32 crc = new CRC32();
        crc.update(out.toByteArray());
        long c = crc.getValue();
        // The CRC goes out big-endian, and write keeps only the low byte of each shifted value.
        out.write((int) (c >> 24));
        out.write((int) (c >> 16));
        out.write((int) (c >> 8));
        out.write((int) c);
        return out.toByteArray();
    }

    /** Feeds the chunks one read at a time and returns every packet yielded. */
    static List<BPPacket> decode(byte[]... reads) throws Exception {
        // One session and one decoder serve every read, so bytes left over from one read are still
        // there when the next read arrives.
        ProtocolCodecSession session = new ProtocolCodecSession();
        // a stream transport like TCP: a read may hold part of a frame
        session.setTransportMetadata(new DefaultTransportMetadata("test", "stream", false, true,
                SocketAddress.class, IoSessionConfig.class, Object.class));
        ProtocolDecoder decoder = new BcCodecFactory().getDecoder(session);
        List<BPPacket> packets = new ArrayList<>();
        for (byte[] read : reads) {
            // Each read is wrapped as its own buffer, and the decoder writes finished packets to
            // the session's decoder output.
            decoder.decode(session, IoBuffer.wrap(read), session.getDecoderOutput());
            Object o;
            // The queue is drained after every read, which keeps packets in arrival order and lets
            // a caller see that a partial read produced nothing.
            while ((o = session.getDecoderOutputQueue().poll()) != null) {
                // The cast throws ClassCastException if the decoder emits anything other than a
                // BPPacket.
                packets.add((BPPacket) o);
            }
        }
        return packets;
    }

    /**
     * Sums all the lengths first, then copies each part in order. With no parts it returns an
     * empty array.
     */
    static int[] concat(int[]... parts) {
        int n = 0;
        for (int[] p : parts) n += p.length;
        int[] all = new int[n];
        n = 0;
        for (int[] p : parts) {
            System.arraycopy(p, 0, all, n, p.length);
            n += p.length;
        }
        return all;
    }

    /**
     * Writes a one-byte length followed by one int per char, so str("") gives just {0}.
     */
    static int[] str(String s) {
        int[] r = new int[s.length() + 1];
        r[0] = s.length();
        for (int i = 0; i < s.length(); i++) r[i + 1] = s.charAt(i);
        return r;
    }

    @Test
    public void connackPingackPostackSpecack() throws Exception {
        // Four frames arrive in four reads, and each must yield exactly one packet, in order.
        List<BPPacket> packets = decode(
                frame(BPPacketType.CONNACK, 0, 0, 4),
                frame(BPPacketType.PINGACK, 0, 0, 1, 0, 7, 0),
                frame(BPPacketType.POSTACK, 0x01, 0, 8, 3, 0, 42),
                frame(BPPacketType.SPECACK, 0, 1, 0, 9, 0, 0, 0, 0, 0, 0x65, 0x43, 0x21, 0x00));
        assertEquals(4, packets.size());
        assertTrue(packets.get(0) instanceof BPPacketCONNACK);
        assertSame(BPPacketType.CONNACK, packets.get(0).getPackTypeFxHead());
        assertEquals(4, packets.get(0).getVrbHead().getRetCode());
        assertTrue(packets.get(1) instanceof BPPacketPINGACK);
        assertEquals(7, packets.get(1).getVrbHead().getPackSeq());
        assertTrue(packets.get(2) instanceof BPPacketPOSTACK);
        assertEquals(8, packets.get(2).getVrbHead().getPackSeq());
        assertEquals(3, packets.get(2).getVrbHead().getRetCode());
        // The last two POSTACK bytes, 0 and 42, read back as the unsupported signal id 42.
        assertEquals(42, packets.get(2).getPld().getUnsupportedSignalId().intValue());
        assertTrue(packets.get(3) instanceof BPPacketSPECACK);
        assertEquals(9, packets.get(3).getVrbHead().getPackSeq());
        // The last four SPECACK bytes form 0x65432100 big-endian.
        assertEquals(0x65432100L, packets.get(3).getPld().getTimestamp());
    }

    @Test
    public void getackWithSignalMaps() throws Exception {
        // Flags 0x1C ask for the system map, its custom info and the custom map. These are the
        // same bits the encode test's GET sets for those three maps.
        int[] body = concat(
                new int[]{0x1C, 0x40, 0, 5, 0, 0, 0, 0, 9},     // flags, lang, packSeq, retCode, devId
                new int[]{0, 2, 0, 0, 0, 3},                     // system map: offsets 0 and 3
                new int[]{0, 1, 0xE0, 3, 1, 0x01, 0x71,           // 1 custom info: 0xE003 U16, flags 0x171
                        1, 0, 10, 0, 20, 0, 15, 2},               // stats, min 10, max 20, def 15, alarm class 2
                new int[]{0, 1, 0, 0x21, 4, 0x03, 1, 0, 0x40},   // 1 custom signal 0x21 enum, display+alarm, rw, en
                str("Mode"), str("Grp"), str(""),                // name, group, unit
                new int[]{3, 0, 1, 0, 2, 0, 1, 2, 0, 0}, str("Off"), // alarm, def 1, 2 enums
                new int[]{0, 1}, str("On"));
        BPPacket packet = decode(frame(BPPacketType.GETACK, body)).get(0);
        assertTrue(packet instanceof BPPacketGETACK);
        assertEquals(5, packet.getVrbHead().getPackSeq());
        Payload pld = packet.getPld();
        assertEquals(9, pld.getDevUniqId());
        // The system map's count of 2 is followed by the two-byte offsets 0 and 3.
        assertEquals(Arrays.asList(0, 3), pld.getBpSysSignal().getSysSignalOffsetLst());

        BPSysSignalCustom custom = pld.getBpSysSignalCustomList().get(0);
        assertEquals(0xE003, custom.getSysSigId());
        assertEquals(0x171, custom.getFlags());
        assertTrue(custom.isStaticsSupported());
        assertEquals(10, custom.getMinVal());
        assertEquals(20, custom.getMaxVal());
        assertEquals(15, custom.getDefVal());
        assertEquals(2, custom.getAlmClass());

        BPCustomSignalMapEntry entry = pld.getBpCustomSignalMap().getBpCustomSignalMapEntryList().get(0);
        assertEquals(0x21, entry.getSignalId());
        assertEquals(4, entry.getValType());
        assertTrue(entry.isDisplay() && entry.isAlarm() && !entry.enStatistics());
        assertEquals(1, entry.getPermission());
        assertEquals(0x40, entry.getLanguageMask());
        // Language byte 0x40 is bit 6, so the name, group and enum texts are all stored under key
        // 6.
        assertEquals("Mode", entry.getCustomSignalNameLangMap().get(6));
        assertEquals("Grp", entry.getCustomSignalGroupLangMap().get(6));
        assertEquals(3, entry.getAlarmClass());
        assertEquals(2, entry.getDelayAfterAlarm());
        assertEquals(1, entry.getDefValue());
        // The enum entry carries no minimum, so getMinValue returns null.
        assertNull(entry.getMinValue());
        // Enum texts are keyed first by enum value (0 for "Off", 1 for "On") and then by language.
        assertEquals("Off", entry.getCustomSignalEnumLangMap().get(0).get(6));
        assertEquals("On", entry.getCustomSignalEnumLangMap().get(1).get(6));
    }

    @Test
    public void eightValueTypesInGetack() throws Exception {
        // Flags 0x01 select signal values only. Next come packSeq 6, return code 0, device id 1
        // and a count of 8 entries, each a two-byte id, a type byte from 0 to 7 and a value sized
        // by that type.
        int[] body = concat(
                new int[]{0x01, 0, 6, 0, 0, 0, 0, 1, 8},
                new int[]{0, 1, 0, 0xFF, 0xFF, 0xFF, 0xFE},      // U32
                new int[]{0, 2, 1, 0xFF, 0xFE},                  // U16
                new int[]{0, 3, 2, 0xFF, 0xFF, 0xFF, 0xFE},      // I32
                new int[]{0, 4, 3, 0xFF, 0xFE},                  // I16
                new int[]{0, 5, 4, 0, 3},                        // enum
                new int[]{0, 6, 5, 0x3F, 0xC0, 0, 0},            // float
                new int[]{0, 7, 6}, str("hi"),                   // string
                new int[]{0, 8, 7, 1});                          // boolean
        Map<Integer, Pair<Byte, Object>> values = decode(frame(BPPacketType.GETACK, body)).get(0).getPld().getSignalValues();
        // assertEquals on objects uses equals, so each line also pins the boxed type: U32 comes
        // back as Long, U16, I32 and enum as Integer, I16 as Short, float as Float and boolean as
        // Boolean.
        assertEquals(0xFFFFFFFEL, values.get(1).second);
        assertEquals(0xFFFE, values.get(2).second);
        assertEquals(-2, values.get(3).second);
        // The bytes 0xFF 0xFE give 65534 as U16 but (short) -2 as I16. Likewise 0xFFFFFFFE gives
        // 4294967294 as U32 but -2 as I32.
        assertEquals((short) -2, values.get(4).second);
        assertEquals(3, values.get(5).second);
        // 0x3FC00000 is the IEEE 754 single-precision form of 1.5.
        assertEquals(1.5f, values.get(6).second);
        assertEquals("hi", values.get(7).second);
        assertEquals(true, values.get(8).second);
        // first holds the type code from the frame, which is 7 for the boolean.
        assertEquals(7, values.get(8).first.intValue());
    }

    @Test
    public void pushWithDeviceListAndValues() throws Exception {
        // The body is flags 0x03 and packSeq 0x21, then a two-byte device count of 1 and the
        // device entry. After that come device id 7 and two type-1 values: 0x30 = 9 and 0x31 = 8.
        BPPacket push = decode(frame(BPPacketType.PUSH, 0x03, 0, 0x21,
                0, 1, 0, 0, 0, 7, 0xCA, 0xFE, 0xBA, 0xBE,        // 1 device: id 7, map checksum
                0, 0, 0, 7, 2, 0, 0x30, 1, 0, 9, 0, 0x31, 1, 0, 8)).get(0);
        assertTrue(push instanceof BPPacketPUSH);
        assertEquals(0x21, push.getVrbHead().getPackSeq());
        // The device map is keyed by Long, hence 7L.
        assertEquals(Long.valueOf(0xCAFEBABEL), push.getPld().getDeviceIdMap().get(7L));
        assertEquals(7, push.getPld().getDevUniqId());
        // Values are grouped by type code, and type 1 holds both entries in frame order.
        List<Pair<Integer, Object>> u16 = push.getPld().getValType2SignalValMap().get(1);
        assertEquals(2, u16.size());
        assertEquals(0x30, u16.get(0).first.intValue());
        assertEquals(9, u16.get(0).second);
    }

    @Test
    public void framesSplitAcrossReadsAndJoinedInOne() throws Exception {
        // 153 body bytes plus 4 CRC bytes make a remaining length of 157, which needs two length
        // bytes. The PINGACK frame is therefore 1 + 2 + 153 + 4 = 160 bytes, and the CONNACK after
        // it is 9.
        int[] longBody = new int[3 + 150];
        longBody[4] = 7;                                         // PINGACK with packSeq 7 and 150 spare bytes
        byte[] a = frame(BPPacketType.PINGACK, longBody);       // remaining length takes 2 bytes
        byte[] b = frame(BPPacketType.CONNACK, 0, 0, 0);
        byte[] all = new byte[a.length + b.length];
        System.arraycopy(a, 0, all, 0, a.length);
        System.arraycopy(b, 0, all, a.length, b.length);

        // The type byte and the first length byte, whose continuation bit is set, must yield no
        // packet on their own.
        assertEquals(0, decode(Arrays.copyOfRange(all, 0, 2)).size());
        // The third read ends 3 bytes into the CONNACK, so it completes the PINGACK and starts the
        // next frame. The last read finishes that frame.
        List<BPPacket> packets = decode(Arrays.copyOfRange(all, 0, 2), Arrays.copyOfRange(all, 2, 100),
                Arrays.copyOfRange(all, 100, a.length + 3), Arrays.copyOfRange(all, a.length + 3, all.length));
        assertEquals(2, packets.size());
        assertEquals(7, packets.get(0).getVrbHead().getPackSeq());
        assertTrue(packets.get(1) instanceof BPPacketCONNACK);

        // A fresh decode with both frames in one read must still split them into two packets.
        packets = decode(all);
        assertEquals(2, packets.size());
    }
}
