// Stand-in for the Beecom server (not to be had here, not rebuilt): BP on 127.0.0.1:8025, registration text protocol on 127.0.0.1:8091, state in memory.
package com.tordedex.standin;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;

/**
 * Accounts and devices come from a seed file (default {@link #DATA_FILE}) and live in memory; every reply is computed
 * from the request and that state. BP layout: bplib's BPPacketType, FixedHeader, VariableHeader, BPPacket and the
 * packet classes; registration: util/RegLink.
 * Verification codes are printed on the console in place of SMS or e-mail; {@link #lastCode} returns the last one.
 */
public class BeecomServer {
    public static final int BP_PORT = 8025, REG_PORT = 8091;
    public static final String DATA_FILE = "stubs/server/beecom-server.txt";
    /** Same as RegLink.BC_REG_CELLPHONE_VERIFIED_CODE_TIMEOUT. */
    static final long VC_TIMEOUT = 600000;
    static final String[] TYPES = {"UINT32", "UINT16", "INT32", "INT16", "ENUM", "FLOAT", "STRING", "BOOLEAN"};
    static final String PHONE = "[1][3578]\\d{9}", EMAIL = "^[\\w-\\.]+@([\\w-]+\\.)+[\\w-]{2,6}$";
    static final int CONNACK = 2, GETACK = 4, POSTACK = 6, PINGACK = 10, PUSH = 11, SPECACK = 15;

    static class Account { String phone, email, pwd; boolean developer; long timestamp = System.currentTimeMillis(); }
    static class Signal { int id, type; boolean custom, rw; Object min, max, value; String name; Map<Integer, String> labels = new TreeMap<>(); }
    static class Device { long id; Account owner; boolean online; Map<Integer, Signal> signals = new TreeMap<>(); }
    static class Code { String code, account, pwd; int ot; long time = System.currentTimeMillis(); }

    private static final Object LOCK = new Object();
    private static final Random RANDOM = new Random();
    private static final List<Account> accounts = new ArrayList<>();
    private static final Map<Long, Device> devices = new TreeMap<>();
    private static final Map<String, Code> codes = new HashMap<>();
    private static final Map<String, String> lastCodes = new HashMap<>();
    private static final Set<Closeable> sockets = ConcurrentHashMap.newKeySet();
    private static final Set<Session> sessions = ConcurrentHashMap.newKeySet();
    private static final List<Thread> acceptors = new ArrayList<>();
    private static volatile boolean postsAnswered = true;

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? args[0] : DATA_FILE);
        System.out.println("BeecomServer: BP on 127.0.0.1:" + BP_PORT + ", registration on 127.0.0.1:" + REG_PORT);
        try { Thread.currentThread().join(); } catch (InterruptedException e) { stop(); }
    }

    public static void start() throws IOException {
        start(DATA_FILE);
    }

    /** (Re)starts both listeners with the state of the seed file; a running instance is stopped first. */
    public static synchronized void start(String dataFile) throws IOException {
        stop();
        postsAnswered = true;
        synchronized (LOCK) {
            accounts.clear(); devices.clear(); codes.clear(); lastCodes.clear();
            load(dataFile);
        }
        listen(BP_PORT, true);
        listen(REG_PORT, false);
    }

    public static synchronized void stop() {
        for (Closeable c : sockets) close(c);
        sockets.clear();
        sessions.clear();
        // a ServerSocket closed while its thread waits in accept() frees the port only once that thread has left accept()
        for (Thread t : acceptors) try { t.join(2000); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        acceptors.clear();
    }

    /** The last verification code issued to a cell phone or e-mail address, as printed on the console (null if none). */
    public static String lastCode(String phoneOrEmail) {
        synchronized (LOCK) { return lastCodes.get(phoneOrEmail); }
    }

    /** Stores a signal's value (given in any form its type parses from text) and pushes it to the owner's sessions. */
    public static void setValue(long devId, int sigId, Object value) {
        synchronized (LOCK) {
            Device d = devices.get(devId);
            Signal s = d.signals.get(sigId);
            s.value = parse(s.type, String.valueOf(value));
            pushValues(d, List.of(sigId), null);
        }
    }

    /** The stored value of a signal (Long U32, Integer U16/I32/ENUM, Short I16, Float, String, Boolean). */
    public static Object value(long devId, int sigId) {
        synchronized (LOCK) { return devices.get(devId).signals.get(sigId).value; }
    }

    /** false: POSTs are read and dropped, neither stored nor answered (start() sets true again). */
    public static void answerPosts(boolean answer) {
        postsAnswered = answer;
    }

    // ---- seed file: see the comment lines in it
    private static void load(String file) throws IOException {
        Device device = null;
        Signal last = null;
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            String[] f = line.trim().split("\\s+", 8);
            if (f[0].isEmpty() || f[0].startsWith("#")) continue;
            if (f[0].equals("account")) {
                Account a = new Account();
                a.phone = f[1];
                a.email = f[2].equals("-") ? null : f[2];
                a.developer = f[3].equals("1");
                a.pwd = f[4];
                accounts.add(a);
            } else if (f[0].equals("device")) {
                device = new Device();
                device.id = Long.parseLong(f[1]);
                device.owner = find(f[2]);
                device.online = f[3].equals("online");
                devices.put(device.id, device);
            } else if (f[0].equals("enum")) {
                last.labels.put(Integer.parseInt(f[1]), line.trim().split("\\s+", 3)[2]);
            } else {
                Signal s = new Signal();
                s.id = Integer.parseInt(f[1], 16);
                s.type = List.of(TYPES).indexOf(f[2]);
                s.custom = f[0].equals("cus");
                if (s.custom) {
                    s.rw = f[3].equals("RW");
                    s.min = parse(s.type, f[4]);
                    s.max = parse(s.type, f[5]);
                    s.value = parse(s.type, f[6]);
                    s.name = f[7];
                } else {
                    String[] g = line.trim().split("\\s+", 4);
                    s.value = parse(s.type, g.length > 3 ? g[3] : "");
                }
                device.signals.put(s.id, s);
                last = s;
            }
        }
    }

    static Object parse(int type, String text) {
        if (text.equals("-")) return null;
        switch (type) {
            case 0: return Long.parseLong(text);
            case 3: return Short.parseShort(text);
            case 5: return Float.parseFloat(text);
            case 6: return text;
            case 7: return text.equalsIgnoreCase("TRUE") || text.equals("1");
            default: return Integer.parseInt(text);
        }
    }

    static Account find(String phoneOrEmail) {
        for (Account a : accounts)
            if (phoneOrEmail != null && (phoneOrEmail.equals(a.phone) || phoneOrEmail.equals(a.email))) return a;
        return null;
    }

    static boolean pwdOk(Account a, String pd) {
        return pd != null && pd.equalsIgnoreCase(a.pwd);
    }

    // ---- sockets
    interface Handler { void run(Socket s) throws IOException; }

    private static void listen(int port, boolean bp) throws IOException {
        ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        sockets.add(server);
        acceptors.add(daemon(() -> {
            try {
                while (true) {
                    Socket s = server.accept();
                    sockets.add(s);
                    daemon(() -> {
                        try {
                            if (bp) bpSession(s); else regSession(s);
                        } catch (IOException e) {
                            // peer gone
                        } finally {
                            close(s);
                            sockets.remove(s);
                        }
                    });
                }
            } catch (IOException e) {
                // closed by stop()
            }
        }));
    }

    private static Thread daemon(Runnable r) {
        Thread t = new Thread(r, "BeecomServer");
        t.setDaemon(true);
        t.start();
        return t;
    }

    private static void close(Closeable c) {
        try { c.close(); } catch (IOException e) { /* already closed */ }
    }

    // ---- registration (port 8091): "BcReg 1.0\r\n", key=value lines, blank line; one reply, then close
    private static void regSession(Socket s) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
        if (!"BcReg 1.0".equals(in.readLine())) return;
        Map<String, String> req = new HashMap<>(), rsp = new TreeMap<>();
        for (String l; (l = in.readLine()) != null && !l.isEmpty(); ) {
            int i = l.indexOf('=');
            if (i > 0) req.put(l.substring(0, i), l.substring(i + 1));
        }
        synchronized (LOCK) { rsp.put("rc", Integer.toString(register(req, rsp))); }
        StringBuilder sb = new StringBuilder("BcReg 1.0\r\n");
        rsp.forEach((k, v) -> sb.append(k).append('=').append(v).append("\r\n"));
        OutputStream out = s.getOutputStream();
        out.write(sb.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    private static int register(Map<String, String> q, Map<String, String> rsp) {
        if (!q.containsKey("ot")) return 0x01;
        int ot;
        try { ot = Integer.parseInt(q.get("ot")); } catch (NumberFormatException e) { return 0x02; }
        String cp = q.get("cp"), em = q.get("em"), pd = q.get("pd"), vc = q.get("vc");
        boolean mail = ot == 7 || ot == 9 || ot == 11 || ot == 13 || ot == 14;
        String id = mail ? em : cp;
        boolean badId = id == null || !id.matches(mail ? EMAIL : PHONE);
        int invalid = mail ? 0x22 : 0x10, registered = mail ? 0x23 : 0x12, unknown = mail ? 0x21 : 0x14;
        Account a = find(id);
        Code c;
        switch (ot) {
            case 0: case 13:    // ask a code to register
                if (badId) return invalid;
                if (a != null) return registered;
                if (pd == null) return 0x60;
                return issue(id, ot, id, pd);
            case 1: case 14:    // register with the code
                if (a != null) return registered;
                int rc = verify(id, ot - 1, vc);
                if (rc != 0) return rc;
                c = codes.remove(id);
                a = new Account();
                if (mail) a.email = id; else a.phone = id;
                a.pwd = c.pwd;
                accounts.add(a);
                return 0;
            case 2:             // ask a code to bind an e-mail
                if (a == null) return 0x14;
                if (!pwdOk(a, pd)) return 0x61;
                if (em == null || !em.matches(EMAIL)) return 0x22;
                if (em.equals(a.email)) return 0x24;
                if (find(em) != null) return 0x23;
                return issue(em, ot, cp, null);
            case 3:             // bind the e-mail with the code
                if (a == null) return 0x14;
                c = codes.get(em);
                if (c == null || !c.account.equals(cp)) return 0x11;
                rc = verify(em, 2, vc);
                if (rc != 0) return rc;
                codes.remove(em);
                a.email = em;
                a.timestamp = System.currentTimeMillis();
                return 0;
            case 5:             // become developer
                a = find(em);
                if (a == null || !em.equals(a.email)) return 0x21;
                if (!pwdOk(a, pd)) return 0x61;
                if (a.developer) return 0x50;
                a.developer = true;
                a.timestamp = System.currentTimeMillis();
                return 0;
            case 6: case 7:     // does the account exist (forgotten password)
                if (badId) return invalid;
                return a == null ? unknown : 0;
            case 8: case 9:     // ask a code to set a new password
                if (badId) return invalid;
                if (a == null) return unknown;
                if (pd == null) return 0x60;
                return issue(id, ot, id, pd);
            case 10: case 11:   // set the new password with the code
                if (a == null) return unknown;
                rc = verify(id, ot - 2, vc);
                if (rc != 0) return rc;
                a.pwd = codes.remove(id).pwd;
                a.timestamp = System.currentTimeMillis();
                return 0;
            case 12:            // profile
                a = find(q.get("un"));
                if (a == null) return 0x03;
                if (!pwdOk(a, pd)) return 0x61;
                rsp.put("dv", a.developer ? "1" : "0");
                if (a.email != null) rsp.put("em", a.email);
                return 0;
            default:
                return 0x02;
        }
    }

    private static int issue(String to, int ot, String account, String pwd) {
        Code c = new Code();
        c.code = String.format("%06d", RANDOM.nextInt(1000000));
        c.ot = ot;
        c.account = account;
        c.pwd = pwd;
        codes.put(to, c);
        lastCodes.put(to, c.code);
        System.out.println("BeecomServer: verification code for " + to + ": " + c.code);
        return 0;
    }

    private static int verify(String to, int ot, String vc) {
        Code c = codes.get(to);
        if (c == null || c.ot != ot || System.currentTimeMillis() - c.time > VC_TIMEOUT) return 0x11;
        return c.code.equals(vc) ? 0 : 0x13;
    }

    // ---- BP (port 8025)
    static class Session {
        Socket socket;
        Account account;
        int clientId, seq;

        void send(int type, ByteArrayOutputStream body) throws IOException {
            ByteArrayOutputStream f = new ByteArrayOutputStream();
            f.write(type << 4);
            for (int len = body.size() + 4; ; len >>= 7) {
                f.write(len > 127 ? (len & 0x7f) | 0x80 : len);
                if (len <= 127) break;
            }
            body.writeTo(f);
            CRC32 crc = new CRC32();
            crc.update(f.toByteArray());
            new DataOutputStream(f).writeInt((int) crc.getValue());
            socket.getOutputStream().write(f.toByteArray());
            socket.getOutputStream().flush();
        }
    }

    private static void bpSession(Socket s) throws IOException {
        DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
        Session ses = new Session();
        ses.socket = s;
        sessions.add(ses);
        try {
            bpLoop(ses, in);
        } finally {
            sessions.remove(ses);
        }
    }

    /** The remaining length after a packet's first byte: 7 bits a byte, low first, the top bit set while more follow. */
    static int readLength(DataInputStream in) throws IOException {
        int len = 0;
        for (int shift = 0, b = 0x80; (b & 0x80) != 0; shift += 7) {
            b = in.readUnsignedByte();
            len |= (b & 0x7f) << shift;
        }
        return len;
    }

    private static void bpLoop(Session ses, DataInputStream in) throws IOException {
        while (true) {
            int b0 = in.readUnsignedByte(), len = readLength(in);
            byte[] body = new byte[len - ((b0 & 1) != 0 ? 2 : 4)];
            in.readFully(body);
            in.skipNBytes(len - body.length);
            if (b0 >> 4 == 14) return;  // DISCONN
            synchronized (LOCK) { handle(ses, b0 >> 4, new DataInputStream(new ByteArrayInputStream(body))); }
        }
    }

    private static void handle(Session ses, int type, DataInputStream p) throws IOException {
        ByteArrayOutputStream rb = new ByteArrayOutputStream();
        DataOutputStream r = new DataOutputStream(rb);
        switch (type) {
            case 1: {   // CONNECT
                int level = p.readUnsignedByte(), flags = p.readUnsignedByte();
                p.readUnsignedShort();
                p.readUnsignedShort();
                p.readUnsignedByte();
                String user = (flags & 0x80) != 0 ? readStr16(p) : null, pwd = (flags & 0x40) != 0 ? readStr16(p) : null;
                Account a = find(user);
                int rc = a == null ? 3 : pwdOk(a, pwd) ? 0 : 4;
                ses.account = rc == 0 ? a : null;
                r.writeByte(level);
                r.writeByte(rc == 0 ? 0x01 : 0);
                r.writeByte(rc);
                if (rc == 0) {
                    ses.clientId = 1 + RANDOM.nextInt(0xFFFF);
                    r.writeByte(2);
                    r.writeShort(ses.clientId);
                    r.writeShort(0);
                }
                ses.send(CONNACK, rb);
                if (rc == 0) pushDevices(ses);
                break;
            }
            case 9: {   // PING
                p.readUnsignedByte();
                r.writeByte(0);
                r.writeShort(p.readUnsignedShort());
                r.writeShort(p.readUnsignedShort());
                r.writeByte(0);
                ses.send(PINGACK, rb);
                break;
            }
            case 3:     // GET
                if (get(ses, p, r)) ses.send(GETACK, rb);
                break;
            case 5:     // POST
                if (!postsAnswered) break;
                post(ses, p, r);
                ses.send(POSTACK, rb);
                break;
            case 13: {  // SPECSET
                int specsetType = p.readUnsignedShort();
                r.writeShort(specsetType);
                r.writeShort(p.readUnsignedShort());
                if (specsetType == 1 && ses.account != null) {
                    r.writeByte(0);
                    r.writeLong(ses.account.timestamp);
                } else {
                    r.writeByte(3);
                    r.writeShort(0);
                }
                ses.send(SPECACK, rb);
                break;
            }
            default:    // PUSHACK and anything else: no answer
        }
    }

    /** Unprompted after CONNACK 0, and as the answer to a GET of all device ids: the account's device list, then one PUSH of all values per device. */
    private static void pushDevices(Session ses) throws IOException {
        List<Device> own = new ArrayList<>();
        for (Device d : devices.values()) if (d.owner == ses.account) own.add(d);
        pushDeviceList(ses, own);
        for (Device d : own) pushValues(ses, d, d.signals.keySet());
    }

    private static void pushDeviceList(Session ses, List<Device> own) throws IOException {
        ByteArrayOutputStream rb = new ByteArrayOutputStream();
        DataOutputStream r = new DataOutputStream(rb);
        r.writeByte(0x02);
        r.writeShort(++ses.seq & 0xFFFF);
        r.writeShort(own.size());
        for (Device d : own) {
            CRC32 crc = new CRC32();
            for (Signal s : d.signals.values()) crc.update(new byte[]{(byte) (s.id >> 8), (byte) s.id, (byte) s.type, (byte) (s.rw ? 1 : 0)});
            r.writeInt((int) d.id);
            r.writeInt((int) crc.getValue());
        }
        ses.send(PUSH, rb);
    }

    /** PUSH flags 0x01 of these values to each session of the device's owner but one (null: all). */
    private static void pushValues(Device d, Collection<Integer> ids, Session except) {
        for (Session ses : sessions)
            if (ses != except && ses.account == d.owner) try { pushValues(ses, d, ids); } catch (IOException e) { /* peer gone */ }
    }

    private static void pushValues(Session ses, Device d, Collection<Integer> ids) throws IOException {
        ByteArrayOutputStream rb = new ByteArrayOutputStream();
        DataOutputStream r = new DataOutputStream(rb);
        r.writeByte(0x01);
        r.writeShort(++ses.seq & 0xFFFF);
        r.writeInt((int) d.id);
        writeValues(r, d, ids);
        ses.send(PUSH, rb);
    }

    private static void writeValues(DataOutputStream r, Device d, Collection<Integer> ids) throws IOException {
        r.writeByte(ids.size());
        for (Integer id : ids) {
            Signal s = d.signals.get(id);
            r.writeShort(id);
            r.writeByte(s.type);
            writeRaw(r, s.type, s.value);
        }
    }

    private static Device owned(Session ses, long devId) {
        Device d = devices.get(devId);
        return d != null && ses.account != null && d.owner == ses.account ? d : null;
    }

    /** Writes the GETACK; false when the answer went as PUSHes instead. */
    private static boolean get(Session ses, DataInputStream p, DataOutputStream r) throws IOException {
        int flags = p.readUnsignedByte();
        r.writeByte(flags);
        if ((flags & 0x08) != 0) r.writeByte(p.readUnsignedByte());
        r.writeShort(p.readUnsignedShort());
        if ((flags & 0x20) != 0) {  // by SN: not served
            r.writeByte(1);
            r.writeInt(0);
            return true;
        }
        if ((flags & 0x02) != 0) {  // all device ids
            pushDevices(ses);
            return false;
        }
        long devId = p.readInt() & 0xFFFFFFFFL;
        Device d = owned(ses, devId);
        List<Integer> ids = new ArrayList<>();
        if ((flags & 0x1C) == 0) for (int n = p.readUnsignedByte(); n > 0; n--) ids.add(p.readUnsignedShort());
        else if (d != null) ids.addAll(d.signals.keySet());
        Integer bad = null;
        for (Integer id : ids) if (bad == null && d != null && !d.signals.containsKey(id)) bad = id;
        int rc = d == null ? 7 : (flags & 0x01) != 0 && !d.online ? 8 : (flags & 0x01) != 0 && bad != null ? 3 : 0;
        r.writeByte(rc);
        r.writeInt((int) devId);
        if (rc == 3) r.writeShort(bad);
        if (rc != 0) return true;
        List<Signal> sys = new ArrayList<>(), cus = new ArrayList<>();
        for (Signal s : d.signals.values()) (s.custom ? cus : sys).add(s);
        if ((flags & 0x04) != 0) {
            r.writeShort(sys.size());
            for (Signal s : sys) r.writeShort(s.id - 0xE000);
        }
        if ((flags & 0x10) != 0) r.writeShort(0);  // no system signal differs from the app's assets
        if ((flags & 0x08) != 0) {
            r.writeShort(cus.size());
            for (Signal s : cus) {
                r.writeShort(s.id);
                r.writeByte(s.type);
                r.writeByte(0x01);          // display
                r.writeByte(s.rw ? 1 : 0);
                r.writeByte(s.type == 5 ? 1 : 0);
                r.writeByte(0x40);          // English only: name, group, unit
                writeStr8(r, s.name);
                writeStr8(r, "Custom");
                writeStr8(r, "");
                if (s.type != 4 && s.type < 6) {
                    writeRaw(r, s.type, s.min);
                    writeRaw(r, s.type, s.max);
                }
                writeRaw(r, s.type, s.value);
                if (s.type == 4) {
                    r.writeByte(s.labels.size());
                    for (Map.Entry<Integer, String> e : s.labels.entrySet()) {
                        r.writeShort(e.getKey());
                        writeStr8(r, e.getValue());
                    }
                }
            }
        }
        if ((flags & 0x01) != 0) writeValues(r, d, ids);
        return true;
    }

    private static void post(Session ses, DataInputStream p, DataOutputStream r) throws IOException {
        int flags = p.readUnsignedByte();
        r.writeByte(flags);
        r.writeShort(p.readUnsignedShort());
        Device d = owned(ses, p.readInt() & 0xFFFFFFFFL);
        Map<Signal, Object> values = new HashMap<>();
        int rc = 0, bad = 0;
        if ((flags & 0x01) != 0) {
            for (int n = p.readUnsignedByte(); n > 0; n--) {
                int id = p.readUnsignedShort(), type = p.readUnsignedByte() & 0x0F;
                Object v = readRaw(p, type);
                Signal s = d == null ? null : d.signals.get(id);
                if (rc == 0 && (s == null || s.type != type)) {
                    rc = s == null ? 3 : 4;
                    bad = id;
                }
                if (s != null) values.put(s, v);
            }
        }
        if (rc == 0) values.forEach((s, v) -> s.value = v);
        List<Integer> ids = new ArrayList<>();
        values.keySet().forEach(s -> ids.add(s.id));
        if (rc == 0 && !ids.isEmpty()) pushValues(d, ids, ses);   // the owner's other sessions
        r.writeByte(rc);
        if (rc != 0) r.writeShort(bad);
    }

    static Object readRaw(DataInputStream p, int type) throws IOException {
        switch (type) {
            case 0: return p.readInt() & 0xFFFFFFFFL;
            case 1: case 4: return p.readUnsignedShort();
            case 2: return p.readInt();
            case 3: return p.readShort();
            case 5: return p.readFloat();
            case 6: byte[] b = new byte[p.readUnsignedByte()]; p.readFully(b); return new String(b, StandardCharsets.UTF_8);
            case 7: return p.readUnsignedByte() != 0;
            default: throw new IOException("value type " + type);
        }
    }

    static void writeRaw(DataOutputStream r, int type, Object v) throws IOException {
        switch (type) {
            case 0: case 2: r.writeInt(((Number) v).intValue()); break;
            case 5: r.writeFloat(((Number) v).floatValue()); break;
            case 6: writeStr8(r, (String) v); break;
            case 7: r.writeByte((Boolean) v ? 1 : 0); break;
            default: r.writeShort(((Number) v).intValue());
        }
    }

    static String readStr16(DataInputStream p) throws IOException {
        byte[] b = new byte[p.readUnsignedShort()];
        p.readFully(b);
        return new String(b, StandardCharsets.UTF_8);
    }

    static void writeStr8(DataOutputStream r, String s) throws IOException {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        r.writeByte(b.length);
        r.write(b);
    }
}
