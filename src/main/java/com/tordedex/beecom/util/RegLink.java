/*
 * Sends one registration request to a server over a MINA socket and hands the reply code or the
 * whole reply map to a callback. Callers fill the request map through the setters, set a handler,
 * then call connect, which builds a fresh connector with the RegCoderFactory codec on a background
 * thread. When the session opens, the inner handler writes the request map, and the decoded reply
 * map arrives in messageReceived. The class also holds the protocol header, end flag, key names,
 * operation types and response codes that RegDecoder and callers share.
 */
package com.tordedex.beecom.util;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import org.apache.mina.core.filterchain.DefaultIoFilterChainBuilder;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public class RegLink
{
    /**
     * Passed to ResponseHandler when connecting fails.
     */
    public static final int INNER_ERR_NETWORK = -1;
    public static final int RC_OK = 0;
    /**
     * 60000 * 10 = 600000 ms, which is ten minutes.
     */
    public final static int BC_REG_CELLPHONE_VERIFIED_CODE_TIMEOUT = (60000*10);	//the time to wait user input the code received in sms
    public final static int BC_REG_VERIFIED_CODE_LEN = 6;	//length of verified code
    public final static String BC_REG_HEADER = "BcReg 1.0\r\n";
    /**
     * 11 characters, all ASCII, so this also equals the number of bytes RegDecoder reads for the
     * header.
     */
    public final static int HEADER_LEN = BC_REG_HEADER.length();
    /**
     * A blank line: RegDecoder treats the first CRLF CRLF in the collected text as the end of a
     * message.
     */
    public final static String BC_REG_END_FLAG = "\r\n\r\n";
    public final static int BC_REG_END_FLAG_LEN = BC_REG_END_FLAG.length();
    /**
     * RegDecoder closes the session once the collected text passes this many characters with no
     * end flag.
     */
    public static final int BC_CONTENT_MAX_LEN = 512;		//reg package content max length, protect for network error

    //key of kv pair
    public final static String BC_REG_CONTENT_OPERATION_TYPE 				= "ot";
    public final static String BC_REG_CONTENT_VERIFIED_CODE 				= "vc";
    public final static String BC_REG_CONTENT_CELLPHONE 					= "cp";
    public final static String BC_REG_CONTENT_PASSWORD 						= "pd";
    public final static String BC_REG_CONTENT_EMAIL 						= "em";
    public final static String BC_REG_CONTENT_USER_NAME 					= "un";
    /**
     * The one reply key that messageReceived parses as an integer.
     */
    public final static String BC_REG_CONTENT_RESPONSE_CODE 				= "rc";
    public final static String BC_REG_CONTENT_DEVELOPMENT 					= "dv";

    //operation types
    public final static int OT_REQUEST_REGISTER_CELLPHONE 					= 0;	//register by cell phone
    public final static int OT_REGISTER_VERIFY_CELLPHONE 					= 1;	//verify cell phone
    public final static int OT_REQUEST_BIND_EMAIL                             = 2;
    public final static int OT_REQUEST_VERIFY_EMAIL                           = 3;
    public final static int OT_REQUEST_DEVELOPMENT_VCODE					= 4;	//request vcode for development
    public final static int OT_REQUEST_DEVELOPMENT 							= 5;	//register development
    public final static int OT_REQUEST_CONFIRM_CELPHONE 					= 6;	//confirm cellphone is needed to reset password
    public final static int OT_REQUEST_CONFIRM_EMAIL 						= 7;	//confirm email is needed to reset password
    public final static int OT_REQUEST_RESET_PASSWORD_VCODE_CELLPHONE 		= 8;	//change password by cellphone
    public final static int OT_REQUEST_RESET_PASSWORD_VCODE_EMAIL 			= 9;	//change password by email
    public final static int OT_REQUEST_VERIFY_RESET_PWD_VCODE_CELLPHONE 	= 10;	//verify sms vcode when reset password
    public final static int OT_REQUEST_VERIFY_RESET_PWD_VCODE_EMAIL 		= 11;	//verify email vcode when reset password
    public final static int OT_REQUEST_BASIC_INFO 							= 12;	//get the basic infomation from server
    public final static int OT_REQUEST_REGISTER_GMAIL 						= 13;	//register by gmail
    public final static int OT_REGISTER_VERIFY_GMAIL 						= 14;	//verify gmail

    //error code
    public final static int RC_ERR_NO_OPERATION_TYPE 						= 0x01;
    public final static int RC_ERR_INVALID_OPERATION_TYPE 					= 0x02;
    public final static int RC_ERR_USER_INVALID 							= 0x03;
    public final static int RC_ERR_VC_TIMEOUT 								= 0x11;	//VC:VerifiedCode
    public final static int RC_ERR_INVALID_CELLPHONE 						= 0x10;
    public final static int RC_ERR_CELLPHONE_REGISTERED 					= 0x12;
    public final static int RC_ERR_VC_ERROR 								= 0x13;
    public final static int RC_ERR_CELLPHONE_UNREGISTERED					= 0x14;
    public final static int RC_ERR_NO_EMAIL                                   = 0x20;
    public final static int RC_ERR_EMAIL_NOT_BOUND							= 0x21;	//the server record not bound email, but the client dose when this code return from server
    public final static int RC_ERR_INVALID_EMAIL								= 0x22;
    public final static int RC_ERR_EMAIL_BOUND								= 0x23;
    public final static int RC_ERR_EMAIL_SAME								= 0x24;
    public final static int RC_ERR_NO_PASSWORD								= 0x60;
    public final static int RC_ERR_PASSWORD_ERROR							= 0x61;
    public final static int RC_ERR_EMAIL_SERVER_ERROR						= 0x40;
    public final static int RC_ERR_SMS_SERVER_ERROR							= 0x30;
    public final static int RC_ERR_ALREADY_DEVELOPMENT						= 0x50;
    public final static int RC_ERR_CREATE_DEVELOPMENT_SN_ERROR				= 0x51;
    public final static int RC_ERR_SERVER_BUSY								= 0xfe;
    public final static int RC_ERR_GET_VCODE_TOO_MUCH 						= 0xfd;
    public final static int RC_ERR_UNKNOWN									= 0xff;

    private static final String MODULE_NAME = "RegLink";

    private String host;
    private int port = 8091;
    /**
     * Connect timeout in seconds; connect multiplies it by 1000 for MINA.
     */
    private int timeout = 30;

    /**
     * Request fields keyed by the short protocol keys; a setter overwrites any earlier value for
     * its key, and the whole map is written once the session opens.
     */
    private Map<String, String> regCmd = new HashMap<String, String>();

    /**
     * When both handlers are set, only responseHandler receives replies; responseMapHandler is
     * used only while responseHandler is null.
     */
    private ResponseHandler responseHandler = null;
    private ResponseMapHandler responseMapHandler = null;

    /**
     * Replaced on each connect, and disposed and cleared when the session closes or connecting
     * fails.
     */
    private NioSocketConnector connector = null;
    private IoSession session;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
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

    public ResponseMapHandler getResponseMapHandler() {
        return responseMapHandler;
    }

    public void setResponseMapHandler(ResponseMapHandler responseMapHandler) {
        this.responseMapHandler = responseMapHandler;
    }

    public void setCellphone(String cellphone)
    {
        regCmd.put(BC_REG_CONTENT_CELLPHONE, cellphone);
    }

    public void setPassword(String password)
    {
        regCmd.put(BC_REG_CONTENT_PASSWORD, password);
    }

    public void setEmail(String email)
    {
        regCmd.put(BC_REG_CONTENT_EMAIL, email);
    }

    /**
     * The operation type is stored as text, for example "0" for OT_REQUEST_REGISTER_CELLPHONE.
     */
    public void setOperationType(String ot)
    {
        regCmd.put(BC_REG_CONTENT_OPERATION_TYPE, ot);
    }

    public void setVerificationCode(String vc)
    {
        regCmd.put(BC_REG_CONTENT_VERIFIED_CODE, vc);
    }

    public void setUserName(String userName)
    {
        regCmd.put(BC_REG_CONTENT_USER_NAME, userName);
    }

    public RegLink(String host)
    {
        this.host = host;
    }

    /**
     * Returns at once; the work runs on a new thread, so results come only through the handlers
     * and never on the calling thread.
     */
    public void connect()
    {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try
                {
                    // A connector left from an earlier call is disposed before the new one is
                    // built.
                    if(connector != null)
                    {
                        connector.dispose();
                    }
                    connector = new NioSocketConnector();
                    DefaultIoFilterChainBuilder chain = connector.getFilterChain();
                    // Requests and replies pass through this codec filter, so the handler writes
                    // and reads maps, not raw bytes.
                    chain.addLast("objectFilter", new ProtocolCodecFilter(new RegCoderFactory()));
                    connector.setHandler(new MinaClientHanlder());
                    connector.setConnectTimeoutMillis(timeout * 1000L);
                    InetSocketAddress srvAddr = new InetSocketAddress(host, port);
                    connector.setDefaultRemoteAddress(srvAddr);
                    ConnectFuture connFuture = connector.connect();
                    // Blocks this background thread until the connect succeeds, fails or passes
                    // the timeout; getSession rethrows a connect failure, which the catch below
                    // reports.
                    connFuture.awaitUninterruptibly();
                    session = connFuture.getSession();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    if(connector != null)
                    {
                        connector.dispose();
                        connector = null;
                    }
                    // A failed connect is reported only to responseHandler, with
                    // INNER_ERR_NETWORK.
                    if(responseHandler != null)
                        responseHandler.onResponse(INNER_ERR_NETWORK);
                }
            }
        }).start();
    }

    public class MinaClientHanlder extends IoHandlerAdapter
    {
        @Override
        public void sessionOpened(IoSession session) throws Exception {
            // The request goes out as soon as the connection is up, so all setters must run before
            // the session opens.
            session.write(regCmd);
        }

        @Override
        public void messageReceived(IoSession session, Object message) throws Exception {
            // Stays -1, the same value as INNER_ERR_NETWORK, when the reply has no rc key.
            int rc = -1;
            HashMap<String, String> regRsps = (HashMap<String, String>)message;

            if(regRsps.containsKey(BC_REG_CONTENT_RESPONSE_CODE))
            {
                try
                {
                    String rcStr = regRsps.get(BC_REG_CONTENT_RESPONSE_CODE);
                    // For example rc=0 gives RC_OK; text that is not a decimal integer ends in the
                    // catch and also gives -1.
                    rc = Integer.valueOf(rcStr);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    rc = INNER_ERR_NETWORK;
                }
            }

            LogUtil.d(MODULE_NAME, "rc=" + rc);

            if(responseHandler != null)
                responseHandler.onResponse(rc);
            else if(responseMapHandler != null)
                responseMapHandler.onResponse(regRsps);
        }

        @Override
        public void sessionClosed(IoSession session) throws Exception {
            // Closing the session tears down the connector, so another request needs another
            // connect call.
            connector.dispose();
            connector = null;
        }
    }

    /**
     * Gets the integer response code, or INNER_ERR_NETWORK when connecting failed.
     */
    public interface ResponseHandler
    {
        void onResponse(int rc);
    }

    /**
     * Gets the full decoded reply map; it is not told about a failed connect.
     */
    public interface ResponseMapHandler
    {
        void onResponse(Map<String, String> rsp);
    }
}
