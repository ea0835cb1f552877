/*
 * Decodes one registration reply from a MINA byte stream into a map of key/value strings, and
 * keeps a two-step state in session attributes between calls. A session must first deliver the
 * fixed header from RegLink, and a mismatch closes it. The text after the header is collected in
 * the session until the blank-line end flag arrives. Then it is split into key=value lines, the
 * map is written to the output, and the state goes back to HEADER for the next message. Content
 * that passes the size limit with no end flag closes the session.
 */
package com.tordedex.beecom.util;

import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RegDecoder extends CumulativeProtocolDecoder
{
    /**
     * Session attribute keys: the current DecodeState, a marker that the session has been set up,
     * and the text collected so far in the CONTENT state.
     */
    public static final String DECODE_STATE = "DECODE_STATE STATE";
    public static final String OLD_CONNECTION = "OLD CONNECTION";
    public static final String BC_REG_CONTENT = "BC_REG_CONTENT";
    public static final Charset charset = Charset.forName("utf-8");
    public static final CharsetDecoder decoder = charset.newDecoder();

    private final Logger logger = LoggerFactory.getLogger(RegDecoder.class);

    enum DecodeState
    {
        HEADER,
        CONTENT
    }

    @Override
    protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception
    {
        DecodeState state;
        // The first call on a session finds no marker and starts in HEADER; later calls resume the
        // state the previous call left.
        if(!session.containsAttribute(OLD_CONNECTION))
        {
            session.setAttribute(OLD_CONNECTION, true);
            session.setAttribute(DECODE_STATE, DecodeState.HEADER);
        }
        state = (DecodeState) session.getAttribute(DECODE_STATE);

        switch (state)
        {
            case HEADER:
                logger.info("decode state header");
                // Breaking out without consuming returns false, so the cumulative buffer keeps
                // these bytes and calls again when more arrive.
                if(in.remaining() < RegLink.HEADER_LEN)
                {
                    break;
                }

                byte[] headerByte = new byte[RegLink.HEADER_LEN];
                in.get(headerByte);
                String headerStr = new String(headerByte, StandardCharsets.UTF_8);
                // The header is 11 ASCII characters, so HEADER_LEN bytes decode to exactly
                // HEADER_LEN chars before this text comparison.
                if(! headerStr.equals(RegLink.BC_REG_HEADER))
                {
                    session.closeOnFlush();
                    return false;
                }

                // No break follows: control falls through, so content that came in the same buffer
                // as the header is parsed in this call.
                session.setAttribute(DECODE_STATE, DecodeState.CONTENT);
            case CONTENT:
                logger.info("decode state content");
                if(in.remaining() > 0)
                {
                    if(!session.containsAttribute(BC_REG_CONTENT))
                    {
                        session.setAttribute(BC_REG_CONTENT, "");
                    }
                    String remaining = (String) session.getAttribute(BC_REG_CONTENT);
                    // Takes the rest of the buffer as UTF-8 text and appends it to what earlier
                    // calls stored, since one message can span several reads.
                    String received = in.getString(decoder);
                    remaining += received;
                    session.setAttribute(BC_REG_CONTENT, remaining);
                    logger.info(remaining);
                    int index = remaining.indexOf(RegLink.BC_REG_END_FLAG);
                    if(index >= 0)
                    {
                        // Lines split on CRLF or LF are then split on '='; lines with no '=' are
                        // skipped and only the first two parts are kept, so "ot=0" maps ot to 0
                        // and "a=b=c" maps a to b, and a repeated key keeps its last value.
                        String[] kv = remaining.split("\\r?\\n");

                        HashMap<String, String> kvMap = new HashMap<String, String>();
                        for(int i=0; i<kv.length; i++)
                        {
                            String[] kvPair = kv[i].split("=");
                            if(kvPair.length >= 2)
                            {
                                kvMap.put(kvPair[0], kvPair[1]);
                            }
                        }
                        // The state is reset before writing, so the next message starts with a
                        // fresh header check; returning true lets the decoder run again on any
                        // bytes left over.
                        session.setAttribute(DECODE_STATE, DecodeState.HEADER);
                        session.removeAttribute(BC_REG_CONTENT);
                        out.write(kvMap);

                        //decode finished
                        return true;
                    }
                    else if(remaining.length() > RegLink.BC_CONTENT_MAX_LEN)
                    {
                        // The limit counts characters of the collected text, not bytes; nothing is
                        // emitted for the closed session.
                        session.closeOnFlush();
                    }
                }
        }

        return false;
    }
}
