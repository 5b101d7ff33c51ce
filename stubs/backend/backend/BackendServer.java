// Stand-in for the app's own server, which can't be had: one HTTP JSON endpoint per URL (/api, /auth) that
// dispatches on the body's "action" to Actions, which keeps its state in memory; the TCP channel is TcpChannel.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BackendServer {
    private final Actions actions = new Actions(this);
    private final TcpChannel tcp = new TcpChannel(this);
    private final List<JSONObject> requests = new CopyOnWriteArrayList<>();
    private final int port;
    private HttpServer http;

    public BackendServer() {
        this(0);
    }

    /** Port 0 takes a free one. */
    public BackendServer(int port) {
        this.port = port;
    }

    public synchronized BackendServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/api", this::serveAction);
        http.createContext("/auth", this::serveAction);
        http.createContext("/files/", this::serveFile);
        http.start();
        tcp.start();
        return this;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
        tcp.stop();
    }

    public String baseUrl() {
        return "http://" + tcpHost() + ":" + http.getAddress().getPort();
    }

    public String apiUrl() {
        return baseUrl() + "/api";
    }

    public String authUrl() {
        return baseUrl() + "/auth";
    }

    public String tcpHost() {
        return InetAddress.getLoopbackAddress().getHostAddress();
    }

    public int tcpPort() {
        return tcp.port();
    }

    public Actions actions() {
        return actions;
    }

    public TcpChannel tcp() {
        return tcp;
    }

    /** Every request body received, in order, with "path" added. */
    public List<JSONObject> requests() {
        return requests;
    }

    public List<JSONObject> requests(String action) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : requests) {
            if (action.equals(r.getString("action"))) out.add(r);
        }
        return out;
    }

    private void serveAction(HttpExchange ex) throws IOException {
        JSONObject reply;
        try {
            if (!"POST".equals(ex.getRequestMethod())) {
                send(ex, 405, "text/plain", new byte[0]);
                return;
            }
            JSONObject body = JSON.parseObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (body == null) body = new JSONObject();
            reply = serve(body, ex.getRequestURI().getPath());
        } catch (RuntimeException e) {
            reply = Actions.reply(1, "请求格式错误: " + e.getMessage(), null);
        }
        send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8));
    }

    /** Records the request under its path, answers it, and pushes the lock status a lock action changed. */
    JSONObject serve(JSONObject body, String path) {
        JSONObject recorded = new JSONObject(body);
        recorded.put("path", path);
        requests.add(recorded);
        JSONObject reply = actions.dispatch(body);
        tcp.pushLockStatus(body, reply);
        return reply;
    }

    private void serveFile(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/files/".length());
        byte[] bytes = actions.file(name);
        if (bytes == null) send(ex, 404, "text/plain", new byte[0]);
        else send(ex, 200, name.endsWith(".mp4") ? "video/mp4" : "image/jpeg", bytes);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the stand-in alone on the port given (argument or -Dbackend.port, else a free one); prints its URLs
     *  and each login code and captcha it issues. */
    public static void main(String[] args) throws Exception {
        String port = args.length > 0 ? args[0] : System.getProperty("backend.port", "0");
        BackendServer server = new BackendServer(Integer.parseInt(port)).start();
        server.actions().printCodes = true;
        System.out.println("backend stand-in: api " + server.apiUrl() + "  auth " + server.authUrl()
                + "  tcp " + server.tcpHost() + ":" + server.tcpPort());
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        Thread.currentThread().join();
    }
}
