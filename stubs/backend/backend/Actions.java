// Stand-in for the app server's actions: one handler per action, state kept here and computed from the requests;
// users, organisations, points, sign configs and bikes come from users.json beside this class.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;

import javax.imageio.ImageIO;

public final class Actions {
    public static final int OK = 0, FAILED = 1, LOGGED_OUT = 103;
    private static final String PB = "police.powerbike.", UA = "user.account.";
    private static final Set<String> OPEN = Set.of(PB + "init.clientId", PB + "checkVersion",
            UA + "sendCodeV2", UA + "imageCaptcha", UA + "sendVoiceCode", UA + "login");

    interface Handler {
        Object handle(Req r);
    }

    /** A refused request: answered with its code and message. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final class Req {
        final JSONObject body;
        final JSONObject user;

        Req(JSONObject body, JSONObject user) {
            this.body = body;
            this.user = user;
        }

        String s(String k) {
            return body.getString(k);
        }

        double d(String k) {
            Double v = body.getDouble(k);
            if (v == null) throw new Fail(FAILED, "缺少参数 " + k);
            return v;
        }

        int i(String k, int def) {
            Integer v = body.getInteger(k);
            return v == null ? def : v;
        }

        String uid() {
            return user.getString("userId");
        }
    }

    boolean printCodes;
    private final BackendServer server;
    private final JSONObject data;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> clients = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private final Map<String, Long> codeSentAt = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> keys = new HashMap<>();
    private final Map<String, JSONObject> patrols = new LinkedHashMap<>();
    private final Map<String, LinkedHashMap<String, double[]>> trails = new HashMap<>();
    private final List<JSONObject> clockIns = new ArrayList<>();
    private final List<JSONObject> events = new ArrayList<>();
    private final List<JSONObject> signs = new ArrayList<>();
    private final Map<String, JSONObject> orders = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<String> noticeRead = new ArrayList<>();
    private int serial;

    Actions(BackendServer server) {
        this.server = server;
        try (InputStream in = Actions.class.getResourceAsStream("users.json")) {
            data = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        on(PB + "init.clientId", this::initClient);
        on(UA + "sendCodeV2", this::sendCode);
        on(UA + "sendVoiceCode", r -> {
            issueCode(mobileUser(r.s("mobile")).getString("mobile"));
            return "ok";
        });
        on(UA + "imageCaptcha", r -> captchaReply(1, r.s("mobile")));
        on(UA + "login", this::login);
        on(UA + "upload", r -> store(r, ".jpg"));
        on(UA + "video.upload", r -> store(r, ".mp4"));
        on(PB + "getUserInfo", this::userInfo);
        on(PB + "checkVersion", this::checkVersion);
        on(PB + "getLatestNotice", this::notice);
        on(PB + "startPatrol", this::startPatrol);
        on(PB + "uploadPatrolTrail", this::uploadTrail);
        on(PB + "getPatrolTrailDetail", this::currentPatrol);
        on(PB + "getPatrolTrailByTrailId", r -> order(r.s("trailId") != null ? patrol(r, r.s("trailId"))
                : taskPatrol(r.s("taskRecordGuid"))));
        on(PB + "getPatrolTrailList", this::patrolList);
        on(PB + "getPatrolHistory", r -> select(clockIns, c -> matchesTrail(c, r)));
        on(PB + "getPatrolPointList", this::points);
        on(PB + "getPatrolPointMapV2", r -> new JSONObject().fluentPut("patrolDistance", clockRadius())
                .fluentPut("patrolList", points(r)));
        on(PB + "addPatrolRecord", this::clockIn);
        on(PB + "patroltask.checkPatrolClock", this::checkClock);
        on(PB + "patroltask.submitRemarks", r -> {
            taskPatrol(r.s("guid")).put("remarks", r.s("remarks")); // guid: the task record's
            return "ok";
        });
        on(PB + "uploadAlarmInfo", this::uploadEvent);
        on(PB + "getAlarmInfoList", r -> select(events, e -> matchesTrail(e, r)));
        on(PB + "getAlarmInfosByUserId", r -> page(userEvents(r.uid()), r.i("pageNo", 1), r.i("pageSize", 20)));
        on(PB + "countAlarmNum", r -> userEvents(r.uid()).size());
        on(PB + "getRankList", r -> rank(r, "trailDistance"));
        on(PB + "getDurationList", r -> rank(r, "trailDuration"));
        on(PB + "getRewardRankList", r -> rank(r, "trailReward"));
        on(PB + "getAlarmRankList", r -> rank(r, "alarmNum"));
        on(PB + "getOrgStructureV1", this::orgStructure);
        on(PB + "getOrgStructureByOrgId", r -> orgInfo(org(r.s("orgId"))));
        on(PB + "user.search", this::search);
        on(PB + "sign", this::sign);
        on(PB + "signConfig", this::signConfig);
        on(PB + "userSignList", this::signList);
        on(PB + "getUserInsurance", r -> new JSONObject().fluentPut("flag",
                userById(r.s("userNewId") == null ? r.uid() : r.s("userNewId")).getBooleanValue("insured")));
        on(PB + "getBikeLatestLoc", this::bikeLocation);
        on(PB + "getBikeLocMap", this::bikeMap);
        on(PB + "nearBikes", this::nearBikes);
        // commands to a bike or a helmet lock: recorded (BackendServer.requests) and acknowledged; the bell's request
        // declares no data (Unit), so it is answered none
        on(PB + "bellBike", r -> {
            acknowledge(r);
            return null;
        });
        on(PB + "helmet.unlock", this::acknowledge);
        on(PB + "helmet.closeLock", this::acknowledge);
        on(PB + "scanChangePower", r -> new JSONObject().fluentPut("code", OK).fluentPut("msg",
                "车辆" + bike(r.s("bikeNo")).getString("bikeNo") + "电池锁已打开"));
        on(PB + "checkOrder", r -> new JSONObject().fluentPut("order", orders.get(r.uid())));
        on(PB + "unlock", this::unlock);
        on(PB + "pause", r -> rideStatus(r, 4));
        on(PB + "resume", r -> {
            rideStatus(r, 0);
            return "ok";
        });
        on(PB + "parkBike", this::park);
    }

    private void on(String action, Handler handler) {
        handlers.put(action, handler);
    }

    static JSONObject reply(int code, String msg, Object data) {
        return new JSONObject().fluentPut("code", code).fluentPut("msg", msg).fluentPut("data", data);
    }

    synchronized JSONObject dispatch(JSONObject body) {
        String action = body.getString("action");
        Handler handler = action == null ? null : handlers.get(action);
        if (handler == null) return reply(FAILED, "未知接口: " + action, null);
        String userId = body.getString("token") == null ? null : sessions.get(body.getString("token"));
        if (userId == null && !OPEN.contains(action)) return reply(LOGGED_OUT, "登录已失效，请重新登录", null);
        try {
            return reply(OK, "成功", handler.handle(new Req(body, userId == null ? null : userById(userId))));
        } catch (Fail f) {
            return reply(f.code, f.getMessage(), null);
        }
    }

    /** The user a token is logged in as, null for none. */
    synchronized String user(String token) {
        return token == null ? null : sessions.get(token);
    }

    /** The key the login gave a token (the TCP channel's RC4 key), null once the session ended. */
    synchronized String key(String token) {
        return user(token) == null ? null : keys.get(token);
    }

    /** The login code last issued for a phone number (what the text message would carry). */
    public synchronized String code(String mobile) {
        return codes.get(mobile);
    }

    /** The text of the image captcha pending for a phone number. */
    public synchronized String captchaText(String mobile) {
        return captchas.get(mobile);
    }

    synchronized byte[] file(String name) {
        return files.get(name);
    }

    // ---- client and login ----

    private Object initClient(Req r) {
        String key = r.s("identifier") != null ? r.s("identifier") : r.s("imei");
        String clientId = r.s("clientId") != null && clients.containsValue(r.s("clientId")) ? r.s("clientId")
                : key != null && clients.containsKey(key) ? clients.get(key) : hex(10);
        if (key != null) clients.put(key, clientId);
        return new JSONObject().fluentPut("clientId", clientId).fluentPut("apiServer", server.apiUrl())
                .fluentPut("authServer", server.authUrl()).fluentPut("tcpServer", server.tcpHost())
                .fluentPut("tcpPort", server.tcpPort());
    }

    /** A second code within a minute asks for an image captcha first; a wrong captcha answers a new one. */
    private Object sendCode(Req r) {
        String mobile = mobileUser(r.s("mobile")).getString("mobile");
        String pending = captchas.get(mobile);
        if (pending != null && !pending.equalsIgnoreCase(String.valueOf(r.s("capText")))) return captchaReply(2, mobile);
        Long last = codeSentAt.get(mobile);
        if (pending == null && last != null && System.currentTimeMillis() - last < 60_000) return captchaReply(1, mobile);
        captchas.remove(mobile);
        issueCode(mobile);
        return new JSONObject().fluentPut("ok", true).fluentPut("imageStatus", 0).fluentPut("imageCaptcha", "");
    }

    private String issueCode(String mobile) {
        String code = String.format("%04d", random.nextInt(10_000));
        codes.put(mobile, code);
        codeSentAt.put(mobile, System.currentTimeMillis());
        if (printCodes) System.out.println("login code for " + mobile + ": " + code);
        return code;
    }

    private JSONObject captchaReply(int status, String mobile) {
        String text = "";
        for (int i = 0; i < 4; i++) text += "ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32));
        captchas.put(mobileUser(mobile).getString("mobile"), text);
        if (printCodes) System.out.println("image captcha for " + mobile + ": " + text);
        BufferedImage image = new BufferedImage(96, 36, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 96, 36);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 24));
        g.drawString(text, 12, 27);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new JSONObject().fluentPut("ok", false).fluentPut("imageStatus", status)
                .fluentPut("imageCaptcha", Base64.getEncoder().encodeToString(png.toByteArray()));
    }

    /** A right code answers a new session; earlier sessions of the same user end (they answer 103). */
    private Object login(Req r) {
        JSONObject user = mobileUser(r.s("mobile"));
        String mobile = user.getString("mobile");
        if (r.s("code") == null || !r.s("code").equals(codes.get(mobile))) throw new Fail(FAILED, "验证码错误");
        codes.remove(mobile);
        sessions.values().removeIf(user.getString("userId")::equals);
        String token = hex(16);
        sessions.put(token, user.getString("userId"));
        keys.put(token, hex(8));
        return new JSONObject().fluentPut("token", token).fluentPut("guid", user.getString("userId"))
                .fluentPut("key", keys.get(token)).fluentPut("mobile", mobile);
    }

    private Object userInfo(Req r) {
        JSONObject u = r.user;
        return new JSONObject().fluentPut("origin_id", u.getString("orgId")).fluentPut("user_name", u.getString("userName"))
                .fluentPut("userId", r.uid()).fluentPut("level", u.getInteger("level"))
                .fluentPut("position", u.getString("position")).fluentPut("appTitle", u.getString("appTitle"))
                .fluentPut("trailRank", rankOf(r.uid(), u.getString("orgId")))
                .fluentPut("menuPermissions", u.getJSONArray("menuPermissions"));
    }

    /** result 2 asks for an update when the app is older than the latest version, 1 when it is not. */
    private Object checkVersion(Req r) {
        JSONObject v = data.getJSONObject("version");
        String latest = v.getString("latest");
        if (compareVersions(String.valueOf(r.s("appVersion")), latest) >= 0) return new JSONObject().fluentPut("result", 1);
        return new JSONObject().fluentPut("result", 2).fluentPut("desc", v.getString("desc"))
                .fluentPut("url", server.baseUrl() + "/files/patrol-" + latest + ".apk");
    }

    private Object notice(Req r) {
        JSONObject n = new JSONObject(data.getJSONObject("notice"));
        n.put("unRead", !noticeRead.contains(r.uid()));
        n.put("showDate", n.getString("updateTime").substring(0, 10));
        noticeRead.add(r.uid());
        return n;
    }

    private Object store(Req r, String suffix) {
        String file = r.s("file");
        if (file == null || file.isEmpty()) throw new Fail(FAILED, "文件为空");
        String name = hex(8) + suffix;
        files.put(name, Base64.getMimeDecoder().decode(file.substring(file.indexOf(',') + 1)));
        return new JSONObject().fluentPut("url", server.baseUrl() + "/files/" + name);
    }

    // ---- patrols ----

    /** A user has at most one patrol going: starting again answers that one. */
    private Object startPatrol(Req r) {
        for (JSONObject p : patrols.values()) {
            if (r.uid().equals(p.getString("userId")) && p.getIntValue("patrolStatus") == 0) return order(p);
        }
        long now = System.currentTimeMillis();
        JSONObject p = new JSONObject().fluentPut("guid", "trail-" + (++serial)).fluentPut("userId", r.uid())
                .fluentPut("userPhone", r.user.getString("mobile")).fluentPut("userName", r.user.getString("userName"))
                .fluentPut("taskRecordGuid", r.s("taskRecordGuid")).fluentPut("address", r.s("address"))
                .fluentPut("patrolStatus", 0).fluentPut("patrolDistance", 0).fluentPut("trailDetail", "")
                .fluentPut("startTime", now).fluentPut("createTime", now).fluentPut("updateTime", now);
        patrols.put(p.getString("guid"), p);
        trails.put(p.getString("guid"), new LinkedHashMap<>());
        return order(p);
    }

    /** trailDetail: "id,lat,lng[,time]" or "lat,lng" points joined by ';'; points are kept once by id. */
    private Object uploadTrail(Req r) {
        JSONObject p = patrol(r, r.s("guid"));
        if (p.getIntValue("patrolStatus") == 1) throw new Fail(FAILED, "巡逻已结束");
        LinkedHashMap<String, double[]> trail = trails.get(p.getString("guid"));
        for (String point : String.valueOf(r.s("trailDetail")).split(";")) {
            String[] f = point.split(",");
            try {
                if (f.length > 2) trail.putIfAbsent(f[0], new double[]{Double.parseDouble(f[1]), Double.parseDouble(f[2])});
                else if (f.length == 2) trail.put("p" + trail.size(), new double[]{Double.parseDouble(f[0]), Double.parseDouble(f[1])});
            } catch (NumberFormatException ignored) {
                // a point without a known location ("null") is not kept
            }
        }
        StringBuilder detail = new StringBuilder();
        double distance = 0;
        double[] last = null;
        for (Map.Entry<String, double[]> e : trail.entrySet()) {
            double[] ll = e.getValue();
            if (last != null) distance += metres(last[0], last[1], ll[0], ll[1]);
            last = ll;
            detail.append(detail.length() == 0 ? "" : ";").append(e.getKey()).append(',').append(ll[0]).append(',').append(ll[1]);
        }
        p.put("trailDetail", detail.toString());
        p.put("patrolDistance", (int) Math.round(distance));
        p.put("updateTime", System.currentTimeMillis());
        if (r.i("patrolStatus", 0) == 1) {
            p.put("patrolStatus", 1);
            p.put("endTime", System.currentTimeMillis());
            if (r.s("address") != null) p.put("endAddress", r.s("address"));
        }
        return new JSONObject().fluentPut("taskStatus", p.getIntValue("patrolStatus")).fluentPut("status", "ok");
    }

    /** The user's patrol going on (a task patrol when asked for one), or none. */
    private Object currentPatrol(Req r) {
        Boolean task = r.body.containsKey("isTaskPatrol") ? r.body.getBoolean("isTaskPatrol") : r.body.getBoolean("taskPatrol");
        for (JSONObject p : patrols.values()) {
            if (r.uid().equals(p.getString("userId")) && p.getIntValue("patrolStatus") == 0
                    && (task == null || task == (p.getString("taskRecordGuid") != null))) return order(p);
        }
        return null;
    }

    private JSONObject patrol(Req r, String guid) {
        JSONObject p = guid == null ? null : patrols.get(guid);
        if (p == null) throw new Fail(FAILED, "巡逻不存在");
        return p;
    }

    /** The latest patrol of a task record. */
    private JSONObject taskPatrol(String taskRecordGuid) {
        JSONObject found = null;
        for (JSONObject p : patrols.values()) {
            if (taskRecordGuid != null && taskRecordGuid.equals(p.getString("taskRecordGuid"))) found = p;
        }
        if (found == null) throw new Fail(FAILED, "巡逻不存在");
        return found;
    }

    /** The reply form of a patrol: duration in minutes up to its end (or now), distance in metres. */
    private JSONObject order(JSONObject p) {
        JSONObject o = new JSONObject(p);
        long end = p.containsKey("endTime") ? p.getLongValue("endTime") : System.currentTimeMillis();
        o.put("patrolDuration", String.valueOf((end - p.getLongValue("startTime")) / 60_000));
        long done = select(clockIns, c -> p.getString("guid").equals(c.getString("trailId"))).size();
        o.put("punchCardNumberStr", done + "/" + data.getJSONObject("patrolPoints").getJSONArray("points").size());
        return o;
    }

    /** Patrols of a user on or before startTime's day, by day, latest first, seven days a page. */
    private Object patrolList(Req r) {
        String userId = r.s("policeUserId") != null ? r.s("policeUserId")
                : r.s("userPhone") != null ? mobileUser(r.s("userPhone")).getString("userId") : r.uid();
        String until = r.s("startTime") == null ? day(System.currentTimeMillis()) : r.s("startTime");
        TreeMap<String, List<JSONObject>> days = new TreeMap<>(Comparator.reverseOrder());
        long totalDistance = 0, totalDuration = 0;
        for (JSONObject p : patrols.values()) {
            if (!userId.equals(p.getString("userId"))) continue;
            JSONObject o = order(p);
            totalDistance += o.getLongValue("patrolDistance");
            totalDuration += o.getLongValue("patrolDuration");
            String day = day(p.getLongValue("startTime"));
            if (day.compareTo(until) <= 0) days.computeIfAbsent(day, k -> new ArrayList<>()).add(o);
        }
        JSONArray list = new JSONArray();
        for (List<JSONObject> day : days.values()) {
            if (list.size() == 7) break;
            JSONArray items = new JSONArray();
            long distance = 0, duration = 0;
            for (JSONObject o : day) {
                distance += o.getLongValue("patrolDistance");
                duration += o.getLongValue("patrolDuration");
                items.add(new JSONObject().fluentPut("guid", o.get("guid")).fluentPut("startTime", o.get("startTime"))
                        .fluentPut("patrolDuration", o.getString("patrolDuration")).fluentPut("userId", userId)
                        .fluentPut("patrolDistance", o.getString("patrolDistance")));
            }
            list.add(new JSONObject().fluentPut("dataPatrolDuration", String.valueOf(duration))
                    .fluentPut("dataPatrolDistance", String.valueOf(distance)).fluentPut("dataList", items));
        }
        JSONObject reply = new JSONObject().fluentPut("patrolTrailList", list);
        if (!days.isEmpty() || totalDuration > 0) reply.fluentPut("totalPatrolDistance", String.valueOf(totalDistance))
                .fluentPut("totalPatrolDuration", String.valueOf(totalDuration));
        return reply;
    }

    private boolean matchesTrail(JSONObject record, Req r) {
        if (r.s("trailId") != null) return r.s("trailId").equals(record.getString("trailId"));
        JSONObject p = patrols.get(record.getString("trailId"));
        return p != null && r.s("taskRecordGuid") != null && r.s("taskRecordGuid").equals(p.getString("taskRecordGuid"));
    }

    private int clockRadius() {
        return data.getJSONObject("patrolPoints").getIntValue("clockRadius");
    }

    /** Must-patrol points, each marked clocked (1) when this user clocked in there today, with its distance. */
    private JSONArray points(Req r) {
        boolean withDistance = r.body.getDouble("lat") != null && r.body.getDouble("lng") != null;
        JSONArray out = new JSONArray();
        for (Object o : data.getJSONObject("patrolPoints").getJSONArray("points")) {
            JSONObject point = new JSONObject((JSONObject) o);
            JSONObject clock = todaysClockIn(r.uid(), point.getString("guid"));
            point.put("recordStatus", clock == null ? 0 : 1);
            point.put("recordTime", clock == null ? null : clock.getString("recordTime"));
            point.put("taskRecordId", r.s("taskRecordGuid"));
            point.put("distance", withDistance ? (int) metres(r.d("lat"), r.d("lng"), point.getDoubleValue("lat"),
                    point.getDoubleValue("lng")) : 0);
            out.add(point);
        }
        return out;
    }

    private JSONObject todaysClockIn(String userId, String pointGuid) {
        for (JSONObject c : clockIns) {
            if (userId.equals(c.getString("userId")) && pointGuid.equals(c.getString("configGuid"))
                    && day(System.currentTimeMillis()).equals(c.getString("recordTime").substring(0, 10))) return c;
        }
        return null;
    }

    private Object clockIn(Req r) {
        JSONObject point = null;
        for (Object o : data.getJSONObject("patrolPoints").getJSONArray("points")) {
            if (((JSONObject) o).getString("guid").equals(r.s("guid"))) point = new JSONObject((JSONObject) o);
        }
        if (point == null) throw new Fail(FAILED, "必巡点不存在");
        int distance = (int) metres(r.d("lat"), r.d("lng"), point.getDoubleValue("lat"), point.getDoubleValue("lng"));
        if (distance > clockRadius()) throw new Fail(FAILED, "不在打卡范围内");
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        clockIns.add(new JSONObject().fluentPut("guid", "clock-" + (++serial)).fluentPut("configGuid", point.get("guid"))
                .fluentPut("trailId", r.s("trailId")).fluentPut("userId", r.uid()).fluentPut("recordTime", time)
                .fluentPut("address", r.s("address") != null ? r.s("address") : point.getString("address"))
                .fluentPut("lat", r.d("lat")).fluentPut("lng", r.d("lng")));
        return point.fluentPut("recordStatus", 1).fluentPut("recordTime", time).fluentPut("distance", distance)
                .fluentPut("taskRecordId", r.s("trailId"));
    }

    private Object checkClock(Req r) {
        int missing = 0;
        for (Object o : data.getJSONObject("patrolPoints").getJSONArray("points")) {
            if (todaysClockIn(r.uid(), ((JSONObject) o).getString("guid")) == null) missing++;
        }
        return new JSONObject().fluentPut("notPunchCardHint", missing == 0 ? null : "还有" + missing + "个必巡点未打卡");
    }

    // ---- events ----

    private static final String[] ALARM_TYPES = {"", "非法用车", "违规停车", "其他"};

    private Object uploadEvent(Req r) {
        int type = r.i("alarmType", 3);
        String modified = r.s("modifyAddress");
        events.add(new JSONObject().fluentPut("guid", "event-" + (++serial)).fluentPut("trailId", r.s("trailId"))
                .fluentPut("userId", r.uid()).fluentPut("userNewId", r.s("userNewId") != null ? r.s("userNewId") : r.uid())
                .fluentPut("userPhone", r.s("userPhone") != null ? r.s("userPhone") : r.user.getString("mobile"))
                .fluentPut("alarmLat", r.body.getDouble("alarmLat")).fluentPut("alarmLng", r.body.getDouble("alarmLng"))
                .fluentPut("alarmAddress", modified != null && !modified.isEmpty() ? modified : r.s("alarmAddress"))
                .fluentPut("alarmType", type).fluentPut("alarmTypeName", ALARM_TYPES[type >= 1 && type <= 3 ? type : 3])
                .fluentPut("alarmMsg", r.s("alarmMsg")).fluentPut("pictures", r.s("pictures"))
                .fluentPut("videos", r.s("videos")).fluentPut("msgType", r.s("msgType"))
                .fluentPut("createTime", System.currentTimeMillis()));
        return "ok";
    }

    private List<JSONObject> userEvents(String userId) {
        List<JSONObject> out = select(events, e -> userId.equals(e.getString("userId")));
        out.sort(Comparator.comparingLong((JSONObject e) -> e.getLongValue("createTime")).reversed());
        return out;
    }

    // ---- organisation and ranks ----

    private JSONObject org(String orgId) {
        for (Object o : data.getJSONArray("orgs")) {
            if (((JSONObject) o).getString("orgId").equals(orgId)) return (JSONObject) o;
        }
        throw new Fail(FAILED, "组织不存在");
    }

    private boolean inOrg(String orgId, String rootId) {
        for (String id = orgId; id != null; id = org(id).getString("parentId")) {
            if (id.equals(rootId)) return true;
        }
        return false;
    }

    private List<JSONObject> users(Function<JSONObject, Boolean> filter) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : data.getJSONArray("users")) {
            if (filter.apply((JSONObject) o)) out.add((JSONObject) o);
        }
        return out;
    }

    private JSONObject orgInfo(JSONObject org) {
        return new JSONObject(org).fluentPut("userAcount",
                users(u -> inOrg(u.getString("orgId"), org.getString("orgId"))).size());
    }

    private JSONObject person(JSONObject u) {
        return new JSONObject().fluentPut("userId", u.get("userId")).fluentPut("userPhone", u.get("mobile"))
                .fluentPut("orgId", u.get("orgId")).fluentPut("userName", u.get("userName"))
                .fluentPut("level", u.get("level")).fluentPut("position", u.get("position"));
    }

    private Object orgStructure(Req r) {
        JSONObject org = org(r.s("orgId") != null ? r.s("orgId") : r.user.getString("orgId"));
        String orgId = org.getString("orgId");
        JSONArray people = new JSONArray(), leaders = new JSONArray(), children = new JSONArray();
        for (JSONObject u : users(u -> orgId.equals(u.getString("orgId")))) {
            (u.getIntValue("level") > 0 ? leaders : people).add(person(u));
        }
        for (Object o : data.getJSONArray("orgs")) {
            if (orgId.equals(((JSONObject) o).getString("parentId"))) children.add(orgInfo((JSONObject) o));
        }
        return new JSONObject().fluentPut("userInfoList", people).fluentPut("leaderList", leaders)
                .fluentPut("orgInfoList", children).fluentPut("orgName", org.get("orgName")).fluentPut("orgId", orgId)
                .fluentPut("orgLevel", org.get("level")).fluentPut("userCount", String.valueOf(orgInfo(org).get("userAcount")));
    }

    /** Today's figures of every user of the organisation (and the ones under it), best first by the given one. */
    private List<JSONObject> ranking(String orgId, String by) {
        String today = day(System.currentTimeMillis());
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject u : users(u -> inOrg(u.getString("orgId"), orgId))) {
            long distance = 0, duration = 0;
            for (JSONObject p : patrols.values()) {
                if (u.getString("userId").equals(p.getString("userId")) && today.equals(day(p.getLongValue("startTime")))) {
                    distance += p.getLongValue("patrolDistance");
                    duration += order(p).getLongValue("patrolDuration");
                }
            }
            long alarms = select(events, e -> u.getString("userId").equals(e.getString("userId"))
                    && today.equals(day(e.getLongValue("createTime")))).size();
            rows.add(new JSONObject().fluentPut("userId", u.get("userId")).fluentPut("name", u.get("userName"))
                    .fluentPut("trailDistance", String.valueOf(distance)).fluentPut("trailDuration", String.valueOf(duration))
                    .fluentPut("alarmNum", String.valueOf(alarms))
                    .fluentPut("trailReward", String.format("%.2f", distance / 1000.0 * data.getDoubleValue("rewardPerKm"))));
        }
        for (String key : new String[]{"alarmNum", "trailDistance", by}) {
            rows.sort(Comparator.comparingDouble((JSONObject o) -> o.getDoubleValue(key)).reversed());
            for (int i = 0; i < rows.size(); i++) {
                if (key.equals("alarmNum")) rows.get(i).put("alarmRank", i + 1);
                if (key.equals("trailDistance")) rows.get(i).put("trailRank", i + 1);
            }
        }
        return rows;
    }

    private Integer rankOf(String userId, String orgId) {
        for (JSONObject row : ranking(orgId, "trailDistance")) {
            if (userId.equals(row.getString("userId"))) return row.getInteger("trailRank");
        }
        return null;
    }

    private Object rank(Req r, String by) {
        String orgId = r.s("orgId") != null ? r.s("orgId") : r.user.getString("orgId");
        return new JSONObject().fluentPut("rankList", page(ranking(orgId, by), r.i("pageNo", 1), r.i("pageSize", 15)));
    }

    private Object search(Req r) {
        String name = r.s("userName") == null ? "" : r.s("userName");
        JSONArray found = new JSONArray();
        for (JSONObject u : users(u -> u.getString("userName").contains(name))) {
            found.add(person(u).fluentPut("orgTitle", org(u.getString("orgId")).get("orgName")).fluentPut("tagUserName", u.get("userName")));
        }
        List<JSONObject> list = new ArrayList<>();
        for (Object o : found) list.add((JSONObject) o);
        return new JSONObject().fluentPut("searchUserInfoList", page(list, Math.max(1, r.i("pageIndex", 1)), r.i("pageSize", 20)))
                .fluentPut("total", found.size());
    }

    // ---- sign-in ----

    /** signType 1 signs in (2 = late after startTime), 2 signs out (3 = early before endTime); 1 is on time. */
    private Object sign(Req r) {
        JSONObject config = null, point = null;
        for (Object c : data.getJSONArray("signConfigs")) {
            for (Object p : ((JSONObject) c).getJSONArray("points")) {
                boolean pointGiven = ((JSONObject) p).getString("guid").equals(r.s("pointGuid"));
                if (pointGiven || point == null && ((JSONObject) c).getString("guid").equals(r.s("guid"))) {
                    config = (JSONObject) c;
                    point = (JSONObject) p;
                }
            }
        }
        if (config == null) throw new Fail(FAILED, "打卡配置不存在");
        if (metres(r.d("userLat"), r.d("userLng"), point.getDoubleValue("lat"), point.getDoubleValue("lng"))
                > config.getIntValue("radius")) throw new Fail(FAILED, "不在打卡范围内");
        int type = r.i("signType", 1);
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        String hm = now.substring(11, 16);
        int status = type == 1 ? (hm.compareTo(config.getString("startTime")) > 0 ? 2 : 1)
                : (hm.compareTo(config.getString("endTime")) < 0 ? 3 : 1);
        signs.add(new JSONObject().fluentPut("userId", r.uid()).fluentPut("configGuid", config.get("guid"))
                .fluentPut("signType", type).fluentPut("signTime", now).fluentPut("status", status)
                .fluentPut("address", r.s("address") != null ? r.s("address") : point.getString("address"))
                .fluentPut("signConfigTime", config.getString("startTime") + "-" + config.getString("endTime")));
        return "ok";
    }

    private Object signConfig(Req r) {
        String userId = r.s("queryUserId") != null ? r.s("queryUserId") : r.uid();
        String today = day(System.currentTimeMillis());
        JSONArray out = new JSONArray();
        for (Object o : data.getJSONArray("signConfigs")) {
            JSONObject c = new JSONObject((JSONObject) o).fluentPut("signInStatus", 0).fluentPut("signOutStatus", 0);
            for (JSONObject s : signs) {
                if (!userId.equals(s.getString("userId")) || !c.getString("guid").equals(s.getString("configGuid"))
                        || !s.getString("signTime").startsWith(today)) continue;
                String prefix = s.getIntValue("signType") == 1 ? "signIn" : "signOut";
                if (prefix.equals("signIn") && c.getIntValue("signInStatus") != 0) continue;
                c.fluentPut(prefix + "Time", s.get("signTime")).fluentPut(prefix + "Status", s.get("status"))
                        .fluentPut(prefix + "Address", s.get("address"));
            }
            out.add(c);
        }
        return out;
    }

    private Object signList(Req r) {
        String userId = r.s("queryUserId") != null ? r.s("queryUserId") : r.uid();
        TreeMap<String, JSONArray> days = new TreeMap<>(Comparator.reverseOrder());
        List<JSONObject> mine = select(signs, s -> userId.equals(s.getString("userId")));
        for (JSONObject s : mine) {
            days.computeIfAbsent(s.getString("signTime").substring(0, 10), k -> new JSONArray()).add(s);
        }
        List<JSONObject> groups = new ArrayList<>();
        days.forEach((day, list) -> groups.add(new JSONObject().fluentPut("signDate", day).fluentPut("userSignList", list)));
        return new JSONObject().fluentPut("recordsCount", mine.size())
                .fluentPut("userSignGroupList", page(groups, Math.max(1, r.i("pageIndex", 1)), r.i("pageSize", 20)));
    }

    // ---- bikes ----

    private Object acknowledge(Req r) {
        bike(r.s("bikeNo"));
        return "ok";
    }

    private JSONObject bike(String bikeNo) {
        for (Object o : data.getJSONArray("bikes")) {
            if (((JSONObject) o).getString("bikeNo").equals(bikeNo)) return (JSONObject) o;
        }
        throw new Fail(FAILED, "车辆不存在");
    }

    private Object bikeLocation(Req r) {
        JSONObject b = bike(r.s("bikeNo"));
        return new JSONObject().fluentPut("bikeNo", b.get("bikeNo")).fluentPut("address", b.get("address"))
                .fluentPut("lat", b.getString("lat")).fluentPut("lng", b.getString("lng"))
                .fluentPut("locTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
    }

    private Object bikeMap(Req r) {
        double minLat = Math.min(r.d("leftLat"), r.d("rightLat")), maxLat = Math.max(r.d("leftLat"), r.d("rightLat"));
        double minLng = Math.min(r.d("leftLng"), r.d("rightLng")), maxLng = Math.max(r.d("leftLng"), r.d("rightLng"));
        JSONArray list = new JSONArray();
        for (Object o : data.getJSONArray("bikes")) {
            JSONObject b = (JSONObject) o;
            double lat = b.getDoubleValue("lat"), lng = b.getDoubleValue("lng");
            if (lat >= minLat && lat <= maxLat && lng >= minLng && lng <= maxLng) {
                list.add(new JSONObject().fluentPut("bikeNo", b.get("bikeNo")).fluentPut("lat", b.getString("lat"))
                        .fluentPut("lng", b.getString("lng")).fluentPut("electAmount", b.get("electAmount")));
            }
        }
        return new JSONObject().fluentPut("bikeMapList", list);
    }

    /** Bikes within a kilometre of the given point, nearest first. */
    private Object nearBikes(Req r) {
        double lat = r.d("lat"), lng = r.d("lng");
        List<JSONObject> near = new ArrayList<>();
        for (Object o : data.getJSONArray("bikes")) {
            JSONObject b = (JSONObject) o;
            if (metres(lat, lng, b.getDoubleValue("lat"), b.getDoubleValue("lng")) <= 1000) near.add(b);
        }
        near.sort(Comparator.comparingDouble(b -> metres(lat, lng, b.getDoubleValue("lat"), b.getDoubleValue("lng"))));
        JSONArray bikes = new JSONArray();
        for (JSONObject b : near) bikes.add(new JSONObject().fluentPut("bikeNo", b.get("bikeNo")).fluentPut("lat", b.get("lat")).fluentPut("lng", b.get("lng")));
        return new JSONObject().fluentPut("bikes", bikes);
    }

    private Object unlock(Req r) {
        JSONObject b = bike(r.s("bikeNo"));
        if (orders.containsKey(r.uid())) throw new Fail(FAILED, "您有未结束的骑行");
        for (JSONObject o : orders.values()) {
            if (o.getString("bikeNo").equals(b.getString("bikeNo"))) throw new Fail(FAILED, "车辆使用中");
        }
        orders.put(r.uid(), new JSONObject().fluentPut("orderGuid", "order-" + (++serial)).fluentPut("rideStatus", 0)
                .fluentPut("bikeNo", b.get("bikeNo")).fluentPut("energy", b.get("electAmount")));
        return new JSONObject();
    }

    private JSONObject rideStatus(Req r, int status) {
        JSONObject o = orders.get(r.uid());
        if (o == null) throw new Fail(FAILED, "没有进行中的骑行");
        o.put("rideStatus", status);
        return new JSONObject();
    }

    /** Ends the ride; the bike stays where it was parked. */
    private Object park(Req r) {
        JSONObject o = orders.remove(r.uid());
        if (o == null) throw new Fail(FAILED, "没有进行中的骑行");
        JSONObject b = bike(o.getString("bikeNo"));
        if (r.body.getDouble("lat") != null && r.body.getDouble("lng") != null) {
            b.put("lat", r.d("lat"));
            b.put("lng", r.d("lng"));
        }
        return "ok";
    }

    // ---- helpers ----

    private JSONObject userById(String userId) {
        List<JSONObject> found = users(u -> u.getString("userId").equals(userId));
        if (found.isEmpty()) throw new Fail(FAILED, "用户不存在");
        return found.get(0);
    }

    private JSONObject mobileUser(String mobile) {
        List<JSONObject> found = users(u -> u.getString("mobile").equals(mobile));
        if (found.isEmpty()) throw new Fail(FAILED, "该手机号未注册");
        return found.get(0);
    }

    private static List<JSONObject> select(List<JSONObject> list, Function<JSONObject, Boolean> filter) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : list) {
            if (filter.apply(o)) out.add(o);
        }
        return out;
    }

    /** 1-based pages. */
    private static List<JSONObject> page(List<JSONObject> list, int pageNo, int pageSize) {
        int from = Math.max(0, (pageNo - 1) * pageSize);
        return from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + pageSize)));
    }

    private static String day(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Great-circle distance in metres. */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6_371_000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }
}
