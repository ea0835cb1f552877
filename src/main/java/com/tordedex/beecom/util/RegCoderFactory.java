/*
 * Frames registration requests as text for MINA: the encoder writes a header and one line per map
 * entry followed by a blank line, and each decoder request gets a fresh RegDecoder.
 */
package com.tordedex.beecom.util;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

/**
 * Codec of the registration link: a request map goes out as the header, one "key=value" line per
 * entry and an empty line; replies are read by RegDecoder.
 */
public class RegCoderFactory implements ProtocolCodecFactory {
    private final ProtocolEncoder encoder = new ProtocolEncoderAdapter() {
        @Override
        public void encode(IoSession session, Object message, ProtocolEncoderOutput out) throws Exception {
            StringBuilder text = new StringBuilder(RegLink.BC_REG_HEADER);
            // Entries go out in the map's iteration order; for a map of a to 1 the text after the
            // header is a=1 and a CRLF, then one more CRLF ends the request.
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) message).entrySet()) {
                text.append(entry.getKey()).append('=').append(entry.getValue()).append("\r\n");
            }
            text.append("\r\n");
            // Keys and values are written with their toString, and UTF-8 carries any non-ASCII
            // text.
            out.write(IoBuffer.wrap(text.toString().getBytes(StandardCharsets.UTF_8)));
        }
    };

    @Override
    public ProtocolEncoder getEncoder(IoSession session) {
        return encoder;
    }

    @Override
    public ProtocolDecoder getDecoder(IoSession session) {
        return new RegDecoder();
    }
}
