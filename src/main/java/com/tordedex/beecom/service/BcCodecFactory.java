/*
 * Plugs the Beecom packet format into a MINA filter chain: outgoing BPPacket objects become bytes
 * through their own assemble, and BcDecoder cuts incoming bytes into frames, builds a packet from
 * each fixed header, fills it with the frame body and parses it.
 */
package com.tordedex.beecom.service;

import com.tordedex.bplib.BPPackFactory;
import com.tordedex.bplib.BPPacket;
import com.tordedex.bplib.FixedHeader;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

/**
 * Codec of the Beecom protocol: BPPacket objects to bytes and back (the frame is described in
 * BPPacket).
 */
public class BcCodecFactory implements ProtocolCodecFactory {
    /**
     * Stateless, so one encoder serves every session; a message that is not a BPPacket fails the
     * cast.
     */
    private final ProtocolEncoder encoder = new ProtocolEncoderAdapter() {
        @Override
        public void encode(IoSession session, Object message, ProtocolEncoderOutput out) throws Exception {
            out.write(((BPPacket) message).assemble());
        }
    };

    @Override
    public ProtocolEncoder getEncoder(IoSession session) {
        return encoder;
    }

    @Override
    public ProtocolDecoder getDecoder(IoSession session) {
        return new BcDecoder();
    }

    /**
     * Cuts one packet at a time from the stream once all its bytes are there; a packet of a type
     * the client does not read is skipped.
     */
    static class BcDecoder extends CumulativeProtocolDecoder {
        @Override
        protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
            int start = in.position();
            // At least the fixed byte and one length byte are needed before anything is read.
            if (in.remaining() < 2) {
                return false;
            }
            byte fixedByte = in.get();

            int remainingLen = 0;
            int multiplier = 1;
            byte encodedByte;
            do {
                if (!in.hasRemaining()) {
                    // Rewinding to the frame start and returning false leaves the bytes in MINA's
                    // cumulative buffer until more arrive.
                    in.position(start);
                    return false;
                }
                encodedByte = in.get();
                // Example: length bytes 0x96 0x01 give 0x16 + 1 * 128 = 150.
                remainingLen += (encodedByte & 0x7f) * multiplier;
                multiplier *= 128;
            } while ((encodedByte & 0x80) != 0);

            if (in.remaining() < remainingLen) {
                in.position(start);
                return false;
            }

            FixedHeader fxHead = new FixedHeader();
            fxHead.setBPType(fixedByte);
            // The body is the variable header and payload only; the trailing CRC bytes, whose
            // count the fixed header gives, are then skipped.
            byte[] body = new byte[remainingLen - fxHead.getCrcChk().crcLen];
            in.get(body);
            in.skip(fxHead.getCrcChk().crcLen);

            BPPacket packet = BPPackFactory.createBPPack(fxHead);
            if (null != packet) {
                packet.getIoBuffer().put(body).flip();
                packet.parseVariableHeader();
                packet.parsePayload();
                out.write(packet);
            }
            // The frame is consumed even when no packet was made for its type.
            return true;
        }
    }
}
