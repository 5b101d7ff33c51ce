// Stand-in for the app's own server, which can't be had: one HTTP JSON endpoint per URL (/api, /auth) that
// dispatches on the body's "action" to Actions, which keeps its state in memory; the TCP channel is TcpChannel.
// Also the app's side services: the UBT and APM log gateways (protobuf bodies, and on the UBT one the ckubt
// recorder's loggingList forms, kept as received), the hotfix patch check and update, and the public-IP lookup.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.security.MessageDigest;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BackendServer {
    private final Actions actions = new Actions(this);
    private final TcpChannel tcp = new TcpChannel(this);
    private final List<JSONObject> requests = new CopyOnWriteArrayList<>();
    private final int port;
    private HttpServer http;
    private final List<byte[]> ubtUploads = new CopyOnWriteArrayList<>(), apmUploads = new CopyOnWriteArrayList<>();
    private final List<String> ubtLoggingLists = new CopyOnWriteArrayList<>();
    private final List<JSONObject> hotfixRequests = new CopyOnWriteArrayList<>();
    private volatile JSONObject patch;
    private volatile byte[] patchFile;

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
        http.createContext("/ubt", this::serveUbt);
        http.createContext("/apm", ex -> keepLog(ex, apmUploads));
        http.createContext("/hotfix/", this::serveHotfix);
        http.createContext("/patch/", ex -> send(ex, patchFile == null ? 404 : 200, "application/octet-stream",
                patchFile == null ? new byte[0] : patchFile));
        http.createContext("/service/getIpInfo", ex -> send(ex, 200, "application/json; charset=utf-8",
                JSON.toJSONString(new JSONObject().fluentPut("code", "0").fluentPut("data", new JSONObject()
                        .fluentPut("ip", ex.getRemoteAddress().getAddress().getHostAddress()))).getBytes(StandardCharsets.UTF_8)));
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

    /** The UBT gateway the app's HiUBT and ckubt recorder upload to, and the APM metrics gateway. */
    public String ubtUrl() {
        return baseUrl() + "/ubt";
    }

    public String apmUrl() {
        return baseUrl() + "/apm";
    }

    /** Base of the hotfix service (hotfix/check, hotfix/update) and of the IP lookup (service/getIpInfo). */
    public String serviceUrl() {
        return baseUrl() + "/";
    }

    /** Bodies received by the UBT and APM gateways, in order. */
    public List<byte[]> ubtUploads() {
        return ubtUploads;
    }

    public List<byte[]> apmUploads() {
        return apmUploads;
    }

    /** The loggingList fields (JSON arrays of records) of the ckubt recorder's form posts, in order. */
    public List<String> ubtLoggingLists() {
        return ubtLoggingLists;
    }

    /** Hotfix check and update bodies, with "path" added. */
    public List<JSONObject> hotfixRequests() {
        return hotfixRequests;
    }

    /** Holds a patch: later checks from another release answer it, served under /patch/. */
    public void holdPatch(String releaseId, byte[] apk) throws Exception {
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(apk)) md5.append(String.format("%02x", b));
        patchFile = apk;
        patch = new JSONObject().fluentPut("isDestroy", false).fluentPut("releaseId", releaseId)
                .fluentPut("patchVersion", releaseId).fluentPut("patchId", releaseId).fluentPut("patchMD5", md5.toString())
                .fluentPut("downloadUrl", baseUrl() + "/patch/" + releaseId + ".apk");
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

    /** HiUBT posts protobuf bodies; the ckubt recorder posts the form loggingList=<JSON array>. */
    private void serveUbt(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.startsWith("application/x-www-form-urlencoded")) {
            keepLog(ex, ubtUploads);
            return;
        }
        for (String field : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            if (field.startsWith("loggingList=")) {
                ubtLoggingLists.add(URLDecoder.decode(field.substring("loggingList=".length()), StandardCharsets.UTF_8));
            }
        }
        send(ex, 200, "application/json; charset=utf-8", "{\"code\":200}".getBytes(StandardCharsets.UTF_8));
    }

    private void keepLog(HttpExchange ex, List<byte[]> into) throws IOException {
        into.add(ex.getRequestBody().readAllBytes());
        send(ex, 200, "application/json; charset=utf-8", "{\"code\":200}".getBytes(StandardCharsets.UTF_8));
    }

    /** check answers the held patch unless the app already runs its release; update records the release. */
    private void serveHotfix(HttpExchange ex) throws IOException {
        JSONObject body = JSON.parseObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        JSONObject recorded = new JSONObject(body == null ? new JSONObject() : body);
        recorded.put("path", ex.getRequestURI().getPath());
        hotfixRequests.add(recorded);
        JSONObject held = patch;
        boolean check = ex.getRequestURI().getPath().endsWith("/check");
        Object data = check && held != null && !held.getString("releaseId").equals(recorded.getString("releaseId")) ? held : null;
        send(ex, 200, "application/json; charset=utf-8",
                JSON.toJSONString(new JSONObject().fluentPut("success", true).fluentPut("data", data)).getBytes(StandardCharsets.UTF_8));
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
