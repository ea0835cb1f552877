/*
 * Runs a one-shot registration server on a loopback port, points a RegLink at it with a basic-info
 * request, and checks both the text the client sends and the map its reply is parsed into. The
 * server thread reads until the blank line that ends a request, passes the request to the test
 * through one queue, then writes a fixed reply. The parsed reply reaches the test through the
 * second queue via the response handler. Logging is silenced for the run and restored in finally.
 */
package com.tordedex.beecom.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** RegLink's request and reply through RegCoderFactory, against a registration server on loopback. */
public class RegLinkTest {

    @Test
    public void basicInfoRequestAndReply() throws Exception {
        int logLevel = LogUtil.level;
        LogUtil.level = LogUtil.NOTHING;
        final BlockingQueue<String> requests = new ArrayBlockingQueue<>(1);
        final BlockingQueue<Map<String, String>> replies = new ArrayBlockingQueue<>(1);
        // Port 0 lets the system pick a free port, and a backlog of 1 is enough for the single
        // connection the test makes.
        try (final ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            Thread serverThread = new Thread(() -> {
                try (Socket socket = server.accept()) {
                    InputStream in = socket.getInputStream();
                    ByteArrayOutputStream request = new ByteArrayOutputStream();
                    while (!request.toString("UTF-8").endsWith("\r\n\r\n")) {
                        request.write(in.read());
                    }
                    requests.add(request.toString("UTF-8"));
                    socket.getOutputStream().write("BcReg 1.0\r\nrc=0\r\ndv=1\r\nem=a@b.example\r\n\r\n"
                            .getBytes(StandardCharsets.UTF_8));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            serverThread.start();

            // the host is the server setting's value (BeecomServerMng.getServerIpAddress()), here this machine
            RegLink regLink = new RegLink("127.0.0.1");
            regLink.setPort(server.getLocalPort());
            regLink.setOperationType(String.valueOf(RegLink.OT_REQUEST_BASIC_INFO));
            regLink.setUserName("13812345678");
            regLink.setPassword("5e88");
            regLink.setResponseMapHandler(replies::add);
            regLink.connect();

            // poll returns null on timeout, so a server that never answers fails the test at the
            // next line instead of hanging it.
            String request = requests.poll(10, TimeUnit.SECONDS);
            assertTrue(request.startsWith("BcReg 1.0\r\n"));
            // The lines are compared as a set, so their order does not matter. Because the request
            // is built from OT_REQUEST_BASIC_INFO, the test also requires that constant to be 12.
            assertEquals(new HashSet<>(Arrays.asList("BcReg 1.0", "ot=12", "un=13812345678", "pd=5e88")),
                    new HashSet<>(Arrays.asList(request.trim().split("\r\n"))));
            Map<String, String> reply = replies.poll(10, TimeUnit.SECONDS);
            assertEquals("0", reply.get("rc"));
            assertEquals("1", reply.get("dv"));
            assertEquals("a@b.example", reply.get("em"));
        } finally {
            LogUtil.level = logLevel;
        }
    }
}
