/**
 * Stand-in for the QiaQia app server (its REST API, the shop endpoint, the web pages and the APK
 * download): an in-memory server on 127.0.0.1 built on the JDK's com.sun.net.httpserver.
 * Start it with {@code new QiaServer(port).start()} (port 0 picks a free one, see port()) or
 * {@code java server.QiaServer <port>}; point the app at it with -Dqiaqia.api.url=http://127.0.0.1:<port>/.
 * Rules: getCode prints a 6-digit code per mobile to the log (codeFor reads it); register needs it,
 * a free username and a password, and that code becomes the account's safety code (red packets,
 * recharge). New accounts hold 100.00 in rmb_coin; a check-in earns 1.00 for today, 0.50 for an
 * earlier day of this week, 5.00 more at the fifth day; a phone recharge costs rmb_value * 0.2
 * (the screen's price); a red packet's total leaves the sender and goes to its grabbers.
 * API calls other than login/code/register/version need "Authorization: Bearer <access_token>".
 * A client that accepts gzip gets its answer gzip-encoded.
 * Paths: /api/user/{code,register,login,detail,display_id,rmb_coin,update}, /api/check_in{,/detail,/records},
 * /api/recharge/mobile, /api/report (multipart), /api/redpacket/{create,grab,detail}, /api/app/version,
 * /download/*.apk, /shop/user, the pages /register (POST /register, /register/code) and /invite, and /ocr.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Serves every request that the /ocr context does not take through handle, which reads the whole
 * body and runs route while holding the server's lock. As a result, the code, account, session and
 * packet maps and the shared nextId counter change for one request at a time, as they do in the
 * synchronized hooks codeFor and addCheckIn. route answers with one of three kinds of reply: a
 * byte array, sent as an Android package; a String, sent as HTML; or a map that Gson writes as
 * JSON, mostly built by ok or fail. An HttpError becomes its own status with a fail body, and any
 * other runtime exception becomes a 500. Money is kept as long cents, so 100.00 is stored as
 * 10000, and money formats it back into text. Sessions exist only in memory, keyed by the
 * access_token that login returns.
 */
public class QiaServer {

    /** The newest app version offered; a lower current_version gets can_update. */
    public volatile String newestVersion = "1.1.0";
    /** Reports received, oldest first. */
    public final List<Report> reports = new CopyOnWriteArrayList<>();

    private final HttpServer http;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Account> sessions = new HashMap<>();
    private final Map<Long, Packet> packets = new HashMap<>();
    private long nextId = 1;

    public QiaServer(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        http.createContext("/", this::handle);
        http.createContext("/ocr", new OcrHandler());
    }

    public static void main(String[] args) {
        QiaServer server = new QiaServer(Integer.parseInt(args[0]));
        server.start();
        System.out.println("QiaServer on http://127.0.0.1:" + server.port() + "/");
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The last verify code sent to this mobile number and not yet used, or null. */
    public synchronized String codeFor(String mobile) {
        return codes.get(mobile);
    }

    /** Adds a check-in of an earlier week (0.50, as an earlier day earns), as older use leaves. */
    public synchronized void addCheckIn(String username, String date) {
        Record r = new Record();
        r.id = nextId++;
        r.date = r.createdAt = date;
        r.earned = 50;
        accounts.get(username).checkIns.put(date, r);
    }

    public static class Report {
        public String title, description, phoneNumber, username, imageName;
        public byte[] image;
    }

    static class Account {
        long id, displayId, introducerId, balance;
        String username, password, safetyCode, createdAt, lastLogin;
        final Map<String, String> profile = new LinkedHashMap<>();
        final TreeMap<String, Record> checkIns = new TreeMap<>();
    }

    static class Record {
        long id, earned;
        String date, createdAt;
    }

    static class Packet {
        long id, total;
        int quantity, amountType;
        Account sender;
        String message, createdAt;
        final LinkedList<Long> shares = new LinkedList<>();
        final List<Object[]> grabs = new ArrayList<>();
    }

    static class HttpError extends RuntimeException {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            Object reply;
            synchronized (this) {
                reply = route(ex, ex.getRequestURI().getPath(), readAll(ex.getRequestBody()));
            }
            if (reply instanceof byte[]) {
                type = "application/vnd.android.package-archive";
                out = (byte[]) reply;
            } else if (reply instanceof String) {
                type = "text/html; charset=utf-8";
                out = ((String) reply).getBytes(UTF_8);
            } else {
                out = gson.toJson(reply).getBytes(UTF_8);
            }
        } catch (HttpError e) {
            status = e.status;
            out = gson.toJson(fail(e.getMessage(), null)).getBytes(UTF_8);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = gson.toJson(fail(String.valueOf(e), null)).getBytes(UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        String accepted = ex.getRequestHeaders().getFirst("Accept-Encoding");
        if (accepted != null && accepted.contains("gzip")) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                gzip.write(out);
            }
            out = zipped.toByteArray();
            ex.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Object route(HttpExchange ex, String path, byte[] body) {
        if (path.startsWith("/download/") && path.endsWith(".apk")) {
            return apk();
        }
        if (path.equals("/register") || path.equals("/register/code") || path.equals("/invite")) {
            return page(ex, path, body);
        }
        JsonObject q = new JsonObject();
        if (body.length > 0 && !path.equals("/api/report")) {
            try {
                q = gson.fromJson(new String(body, UTF_8), JsonObject.class);
            } catch (RuntimeException e) {
                throw new HttpError(400, "bad json: " + e.getMessage());
            }
        }
        switch (path) {
            case "/api/user/code":
                return sendCode(str(q, "username"), str(q, "mobile"));
            case "/api/user/register":
                return register(str(q, "username"), str(q, "password"), str(q, "introducer_id"),
                        str(q, "mobile"), str(q, "phone_verify_code"));
            case "/api/user/login":
                return login(str(q, "username"), str(q, "password"));
            case "/api/app/version":
                return version(ex, str(q, "current_version"));
            case "/shop/user": {
                Account a = accounts.get(str(q, "name"));
                return map("status", a == null ? 0 : 1, "data", a == null ? null
                        : map("credit2", money(a.balance)));
            }
            default:
                break;
        }
        if (!path.startsWith("/api/")) {
            throw new HttpError(404, "not found: " + path);
        }
        Account a = user(ex);
        switch (path) {
            case "/api/user/detail":
                return ok(detail(a));
            case "/api/user/display_id":
                return ok(map("display_id", a.displayId));
            case "/api/user/rmb_coin":
                return ok(map("rmb_coin", money(a.balance), "rmbv_coin", money(0)));
            case "/api/user/update":
                for (String key : Arrays.asList("name", "avatar", "gender", "birth_day", "phone_number", "email",
                        "personal_signature", "bank_name", "bank_card_number", "bank_account_name")) {
                    String value = str(q, key);
                    if (value != null && !value.isEmpty()) {
                        a.profile.put(key, value);
                    }
                }
                a.profile.put("updated_at", now());
                return ok(a.profile);
            case "/api/check_in/detail":
                return ok(signDetail(a));
            case "/api/check_in":
                return checkIn(a, str(q, "check_in_date"));
            case "/api/check_in/records":
                return records(a, q.has("offset") ? q.get("offset").getAsInt() : 0,
                        q.has("limit") ? q.get("limit").getAsInt() : 10);
            case "/api/recharge/mobile":
                return recharge(a, str(q, "phone_no"), q.has("rmb_value") ? q.get("rmb_value").getAsInt() : 0,
                        str(q, "safety_code"));
            case "/api/report":
                return report(ex, body);
            case "/api/redpacket/create":
                return createPacket(a, q);
            case "/api/redpacket/grab":
                return grab(a, packets.get(toLong(str(q, "red_packet_id"))));
            case "/api/redpacket/detail":
                return packetDetail(packets.get(toLong(str(q, "red_packet_id"))));
            default:
                throw new HttpError(404, "not found: " + path);
        }
    }

    // ---- accounts

    private Map<String, Object> sendCode(String username, String mobile) {
        if (empty(mobile)) {
            return fail("请输入手机号", false);
        }
        if (username != null && accounts.containsKey(username)) {
            return fail("用户名已存在", false);
        }
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(mobile, code);
        System.out.println("[QiaServer] verify code for " + mobile + ": " + code);
        return ok(true);
    }

    private Map<String, Object> register(String username, String password, String invite, String mobile,
                                         String code) {
        if (empty(username) || empty(password) || empty(mobile)) {
            return fail("请填写用户名、密码和手机号", false);
        }
        if (accounts.containsKey(username)) {
            return fail("用户名已存在", false);
        }
        if (code == null || !code.equals(codes.get(mobile))) {
            return fail("验证码错误", false);
        }
        codes.remove(mobile);
        Account a = new Account();
        a.id = accounts.size() + 1;
        a.displayId = 100000 + a.id;
        a.username = username;
        a.password = password;
        a.safetyCode = code;
        a.balance = 10000;
        a.createdAt = now();
        for (Account other : accounts.values()) {
            if (String.valueOf(other.displayId).equals(invite)) {
                a.introducerId = other.id;
            }
        }
        a.profile.put("name", username);
        a.profile.put("phone_number", mobile);
        a.profile.put("updated_at", a.createdAt);
        accounts.put(username, a);
        return ok(true);
    }

    private Map<String, Object> login(String username, String password) {
        Account a = username == null ? null : accounts.get(username);
        if (a == null || !a.password.equals(password)) {
            return fail("用户名或密码错误", null);
        }
        String accessToken = UUID.randomUUID().toString();
        sessions.put(accessToken, a);
        a.lastLogin = now();
        Map<String, Object> r = ok(map("id", a.id, "name", a.profile.get("name"), "username", a.username,
                "phone_number", a.profile.get("phone_number"), "avatar", a.profile.get("avatar"),
                "bank_name", a.profile.get("bank_name"), "bank_card_number", a.profile.get("bank_card_number"),
                "chat_username", a.username, "updated_at", a.profile.get("updated_at")));
        r.put("accid", a.username);
        r.put("token", UUID.randomUUID().toString());
        r.put("access_token", accessToken);
        return r;
    }

    private Account user(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        Account a = auth == null ? null : sessions.get(auth.replaceFirst("^Bearer ", ""));
        if (a == null) {
            throw new HttpError(401, "请先登录");
        }
        return a;
    }

    private Map<String, Object> detail(Account a) {
        long earned = 0;
        for (Record r : a.checkIns.values()) {
            earned += r.earned;
        }
        Map<String, Object> d = map("id", a.id, "username", a.username, "chat_username", a.username,
                "display_id", a.displayId, "introducer_id", a.introducerId, "upline_id", a.introducerId,
                "safety_code", a.safetyCode, "phone_verify_code", Integer.parseInt(a.safetyCode),
                "is_phone_verify", 1, "status", "active", "created_at", a.createdAt, "last_login", a.lastLogin,
                "current_login", a.lastLogin, "total_reward", money(earned), "k_coin", money(0),
                "atv_coin", money(0), "ft_atv", money(0), "ft_atv_pool", money(0));
        d.putAll(a.profile);
        return d;
    }

    // ---- check-ins

    private Map<String, Object> signDetail(Account a) {
        LocalDate today = LocalDate.now();
        List<Object> log = new ArrayList<>();
        long earned = 0;
        for (Record r : a.checkIns.subMap(monday().toString(), true, today.toString(), true).values()) {
            log.add(record(a, r));
            earned += r.earned;
        }
        return map("checked_in_today", a.checkIns.containsKey(today.toString()) ? 1 : 0,
                "checked_in_this_week", log.size(),
                "reward_spends_values", map("check_in_previous_day_coin_value", 0.5,
                        "check_in_current_day_coin_value", 1.0, "check_in_five_days_in_week_bonus_value", 5.0),
                "total_earned_this_week", money(earned), "total_spent_this_week", money(0), "log", log);
    }

    private Map<String, Object> checkIn(Account a, String date) {
        LocalDate day;
        try {
            day = LocalDate.parse(date);
        } catch (RuntimeException e) {
            return fail("日期格式错误", null);
        }
        LocalDate today = LocalDate.now();
        if (day.isAfter(today) || day.isBefore(monday())) {
            return fail("只能签到本周今天及以前的日期", null);
        }
        if (a.checkIns.containsKey(date)) {
            return fail("该日期已签到", null);
        }
        Record r = new Record();
        r.id = nextId++;
        r.date = date;
        r.createdAt = now();
        r.earned = day.equals(today) ? 100 : 50;
        a.checkIns.put(date, r);
        if (a.checkIns.subMap(monday().toString(), true, today.toString(), true).size() == 5) {
            r.earned += 500;
        }
        a.balance += r.earned;
        Map<String, Object> reply = ok(null);
        reply.put("message", "签到成功，获得 " + money(r.earned));
        return reply;
    }

    private Map<String, Object> records(Account a, int offset, int limit) {
        List<Record> all = new ArrayList<>(a.checkIns.descendingMap().values());
        List<Object> page = new ArrayList<>();
        for (int i = Math.max(offset, 0); i < all.size() && page.size() < limit; i++) {
            page.add(record(a, all.get(i)));
        }
        Map<String, Object> reply = ok(page);
        reply.put("pagination", map("offset", Math.max(offset, 0) + page.size(), "limit", limit,
                "rows_found", all.size()));
        return reply;
    }

    private Map<String, Object> record(Account a, Record r) {
        return map("id", r.id, "user_id", a.id, "check_in_date", r.date, "earned_amount", money(r.earned),
                "day_name", LocalDate.parse(r.date).getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH),
                "created_at", r.createdAt, "updated_at", r.createdAt);
    }

    private static LocalDate monday() {
        LocalDate today = LocalDate.now();
        return today.minusDays(today.getDayOfWeek().getValue() - DayOfWeek.MONDAY.getValue());
    }

    // ---- recharge, report

    private Map<String, Object> recharge(Account a, String phone, int rmbValue, String safetyCode) {
        long price = rmbValue * 20L;
        String error = !a.safetyCode.equals(safetyCode) ? "安全码错误"
                : empty(phone) ? "手机号错误"
                : rmbValue <= 0 ? "充值金额错误"
                : price > a.balance ? "余额不足" : null;
        Map<String, Object> reply = error == null ? ok(null) : fail(error, null);
        if (error == null) {
            a.balance -= price;
            String order = "QQ" + nextId++;
            reply.put("data", map("error_code", 0, "reason", "充值成功", "result", map("sporder_id", order,
                    "uorderid", order, "cardid", String.valueOf(rmbValue), "game_userid", phone,
                    "ordercash", price / 100f, "game_state", "1", "cardname", "话费充值" + rmbValue + "元",
                    "cardnum", "1")));
        } else {
            reply.put("data", map("error_code", 1, "reason", error));
        }
        return reply;
    }

    private Map<String, Object> report(HttpExchange ex, byte[] body) {
        String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String boundary = "--" + contentType.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String text = new String(body, ISO_8859_1);
        Report report = new Report();
        Pattern name = Pattern.compile("; name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?");
        for (int pos = text.indexOf(boundary); pos >= 0 && !text.startsWith("--", pos + boundary.length()); ) {
            int start = text.indexOf("\r\n\r\n", pos) + 4;
            int end = text.indexOf("\r\n" + boundary, start);
            Matcher m = name.matcher(text.substring(pos, start));
            byte[] content = text.substring(start, end).getBytes(ISO_8859_1);
            String value = new String(content, UTF_8);
            if (m.find()) {
                switch (m.group(1)) {
                    case "title": report.title = value; break;
                    case "description": report.description = value; break;
                    case "phone_number": report.phoneNumber = value; break;
                    case "username": report.username = value; break;
                    case "image": report.imageName = m.group(3); report.image = content; break;
                    default: break;
                }
            }
            pos = end + 2;
        }
        if (empty(report.title) || empty(report.description) || report.image == null || report.image.length == 0) {
            return fail("请填写标题、内容并附上图片", false);
        }
        reports.add(report);
        return ok(true);
    }

    // ---- red packets

    private Map<String, Object> createPacket(Account a, JsonObject q) {
        int quantity = q.has("quantity") ? q.get("quantity").getAsInt() : 0;
        long total = q.has("total_amount") ? Math.round(q.get("total_amount").getAsDouble() * 100) : 0;
        String error = !a.safetyCode.equals(str(q, "safty_code")) ? "安全码错误"
                : quantity < 1 ? "红包个数错误"
                : total < quantity ? "每个红包至少0.01元"
                : total > a.balance ? "余额不足" : null;
        if (error != null) {
            return fail(error, null);
        }
        Packet p = new Packet();
        p.id = nextId++;
        p.sender = a;
        p.total = total;
        p.quantity = quantity;
        p.amountType = q.has("amount_type") ? q.get("amount_type").getAsInt() : 1;
        p.message = str(q, "message");
        p.createdAt = now();
        if (p.amountType == 2) {
            long[] cuts = new long[quantity + 1];
            for (int i = 1; i < quantity; i++) {
                cuts[i] = (long) (random.nextDouble() * (total - quantity + 1));
            }
            cuts[quantity] = total - quantity;
            Arrays.sort(cuts);
            for (int i = 0; i < quantity; i++) {
                p.shares.add(1 + cuts[i + 1] - cuts[i]);
            }
        } else {
            for (int i = 0; i < quantity; i++) {
                p.shares.add(total / quantity + (i < total % quantity ? 1 : 0));
            }
        }
        a.balance -= total;
        packets.put(p.id, p);
        return ok(map("id", p.id, "user_id", a.id, "message", p.message, "quantity", quantity,
                "amount_type", p.amountType, "total_amount", total / 100f, "created_at", p.createdAt,
                "updated_at", p.createdAt));
    }

    private Map<String, Object> grab(Account a, Packet p) {
        if (p == null) {
            return fail("红包不存在", null);
        }
        for (Object[] g : p.grabs) {
            if (g[0] == a) {
                return fail("您已经抢过这个红包了", null);
            }
        }
        if (p.shares.isEmpty()) {
            return fail("红包已抢完", null);
        }
        long amount = p.shares.poll();
        a.balance += amount;
        p.grabs.add(new Object[]{a, amount, now()});
        Map<String, Object> reply = ok(null);
        reply.put("message", "抢到 " + money(amount) + " 元");
        reply.put("grabbed", p.grabs.size());
        reply.put("total", p.quantity);
        return reply;
    }

    private Map<String, Object> packetDetail(Packet p) {
        if (p == null) {
            return fail("红包不存在", null);
        }
        List<Object> receivers = new ArrayList<>();
        for (Object[] g : p.grabs) {
            Account who = (Account) g[0];
            receivers.add(map("avatar", who.profile.get("avatar"), "reciever_name", who.profile.get("name"),
                    "amount", (Long) g[1] / 100f, "grab_at", g[2]));
        }
        return ok(map("info", map("avatar", p.sender.profile.get("avatar"), "message", p.message,
                "sender_name", p.sender.profile.get("name"), "meta_info", map("total", p.quantity,
                        "grabbed", p.grabs.size(), "string", "已领取" + p.grabs.size() + "/" + p.quantity + "个")),
                "recievers", receivers));
    }

    // ---- app version, pages

    private Map<String, Object> version(HttpExchange ex, String current) {
        boolean newer = compareVersions(newestVersion, current) > 0;
        return map("success", true, "can_update", newer, "can_forcelogout", false,
                "version", newestVersion, "version_notice", "QiaQia " + newestVersion,
                "url", "http://" + ex.getRequestHeaders().getFirst("Host") + "/download/qiaqia-" + newestVersion + ".apk");
    }

    static int compareVersions(String a, String b) {
        String[] x = String.valueOf(a).split("\\."), y = String.valueOf(b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Long.compare(i < x.length ? toLong(x[i]) : 0, i < y.length ? toLong(y[i]) : 0);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /**
     * The download is a ZIP with one JAR-style manifest entry and no AndroidManifest.xml or code,
     * so Android would refuse to install it, unlike a real APK; it serves only to show that a file
     * arrives at the version's url.
     */
    private byte[] apk() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            zip.write(("Manifest-Version: 1.0\nCreated-By: QiaServer " + newestVersion + "\n").getBytes(UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    private String page(HttpExchange ex, String path, byte[] body) {
        Map<String, String> f = form(ex.getRequestURI().getRawQuery());
        f.putAll(form(new String(body, UTF_8)));
        String content;
        if (path.equals("/invite")) {
            Account a = accounts.get(f.get("username"));
            content = a == null ? "<p>用户不存在</p>" : "<p>邀请码：" + a.displayId + "</p><p><a href=\"register?invite_code="
                    + a.displayId + "\">注册</a></p>";
        } else {
            String message = "";
            if ("POST".equals(ex.getRequestMethod())) {
                boolean code = path.equals("/register/code");
                Map<String, Object> r = code ? sendCode(f.get("username"), f.get("mobile"))
                        : register(f.get("username"), f.get("password"), f.get("invite_code"), f.get("mobile"),
                        f.get("code"));
                message = Boolean.TRUE.equals(r.get("success")) ? (code ? "验证码已发送" : "注册成功")
                        : (String) r.get("message");
            }
            content = "<p>" + esc(message) + "</p><form method=\"post\" action=\"/register\">"
                    + field("username", "用户名", f) + field("password", "密码", f) + field("mobile", "手机号", f)
                    + field("invite_code", "邀请码", f) + field("code", "验证码", f)
                    + "<button formaction=\"/register/code\">获取验证码</button> <button>注册</button></form>";
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>QiaQia</title></head><body>"
                + content + "</body></html>";
    }

    private static String field(String name, String label, Map<String, String> f) {
        boolean password = name.equals("password");
        return "<p><label>" + label + " <input name=\"" + name + "\" type=\"" + (password ? "password" : "text")
                + "\" value=\"" + esc(password ? "" : f.getOrDefault(name, "")) + "\"></label></p>";
    }

    // ---- helpers

    private static Map<String, Object> ok(Object result) {
        return map("success", true, "status", "success", "code", 0, "message", "ok", "result", result);
    }

    private static Map<String, Object> fail(String message, Object result) {
        return map("success", false, "status", "error", "code", 1, "message", message, "result", result);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static String str(JsonObject q, String key) {
        JsonElement e = q.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static long toLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String money(long cents) {
        return String.format(Locale.ROOT, "%.2f", cents / 100.0);
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Map<String, String> form(String s) {
        Map<String, String> f = new HashMap<>();
        if (s != null && !s.isEmpty()) {
            for (String pair : s.split("&")) {
                String[] kv = pair.split("=", 2);
                try {
                    f.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
        return f;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
