// Stand-in for the app's REST API server (every endpoint of api/ApiService.kt), state in memory,
// seeded from stubs/api-server/seed.json, whose pictures it also serves. Run: java -cp <gson.jar>:<classes> apiserver.ApiServer [port] [seed]
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.*;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ApiServer {

    /** A business error: answered as the envelope's code and message. */
    static final class ApiError extends RuntimeException {
        final int code;
        ApiError(int code, String message) { super(message); this.code = code; }
    }

    /** One request as the handlers see it. */
    final class Req {
        String method;
        List<String> params = new ArrayList<>();
        Map<String, String> query = new HashMap<>();
        JsonObject body = new JsonObject();
        Map<String, String> fields = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        JsonObject user;
        String token;

        int id(int i) { return Integer.parseInt(params.get(i)); }
        String q(String k) { return query.get(k); }
        String str(String k) {
            if (fields.containsKey(k)) return fields.get(k);
            JsonElement e = body.get(k);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }
        JsonObject me() {
            if (user == null) throw new ApiError(401, "Authentication credentials were not provided.");
            return user;
        }
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final String PREFIX = "/api/";
    private final HttpServer http;
    private final JsonObject seed;
    private final List<Object[]> routes = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    // state
    private final List<JsonObject> users = new ArrayList<>();
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private final Map<String, Set<Integer>> chartFollows = new HashMap<>();
    private final Map<String, Set<Integer>> topicFollows = new HashMap<>();
    private final Map<String, Set<Integer>> collects = new HashMap<>();
    private final Map<String, Set<String>> pushClients = new HashMap<>();
    private final Map<String, Long> lastRead = new HashMap<>();
    private final Map<String, byte[]> media = new HashMap<>();
    /** Demands submitted through v1/desired_metrics. */
    public final List<JsonObject> demands = new ArrayList<>();

    private ApiServer(int port, Path seedFile) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        // the seed's pictures (http://127.0.0.1/img/...) are served by this server
        seed = JsonParser.parseString(Files.readString(seedFile)
                .replace("http://127.0.0.1/", "http://127.0.0.1:" + port() + "/")).getAsJsonObject();
        for (JsonElement u : seed.getAsJsonArray("users")) users.add(u.getAsJsonObject().deepCopy());
        routes();
    }

    /** Starts a server on 127.0.0.1 (port 0 picks a free one). */
    public static ApiServer start(int port, Path seedFile) throws IOException {
        ApiServer s = new ApiServer(port, seedFile);
        s.http.start();
        return s;
    }

    public int port() { return http.getAddress().getPort(); }

    /** The base that replaces https://service.example/api/ in the app's URLs. */
    public String baseUrl() { return "http://127.0.0.1:" + port() + PREFIX; }

    public void stop() { http.stop(0); }

    /** The last captcha issued for a phone (the stand-in sends no SMS: it logs and keeps the code). */
    public String lastCaptcha(String areaCode, String mobile) {
        String c = captchas.get(areaCode + "-" + mobile + "-signup");
        return c != null ? c : captchas.get(areaCode + "-" + mobile + "-forget");
    }

    /** The push client ids registered for a user. */
    public Set<String> pushClients(String username) { return pushClients.getOrDefault(username, Set.of()); }

    public static void main(String[] a) throws IOException {
        int port = a.length > 0 ? Integer.parseInt(a[0]) : 8080;
        Path seedFile = Paths.get(a.length > 1 ? a[1] : "stubs/api-server/seed.json");
        ApiServer s = start(port, seedFile);
        System.out.println("API server on " + s.baseUrl());
    }

    // ---------------------------------------------------------------- routing

    private void route(String method, String path, Function<Req, Object> h) {
        routes.add(new Object[]{method, Pattern.compile(path.replace("{id}", "(\\d+)")), h});
    }

    @SuppressWarnings("unchecked")
    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JsonObject out = new JsonObject();
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/media/") && media.containsKey(path)) {
                byte[] b = media.get(path);
                ex.sendResponseHeaders(200, b.length);
                try (OutputStream o = ex.getResponseBody()) { o.write(b); }
                return;
            }
            if (path.startsWith("/img/")) {
                byte[] b = picture(path);
                ex.getResponseHeaders().set("Content-Type", "image/png");
                ex.sendResponseHeaders(200, b.length);
                try (OutputStream o = ex.getResponseBody()) { o.write(b); }
                return;
            }
            if (!path.startsWith(PREFIX)) throw new ApiError(404, "Not found.");
            String rel = path.substring(PREFIX.length());
            Req r = parse(ex);
            Object data = null;
            boolean found = false;
            for (Object[] rt : routes) {
                Matcher m = ((Pattern) rt[1]).matcher(rel);
                if (rt[0].equals(r.method) && m.matches()) {
                    for (int i = 1; i <= m.groupCount(); i++) r.params.add(m.group(i));
                    data = ((Function<Req, Object>) rt[2]).apply(r);
                    found = true;
                    break;
                }
            }
            if (!found) { status = 404; throw new ApiError(404, "Not found."); }
            out.addProperty("code", 200);
            out.addProperty("message", "ok");
            out.add("data", GSON.toJsonTree(data));
        } catch (ApiError e) {
            out.addProperty("code", e.code);
            out.addProperty("message", e.getMessage());
            out.add("data", JsonNull.INSTANCE);
        } catch (RuntimeException e) {
            status = 400;
            out.addProperty("code", 400);
            out.addProperty("message", "Bad request: " + e.getMessage());
        }
        byte[] b = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(b); }
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        String rawQuery = ex.getRequestURI().getRawQuery();
        if (rawQuery != null) for (String kv : rawQuery.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) r.query.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
        }
        byte[] body;
        try (InputStream in = ex.getRequestBody()) { body = in.readAllBytes(); }
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) multipart(r, body, type);
        else if (body.length > 0 && type.contains("json"))
            r.body = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null) {
            r.token = auth.replaceFirst("^(Token|Bearer|JWT) ", "").trim();
            r.user = tokens.get(r.token);
        }
        return r;
    }

    /** A plain picture for a seed image: one solid colour, taken from its name. */
    private static byte[] picture(String path) throws IOException {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(240, 160, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new java.awt.Color(0x3060A0 + (path.hashCode() & 0x3F3F3F)));
        g.fillRect(0, 0, 240, 160);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    private static void multipart(Req r, byte[] body, String type) {
        String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote(boundary))) {
            int sep = part.indexOf("\r\n\r\n");
            if (sep < 0) continue;
            String head = part.substring(0, sep);
            String value = part.substring(sep + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            if (head.contains("filename=")) r.files.put(name.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
            else r.fields.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- helpers

    private List<JsonObject> all(String name) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(name)) l.add(e.getAsJsonObject());
        return l;
    }

    private JsonObject byId(String name, int id) {
        for (JsonObject o : all(name)) if (o.get("id").getAsInt() == id) return o;
        throw new ApiError(404, "Not found.");
    }

    private static Set<Integer> ids(JsonObject o, String key) {
        Set<Integer> s = new LinkedHashSet<>();
        if (o.has(key)) for (JsonElement e : o.getAsJsonArray(key)) s.add(e.getAsInt());
        return s;
    }

    private static <K> Set<Integer> of(Map<K, Set<Integer>> m, K k) { return m.computeIfAbsent(k, x -> new LinkedHashSet<>()); }

    private static String name(JsonObject user) { return user == null ? "" : user.get("username").getAsString(); }

    private static boolean flag(String v) { return v != null && v.equalsIgnoreCase("true"); }

    /** A seed flag: set when present and neither 0 nor false. */
    private static boolean on(JsonObject o, String k) {
        JsonElement v = o.get(k);
        return v != null && v.isJsonPrimitive() && (v.getAsJsonPrimitive().isBoolean() ? v.getAsBoolean() : v.getAsDouble() != 0);
    }

    /** Django-style page: results, count, next, previous. */
    private static Map<String, Object> page(List<?> items, Req r) {
        int size = r.q("page_size") != null ? Integer.parseInt(r.q("page_size")) : 20;
        int page = r.q("page") != null ? Integer.parseInt(r.q("page")) : 1;
        int from = Math.min((page - 1) * size, items.size()), to = Math.min(from + size, items.size());
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("count", items.size());
        m.put("next", to < items.size() ? "?page=" + (page + 1) : null);
        m.put("previous", page > 1 ? "?page=" + (page - 1) : null);
        m.put("results", items.subList(from, to));
        return m;
    }

    private static Map<String, Object> wrap(List<?> items) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("count", items.size());
        m.put("next", null);
        m.put("previous", null);
        m.put("results", items);
        return m;
    }

    /** Series rows [ts, value] (and [ts, value, second] when asked) expanded from start/step/values. */
    private static JsonArray rows(JsonObject series, int last) {
        JsonArray rows = new JsonArray();
        if (series == null) return rows;
        long start = series.get("start").getAsLong(), step = series.get("step").getAsLong();
        JsonArray v = series.getAsJsonArray("values");
        for (int i = Math.max(0, v.size() - last); i < v.size(); i++) {
            JsonArray row = new JsonArray();
            row.add((double) (start + i * step));
            row.add(v.get(i));
            rows.add(row);
        }
        return rows;
    }

    private static JsonObject ext(JsonObject series, String title, String unit) {
        JsonObject e = new JsonObject();
        JsonArray v = series.getAsJsonArray("values");
        double low = Double.MAX_VALUE, high = -Double.MAX_VALUE;
        for (JsonElement x : v) { low = Math.min(low, x.getAsDouble()); high = Math.max(high, x.getAsDouble()); }
        double last = v.get(v.size() - 1).getAsDouble(), prev = v.size() > 1 ? v.get(v.size() - 2).getAsDouble() : last;
        e.addProperty("low", low);
        e.addProperty("high", high);
        e.addProperty("last", last);
        e.addProperty("change", prev == 0 ? 0 : (last - prev) / Math.abs(prev));
        e.addProperty("title", title);
        e.addProperty("unit", unit);
        e.addProperty("value", last);
        e.addProperty("ts", series.get("start").getAsLong() + (v.size() - 1) * series.get("step").getAsLong());
        return e;
    }

    private JsonObject trends(JsonObject chart, int last) {
        JsonObject t = new JsonObject();
        JsonObject data = chart.getAsJsonObject("series"), kline = chart.getAsJsonObject("kline");
        t.addProperty("id", chart.get("id").getAsInt());
        t.add("data", rows(data, last));
        t.add("kline", rows(kline, last));
        JsonObject de = ext(data, chart.get("name").getAsString(), chart.get("field_unit").getAsString());
        t.add("data_ext", de);
        t.add("kline_ext", kline == null ? JsonNull.INSTANCE : ext(kline, kline.get("title").getAsString(), kline.get("unit").getAsString()));
        t.add("last", de.get("last"));
        t.add("change", de.get("change"));
        t.add("unit", de.get("unit"));
        t.add("ts", de.get("ts"));
        return t;
    }

    private JsonObject chart(JsonObject c, JsonObject user) {
        JsonObject m = new JsonObject();
        int id = c.get("id").getAsInt();
        for (String k : new String[]{"id", "name", "desc", "view_count", "field_unit", "interval", "hash_id", "additional_interval"})
            m.add(k, c.get(k));
        int followers = c.get("follow_count").getAsInt();
        for (Map.Entry<String, Set<Integer>> e : chartFollows.entrySet()) if (e.getValue().contains(id)) followers++;
        m.addProperty("follow_count", followers);
        m.addProperty("follows_avatar_url", "");
        m.addProperty("followed", user != null && of(chartFollows, name(user)).contains(id));
        JsonObject t = trends(c, 64);
        m.add("trends", t);
        m.addProperty("last_updated_at", t.get("ts").getAsLong());
        m.addProperty("last", t.get("ts").getAsLong());
        m.add("value", t.get("last"));
        m.add("change", t.get("change"));
        m.addProperty("has_trend", true);
        m.addProperty("is_selected", false);
        return m;
    }

    private List<JsonObject> charts(Collection<Integer> ids, JsonObject user) {
        List<JsonObject> l = new ArrayList<>();
        for (int id : ids) l.add(chart(byId("charts", id), user));
        return l;
    }

    private JsonObject post(JsonObject p, JsonObject user) {
        JsonObject m = p.deepCopy();
        JsonObject c = byId("charts", p.get("chart_id").getAsInt());
        JsonObject chart = new JsonObject();
        chart.add("id", c.get("id"));
        chart.add("name", c.get("name"));
        chart.add("hash_id", c.get("hash_id"));
        chart.add("desc", c.get("desc"));
        chart.add("view_count", c.get("view_count"));
        chart.add("follow_count", chart(c, user).get("follow_count"));
        chart.addProperty("follows_avatar_url", "");
        chart.add("default_chart", c.get("default_chart"));
        chart.addProperty("followed", user != null && of(chartFollows, name(user)).contains(c.get("id").getAsInt()));
        m.add("chart", chart);
        m.addProperty("collected", user != null && of(collects, name(user)).contains(p.get("id").getAsInt()));
        m.add("trends", trends(c, 64));
        return m;
    }

    private List<JsonObject> posts(java.util.function.Predicate<JsonObject> f, JsonObject user) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : all("posts")) if (f.test(p)) l.add(post(p, user));
        l.sort((a, b) -> Long.compare(b.get("published_at").getAsLong(), a.get("published_at").getAsLong()));
        return l;
    }

    private int heat(JsonObject t) { return t.get("view_count").getAsInt() + 10 * topicFollowers(t.get("id").getAsInt()); }

    private int topicFollowers(int id) {
        int n = 0;
        for (Set<Integer> s : topicFollows.values()) if (s.contains(id)) n++;
        return n;
    }

    private JsonObject topic(JsonObject t, JsonObject user) {
        JsonObject m = t.deepCopy();
        int id = t.get("id").getAsInt();
        m.remove("chart_ids");
        List<JsonObject> cs = charts(ids(t, "chart_ids"), user);
        m.add("charts", GSON.toJsonTree(cs));
        m.addProperty("charts_count", cs.size());
        m.addProperty("follow_count", t.get("follow_count").getAsInt() + topicFollowers(id));
        m.addProperty("followed", user != null && of(topicFollows, name(user)).contains(id));
        m.addProperty("follows_avatar_url", "");
        return m;
    }

    private JsonObject publicUser(JsonObject u, String token) {
        JsonObject m = u.deepCopy();
        m.remove("password");
        m.addProperty("token", token == null ? "" : token);
        m.addProperty("follow_charts_count", of(chartFollows, name(u)).size());
        m.addProperty("follow_posts_count", of(collects, name(u)).size());
        m.addProperty("follow_topics_count", of(topicFollows, name(u)).size());
        return m;
    }

    private JsonObject findUser(String areaCode, String mobile) {
        for (JsonObject u : users)
            if (u.get("mobile").getAsString().equals(mobile) && u.get("area_code").getAsString().equals(areaCode)) return u;
        return null;
    }

    private String newToken(JsonObject user) {
        byte[] b = new byte[20];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        tokens.put(sb.toString(), user);
        return sb.toString();
    }

    private String issueCaptcha(String areaCode, String mobile, String purpose) {
        if (mobile == null || mobile.isEmpty()) throw new ApiError(400, "Mobile is required.");
        String code = String.format("%06d", random.nextInt(1_000_000));
        captchas.put(areaCode + "-" + mobile + "-" + purpose, code);
        System.out.println("[api-server] captcha for +" + areaCode + " " + mobile + " (" + purpose + "): " + code);
        return code;
    }

    private void useCaptcha(String areaCode, String mobile, String purpose, String code) {
        String key = areaCode + "-" + mobile + "-" + purpose;
        if (code == null || !code.equals(captchas.get(key))) throw new ApiError(400, "Invalid verification code.");
        captchas.remove(key);
    }

    private static String area(Req r) { return r.str("area_code") == null ? "86" : r.str("area_code"); }

    private static String mobile(Req r) { return r.str("mobile") != null ? r.str("mobile") : r.str("phone"); }

    private static Object ok() { return null; }

    // ---------------------------------------------------------------- endpoints

    private void routes() {
        // accounts
        route("POST", "v1/users/captcha", r -> {
            if (findUser(area(r), mobile(r)) != null) throw new ApiError(400, "This mobile is already registered.");
            issueCaptcha(area(r), mobile(r), "signup");
            return ok();
        });
        route("POST", "v1/users/signup", r -> {
            String password = r.str("password");
            if (password == null || password.length() < 6) throw new ApiError(400, "The password needs at least 6 characters.");
            if (findUser(area(r), mobile(r)) != null) throw new ApiError(400, "This mobile is already registered.");
            useCaptcha(area(r), mobile(r), "signup", r.str("code") != null ? r.str("code") : r.str("captcha"));
            JsonObject u = new JsonObject();
            u.addProperty("username", "u" + (users.size() + 1) + mobile(r));
            u.addProperty("mobile", mobile(r));
            u.addProperty("area_code", Integer.parseInt(area(r)));
            u.addProperty("password", password);
            u.addProperty("nickname", "user" + mobile(r).substring(Math.max(0, mobile(r).length() - 4)));
            u.addProperty("avatar_url", "");
            u.addProperty("follow_push_enabled", true);
            u.addProperty("recommend_push_enabled", true);
            u.addProperty("my_invitation_code", Integer.toString(100000 + users.size(), 36).toUpperCase());
            u.addProperty("invitation_code", r.str("invitation_code") == null ? "" : r.str("invitation_code"));
            u.addProperty("registration_rank", users.size() + 1);
            u.addProperty("is_vip", false);
            u.addProperty("expired_at", 0.0);
            u.addProperty("invited_count", 0);
            u.addProperty("allowed", true);
            for (JsonObject inviter : users)
                if (!u.get("invitation_code").getAsString().isEmpty()
                        && inviter.get("my_invitation_code").getAsString().equals(u.get("invitation_code").getAsString()))
                    inviter.addProperty("invited_count", inviter.get("invited_count").getAsInt() + 1);
            users.add(u);
            return publicUser(u, newToken(u));
        });
        route("POST", "v1/users/login", r -> {
            JsonObject u = findUser(area(r), mobile(r));
            if (u == null || !u.get("password").getAsString().equals(r.str("password")))
                throw new ApiError(400, "Wrong mobile or password.");
            return publicUser(u, newToken(u));
        });
        route("POST", "v1/users/refresh_token", r -> {
            String old = r.str("token") != null ? r.str("token") : r.token;
            JsonObject u = old == null ? null : tokens.remove(old);
            if (u == null) throw new ApiError(401, "Invalid token.");
            Map<String, String> t = new HashMap<>();
            t.put("token", newToken(u));
            return t;
        });
        route("POST", "v1/users/forget_pass_captcha", r -> {
            if (findUser(area(r), mobile(r)) == null) throw new ApiError(400, "This mobile is not registered.");
            issueCaptcha(area(r), mobile(r), "forget");
            return ok();
        });
        route("POST", "v1/users/change_password", r -> {
            JsonObject u = findUser(area(r), mobile(r));
            if (u == null) throw new ApiError(400, "This mobile is not registered.");
            String password = r.str("new_password");
            if (password == null || password.length() < 6) throw new ApiError(400, "The password needs at least 6 characters.");
            useCaptcha(area(r), mobile(r), "forget", r.str("code"));
            u.addProperty("password", password);
            tokens.values().removeIf(x -> x == u);
            return ok();
        });
        route("POST", "v1/users/logout", r -> {
            r.me();
            tokens.remove(r.token);
            return ok();
        });
        route("GET", "v1/users/my", r -> publicUser(r.me(), r.token));
        route("POST", "v1/users/my/update", r -> {
            JsonObject u = r.me();
            if (r.fields.containsKey("nickname") && !r.fields.get("nickname").isEmpty()) u.addProperty("nickname", r.fields.get("nickname"));
            if (r.fields.containsKey("follow_push_enabled")) u.addProperty("follow_push_enabled", flag(r.fields.get("follow_push_enabled")));
            if (r.fields.containsKey("recommend_push_enabled")) u.addProperty("recommend_push_enabled", flag(r.fields.get("recommend_push_enabled")));
            if (r.files.containsKey("avatar")) {
                String path = "/media/avatars/" + name(u) + "-" + System.nanoTime() + ".jpg";
                media.put(path, r.files.get("avatar"));
                u.addProperty("avatar_url", "http://127.0.0.1:" + port() + path);
            }
            return ok();
        });
        route("GET", "v1/users/get_vip", r -> r.me().get("is_vip").getAsBoolean() ? "vip" : "not_vip");
        route("GET", "v1/area_codes", r -> all("area_codes"));
        // push clients
        route("POST", "v1/push_clients/register", r -> {
            pushClients.computeIfAbsent(name(r.me()), k -> new LinkedHashSet<>()).add(r.str("client_id"));
            return ok();
        });
        route("POST", "v1/push_clients/unregister", r -> {
            pushClients.computeIfAbsent(name(r.me()), k -> new LinkedHashSet<>()).remove(r.str("client_id"));
            return ok();
        });
        route("POST", "v1/push_clients/destroy_all", r -> {
            for (Set<String> s : pushClients.values()) s.remove(r.str("client_id"));
            return ok();
        });
        // system
        route("GET", "v1/system", r -> seed.get("system"));
        route("GET", "v1/privacy_policy", r -> seed.get("privacy_policy"));
        route("GET", "v1/user_agreement", r -> seed.get("user_agreement"));
        route("GET", "v1/version", r -> {
            for (JsonObject v : all("versions"))
                if (v.get("device_type").getAsString().equals(r.q("device_type")) && v.get("enabled").getAsBoolean()) return v;
            throw new ApiError(404, "No version.");
        });
        route("GET", "v2/commercial", r -> {
            for (JsonObject c : all("commercials"))
                if (String.valueOf(c.get("position").getAsInt()).equals(r.q("position"))) return c;
            throw new ApiError(404, "No advertising.");
        });
        route("POST", "v1/desired_metrics", r -> {
            r.me();
            if (r.str("content") == null || r.str("content").trim().isEmpty()) throw new ApiError(400, "Content is required.");
            demands.add(r.body.deepCopy());
            return ok();
        });
        // metrics categories
        route("GET", "v1/metrics_categories", r -> {
            int level = r.q("level") == null ? 0 : Integer.parseInt(r.q("level"));
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : all("categories")) if (c.get("level").getAsInt() == level) l.add(category(c, false));
            return wrap(l);
        });
        route("GET", "v1/metrics_categories/nav_top", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : all("categories")) if (on(c, "nav_top")) l.add(category(c, false));
            return wrap(l);
        });
        route("GET", "v1/metrics_categories/live_top", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : all("categories")) if (on(c, "live_top")) {
                JsonObject m = category(c, false);
                m.remove("children");
                l.add(m);
            }
            return wrap(l);
        });
        route("GET", "v1/metrics_categories/{id}", r -> {
            JsonObject c = category(byId("categories", r.id(0)), false);
            c.add("charts", GSON.toJsonTree(charts(chartIdsOf(r.id(0)), r.user)));
            return c;
        });
        route("GET", "v1/metrics_categories/{id}/charts", r -> {
            Map<Integer, List<JsonObject>> byProject = new LinkedHashMap<>();
            for (int id : chartIdsOf(r.id(0)))
                byProject.computeIfAbsent(byId("charts", id).get("project_id").getAsInt(), k -> new ArrayList<>()).add(chart(byId("charts", id), r.user));
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map.Entry<Integer, List<JsonObject>> e : byProject.entrySet()) {
                Map<String, Object> m = new LinkedHashMap<>();
                JsonObject p = byId("projects", e.getKey());
                Map<String, Object> project = new LinkedHashMap<>();
                project.put("id", p.get("id").getAsInt());
                project.put("name", p.get("name").getAsString());
                m.put("project", project);
                m.put("charts", e.getValue());
                l.add(m);
            }
            return l;
        });
        route("GET", "v1/metrics_categories/{id}/groups", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : all("categories")) if (c.has("parent") && c.get("parent").getAsInt() == r.id(0)) {
                JsonObject g = new JsonObject();
                g.add("id", c.get("id"));
                g.add("name", c.get("name"));
                g.addProperty("icon_url", "");
                l.add(g);
            }
            return l;
        });
        // charts
        route("GET", "v1/charts", r -> {
            List<JsonObject> l = new ArrayList<>(all("charts"));
            String search = r.q("search");
            if (search != null) l.removeIf(c -> !(c.get("name").getAsString() + " " + c.get("desc").getAsString()).toLowerCase().contains(search.toLowerCase()));
            if ("-created_at".equals(r.q("ordering"))) l.sort((a, b) -> Long.compare(b.get("created_at").getAsLong(), a.get("created_at").getAsLong()));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : l) out.add(chart(c, r.user));
            return page(out, r);
        });
        route("GET", "v1/charts/recommended", r -> {
            List<Integer> l = new ArrayList<>();
            for (JsonObject c : all("charts")) if (on(c, "recommended")) l.add(c.get("id").getAsInt());
            return page(charts(l, r.user), r);
        });
        route("GET", "v1/charts/my/follows", r -> page(charts(of(chartFollows, name(r.me())), r.user), r));
        route("GET", "v1/charts/batch_trends", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (String id : r.q("chart_id").split(",")) if (!id.isEmpty()) l.add(trends(byId("charts", Integer.parseInt(id.trim())), 64));
            return l;
        });
        route("POST", "v1/charts/batch_follow", r -> {
            Set<Integer> f = of(chartFollows, name(r.me()));
            for (String id : r.q("chart_id").split(",")) if (!id.isEmpty()) f.add(byId("charts", Integer.parseInt(id.trim())).get("id").getAsInt());
            return ok();
        });
        route("GET", "v1/charts/{id}", r -> chart(byId("charts", r.id(0)), r.user));
        route("GET", "v2/charts/{id}/details", r -> {
            JsonObject c = byId("charts", r.id(0));
            c.addProperty("view_count", c.get("view_count").getAsInt() + 1);
            return chart(c, r.user);
        });
        route("GET", "v1/charts/{id}/trends", r -> trends(byId("charts", r.id(0)), 64));
        route("GET", "v2/charts/{id}/trends", r -> {
            int size = r.q("page_size") == null ? 128 : Integer.parseInt(r.q("page_size"));
            return metricsTrends(byId("charts", r.id(0)), size, r.q("additional_interval"));
        });
        route("POST", "v1/charts/{id}/follow", r -> { of(chartFollows, name(r.me())).add(byId("charts", r.id(0)).get("id").getAsInt()); return ok(); });
        route("POST", "v1/charts/{id}/unfollow", r -> { of(chartFollows, name(r.me())).remove(r.id(0)); return ok(); });
        route("GET", "v1/charts/{id}/posts", r -> page(posts(p -> p.get("chart_id").getAsInt() == r.id(0), r.user), r));
        // posts
        route("GET", "v2/posts", r -> {
            String cid = r.q("category_id");
            Set<Integer> charts = cid == null ? null : new HashSet<>(chartIdsOf(Integer.parseInt(cid)));
            return page(posts(p -> charts == null || charts.contains(p.get("chart_id").getAsInt()), r.user), r);
        });
        route("GET", "v2/posts/recommended", r -> page(posts(p -> on(p, "recommended"), r.user), r));
        route("GET", "v2/posts/my/by_follow_charts", r -> {
            Set<Integer> f = of(chartFollows, name(r.me()));
            lastRead.put(name(r.me()), System.currentTimeMillis() / 1000);
            return page(posts(p -> f.contains(p.get("chart_id").getAsInt()), r.user), r);
        });
        route("GET", "v1/posts/my/followed_charts", r -> {
            Set<Integer> withPosts = new LinkedHashSet<>();
            for (JsonObject p : all("posts")) if (of(chartFollows, name(r.me())).contains(p.get("chart_id").getAsInt())) withPosts.add(p.get("chart_id").getAsInt());
            return page(charts(withPosts, r.user), r);
        });
        route("GET", "v1/posts/my/collects", r -> {
            Set<Integer> c = of(collects, name(r.me()));
            return page(posts(p -> c.contains(p.get("id").getAsInt()), r.user), r);
        });
        route("GET", "v1/posts/my/unread_count", r -> {
            Set<Integer> f = of(chartFollows, name(r.me()));
            long since = lastRead.getOrDefault(name(r.me()), 0L);
            int n = 0;
            for (JsonObject p : all("posts")) if (f.contains(p.get("chart_id").getAsInt()) && p.get("published_at").getAsLong() > since) n++;
            Map<String, Integer> m = new HashMap<>();
            m.put("count", n);
            return m;
        });
        route("GET", "v1/posts/{id}", r -> post(byId("posts", r.id(0)), r.user));
        route("GET", "v1/posts/{id}/details", r -> post(byId("posts", r.id(0)), r.user));
        route("GET", "v2/posts/{id}/details", r -> {
            JsonObject p = post(byId("posts", r.id(0)), r.user);
            p.addProperty("hash_id", "p" + r.id(0));
            p.remove("trends");
            return p;
        });
        route("GET", "v2/posts/{id}/chart_trends", r ->
                metricsTrends(byId("charts", byId("posts", r.id(0)).get("chart_id").getAsInt()), 64, null));
        route("POST", "v1/posts/{id}/collect", r -> { of(collects, name(r.me())).add(byId("posts", r.id(0)).get("id").getAsInt()); return ok(); });
        route("POST", "v1/posts/{id}/un_collect", r -> { of(collects, name(r.me())).remove(r.id(0)); return ok(); });
        // topics
        route("GET", "v1/topics", r -> {
            List<JsonObject> l = new ArrayList<>();
            String search = r.q("search"), project = r.q("project_id");
            for (JsonObject t : all("topics")) {
                if (flag(r.q("hot")) && !on(t, "hot")) continue;
                if (flag(r.q("recommended")) && !on(t, "recommended")) continue;
                if (project != null && t.get("project_id").getAsInt() != Integer.parseInt(project)) continue;
                if (search != null && !t.get("name").getAsString().toLowerCase().contains(search.toLowerCase())) continue;
                l.add(t);
            }
            if ("-created_at".equals(r.q("ordering"))) l.sort((a, b) -> Long.compare(b.get("created_at").getAsLong(), a.get("created_at").getAsLong()));
            if ("hot".equals(r.q("ordering"))) l.sort((a, b) -> Integer.compare(heat(b), heat(a)));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : l) out.add(topic(t, r.user));
            return page(out, r);
        });
        route("GET", "v1/topics/projects", r -> wrap(all("projects")));
        route("GET", "v1/topics/my/follows", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (int id : of(topicFollows, name(r.me()))) out.add(topic(byId("topics", id), r.user));
            return page(out, r);
        });
        route("GET", "v1/topics/{id}", r -> topic(byId("topics", r.id(0)), r.user));
        route("GET", "v1/topics/{id}/details", r -> {
            JsonObject t = byId("topics", r.id(0));
            t.addProperty("view_count", t.get("view_count").getAsInt() + 1);
            return topic(t, r.user);
        });
        route("GET", "v2/topics/{id}/charts", r -> page(charts(ids(byId("topics", r.id(0)), "chart_ids"), r.user), r));
        route("GET", "v1/topics/{id}/posts", r -> {
            Set<Integer> c = ids(byId("topics", r.id(0)), "chart_ids");
            return page(posts(p -> c.contains(p.get("chart_id").getAsInt()), r.user), r);
        });
        route("POST", "v1/topics/{id}/follow", r -> { of(topicFollows, name(r.me())).add(byId("topics", r.id(0)).get("id").getAsInt()); return ok(); });
        route("POST", "v1/topics/{id}/unfollow", r -> { of(topicFollows, name(r.me())).remove(r.id(0)); return ok(); });
    }

    /** The charts of a category and of all categories below it. */
    private List<Integer> chartIdsOf(int categoryId) {
        Set<Integer> cats = new HashSet<>();
        cats.add(categoryId);
        for (int round = 0; round < 3; round++)
            for (JsonObject c : all("categories")) if (c.has("parent") && cats.contains(c.get("parent").getAsInt())) cats.add(c.get("id").getAsInt());
        List<Integer> l = new ArrayList<>();
        for (JsonObject c : all("charts")) for (int cat : ids(c, "category_ids")) if (cats.contains(cat)) { l.add(c.get("id").getAsInt()); break; }
        return l;
    }

    private JsonObject category(JsonObject c, boolean leaf) {
        JsonObject m = new JsonObject();
        int id = c.get("id").getAsInt();
        m.addProperty("id", id);
        m.add("level", c.get("level"));
        m.add("name", c.get("name"));
        m.addProperty("charts_count", chartIdsOf(id).size());
        m.addProperty("is_selected", false);
        JsonArray children = new JsonArray();
        if (!leaf) for (JsonObject k : all("categories")) if (k.has("parent") && k.get("parent").getAsInt() == id) children.add(category(k, c.get("level").getAsInt() >= 1));
        m.add("children", children);
        return m;
    }

    /** Rows [ts, value] (and the kline's value, for a chart with one) for the detail charts; additional_interval "1M" keeps the last month. */
    private JsonObject metricsTrends(JsonObject c, int size, String interval) {
        JsonObject data = c.getAsJsonObject("series"), kline = c.getAsJsonObject("kline");
        int n = data.getAsJsonArray("values").size();
        if ("1M".equalsIgnoreCase(interval)) size = Math.min(size, (int) (30L * 86400 / data.get("step").getAsLong()));
        JsonArray rows = rows(data, size);
        JsonArray second = rows(kline, size);
        // Only a chart with a kline has the second column.
        if (kline != null) for (int i = 0; i < rows.size(); i++) {
            int j = second.size() - rows.size() + i;
            rows.get(i).getAsJsonArray().add(j >= 0 && j < second.size() ? second.get(j).getAsJsonArray().get(1) : JsonNull.INSTANCE);
        }
        JsonObject m = new JsonObject();
        m.add("id", c.get("id"));
        m.add("data", rows);
        JsonArray ext = new JsonArray();
        ext.add(ext(data, c.get("name").getAsString(), c.get("field_unit").getAsString()));
        if (kline != null) ext.add(ext(kline, kline.get("title").getAsString(), kline.get("unit").getAsString()));
        m.add("ext", ext);
        m.addProperty("interval", interval == null ? c.get("interval").getAsString() : interval);
        m.add("default_chart", c.get("default_chart"));
        if (n == 0) throw new ApiError(404, "No data.");
        return m;
    }
}
