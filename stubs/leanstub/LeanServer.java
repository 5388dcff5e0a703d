// Stands in for the LeanCloud REST service that cn.leancloud:storage-core 8.2.19 talks to (objects, queries, batch
// saves, users, friendships, files, cloud functions), and for the two WeChat OAuth calls of the sign-in
// (wxapi/WXEntryActivity: the cloud function "wxAccessToken" exchanges the code with the app secret, a server setting,
// and the user signs in with that token as LeanCloud's "weixin" authData). Rows live in memory, and in a JSON file when
// one is named; column defaults for new rows come from schema.json beside this class. Billing is not rebuilt: the "order" call records an unpaid Order that only
// markOrderPaid() (a test's own call) marks paid.
package leanstub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONPath;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.garronex.home.AppConstant;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

/**
 * Answers the service's REST paths from in-memory tables keyed by class name and objectId, and
 * writes them to the store file after any call that is not a GET. Every request except the WeChat
 * /sns/ paths runs under the server's lock. Beyond the app id and signature, the only access
 * checks are on _User rows and friendships, which need the caller's own session. ACL columns are
 * kept as plain data and never enforced, unlike the service, which applies them to every read and
 * write.
 */
public class LeanServer {
    private static final DateTimeFormatter ISO =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    private static final byte[] AVATAR_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    private final File store;
    private final JSONObject schema;
    private JSONObject tables = new JSONObject();   // class name -> objectId -> row
    private JSONObject blobs = new JSONObject();    // file key -> base64 bytes
    private boolean created;                        // the call made a new row or user: answered 201
    private String refused;                         // new rows of this class are refused (a test's own call)

    /** An error reply: HTTP status plus LeanCloud's {"code","error"} body. */
    static class Fail extends RuntimeException {
        final int status, code;

        Fail(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    /** Starts on 127.0.0.1 at {@code port} (0 = any free port); {@code store} (may be null) keeps the rows. */
    public LeanServer(int port, File store) throws IOException {
        this.store = store;
        try (InputStream in = LeanServer.class.getResourceAsStream("schema.json")) {
            schema = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
        }
        if (store != null && store.isFile()) {
            JSONObject saved = JSON.parseObject(new String(Files.readAllBytes(store.toPath()), StandardCharsets.UTF_8),
                    Feature.OrderedField);
            tables = saved.getJSONObject("tables");
            blobs = saved.getJSONObject("blobs");
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "lean-stub");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Marks the Order with this tradeId paid (status SUCCESS); false if there is none. */
    public synchronized boolean markOrderPaid(String tradeId) {
        for (Object o : table("Order").values()) {
            JSONObject row = (JSONObject) o;
            if (tradeId.equals(row.get("tradeId"))) {
                row.put("status", "SUCCESS");
                row.put("updatedAt", now());
                save();
                return true;
            }
        }
        return false;
    }

    /** Refuses new rows of this class from now on (null: none), as a server that is down would. */
    public synchronized void refuse(String cls) {
        refused = cls;
    }

    /** Usage: LeanServer [port] [data.json], or -Dleanstub.port (default 8787) and -Dleanstub.data. */
    public static void main(String[] args) throws Exception {
        String port = args.length > 0 ? args[0] : System.getProperty("leanstub.port", "8787");
        String data = args.length > 1 ? args[1] : System.getProperty("leanstub.data");
        LeanServer server = new LeanServer(Integer.parseInt(port), data == null ? null : new File(data));
        System.out.println("LeanCloud stand-in listening at " + server.url());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Object reply;
        try {
            String path = ex.getRequestURI().getRawPath();
            Map<String, String> q = params(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String method = ex.getRequestMethod();
            if (path.startsWith("/sns/")) {
                reply = weChat(path, q); // keeps no rows: outside the lock, which "wxAccessToken" holds while it calls here
            } else synchronized (this) {
                if (path.startsWith("/files/") || path.startsWith("/wxavatar/")) {
                    serveFile(ex, path);
                    return;
                } else if (path.startsWith("/upload/")) {
                    reply = upload(path.substring(8), body);
                } else if (path.startsWith("/1.1/")) {
                    checkApp(ex);
                    JSONObject user = bySession(ex.getRequestHeaders().getFirst("X-LC-Session"));
                    Object in = body.length == 0 ? new JSONObject() : JSON.parse(new String(body, StandardCharsets.UTF_8));
                    String[] s = path.substring(5).split("/");
                    for (int i = 0; i < s.length; i++) s[i] = URLDecoder.decode(s[i], "UTF-8");
                    created = "POST".equals(method) && s[0].equals("classes") && s.length == 2;
                    reply = api(method, s, q, in, user);
                    if (created) status = 201;
                } else {
                    throw new Fail(404, 404, "Not found.");
                }
                if (!"GET".equals(method)) save();
            }
        } catch (Fail f) {
            status = f.status;
            reply = obj("code", f.code, "error", f.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            reply = obj("code", 1, "error", e.toString());
        }
        send(ex, status, "application/json; charset=utf-8", JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
    }

    private void checkApp(HttpExchange ex) {
        String id = ex.getRequestHeaders().getFirst("X-LC-Id");
        String sign = ex.getRequestHeaders().getFirst("X-LC-Sign");
        String[] parts = sign == null ? new String[0] : sign.split(",");
        // Only the X-LC-Sign header is accepted, so a request that sends the plain key in X-LC-Key
        // gets 401 here, though the service takes it. A third ",master" part of the signature is
        // ignored, so the hash is always checked against the app key and never against the master
        // key.
        if (!AppConstant.LC_APP_ID.equals(id) || parts.length < 2
                || !parts[0].equalsIgnoreCase(md5(parts[1] + AppConstant.LC_APP_KEY))) {
            throw new Fail(401, 401, "Unauthorized.");
        }
    }

    private Object api(String m, String[] s, Map<String, String> q, Object in, JSONObject user) {
        JSONObject body = in instanceof JSONObject ? (JSONObject) in : new JSONObject();
        String route = m + " " + s[0] + "/" + s.length;
        switch (route) {
            case "GET classes/2": return query(s[1], q);
            case "POST classes/2":
                if (s[1].equals(refused)) throw new Fail(503, 1, "Service unavailable.");
                return s[1].equals("_User") ? signUp(body) : created(create(s[1], body), q);
            case "GET classes/3": return fetch(s[1], s[2], q);
            case "PUT classes/3": return update(s[1], s[2], body, q, user);
            case "DELETE classes/3": return delete(s[1], s[2], user);
            case "GET users/1": return query("_User", q);
            case "POST users/1": return signUp(body);
            case "POST login/1": return logIn(body);
            case "POST batch/1":
            case "POST batch/2": return batch(body, s.length == 2, user);
            case "POST fileTokens/1": return fileToken(body);
            case "POST fileCallback/1":
                if (Boolean.FALSE.equals(body.get("result"))) table("_File").remove(body.getString("token"));
                return new JSONObject();
            case "GET files/2": return fetch("_File", s[1], q);
            case "POST functions/2":
                if (s[1].equals("wxAccessToken")) return result(wxAccessToken(body.getString("code")));
                if (!s[1].equals("getCurrentTime")) throw new Fail(404, 1, "Cloud function not found.");
                return result(Instant.now().toEpochMilli());
            case "POST call/2":
                if (!s[1].equals("order")) throw new Fail(404, 1, "Cloud function not found.");
                return result(order(body, user));
            default:
        }
        if (s[0].equals("users") && s.length >= 2) {
            if (s[1].equals("me")) {
                JSONObject me = q.containsKey("session_token") ? bySession(q.get("session_token")) : user;
                if (me == null) throw new Fail(400, 211, "Could not find user.");
                return self(me);
            }
            if (s.length == 3 && s[2].equals("refreshSessionToken") && m.equals("PUT")) {
                mustBe(user, s[1]);
                user.put("sessionToken", newId(12));
                return self(user);
            }
            if (s.length == 4 && s[2].equals("friendship")) return friendship(m.equals("POST"), s[1], s[3], user);
            if (s.length == 2) return api(m, new String[]{"classes", "_User", s[1]}, q, in, user);
        }
        throw new Fail(404, 404, "Not found: " + m + " /1.1/" + String.join("/", s));
    }

    // ---------------------------------------------------------------- objects

    private JSONObject table(String cls) {
        JSONObject t = tables.getJSONObject(cls);
        if (t == null) tables.put(cls, t = new JSONObject(true));
        return t;
    }

    private JSONObject row(String cls, String id) {
        return id == null ? null : table(cls).getJSONObject(id);
    }

    private JSONObject create(String cls, JSONObject body) {
        JSONObject row = new JSONObject(true);
        JSONObject defaults = schema.getJSONObject(cls);
        if (defaults != null) row.putAll(defaults);
        apply(row, body);
        String now = now();
        row.put("objectId", newId(12));
        row.put("createdAt", now);
        row.put("updatedAt", now);
        table(cls).put(row.getString("objectId"), row);
        return row;
    }

    private JSONObject created(JSONObject row, Map<String, String> q) {
        return "true".equals(q.get("fetchWhenSave")) ? render(row, false)
                : obj("objectId", row.get("objectId"), "createdAt", row.get("createdAt"));
    }

    private JSONObject fetch(String cls, String id, Map<String, String> q) {
        JSONObject row = row(cls, id);
        if (row == null) return new JSONObject();
        JSONObject o = render(row, false);
        include(o, q.get("include"));
        return o;
    }

    private JSONObject update(String cls, String id, JSONObject body, Map<String, String> q, JSONObject user) {
        JSONObject row = row(cls, id);
        if (row == null) throw new Fail(404, 101, "Object not found.");
        if (cls.equals("_User")) mustBe(user, id);
        apply(row, body);
        row.put("updatedAt", now());
        return "true".equals(q.get("fetchWhenSave")) ? render(row, false) : obj("objectId", id, "updatedAt", row.get("updatedAt"));
    }

    private JSONObject delete(String cls, String id, JSONObject user) {
        if (cls.equals("_User")) mustBe(user, id);
        Object row = table(cls).remove(id);
        if (cls.equals("_File") && row != null) blobs.remove(((JSONObject) row).getString("key"));
        return new JSONObject();
    }

    /** POST /1.1/batch (a list of replies) and /1.1/batch/save (replies keyed by objectId). */
    private Object batch(JSONObject body, boolean keyed, JSONObject user) {
        JSONArray list = new JSONArray();
        JSONObject byId = new JSONObject();
        for (Object o : body.getJSONArray("requests")) {
            JSONObject r = (JSONObject) o;
            String[] p = r.getString("path").replaceFirst("^/?1\\.1/", "").split("/");
            JSONObject b = r.getJSONObject("body") == null ? new JSONObject() : r.getJSONObject("body");
            JSONObject res = "POST".equals(r.getString("method")) && p.length == 2
                    ? created(create(p[1], b), Collections.emptyMap())
                    : update(p[1], p[2], b, Collections.emptyMap(), user);
            list.add(res);
            byId.put(res.getString("objectId"), res);
        }
        return keyed ? byId : list;
    }

    /** Writes the body's fields into the row: plain values are set, {"__op":...} maps are applied. */
    private void apply(JSONObject row, JSONObject body) {
        for (Map.Entry<String, Object> e : body.entrySet()) {
            String k = e.getKey();
            if (k.startsWith("__") || k.equals("objectId") || k.equals("createdAt") || k.equals("updatedAt")) continue;
            Object v = e.getValue();
            if (v instanceof Map && ((Map<?, ?>) v).get("__op") != null) op(row, k, (Map<?, ?>) v);
            else row.put(k, stored(v));
        }
    }

    private void op(JSONObject row, String k, Map<?, ?> op) {
        String name = String.valueOf(op.get("__op"));
        Object old = row.get(k);
        List<Object> list = new JSONArray();
        if (old instanceof List) list.addAll((List<?>) old);
        List<?> objects = op.get("objects") instanceof List ? (List<?>) op.get("objects") : Collections.emptyList();
        switch (name) {
            case "Increment":
            case "Decrement":
                BigDecimal by = new BigDecimal(String.valueOf(op.get("amount")));
                BigDecimal sum = (old instanceof Number ? new BigDecimal(old.toString()) : BigDecimal.ZERO)
                        .add(name.equals("Increment") ? by : by.negate());
                row.put(k, number(sum));
                return;
            case "Add":
                for (Object o : objects) list.add(stored(o));
                break;
            case "AddUnique":
                for (Object o : objects) if (!contains(list, o)) list.add(stored(o));
                break;
            case "Remove":
                list.removeIf(x -> contains(objects, x));
                break;
            case "Delete":
                row.remove(k);
                return;
            case "Batch":
                for (Object o : (List<?>) op.get("ops")) op(row, k, (Map<?, ?>) o);
                return;
            default:
                // AddRelation, RemoveRelation and the bit operations, which the service applies,
                // are refused here with 400.
                throw new Fail(400, 1, "Unsupported operation " + name);
        }
        row.put(k, list);
    }

    /** The form a value is kept in: objects and files become pointers. */
    private Object stored(Object v) {
        if (v instanceof Map) {
            Map<?, ?> m = (Map<?, ?>) v;
            Object type = m.get("__type");
            if (("Object".equals(type) || "Pointer".equals(type) || "File".equals(type)) && m.get("objectId") != null) {
                return pointer("File".equals(type) ? "_File" : String.valueOf(m.get("className")), (String) m.get("objectId"));
            }
            JSONObject c = new JSONObject(true);
            for (Map.Entry<?, ?> e : m.entrySet()) c.put(String.valueOf(e.getKey()), stored(e.getValue()));
            return c;
        }
        if (v instanceof List) {
            JSONArray a = new JSONArray();
            for (Object o : (List<?>) v) a.add(stored(o));
            return a;
        }
        return v;
    }

    private static JSONObject pointer(String cls, String id) {
        return obj("__type", "Pointer", "className", cls, "objectId", id);
    }

    // ---------------------------------------------------------------- queries

    private JSONObject query(String cls, Map<String, String> q) {
        JSONObject where = q.get("where") == null ? new JSONObject() : JSON.parseObject(q.get("where"));
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : table(cls).values()) if (matches((JSONObject) o, where)) rows.add((JSONObject) o);
        if (q.get("order") != null) rows.sort(order(q.get("order")));
        int skip = Math.min(rows.size(), Math.max(0, intParam(q.get("skip"), 0)));
        // No upper bound is applied: the service caps limit at 1000, while this stub returns as
        // many rows as asked for.
        int limit = intParam(q.get("limit"), 100);
        JSONArray results = new JSONArray();
        for (JSONObject row : rows.subList(skip, Math.min(rows.size(), skip + Math.max(0, limit)))) {
            // The keys parameter is never read, so each result carries all its columns, where the
            // service would return only the named ones.
            JSONObject o = render(row, false);
            include(o, q.get("include"));
            results.add(o);
        }
        JSONObject reply = obj("results", results);
        if ("1".equals(q.get("count"))) reply.put("count", rows.size());
        return reply;
    }

    private boolean matches(JSONObject row, Map<?, ?> where) {
        for (Map.Entry<?, ?> e : where.entrySet()) {
            String k = String.valueOf(e.getKey());
            if (k.equals("$or") || k.equals("$and")) {
                boolean any = false, all = true;
                for (Object w : (List<?>) e.getValue()) {
                    boolean hit = matches(row, (Map<?, ?>) w);
                    any |= hit;
                    all &= hit;
                }
                if (k.equals("$or") ? !any : !all) return false;
            } else if (!test(resolve(row, k), e.getValue())) {
                return false;
            }
        }
        return true;
    }

    private boolean test(Object v, Object cond) {
        if (!(cond instanceof Map) || ((Map<?, ?>) cond).isEmpty()
                || !String.valueOf(((Map<?, ?>) cond).keySet().iterator().next()).startsWith("$")) {
            return contains(values(v), cond) || (v == null && cond == null);
        }
        Map<?, ?> ops = (Map<?, ?>) cond;
        for (Map.Entry<?, ?> e : ops.entrySet()) {
            Object a = e.getValue();
            List<?> args = a instanceof List ? (List<?>) a : Collections.emptyList();
            boolean ok;
            switch (String.valueOf(e.getKey())) {
                case "$ne": ok = !(contains(values(v), a) || (v == null && a == null)); break;
                case "$in": ok = values(v).stream().anyMatch(x -> contains(args, x)); break;
                case "$nin": ok = values(v).stream().noneMatch(x -> contains(args, x)); break;
                case "$all": ok = !args.isEmpty() && args.stream().allMatch(x -> contains(values(v), x)); break;
                case "$gt": ok = v != null && compare(v, a) > 0; break;
                case "$gte": ok = v != null && compare(v, a) >= 0; break;
                case "$lt": ok = v != null && compare(v, a) < 0; break;
                case "$lte": ok = v != null && compare(v, a) <= 0; break;
                case "$exists": ok = (v != null) == Boolean.TRUE.equals(a); break;
                case "$regex":
                    String options = String.valueOf(ops.get("$options"));
                    ok = v instanceof String && Pattern.compile(String.valueOf(a),
                            options.contains("i") ? Pattern.CASE_INSENSITIVE : 0).matcher((String) v).find();
                    break;
                case "$options": ok = true; break;
                default:
                    // Operators the service supports but this list lacks, such as $inQuery,
                    // $notInQuery, $select and $relatedTo, end here with a 400 reply.
                    throw new Fail(400, 300, "Unsupported query operator " + e.getKey());
            }
            if (!ok) return false;
        }
        return true;
    }

    /** The value at a key or a dot path, following pointers from row to row. */
    private Object resolve(JSONObject row, String path) {
        Object v = row;
        for (String part : path.split("\\.")) {
            if (v instanceof Map && "Pointer".equals(((Map<?, ?>) v).get("__type"))) {
                Map<?, ?> p = (Map<?, ?>) v;
                v = row(String.valueOf(p.get("className")), (String) p.get("objectId"));
            }
            if (!(v instanceof Map)) return null;
            v = ((Map<?, ?>) v).get(part);
        }
        return v;
    }

    private static List<?> values(Object v) {
        return v instanceof List ? (List<?>) v : v == null ? Collections.emptyList() : Collections.singletonList(v);
    }

    private static boolean contains(List<?> list, Object x) {
        for (Object o : list) if (same(o, x)) return true;
        return false;
    }

    private static boolean same(Object a, Object b) {
        if (a == null || b == null) return a == b;
        if (a instanceof Number && b instanceof Number) return compare(a, b) == 0;
        if (a instanceof Map && b instanceof Map) {
            Map<?, ?> x = (Map<?, ?>) a, y = (Map<?, ?>) b;
            if (x.get("objectId") != null || y.get("objectId") != null) return String.valueOf(x.get("objectId")).equals(y.get("objectId"));
            if (x.get("iso") != null) return x.get("iso").equals(y.get("iso"));
        }
        return a.equals(b);
    }

    private static int compare(Object a, Object b) {
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        Object x = key(a), y = key(b);
        if (x instanceof BigDecimal && y instanceof BigDecimal) return ((BigDecimal) x).compareTo((BigDecimal) y);
        return x.toString().compareTo(y.toString());
    }

    private static Object key(Object v) {
        if (v instanceof Number) return new BigDecimal(v.toString());
        if (v instanceof Boolean) return (Boolean) v ? BigDecimal.ONE : BigDecimal.ZERO;
        if (v instanceof Map) {
            Map<?, ?> m = (Map<?, ?>) v;
            return String.valueOf(m.get("iso") != null ? m.get("iso") : m.get("objectId"));
        }
        return v.toString();
    }

    private Comparator<JSONObject> order(String spec) {
        Comparator<JSONObject> c = (a, b) -> 0;
        for (String k : spec.split(",")) {
            if (k.isEmpty()) continue;
            boolean desc = k.startsWith("-");
            String key = desc ? k.substring(1) : k;
            Comparator<JSONObject> one = (a, b) -> compare(resolve(a, key), resolve(b, key));
            c = c.thenComparing(desc ? one.reversed() : one);
        }
        return c;
    }

    // ---------------------------------------------------------------- replies

    /** A row as the client sees it: files carry their url, a _User carries no password (nor token unless self). */
    private JSONObject render(JSONObject row, boolean self) {
        JSONObject o = (JSONObject) out(row);
        o.remove("password");
        if (!self) o.remove("sessionToken");
        if (!self) o.remove("authData");
        return o;
    }

    private JSONObject self(JSONObject user) {
        return render(user, true);
    }

    private Object out(Object v) {
        if (v instanceof Map) {
            Map<?, ?> m = (Map<?, ?>) v;
            if ("Pointer".equals(m.get("__type")) && "_File".equals(m.get("className"))) {
                JSONObject file = row("_File", (String) m.get("objectId"));
                if (file != null) {
                    JSONObject f = (JSONObject) out(file);
                    f.put("__type", "File");
                    return f;
                }
            }
            JSONObject c = new JSONObject(true);
            for (Map.Entry<?, ?> e : m.entrySet()) c.put(String.valueOf(e.getKey()), out(e.getValue()));
            if (c.get("key") != null && "s3".equals(c.get("provider"))) c.put("url", url() + "/files/" + c.get("key"));
            return c;
        }
        if (v instanceof List) {
            JSONArray a = new JSONArray();
            for (Object o : (List<?>) v) a.add(out(o));
            return a;
        }
        return v;
    }

    /** Replaces pointers named by the include list ("a,b.c", pointer arrays too) with the objects. */
    private void include(JSONObject o, String includes) {
        if (includes == null) return;
        for (String path : includes.split(",")) if (!path.isEmpty()) include(o, path.split("\\."), 0);
    }

    private void include(JSONObject o, String[] parts, int i) {
        Object v = o.get(parts[i]);
        if (v instanceof List) {
            JSONArray a = new JSONArray();
            for (Object x : (List<?>) v) a.add(includeOne(x, parts, i));
            o.put(parts[i], a);
        } else if (v != null) {
            o.put(parts[i], includeOne(v, parts, i));
        }
    }

    private Object includeOne(Object v, String[] parts, int i) {
        if (v instanceof Map && "Pointer".equals(((Map<?, ?>) v).get("__type"))) {
            Map<?, ?> p = (Map<?, ?>) v;
            JSONObject target = row(String.valueOf(p.get("className")), (String) p.get("objectId"));
            if (target != null) {
                JSONObject full = render(target, false);
                full.put("__type", "Object");
                full.put("className", p.get("className"));
                v = full;
            }
        }
        if (v instanceof JSONObject && i + 1 < parts.length) include((JSONObject) v, parts, i + 1);
        return v;
    }

    private static JSONObject result(Object value) {
        return obj("result", value);
    }

    // ---------------------------------------------------------------- users

    private JSONObject bySession(String token) {
        if (token == null || token.isEmpty()) return null;
        for (Object o : table("_User").values()) if (token.equals(((JSONObject) o).get("sessionToken"))) return (JSONObject) o;
        return null;
    }

    private JSONObject byName(String username) {
        for (Object o : table("_User").values()) if (((JSONObject) o).get("username").equals(username)) return (JSONObject) o;
        return null;
    }

    private static void mustBe(JSONObject user, String id) {
        if (user == null || !id.equals(user.get("objectId"))) {
            throw new Fail(403, 206, "The user cannot be altered by a client without the session.");
        }
    }

    private JSONObject signUp(JSONObject body) {
        JSONObject wx = (JSONObject) JSONPath.eval(body, "$.authData.weixin");
        if (wx != null) { // sign-in by WeChat: a token WeChat gave for this openid; its user, or a new one
            if (!md5("token:" + wx.getString("openid")).equals(wx.getString("access_token"))) {
                throw new Fail(400, 251, "Invalid authData.");
            }
            for (Object o : table("_User").values()) {
                if (wx.getString("openid").equals(resolve((JSONObject) o, "authData.weixin.openid"))) return self((JSONObject) o);
            }
            body.put("username", newId(12));
        } else if (body.getString("username") == null || body.getString("username").isEmpty()) {
            throw new Fail(400, 200, "Username is missing or empty.");
        }
        if (wx == null && (body.getString("password") == null || body.getString("password").isEmpty())) {
            throw new Fail(400, 201, "Password is missing or empty.");
        }
        if (byName(body.getString("username")) != null) throw new Fail(400, 202, "Username has already been taken.");
        int userId = 0;
        for (Object o : table("_User").values()) userId = Math.max(userId, ((JSONObject) o).getIntValue("userId"));
        JSONObject user = create("_User", body);
        user.put("userId", userId + 1);
        user.put("sessionToken", newId(12));
        created = true;
        return self(user);
    }

    private JSONObject logIn(JSONObject body) {
        JSONObject user = byName(body.getString("username"));
        if (user == null) throw new Fail(400, 211, "Could not find user.");
        if (user.get("password") == null || !user.get("password").equals(body.getString("password"))) {
            throw new Fail(400, 210, "The username and password mismatch.");
        }
        return self(user);
    }

    private JSONObject friendship(boolean follow, String me, String target, JSONObject user) {
        mustBe(user, me);
        if (row("_User", target) == null) throw new Fail(404, 211, "Could not find user.");
        table("_Followee").values().removeIf(o -> same(((JSONObject) o).get("user"), pointer("_User", me))
                && same(((JSONObject) o).get("followee"), pointer("_User", target)));
        table("_Follower").values().removeIf(o -> same(((JSONObject) o).get("user"), pointer("_User", target))
                && same(((JSONObject) o).get("follower"), pointer("_User", me)));
        if (follow) {
            create("_Followee", obj("user", pointer("_User", me), "followee", pointer("_User", target)));
            create("_Follower", obj("user", pointer("_User", target), "follower", pointer("_User", me)));
        }
        return new JSONObject();
    }

    // ---------------------------------------------------------------- files

    private JSONObject fileToken(JSONObject body) {
        String name = body.getString("name") == null ? "file" : body.getString("name");
        int dot = name.lastIndexOf('.');
        JSONObject row = create("_File", obj("name", name, "mime_type", body.get("mime_type"), "metaData", body.get("metaData"),
                "key", newId(16) + (dot > 0 ? name.substring(dot) : ""), "bucket", "local", "provider", "s3"));
        JSONObject reply = (JSONObject) out(row);
        reply.put("token", row.get("objectId"));
        reply.put("upload_url", url() + "/upload/" + row.get("key"));
        return reply;
    }

    private JSONObject upload(String key, byte[] bytes) {
        for (Object o : table("_File").values()) {
            if (key.equals(((JSONObject) o).get("key"))) {
                blobs.put(key, Base64.getEncoder().encodeToString(bytes));
                return new JSONObject();
            }
        }
        throw new Fail(404, 404, "No such upload.");
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        if (path.startsWith("/wxavatar/")) {
            send(ex, 200, "image/png", AVATAR_PNG);
            return;
        }
        String key = path.substring(7);
        String data = blobs.getString(key);
        if (data == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String mime = "application/octet-stream";
        for (Object o : table("_File").values()) {
            JSONObject f = (JSONObject) o;
            if (key.equals(f.get("key")) && f.getString("mime_type") != null) mime = f.getString("mime_type");
        }
        send(ex, 200, mime, Base64.getDecoder().decode(data));
    }

    // ---------------------------------------------------------------- cloud code and WeChat

    /** RPC "order": records an unpaid Order for the current user and answers what a WeChat pay request needs. */
    private JSONObject order(JSONObject params, JSONObject user) {
        if (user == null) throw new Fail(400, 211, "Could not find user.");
        String prepayId = "wx" + newId(14), nonceStr = newId(16), time = String.valueOf(Instant.now().getEpochSecond());
        JSONObject row = create("Order", obj("tradeId", newId(16), "user", pointer("_User", user.getString("objectId")),
                "fee", params.get("fee"), "desc", params.get("desc"), "status", "NOTPAY", "consume", false,
                "prepayId", prepayId, "nonceStr", nonceStr, "time", time, "sign", md5(prepayId + nonceStr + time).toUpperCase()));
        JSONObject r = obj("__type", "Object", "className", "Order");
        for (String k : new String[]{"objectId", "prepayId", "nonceStr", "time", "sign", "tradeId"}) r.put(k, row.get(k));
        return r;
    }

    /** Cloud function "wxAccessToken": exchanges a sign-in code at WeChat (setting wx.api) with the app secret. */
    private JSONObject wxAccessToken(String code) {
        JSONObject r;
        try (InputStream in = new URL(System.getProperty("wx.api", url()) + "/sns/oauth2/access_token?appid="
                + URLEncoder.encode(AppConstant.WX_APP_ID, "UTF-8") + "&secret=" + URLEncoder.encode(wxSecret(), "UTF-8")
                + "&code=" + URLEncoder.encode(code, "UTF-8") + "&grant_type=authorization_code").openStream()) {
            r = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new Fail(502, 1, "WeChat: " + e);
        }
        if (r.get("openid") == null) throw new Fail(400, 1, "WeChat: " + r.get("errmsg"));
        return obj("openid", r.get("openid"), "access_token", r.get("access_token"), "expires_in", r.get("expires_in"));
    }

    /** The WeChat app secret: a server setting (system property wx.secret), never sent to the app. */
    private static String wxSecret() {
        return System.getProperty("wx.secret", "wx-app-secret");
    }

    /** WeChat OAuth: code (with the app id and secret) -> access_token/openid, then userinfo; each code names its own user. */
    private JSONObject weChat(String path, Map<String, String> q) {
        String openid = q.get("openid");
        if (path.equals("/sns/oauth2/access_token") && !(AppConstant.WX_APP_ID.equals(q.get("appid")) && wxSecret().equals(q.get("secret")))) {
            return obj("errcode", 40125, "errmsg", "invalid appsecret");
        } else if (path.equals("/sns/oauth2/access_token") && q.get("code") != null) {
            // The openid is derived from the code alone, so the same code can be exchanged any
            // number of times and always names the same user. WeChat accepts each code once, and
            // only for five minutes.
            openid = "o" + md5("code:" + q.get("code")).substring(0, 27);
            return obj("access_token", md5("token:" + openid), "expires_in", 7200, "refresh_token", md5("refresh:" + openid),
                    "openid", openid, "scope", "snsapi_userinfo");
        } else if (path.equals("/sns/userinfo") && openid != null && md5("token:" + openid).equals(q.get("access_token"))) {
            return obj("openid", openid, "nickname", "微信用户" + openid.substring(1, 5),
                    "sex", Character.digit(openid.charAt(1), 16) % 3, "headimgurl", url() + "/wxavatar/" + openid + ".png");
        }
        return obj("errcode", 40029, "errmsg", "invalid code");
    }

    // ---------------------------------------------------------------- helpers

    private void save() {
        if (store == null) return;
        try {
            Files.write(store.toPath(), JSON.toJSONString(obj("tables", tables, "blobs", blobs), SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new Fail(500, 1, "Cannot write " + store + ": " + e);
        }
    }

    private static JSONObject obj(Object... keysAndValues) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < keysAndValues.length; i += 2) o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return o;
    }

    private String newId(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static String now() {
        return ISO.format(Instant.now());
    }

    private static Number number(BigDecimal n) {
        if (n.stripTrailingZeros().scale() > 0) return n.doubleValue();
        long l = n.longValue();
        return l == (int) l ? (Number) (int) l : (Number) l;
    }

    private static int intParam(String s, int def) {
        return s == null || s.isEmpty() ? def : Integer.parseInt(s);
    }

    private static Map<String, String> params(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return q;
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
