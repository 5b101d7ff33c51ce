// Stand-in for the app server's TCP long connection (frames of com.talrelia.cknetworking, notes/network.md 6B):
// answers the register and heartbeats, serves requests (service code 123456) through Actions, and pushes the lock
// status to the user's connections after a lock action, recording the app's ACKs.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class TcpChannel {
    /** command 4, systemCode 2, sourceId 8, clientId 20, accessToken 32, clientVersion 4 */
    private static final int HEADER = 70, TOKEN_AT = 34;
    /** The notify code (OperateLockReceiver's) and message pushed after each lock action succeeds. */
    private static final Map<String, String[]> LOCK_PUSHES = Map.of(
            "police.powerbike.unlock", new String[]{"1011", "车辆已开锁"},
            "police.powerbike.pause", new String[]{"1012", "车辆已临时锁车"},
            "police.powerbike.parkBike", new String[]{"1013", "车辆已上锁，骑行结束"},
            "police.powerbike.resume", new String[]{"1014", "车辆已开锁，继续骑行"},
            "police.powerbike.helmet.unlock", new String[]{"1016", "头盔锁已打开"},
            "police.powerbike.helmet.closeLock", new String[]{"1017", "头盔锁已关闭"});

    private final BackendServer server;
    private final List<Client> clients = new CopyOnWriteArrayList<>();
    private final List<Integer> acks = new CopyOnWriteArrayList<>();
    private final AtomicInteger registers = new AtomicInteger();
    private final AtomicInteger sequence = new AtomicInteger();
    private volatile boolean answerHeartbeats = true;
    private ServerSocket socket;

    TcpChannel(BackendServer server) {
        this.server = server;
    }

    synchronized void start() throws IOException {
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Client c = new Client(socket.accept());
                    clients.add(c);
                    new Thread(c, "tcp-client").start();
                } catch (IOException ignored) {
                }
            }
        }, "tcp-accept");
        accept.setDaemon(true);
        accept.start();
    }

    synchronized void stop() {
        try {
            if (socket != null) socket.close();
        } catch (IOException ignored) {
        }
        for (Client c : clients) c.close();
    }

    int port() {
        return socket == null ? 0 : socket.getLocalPort();
    }

    /** Registers answered so far (a reconnect registers again). */
    public int registers() {
        return registers.get();
    }

    /** Sequences of the notifications the app acknowledged. */
    public List<Integer> acks() {
        return acks;
    }

    /** Off: heartbeats go unanswered, as on a dead link. */
    public void answerHeartbeats(boolean answer) {
        answerHeartbeats = answer;
    }

    void pushLockStatus(JSONObject body, JSONObject reply) {
        String[] push = LOCK_PUSHES.get(body.getString("action"));
        String userId = server.actions().user(body.getString("token"));
        if (push == null || userId == null || reply.getIntValue("code") != Actions.OK) return;
        byte[] content = new JSONObject().fluentPut("status", true).fluentPut("timestamp", System.currentTimeMillis())
                .fluentPut("msg", push[1]).toJSONString().getBytes(StandardCharsets.UTF_8);
        for (Client c : clients) {
            if (userId.equals(c.userId)) {
                c.send("0003", c.header, "10".getBytes(), push[0].getBytes(), ByteBuffer.allocate(12)
                        .putInt(sequence.incrementAndGet()).putLong(System.currentTimeMillis()).array(), fixed(userId, 32), content);
            }
        }
    }

    private final class Client implements Runnable {
        final Socket socket;
        byte[] header = new byte[HEADER - 4];
        volatile String userId;

        Client(Socket socket) {
            this.socket = socket;
        }

        public void run() {
            try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
                while (true) {
                    byte[] frame = new byte[(int) in.readLong()];
                    in.readFully(frame);
                    handle(frame, new String(frame, 0, 4, StandardCharsets.US_ASCII));
                }
            } catch (IOException | RuntimeException e) {
                close();
            }
        }

        private void handle(byte[] frame, String command) {
            if ("0000".equals(command)) {
                if (answerHeartbeats) send("0000");
                return;
            }
            header = Arrays.copyOfRange(frame, 4, HEADER);
            String token = new String(frame, TOKEN_AT, 32, StandardCharsets.UTF_8).trim();
            if ("0005".equals(command)) {
                userId = server.actions().user(token);
                registers.incrementAndGet();
                send("0005", Arrays.copyOfRange(frame, 4, frame.length));
            } else if ("0004".equals(command)) {
                acks.add(ByteBuffer.wrap(frame, HEADER, 4).getInt());
            } else if ("0001".equals(command)) {
                byte[] serviceAndSeq = Arrays.copyOfRange(frame, HEADER + 2, HEADER + 12);
                JSONObject wrapper = JSON.parseObject(new String(frame, HEADER + 12, frame.length - HEADER - 12, StandardCharsets.UTF_8));
                String key = server.actions().key(wrapper.getString("token"));
                byte[] body;
                int responseCode = 0;
                if (key == null) {
                    responseCode = 1;
                    body = JSON.toJSONString(Actions.reply(Actions.LOGGED_OUT, "登录已失效，请重新登录", null)).getBytes(StandardCharsets.UTF_8);
                } else {
                    // data = Base64(Base64(RC4(key, Base64(request JSON)))), as the app's NewRC4Encryptor makes it
                    byte[] rc4 = mime(new String(mime(wrapper.getString("data")), StandardCharsets.UTF_8));
                    JSONObject request = JSON.parseObject(new String(mime(new String(rc4(key, rc4), StandardCharsets.UTF_8)), StandardCharsets.UTF_8));
                    JSONObject reply = server.serve(request, "tcp");
                    body = Base64.getEncoder().encode(rc4(key, JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8)));
                }
                send("0002", header, "10".getBytes(), serviceAndSeq, ByteBuffer.allocate(4).putInt(responseCode).array(), body);
            }
        }

        synchronized void send(String command, byte[]... parts) {
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            frame.writeBytes(command.getBytes(StandardCharsets.US_ASCII));
            for (byte[] p : parts) frame.writeBytes(p);
            try {
                DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                out.writeLong(frame.size());
                frame.writeTo(out);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            clients.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static byte[] fixed(String s, int len) {
        byte[] out = new byte[len];
        Arrays.fill(out, (byte) ' ');
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(b, 0, out, 0, Math.min(len, b.length));
        return out;
    }

    private static byte[] mime(String base64) {
        return Base64.getMimeDecoder().decode(base64);
    }

    private static byte[] rc4(String key, byte[] data) {
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) s[i] = i;
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + s[i] + (k[i % k.length] & 0xFF)) & 0xFF;
            int t = s[i]; s[i] = s[j]; s[j] = t;
        }
        byte[] out = new byte[data.length];
        for (int n = 0, i = 0, j = 0; n < data.length; n++) {
            i = (i + 1) & 0xFF;
            j = (j + s[i]) & 0xFF;
            int t = s[i]; s[i] = s[j]; s[j] = t;
            out[n] = (byte) (data[n] ^ s[(s[i] + s[j]) & 0xFF]);
        }
        return out;
    }
}
