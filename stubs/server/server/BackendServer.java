/*
 * BackendServer: a small working stand-in for the AI voice app's backend, which cannot be had.
 * It speaks the app's protocol (a form field "code" holding Base64 AES/CBC/PKCS5 of the JSON
 * parameters; answers {"code": Base64 AES of {code, status, msg, data}}) on the JDK's own HTTP
 * server, keeps users, cloud files, orders and AI tasks in memory, stores uploaded objects and
 * result files under a data folder, and does the AI work with ffmpeg and espeak-ng (see Tasks).
 * Payments are never completed here; only test code can make a user VIP (setVip).
 *
 * Run: java -cp <classes>:<gson.jar> server.BackendServer [port=18080] [dataDir=temp dir]
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {

    /** The app's AesConstant.AES_KEY / AES_IV, each zero-padded to 16 bytes. */
    public static final String AES_KEY = "YOUR_AES_KEY";
    public static final String AES_IV = "YOUR_AES_IV";

    /** Free allowance of a user who is not VIP: AI uses and seconds of speech to text. */
    static final int FREE_NUM = 3;
    static final long FREE_SECONDS = 600;
    private static final int VIP_NUM = 9999;
    private static final long VIP_SECONDS = 999999;
    /** Cloud storage in MB. */
    private static final int FREE_VOLUME_MB = 100;
    private static final int VIP_VOLUME_MB = 1024;

    static final String BUCKET = "aivoice";

    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();

    // ---- state ----

    static final class User {
        int id;
        String union;
        int loginType;
        String nickname;
        String avatar;
        long createTime;
        long loginTime;
        boolean vip;
        long vipEnd;
        String platform = "";
        String channel = "";
        String pkg = "";
    }

    static final class CloudFile {
        int id;
        int userId;
        String title;
        long volume;
        long duration;
        long createTime;
        String localPath;
        String url;
        String mime;
    }

    static final class Order {
        int id;
        int userId;
        int itemId;
        int payType;
        float amount;
        boolean paid;
    }

    static final class Credentials {
        String keyId;
        String secret;
        String token;
        long expires;
    }

    /** A document fetched for a task. */
    static final class Fetched {
        byte[] bytes;
        String contentType;
        String finalUrl;
    }

    private final HttpServer http;
    private final ExecutorService httpExecutor;
    private final File dataDir;
    private final Tasks tasks;
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, Integer> unions = new HashMap<>();
    private final List<CloudFile> cloudFiles = new ArrayList<>();
    private final Map<Integer, Order> orders = new LinkedHashMap<>();
    private final Map<String, Credentials> credentials = new ConcurrentHashMap<>();
    private final Map<String, Object> assetLocks = new ConcurrentHashMap<>();
    private int nextUserId = 10001;
    private int nextCloudId = 1;
    private int nextOrderId = 100001;

    private BackendServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        for (String sub : new String[]{"files", "assets", "oss/" + BUCKET, "tmp"}) {
            Files.createDirectories(new File(dataDir, sub).toPath());
        }
        tasks = new Tasks(this);
        http = HttpServer.create(new InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), port), 0);
        httpExecutor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(httpExecutor);
        http.createContext("/", this::handle);
        http.start();
    }

    // ---- in-process API ----

    /** Starts the server on the port (0 = a free one), keeping its files under dataDir. */
    public static BackendServer start(int port, File dataDir) throws IOException {
        return new BackendServer(port, dataDir);
    }

    public static BackendServer start(int port, Path dataDir) throws IOException {
        return new BackendServer(port, dataDir.toFile());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:port, the base URL to give the app's HttpManager in tests. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        httpExecutor.shutdownNow();
        tasks.stop();
    }

    /** Test code only: makes a user (by user id or by login token) VIP for a year, or not VIP. */
    public synchronized void setVip(String userIdOrToken, boolean vip) {
        User u = tokens.containsKey(userIdOrToken) ? users.get(tokens.get(userIdOrToken)) : null;
        if (u == null && userIdOrToken.matches("\\d+")) {
            u = users.get(Integer.parseInt(userIdOrToken));
        }
        if (u == null) {
            throw new IllegalArgumentException("no such user: " + userIdOrToken);
        }
        u.vip = vip;
        u.vipEnd = vip ? System.currentTimeMillis() / 1000 + 365L * 86400 : 0;
    }

    public void setVip(int userId, boolean vip) {
        setVip(String.valueOf(userId), vip);
    }

    /** Base64 AES/CBC/PKCS5 of text with the app's key and IV. */
    public static String encrypt(String text) {
        try {
            return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The reverse of {@link #encrypt}; null when the text is not such a ciphertext. */
    public static String decrypt(String base64) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(base64.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(Arrays.copyOf(AES_KEY.getBytes(StandardCharsets.UTF_8), 16), "AES"),
                new IvParameterSpec(Arrays.copyOf(AES_IV.getBytes(StandardCharsets.UTF_8), 16)));
        return c;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        File dir = args.length > 1 ? new File(args[1]) : Files.createTempDirectory("aivoice-backend").toFile();
        BackendServer server = start(port, dir);
        System.out.println("backend stand-in on http://127.0.0.1:" + server.port() + " data " + dir.getAbsolutePath());
    }

    // ---- helpers used by Tasks ----

    File filesDir() {
        return new File(dataDir, "files");
    }

    File tempDir() {
        return new File(dataDir, "tmp");
    }

    synchronized boolean isVipOwner(String owner) {
        if (owner.startsWith("u")) {
            User u = users.get(Integer.parseInt(owner.substring(1)));
            return u != null && u.vip;
        }
        return false;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            JsonElement e;
            if (v == null) {
                e = JsonNull.INSTANCE;
            } else if (v instanceof JsonElement) {
                e = (JsonElement) v;
            } else if (v instanceof Number) {
                e = new JsonPrimitive((Number) v);
            } else if (v instanceof Boolean) {
                e = new JsonPrimitive((Boolean) v);
            } else if (v instanceof String) {
                e = new JsonPrimitive((String) v);
            } else {
                e = GSON.toJsonTree(v);
            }
            o.add((String) kv[i], e);
        }
        return o;
    }

    static int intParam(Map<String, String> p, String key, int def) {
        try {
            return (int) Double.parseDouble(p.getOrDefault(key, "").trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static long longParam(Map<String, String> p, String key, long def) {
        try {
            return (long) Double.parseDouble(p.getOrDefault(key, "").trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The file behind one of this server's own URLs (by path and port), or null. */
    private File ownFile(URI uri) throws IOException {
        if (uri.getPort() != port() || uri.getPath() == null) {
            return null;
        }
        File f = localFile(uri.getPath());
        return f != null && f.isFile() ? f : null;
    }

    /** A task's input: this server's own file, or a download from an address of this machine. */
    File inputFile(String url, String tempPrefix) throws Tasks.Failure, IOException {
        URI uri;
        try {
            uri = URI.create(url.trim());
        } catch (IllegalArgumentException e) {
            throw new Tasks.Failure("地址无效");
        }
        File own = ownFile(uri);
        if (own != null) {
            return own;
        }
        Fetched f = fetch(url.trim(), 500L << 20);
        File tmp = File.createTempFile(tempPrefix, "", tempDir());
        Files.write(tmp.toPath(), f.bytes);
        return tmp;
    }

    private static boolean isThisMachine(String host) {
        try {
            for (InetAddress a : InetAddress.getAllByName(host)) {
                if (!(a.isLoopbackAddress() || a.isAnyLocalAddress() || NetworkInterface.getByInetAddress(a) != null)) {
                    return false;
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** GETs a URL of this machine (redirects too), at most maxBytes. */
    Fetched fetch(String url, long maxBytes) throws Tasks.Failure, IOException {
        String current = url;
        for (int hop = 0; hop < 5; hop++) {
            URI uri;
            try {
                uri = URI.create(current);
            } catch (IllegalArgumentException e) {
                throw new Tasks.Failure("地址无效");
            }
            if (uri.getHost() == null || !("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()))) {
                throw new Tasks.Failure("地址无效");
            }
            File own = ownFile(uri);
            if (own != null) {
                Fetched f = new Fetched();
                f.bytes = Files.readAllBytes(own.toPath());
                f.contentType = contentType(own.getName());
                f.finalUrl = current;
                return f;
            }
            if (!isThisMachine(uri.getHost())) {
                throw new Tasks.Failure("只能访问本机地址");
            }
            HttpURLConnection c = (HttpURLConnection) new URL(current).openConnection();
            c.setInstanceFollowRedirects(false);
            c.setConnectTimeout(10000);
            c.setReadTimeout(60000);
            int code = c.getResponseCode();
            if (code / 100 == 3 && c.getHeaderField("Location") != null) {
                current = uri.resolve(c.getHeaderField("Location")).toString();
                c.disconnect();
                continue;
            }
            if (code / 100 != 2) {
                c.disconnect();
                throw new Tasks.Failure("下载失败 HTTP " + code);
            }
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[65536];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    if (out.size() > maxBytes) {
                        throw new Tasks.Failure("文件过大");
                    }
                }
                Fetched f = new Fetched();
                f.bytes = out.toByteArray();
                f.contentType = c.getContentType();
                f.finalUrl = current;
                return f;
            }
        }
        throw new Tasks.Failure("重定向过多");
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (path.startsWith("/api/")) {
                api(ex, path);
            } else if ("PUT".equals(method) && path.startsWith("/" + BUCKET + "/")) {
                putObject(ex, path);
            } else if ("GET".equals(method) || "HEAD".equals(method)) {
                serve(ex, path);
            } else {
                send(ex, 405, "text/plain", "method not allowed".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            try {
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // the client went away
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : (body.length == 0 ? -1 : body.length));
        if (!head && body.length > 0) {
            try (OutputStream o = ex.getResponseBody()) {
                o.write(body);
            }
        }
    }

    /** http://<Host header>, so every URL handed out points at the host the app reached. */
    private String base(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return "http://" + (host == null || host.isEmpty() ? "127.0.0.1:" + port() : host);
    }

    private void api(HttpExchange ex, String path) throws IOException {
        byte[] raw = ex.getRequestBody().readAllBytes();
        Map<String, String> p = null;
        String code = null;
        for (String pair : new String(raw, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && "code".equals(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8))) {
                code = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8).replace(' ', '+');
            }
        }
        String json = code == null ? null : decrypt(code);
        if (json != null) {
            try {
                p = new LinkedHashMap<>();
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    p.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            } catch (RuntimeException e) {
                p = null;
            }
        }
        JsonObject envelope;
        if (p == null) {
            envelope = envelope(0, "请求无法解密", null);
        } else {
            envelope = route(path, p, base(ex));
        }
        String body = obj("code", encrypt(envelope.toString())).toString();
        send(ex, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject envelope(int status, String msg, JsonElement data) {
        JsonObject o = obj("code", 200, "status", status, "msg", msg);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    private static JsonObject ok(JsonElement data) {
        return envelope(1, "ok", data);
    }

    private static JsonObject fail(String msg) {
        return envelope(0, msg, null);
    }

    private synchronized JsonObject route(String path, Map<String, String> p, String base) {
        String token = p.getOrDefault("token", "");
        User user = tokens.containsKey(token) ? users.get(tokens.get(token)) : null;
        boolean open = path.startsWith("/api/common/") || path.equals("/api/user/login") || path.equals("/api/order/meal")
                || path.equals("/api/ai/musicType") || path.equals("/api/ai/music") || path.equals("/api/ai/tmp");
        if (!token.isEmpty() && user == null && !open) {
            return envelope(1001, "登录已失效，请重新登录", null);
        }
        boolean needsUser = path.startsWith("/api/user/") && !path.equals("/api/user/login") || path.equals("/api/order/create");
        if (needsUser && user == null) {
            return envelope(1001, "请先登录", null);
        }
        String owner = user != null ? "u" + user.id : "d" + p.getOrDefault("oaid", "");
        switch (path) {
            case "/api/common/config":
                return ok(config(base));
            case "/api/common/tencentCloudSts":
                return ok(obj("token", randomHex(32), "appid", "1300000001", "secret_id", "AKID" + randomHex(16), "secret_key", randomHex(32)));
            case "/api/common/aliyunOssSts":
                return ok(ossSts(base));
            case "/api/user/login":
                return login(p, base);
            case "/api/user/info":
                return ok(obj("user_info", userJson(user)));
            case "/api/user/logout":
                deleteUser(user);
                return ok(new JsonObject());
            case "/api/ai/use":
                return ok(use(owner, p.getOrDefault("oaid", "")));
            case "/api/order/meal":
                return meal(intParam(p, "meal_id", 0), base);
            case "/api/order/create":
                return createOrder(user, p);
            case "/api/user/volumeDetail":
                return ok(volume(user));
            case "/api/user/volumeFileAdd":
                return addCloudFile(user, p);
            case "/api/user/volumeFileDel":
                return deleteCloudFile(user, intParam(p, "id", -1));
            case "/api/user/volumeFileList":
                return ok(cloudList(user, longParam(p, "start_time", 0), longParam(p, "end_time", 0)));
            case "/api/user/volumeFileSet":
                return renameCloudFile(user, intParam(p, "id", -1), p.getOrDefault("title", ""));
            case "/api/ai/musicType":
                return ok(musicTypes(base, intParam(p, "page", 1), intParam(p, "page_size", 10)));
            case "/api/ai/music":
                return ok(music(base, intParam(p, "type", 0)));
            case "/api/ai/tmp":
                return ok(voices(base));
            case "/api/ai/task":
                return createTask(owner, user, p, base);
            case "/api/ai/taskQuery": {
                Tasks.Task t = tasks.get(p.getOrDefault("task_id", ""));
                if (t == null || t.deleted || !t.owner.equals(owner)) {
                    return fail("任务不存在");
                }
                return ok(tasks.info(t));
            }
            case "/api/ai/taskQueryAll":
                return ok(taskList(owner, p));
            case "/api/ai/taskDels":
                return deleteTasks(owner, p.getOrDefault("task_ids", ""));
            case "/api/ai/taskLasting":
                return lastTasks(owner, p.getOrDefault("task_ids", ""));
            default:
                return fail("接口不存在: " + path);
        }
    }

    // ---- config and catalogues ----

    private static final String[][] PAGES = {
            {"policy_user", "用户协议"}, {"policy_privacy", "隐私政策"}, {"policy_vip", "会员服务协议"},
            {"policy_subscribe", "自动续费服务协议"}, {"policy_voice_reprint_standard", "声音复刻使用规范"},
            {"policy_topup", "充值协议"}, {"url_share", "分享"}, {"url_issue", "常见问题"}, {"url_plant_show", "功能展示"}};

    private JsonObject config(String base) {
        JsonArray equity = new JsonArray();
        String[][] rights = {{"无限次AI处理", "降噪、分离、配音不限次数", "1"}, {"语音转文字不限时长", "长录音随心转写", "1"},
                {"云空间1G", "录音云端保存", "1"}, {"升级永久会员", "一次购买长期使用", "2"}};
        for (int i = 0; i < rights.length; i++) {
            equity.add(obj("title", rights[i][0], "sub_title", rights[i][1], "icon", base + "/assets/icon_equity_" + i + ".png",
                    "type", Integer.parseInt(rights[i][2])));
        }
        JsonObject meal = obj("basics_meal_id", 1, "special_meal_id", 2, "subscribe_meal_id", 3, "is_subscribe_agreement", 1,
                "promotion_meal_id", 4, "limittime_meal_id", 5, "combination_meal_id", 6, "currency_meal_id", 7, "volume_meal_id", 8);
        JsonObject common = obj("is_direct_pay", 0, "verify_login", 1, "record_duration_max", 7200, "spk_currency", 0,
                "is_audit", 0, "kf_email", "service@aivoice.example", "kf_wx_code", base + "/assets/kf_wx_code.png",
                "kf_wx_link", base + "/pages/kf.html", "kf_phone", "400-000-0000", "qq_group_android", "100000000",
                "video_course", base + "/assets/video_course.mp4", "video_show", base + "/assets/video_show.mp4",
                "spk_text", "请朗读下面这段文字，用于定制你的专属声音。", "spk_reprint_text", "声音复刻需要本人朗读录音。",
                "home_bg_image", base + "/assets/home_bg.png", "currency_rate", 1.0f, "spk_reprint_currency", 0,
                "spk_reprint_serve_type", 0, "oss_path", BUCKET + "/");
        for (String[] page : PAGES) {
            common.addProperty(page[0], base + "/pages/" + page[0] + ".html");
        }
        JsonObject apk = obj("version", 0, "version_name", "", "describe", "", "app_apk", "", "is_market", 1, "is_forced_update", 0);
        JsonObject data = new JsonObject();
        data.add("vip_equity", equity);
        data.add("meal", meal);
        data.add("ai", obj("ai_ad_max", FREE_NUM));
        data.add("common", common);
        data.add("apk", apk);
        data.add("config", obj("cl_sy_id_android", "SYStandIn01"));
        return data;
    }

    /** meal id, title, then items: id, title, sub_title, price, org_price, vip_time (days), type, is_hot, is_subscribe */
    private static final Object[][][] MEALS = {
            {{1, "会员套餐"}, {101, "月度会员", "30天全部功能", 18f, 30f, 30, 1, 0, 0},
                    {102, "季度会员", "90天全部功能", 45f, 90f, 90, 1, 0, 0}, {103, "年度会员", "365天全部功能", 128f, 360f, 365, 1, 1, 0}},
            {{2, "特惠会员"}, {201, "特惠年度会员", "限时特惠", 98f, 360f, 365, 1, 1, 0}},
            {{3, "连续包月"}, {301, "连续包月", "首月3天免费试用", 15f, 30f, 30, 1, 1, 1}},
            {{4, "促销会员"}, {401, "促销年度会员", "活动价", 88f, 360f, 365, 1, 1, 0}},
            {{5, "限时会员"}, {501, "限时终身会员", "限时开放", 198f, 598f, 36500, 1, 1, 0}},
            {{6, "组合套餐"}, {601, "会员+云空间", "年度会员加10G云空间", 158f, 400f, 365, 1, 1, 0}},
            {{7, "金币充值"}, {701, "100金币", "用于声音复刻", 10f, 10f, 0, 3, 0, 0}},
            {{8, "云空间"}, {801, "云空间10G", "一年", 30f, 60f, 365, 2, 0, 0}, {802, "云空间100G", "一年", 98f, 200f, 365, 2, 1, 0}}};

    private static Object[] findItem(int itemId) {
        for (Object[][] meal : MEALS) {
            for (int i = 1; i < meal.length; i++) {
                if ((int) meal[i][0] == itemId) {
                    return meal[i];
                }
            }
        }
        return null;
    }

    private JsonObject meal(int mealId, String base) {
        for (Object[][] meal : MEALS) {
            if ((int) meal[0][0] != mealId) {
                continue;
            }
            JsonArray items = new JsonArray();
            // each item is offered once per pay type (1 Alipay, 2 WeChat); the app groups them by it
            for (int k = 0; k < 2 * (meal.length - 1); k++) {
                Object[] it = meal[1 + k % (meal.length - 1)];
                JsonObject item = obj("id", it[0], "type", it[6], "title", it[1], "sub_title", it[2], "describe", it[2],
                        "price", it[3], "org_price", it[4], "vip_time", it[5], "is_hot", it[7],
                        "agreement_content", (int) it[8] == 1 ? "到期前24小时自动续费，可随时取消" : "",
                        "is_subscribe", it[8], "subscribe_price", (int) it[8] == 1 ? it[3] : 0f,
                        "subscribe_trial", (int) it[8] == 1 ? 3 : 0, "pay_type", 1 + k / (meal.length - 1), "currency", 0);
                JsonArray steps = new JsonArray();
                if ((int) it[8] == 1) {
                    steps.add("打开支付宝/微信");
                    steps.add("我的-设置-支付设置-免密支付/自动扣款");
                    steps.add("选择本服务并关闭");
                }
                item.add("agreement_step_arr", steps);
                items.add(item);
            }
            JsonObject entity = obj("id", mealId, "title", meal[0][1], "describe", "开通会员解锁全部功能",
                    "sub_describe", "支持支付宝、微信支付", "img", base + "/assets/icon_meal_" + mealId + ".png");
            entity.add("item", items);
            return ok(entity);
        }
        return fail("套餐不存在");
    }

    private static final Object[][] MUSIC_TYPES = {{1, "轻松舒缓"}, {2, "欢快活泼"}, {3, "自然环境"}};

    /** id, type, title, lavfi source, extra filter or null, is_vip */
    private static final Object[][] MUSIC = {
            {1, 1, "晨光", "aevalsrc=0.15*sin(2*PI*261.63*t)+0.12*sin(2*PI*329.63*t)+0.1*sin(2*PI*392*t):s=44100", null, 0},
            {2, 1, "午后", "aevalsrc=(0.15*sin(2*PI*220*t)+0.12*sin(2*PI*261.63*t)+0.1*sin(2*PI*329.63*t))*(0.7+0.3*sin(2*PI*0.25*t)):s=44100", null, 1},
            {3, 2, "阳光", "aevalsrc=0.2*sin(2*PI*523.25*t)*(0.5+0.5*sin(2*PI*4*t))+0.12*sin(2*PI*392*t):s=44100", null, 0},
            {4, 2, "派对", "aevalsrc=0.35*sin(2*PI*110*t)*exp(-8*mod(t\\,0.5))+0.1*sin(2*PI*440*t)*mod(floor(t*2)\\,2):s=44100", null, 1},
            {5, 3, "雨声", "anoisesrc=c=pink:a=0.3:r=44100", "lowpass=f=3000", 0},
            {6, 3, "海浪", "anoisesrc=c=brown:a=0.5:r=44100", "tremolo=f=0.15:d=0.8", 1}};
    private static final int MUSIC_SECONDS = 30;

    private JsonObject musicTypes(String base, int page, int size) {
        JsonArray list = new JsonArray();
        int from = Math.max(0, (Math.max(1, page) - 1) * Math.max(1, size));
        for (int i = from; i < MUSIC_TYPES.length && i < from + Math.max(1, size); i++) {
            list.add(obj("id", MUSIC_TYPES[i][0], "title", MUSIC_TYPES[i][1], "icon", base + "/assets/icon_music_type_" + MUSIC_TYPES[i][0] + ".png"));
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    private JsonObject music(String base, int type) {
        JsonArray list = new JsonArray();
        for (Object[] m : MUSIC) {
            if ((int) m[1] == type) {
                list.add(obj("id", m[0], "title", m[2], "sample", base + "/assets/music_" + m[0] + "_sample.mp3",
                        "file", base + "/assets/music_" + m[0] + ".mp3", "icon", base + "/assets/icon_music_" + m[0] + ".png",
                        "status", 1, "duration", MUSIC_SECONDS, "is_vip", m[5], "layout", ""));
            }
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    private JsonObject voices(String base) {
        JsonArray list = new JsonArray();
        for (Tasks.Voice v : Tasks.VOICES) {
            JsonArray emos = new JsonArray();
            if (v.emotions) {
                for (int i = 0; i < Tasks.EMOTIONS.length; i++) {
                    Object[] e = Tasks.EMOTIONS[i];
                    emos.add(obj("name", e[0], "emo", e[1], "sample", base + "/assets/voice_" + v.id + "_" + e[1] + ".mp3", "sort", i));
                }
            }
            JsonObject o = obj("id", v.id, "icon", base + "/assets/icon_voice_" + v.id + ".png", "title", v.title,
                    "sample", base + "/assets/voice_" + v.id + ".mp3", "sample_text", v.sampleText, "voice_type", v.id,
                    "is_vip", v.id == 1005 ? 1 : 0, "is_new", v.id == 1006 ? 1 : 0, "api_type", 1, "voice_type_name", v.variant.startsWith("f") ? "女声" : "男声");
            o.add("emo_list", emos);
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    private JsonObject ossSts(String base) {
        Credentials c = new Credentials();
        c.keyId = "STS." + randomHex(12);
        c.secret = randomHex(24);
        c.token = randomHex(48);
        c.expires = System.currentTimeMillis() + 3600_000L;
        credentials.values().removeIf(old -> old.expires < System.currentTimeMillis());
        credentials.put(c.keyId, c);
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject o = obj("file_path", BUCKET + "/", "endpoint", base, "bucket_name", BUCKET);
        o.add("credentials", obj("AccessKeyId", c.keyId, "AccessKeySecret", c.secret, "SecurityToken", c.token,
                "Expiration", iso.format(new Date(c.expires))));
        return o;
    }

    // ---- users ----

    private JsonObject userJson(User u) {
        return obj("user_id", u.id, "avatar", u.avatar, "nickname", u.nickname, "sex", 0,
                "vip_end_time", u.vip ? u.vipEnd : 0, "login_time", u.loginTime, "vip_status", u.vip ? 1 : 0,
                "login_type", u.loginType, "create_time", u.createTime, "delete_time", 0, "platform", u.platform,
                "channel", u.channel, "app_package", u.pkg, "currency", 0, "is_screen_shot_white", 0);
    }

    private JsonObject login(Map<String, String> p, String base) {
        int type = intParam(p, "type", -1);
        String union = p.getOrDefault("unionid", "").trim();
        if (type == 0 && union.isEmpty()) {
            union = p.getOrDefault("oaid", "").trim();
        }
        if (type != 0 && type != 1 && type != 6) {
            return fail("不支持的登录方式");
        }
        if (union.isEmpty()) {
            return fail("登录失败：缺少凭证");
        }
        long now = System.currentTimeMillis() / 1000;
        String key = type + ":" + union;
        User u = unions.containsKey(key) ? users.get(unions.get(key)) : null;
        if (u == null) {
            u = new User();
            u.id = nextUserId++;
            u.union = key;
            u.loginType = type;
            u.createTime = now;
            u.nickname = type == 1 ? "微信用户" : type == 6 ? "用户" + u.id : "游客" + u.id;
            u.avatar = base + "/assets/avatar_" + u.id + ".png";
            users.put(u.id, u);
            unions.put(key, u.id);
        }
        if (type == 1) {
            if (!p.getOrDefault("nickname", "").isEmpty()) {
                u.nickname = p.get("nickname");
            }
            if (!p.getOrDefault("avatar", "").isEmpty()) {
                u.avatar = p.get("avatar");
            }
        }
        u.loginTime = now;
        u.platform = p.getOrDefault("platform", "");
        u.channel = p.getOrDefault("channel", "");
        u.pkg = p.getOrDefault("package_name", "");
        String token = randomHex(32);
        tokens.put(token, u.id);
        return ok(obj("token", token, "user_info", userJson(u)));
    }

    /** Account deletion: the user, its tokens, cloud files (and their stored objects) and tasks go. */
    private void deleteUser(User u) {
        users.remove(u.id);
        unions.remove(u.union);
        tokens.values().removeIf(id -> id == u.id);
        for (CloudFile f : new ArrayList<>(cloudFiles)) {
            if (f.userId == u.id) {
                deleteStored(f.url);
                cloudFiles.remove(f);
            }
        }
        tasks.removeOwner("u" + u.id);
    }

    private JsonObject use(String owner, String oaid) {
        boolean vip = isVipOwner(owner);
        return obj("max_num", vip ? VIP_NUM : FREE_NUM, "yet_num", tasks.usedCount(owner, false),
                "oaid_yet_num", tasks.usedCount(oaid, true),
                "max_duration", vip ? VIP_SECONDS : FREE_SECONDS, "yet_duration", tasks.usedSeconds(owner, null));
    }

    // ---- orders ----

    private JsonObject createOrder(User u, Map<String, String> p) {
        Object[] item = findItem(intParam(p, "data_id", -1));
        if (item == null) {
            return fail("商品不存在");
        }
        int payType = intParam(p, "pay_type", 0);
        if (payType != 1 && payType != 2) {
            return fail("不支持的支付方式");
        }
        Order o = new Order();
        o.id = nextOrderId++;
        o.userId = u.id;
        o.itemId = (int) item[0];
        o.payType = payType;
        o.amount = (float) item[3];
        orders.put(o.id, o);
        String tradeNo = "SO" + o.id;
        long ts = System.currentTimeMillis() / 1000;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        String biz = obj("out_trade_no", tradeNo, "total_amount", String.format(Locale.ROOT, "%.2f", o.amount),
                "subject", item[1], "product_code", "QUICK_MSECURITY_PAY").toString();
        String aliBody = "app_id=2021000000000000&biz_content=" + URLEncoder.encode(biz, StandardCharsets.UTF_8)
                + "&charset=utf-8&method=alipay.trade.app.pay&notify_url=" + URLEncoder.encode("http://127.0.0.1/notify", StandardCharsets.UTF_8)
                + "&sign_type=RSA2&timestamp=" + URLEncoder.encode(f.format(new Date()), StandardCharsets.UTF_8)
                + "&version=1.0&sign=" + URLEncoder.encode(Base64.getEncoder().encodeToString(md5(biz + ts).getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        String nonce = randomHex(16);
        String prepay = "wx" + ts + randomHex(8);
        String sign = md5("appid=wx0000000000000000&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=1600000000&prepayid="
                + prepay + "&timestamp=" + ts).toUpperCase(Locale.ROOT);
        JsonObject payData = new JsonObject();
        payData.add("ali_pay", obj("body", aliBody));
        payData.add("wx_pay", obj("appid", "wx0000000000000000", "partnerid", "1600000000", "noncestr", nonce,
                "prepayid", prepay, "packageX", "Sign=WXPay", "timestamp", String.valueOf(ts), "sign", sign));
        JsonObject data = obj("order_id", o.id);
        data.add("pay_data", payData);
        return ok(data);
    }

    // ---- cloud files ----

    private long usedBytes(User u) {
        long sum = 0;
        for (CloudFile f : cloudFiles) {
            if (f.userId == u.id) {
                sum += f.volume;
            }
        }
        return sum;
    }

    private JsonObject volume(User u) {
        int max = u.vip ? VIP_VOLUME_MB : FREE_VOLUME_MB;
        int used = (int) ((usedBytes(u) + (1 << 20) - 1) >> 20);
        return obj("basic_volume", max, "extend_volume", 0, "max_volume", max, "use_volume", used);
    }

    private File storedFile(String url) {
        try {
            return ownFile(URI.create(url));
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    private void deleteStored(String url) {
        File f = url == null ? null : storedFile(url);
        if (f != null && f.getPath().startsWith(new File(dataDir, "oss").getPath())) {
            f.delete();
        }
    }

    private JsonObject addCloudFile(User u, Map<String, String> p) {
        String url = p.getOrDefault("url", "");
        if (url.isEmpty()) {
            return fail("缺少文件地址");
        }
        File stored = storedFile(url);
        long size = stored != null ? stored.length() : longParam(p, "volume", 0);
        int maxMb = u.vip ? VIP_VOLUME_MB : FREE_VOLUME_MB;
        if (usedBytes(u) + size > ((long) maxMb << 20)) {
            return fail("云空间不足");
        }
        CloudFile f = new CloudFile();
        f.id = nextCloudId++;
        f.userId = u.id;
        f.title = p.getOrDefault("title", "");
        f.volume = size;
        f.duration = longParam(p, "duration", 0);
        f.createTime = System.currentTimeMillis() / 1000;
        f.localPath = p.getOrDefault("app_local_path", "");
        f.url = url;
        f.mime = p.getOrDefault("mini_type", "");
        cloudFiles.add(f);
        return ok(cloudJson(f));
    }

    private static JsonObject cloudJson(CloudFile f) {
        return obj("id", f.id, "user_id", f.userId, "title", f.title, "volume", f.volume, "duration", f.duration,
                "create_time", f.createTime, "app_local_path", f.localPath, "url", f.url, "mini_type", f.mime);
    }

    private CloudFile cloudFile(User u, int id) {
        for (CloudFile f : cloudFiles) {
            if (f.id == id && f.userId == u.id) {
                return f;
            }
        }
        return null;
    }

    private JsonObject deleteCloudFile(User u, int id) {
        CloudFile f = cloudFile(u, id);
        if (f == null) {
            return fail("文件不存在");
        }
        cloudFiles.remove(f);
        deleteStored(f.url);
        return ok(obj("id", id));
    }

    private JsonObject renameCloudFile(User u, int id, String title) {
        CloudFile f = cloudFile(u, id);
        if (f == null) {
            return fail("文件不存在");
        }
        if (title.trim().isEmpty()) {
            return fail("名称不能为空");
        }
        f.title = title;
        return ok(cloudJson(f));
    }

    private JsonObject cloudList(User u, long start, long end) {
        JsonArray list = new JsonArray();
        for (int i = cloudFiles.size() - 1; i >= 0; i--) {
            CloudFile f = cloudFiles.get(i);
            if (f.userId == u.id && (start == 0 || f.createTime >= start) && (end == 0 || f.createTime <= end)) {
                list.add(cloudJson(f));
            }
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    // ---- tasks ----

    private JsonObject createTask(String owner, User user, Map<String, String> p, String base) {
        int type = intParam(p, "type", 0);
        boolean vip = user != null && user.vip;
        if (!vip && Tasks.COUNTED.contains(type) && tasks.usedCount(owner, false) >= FREE_NUM) {
            return fail("免费次数已用完，开通会员继续使用");
        }
        if (!vip && Tasks.TIMED.contains(type) && tasks.usedSeconds(owner, null) + longParam(p, "duration", 0) > FREE_SECONDS) {
            return fail("语音转文字剩余时长不足，开通会员不限时长");
        }
        try {
            Tasks.Task t = tasks.create(owner, p.getOrDefault("oaid", ""), p, base);
            return ok(obj("task_id", t.id, "max_time", Tasks.TIMED.contains(type) ? 1800 : 300));
        } catch (Tasks.Failure e) {
            return fail(e.getMessage());
        }
    }

    private JsonObject taskList(String owner, Map<String, String> p) {
        int type = intParam(p, "type", 0);
        int status = intParam(p, "status", 0);
        int lifecycle = intParam(p, "lifecycle", -1);
        JsonArray list = new JsonArray();
        List<Tasks.Task> all = tasks.list(owner);
        for (int i = all.size() - 1; i >= 0; i--) {
            Tasks.Task t = all.get(i);
            if ((type == 0 || t.type == type) && (status == 0 || t.status == status) && (lifecycle < 0 || t.lifecycle == lifecycle)) {
                list.add(tasks.info(t));
            }
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    private JsonObject deleteTasks(String owner, String ids) {
        int n = 0;
        for (String id : ids.split(",")) {
            Tasks.Task t = tasks.get(id.trim());
            if (t != null && t.owner.equals(owner) && !t.deleted) {
                t.deleted = true;
                n++;
            }
        }
        return n == 0 ? fail("任务不存在") : ok(obj("count", n));
    }

    /** Keeps finished tasks for good (lifecycle 1, no expiry). */
    private JsonObject lastTasks(String owner, String ids) {
        List<Tasks.Task> found = new ArrayList<>();
        for (String id : ids.split(",")) {
            Tasks.Task t = tasks.get(id.trim());
            if (t == null || t.deleted || !t.owner.equals(owner)) {
                return fail("任务不存在");
            }
            if (t.status != 2) {
                return fail("任务未完成");
            }
            found.add(t);
        }
        found.forEach(t -> t.lifecycle = 1);
        return ok(obj("task_ids", ids));
    }

    // ---- files ----

    /** Maps a URL path to this server's file: /files/*, /assets/* (made on first request) or /<bucket>/*. */
    private File localFile(String path) throws IOException {
        if (path.contains("..") || path.contains("\\")) {
            return null;
        }
        if (path.startsWith("/files/") && path.length() > 7) {
            return new File(dataDir, path.substring(1));
        }
        if (path.startsWith("/" + BUCKET + "/") && path.length() > BUCKET.length() + 2) {
            return new File(new File(dataDir, "oss"), path.substring(1));
        }
        if (path.startsWith("/assets/") && path.indexOf('/', 8) < 0 && path.length() > 8) {
            String name = path.substring(8);
            File f = new File(dataDir, "assets/" + name);
            if (!f.isFile()) {
                synchronized (assetLocks.computeIfAbsent(name, k -> new Object())) {
                    if (!f.isFile() && !makeAsset(name, f)) {
                        return null;
                    }
                }
            }
            return f;
        }
        return null;
    }

    private static final Pattern MUSIC_ASSET = Pattern.compile("music_(\\d+)(_sample)?\\.mp3");
    private static final Pattern VOICE_ASSET = Pattern.compile("voice_(\\d+)(?:_(\\w+))?\\.mp3");

    /** Makes the named picture, music, voice sample or video; false when the name is not one of them. */
    private boolean makeAsset(String name, File f) throws IOException {
        File tmp = new File(f.getParentFile(), "." + name + ".part" + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : ""));
        Matcher m;
        if (name.endsWith(".png") && name.matches("(icon|avatar)_[\\w-]+\\.png|home_bg\\.png|kf_wx_code\\.png")) {
            int color = 0x336699 ^ (name.hashCode() & 0x7f7f7f);
            Media.png(tmp, color, name.startsWith("home_bg") ? 720 : 240, name.startsWith("home_bg") ? 360 : 240);
        } else if ((m = MUSIC_ASSET.matcher(name)).matches()) {
            Object[] music = null;
            for (Object[] x : MUSIC) {
                if (String.valueOf(x[0]).equals(m.group(1))) {
                    music = x;
                }
            }
            if (music == null) {
                return false;
            }
            int seconds = m.group(2) != null ? 10 : MUSIC_SECONDS;
            String filter = (music[4] == null ? "" : music[4] + ",") + "afade=t=in:d=1,afade=t=out:st=" + (seconds - 2) + ":d=2";
            Media.ffmpeg("-f", "lavfi", "-i", (String) music[3], "-t", String.valueOf(seconds), "-af", filter,
                    "-ac", "2", "-b:a", "128k", tmp.getPath());
        } else if ((m = VOICE_ASSET.matcher(name)).matches()) {
            Tasks.Voice v = Tasks.voice(Integer.parseInt(m.group(1)));
            if (v == null) {
                return false;
            }
            int pitch = v.pitch;
            double rate = 1;
            if (m.group(2) != null) {
                Object[] emo = null;
                for (Object[] e : Tasks.EMOTIONS) {
                    if (e[1].equals(m.group(2))) {
                        emo = e;
                    }
                }
                if (emo == null || !v.emotions) {
                    return false;
                }
                pitch += (int) emo[2];
                rate = (double) emo[3];
            }
            Media.speak(v.sampleText, v.variant, (int) (v.wpm * rate), pitch, tmp);
        } else if (name.equals("video_course.mp4") || name.equals("video_show.mp4")) {
            Media.ffmpeg("-f", "lavfi", "-i", "testsrc=size=640x360:rate=25:duration=5", "-f", "lavfi", "-i", "sine=f=440:duration=5",
                    "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest", tmp.getPath());
        } else {
            return false;
        }
        Files.move(tmp.toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        return true;
    }

    static String contentType(String name) {
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "";
        switch (ext) {
            case "mp3": return "audio/mpeg";
            case "m4a": case "aac": return "audio/mp4";
            case "wav": return "audio/wav";
            case "ogg": return "audio/ogg";
            case "flac": return "audio/flac";
            case "amr": return "audio/amr";
            case "mp4": case "m4v": return "video/mp4";
            case "mov": return "video/quicktime";
            case "webm": return "video/webm";
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "json": return "application/json; charset=utf-8";
            case "html": return "text/html; charset=utf-8";
            default: return "application/octet-stream";
        }
    }

    private void serve(HttpExchange ex, String path) throws IOException {
        if (path.startsWith("/pages/") && path.endsWith(".html")) {
            String key = path.substring(7, path.length() - 5);
            String title = key.equals("kf") ? "联系客服" : null;
            for (String[] page : PAGES) {
                if (page[0].equals(key)) {
                    title = page[1];
                }
            }
            if (title != null) {
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                        + "<title>" + title + "</title></head><body><h1>" + title + "</h1><p>本页面由本地后端替身服务提供（" + key
                        + "），内容仅用于开发与测试。</p></body></html>";
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        File f = localFile(path);
        if (f == null || !f.isFile()) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        long len = f.length();
        long from = 0;
        long to = len - 1;
        int status = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range.trim());
        if (m != null && m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
            if (m.group(1).isEmpty()) {
                from = Math.max(0, len - Long.parseLong(m.group(2)));
            } else {
                from = Long.parseLong(m.group(1));
                if (!m.group(2).isEmpty()) {
                    to = Math.min(to, Long.parseLong(m.group(2)));
                }
            }
            if (from >= len || from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + len);
                send(ex, 416, "text/plain", new byte[0]);
                return;
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + len);
        }
        ex.getResponseHeaders().set("Content-Type", contentType(f.getName()));
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        long count = to - from + 1;
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(count));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, count == 0 ? -1 : count);
        try (RandomAccessFile in = new RandomAccessFile(f, "r"); OutputStream out = ex.getResponseBody()) {
            in.seek(from);
            byte[] buf = new byte[65536];
            while (count > 0) {
                int n = in.read(buf, 0, (int) Math.min(buf.length, count));
                if (n < 0) {
                    break;
                }
                out.write(buf, 0, n);
                count -= n;
            }
        }
    }

    /**
     * Object upload as the app's OssUploader does it: PUT /<bucket>/<key> with Date,
     * x-oss-security-token and "Authorization: OSS <AccessKeyId>:<Base64 HmacSHA1 signature>"
     * over "PUT\n<Content-MD5>\n<Content-Type>\n<Date>\nx-oss-security-token:<token>\n/<bucket>/<key>".
     */
    private void putObject(HttpExchange ex, String path) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String token = ex.getRequestHeaders().getFirst("x-oss-security-token");
        Credentials c = null;
        String signature = null;
        if (auth != null && auth.startsWith("OSS ") && auth.indexOf(':') > 4) {
            c = credentials.get(auth.substring(4, auth.lastIndexOf(':')));
            signature = auth.substring(auth.lastIndexOf(':') + 1);
        }
        if (c == null || c.expires < System.currentTimeMillis() || !c.token.equals(token)) {
            send(ex, 403, "text/plain", "invalid credentials".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String md5 = ex.getRequestHeaders().getFirst("Content-MD5");
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String date = ex.getRequestHeaders().getFirst("Date");
        String toSign = "PUT\n" + (md5 == null ? "" : md5) + "\n" + (type == null ? "" : type) + "\n" + (date == null ? "" : date)
                + "\nx-oss-security-token:" + token + "\n" + ex.getRequestURI().getPath();
        String expected;
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(c.secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            expected = Base64.getEncoder().encodeToString(mac.doFinal(toSign.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IOException(e);
        }
        if (!expected.equals(signature)) {
            send(ex, 403, "text/plain", "signature does not match".getBytes(StandardCharsets.UTF_8));
            return;
        }
        File f = localFile(path);
        if (f == null) {
            send(ex, 400, "text/plain", "bad object key".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Files.createDirectories(f.getParentFile().toPath());
        File tmp = new File(f.getParentFile(), "." + f.getName() + ".part");
        try (InputStream in = ex.getRequestBody()) {
            Files.copy(in, tmp.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        Files.move(tmp.toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        ex.getResponseHeaders().set("ETag", "\"" + md5Hex(Files.readAllBytes(f.toPath())) + "\"");
        send(ex, 200, "text/plain", new byte[0]);
    }

    // ---- small utilities ----

    private static String randomHex(int chars) {
        byte[] b = new byte[(chars + 1) / 2];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.substring(0, chars);
    }

    private static String md5(String s) {
        return md5Hex(s.getBytes(StandardCharsets.UTF_8));
    }

    private static String md5Hex(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
