// Stand-in for the program's server (not the real one): a small HTTP server on 127.0.0.1 that answers
// the app's API, Aliyun GetPlayInfo, EPG page, city lookup, images, media and apk from a data file
// (stubs/server/data.json, or the file named by -Ddata). State (favourites, history, paid users)
// lives in memory per user. Billing answers unpaid unless setPaid(userId, true) was called.
package com.brivetor.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StubServer {
    static final int OK = 10000000, ADDED = 20000001, ABSENT = 20000002, NO_DATA = 20000000;
    private static StubServer shared;

    private final HttpServer http;
    private final String url;
    private final File dataFile;
    private JsonObject data;
    private final Map<String, JsonObject> res = new HashMap<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, LinkedHashSet<String>> store = new HashMap<>();
    private final Map<String, LinkedHashMap<String, Integer>> history = new HashMap<>();
    private final Set<String> paid = new HashSet<>();
    private final AtomicInteger inFlight = new AtomicInteger();
    private volatile long lastActive = System.nanoTime();

    /** The one server of this JVM, started on first use with -Ddata or stubs/server/data.json. */
    public static synchronized StubServer shared() {
        if (shared == null) {
            String d = System.getProperty("data", "");
            File f = d.isEmpty() || d.startsWith("${") ? new File(System.getProperty("basedir", "."), "stubs/server/data.json") : new File(d);
            try {
                shared = new StubServer(f);
            } catch (IOException e) {
                throw new IllegalStateException("stub server: " + e, e);
            }
        }
        return shared;
    }

    public StubServer(File dataFile) throws IOException {
        this.dataFile = dataFile;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        reset();
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; }));
        http.start();
    }

    public String url() { return url; }

    /** Every request answered so far, as "path body" (GET: the query in place of the body). */
    public List<String> requests() { synchronized (log) { return new ArrayList<>(log); } }

    public synchronized void setPaid(String userId, boolean on) { if (on) paid.add(userId); else paid.remove(userId); }

    /** Replaces one top-level section of the data (e.g. "apk") with the given JSON. */
    public synchronized void setData(String key, String json) {
        data.add(key, JsonParser.parseString(json.replace("${server}", url)));
        indexRes();
    }

    /** Back to the data file, no users, no requests. */
    public synchronized void reset() {
        try {
            data = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)
                    .replace("${server}", url)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("stub server data " + dataFile + ": " + e, e);
        }
        indexRes();
        store.clear(); history.clear(); paid.clear(); log.clear();
    }

    public int inFlight() { return inFlight.get(); }

    /** Milliseconds since a request last started or ended. */
    public long quietMillis() { return inFlight.get() > 0 ? 0 : (System.nanoTime() - lastActive) / 1000000; }

    private void indexRes() {
        res.clear();
        for (JsonElement e : arr(data, "res")) res.put(str(e.getAsJsonObject(), "code"), e.getAsJsonObject());
    }

    private void handle(HttpExchange ex) throws IOException {
        inFlight.incrementAndGet();
        lastActive = System.nanoTime();
        try {
            String path = ex.getRequestURI().getPath(), query = ex.getRequestURI().getRawQuery();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            log.add(path + " " + ("GET".equals(ex.getRequestMethod()) && body.isEmpty() ? (query == null ? "" : query) : body));
            int status = 200;
            String type = "application/json; charset=utf-8";
            byte[] out;
            Map<String, String> q = params(query);
            String p = path.toLowerCase(Locale.ROOT);
            JsonObject reply;
            // Any GetPlayInfo request is answered from VideoId alone; the signature and other
            // common parameters that Aliyun's VOD API checks are not read. Each known vid gets the
            // same LD and SD mp4 entries pointing back at this server, whatever streams the real
            // video has.
            if ("GetPlayInfo".equals(q.get("Action"))) {
                reply = playInfo(q.get("VideoId"));
                if (reply.has("Code")) status = 404;
                out = bytes(reply.toString());
            } else if ((reply = api(path, json(body))) != null) {
                out = bytes(reply.toString());
            } else if (p.contains("city")) {
                JsonObject c = obj(data, "city");
                c.addProperty("cip", ex.getRemoteAddress().getAddress().getHostAddress());
                type = "text/javascript; charset=utf-8";
                out = bytes("var returnCitySN = " + c + ";");
            } else if (p.contains("epg")) {
                type = "text/html; charset=utf-8";
                out = bytes(epg(path, q.get("userId")));
            } else if (p.matches(".*\\.(mp4|mp3|m3u8|ts|flv)")) {
                type = "video/mp4";
                out = new byte[1024];
            } else if (p.endsWith(".apk")) {
                type = "application/vnd.android.package-archive";
                out = apk(path);
            } else if (p.matches(".*\\.(png|jpg|jpeg|gif|webp|bmp)")) {
                type = "image/png";
                out = png(path);
            } else {
                status = 404;
                out = bytes("{\"code\":404,\"msg\":\"not found\"}");
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, out.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        } catch (RuntimeException e) {
            byte[] out = bytes("{\"code\":500,\"msg\":\"" + e.toString().replace("\"", "'") + "\"}");
            ex.sendResponseHeaders(500, out.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        } finally {
            ex.close();
            lastActive = System.nanoTime();
            inFlight.decrementAndGet();
        }
    }

    /** The API calls (POST JSON); null when the path is none of them. */
    private synchronized JsonObject api(String path, JsonObject b) {
        String user = str(b, "userId"), code = str(b, "resCode");
        int type = num(b, "resType");
        JsonObject r = reply(OK, "success");
        if (path.endsWith("page/get")) {
            JsonObject page = obj(obj(data, "pages"), str(b, "code"));
            if (page == null) return reply(NO_DATA, "no page " + str(b, "code"));
            JsonObject vo = new JsonObject();
            vo.addProperty("notice", str(page, "notice"));
            vo.addProperty("video", str(page, "video"));
            vo.add("pagerecs", elements(str(b, "code") + "_tab", arr(page, "pagerecs")));
            vo.add("layrecs", elements(str(b, "code"), arr(page, "layrecs")));
            r.add("page", vo);
        } else if (path.endsWith("list/detail") || path.endsWith("media/get/reslist")) {
            boolean media = path.endsWith("media/get/reslist");
            String lc = media ? "media_" + num(b, "mediaType") : str(b, "code");
            JsonObject list = obj(obj(data, "lists"), lc);
            if (list == null) return reply(NO_DATA, "no list " + lc);
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement c : arr(list, "res")) {
                JsonObject vo = resVo(user, 0, c.getAsString());
                if (vo != null) items.add(vo);
            }
            if (!media) {
                JsonObject l = new JsonObject();
                l.addProperty("name", str(list, "name"));
                l.addProperty("des", str(list, "des"));
                l.addProperty("freeFlag", num(list, "freeFlag"));
                r.add("list", l);
            }
            r.add("pb", pb(items, b));
        } else if (path.endsWith("search/reslist")) {
            String letter = str(b, "letter").toUpperCase(Locale.ROOT);
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject o : res.values()) {
                if ((type > 0 && num(o, "resType") != type) || !initials(o).startsWith(letter)) continue;
                items.add(resVo(user, type, str(o, "code")));
            }
            items.sort(Comparator.comparing(o -> str(o, "code")));
            r.add("pb", pb(items, b));
        } else if (path.endsWith("res/get/info")) {
            JsonObject vo = resVo(user, type, code);
            if (vo == null) return reply(NO_DATA, "no res " + code);
            r.add("res", vo);
        } else if (path.endsWith("play/get/playres")) {
            JsonObject o = res.get(code);
            if (o == null) return reply(NO_DATA, "no res " + code);
            JsonObject vo = new JsonObject();
            vo.addProperty("code", code);
            vo.addProperty("playurl", o.has("vid") ? str(o, "vid") : playFile(o).isEmpty() ? "" : url + "media/" + playFile(o));
            vo.addProperty("allTime", allTime(o));
            r.add("playres", vo);
        } else if (path.endsWith("play/get/bglist")) {
            JsonArray images = new JsonArray();
            for (String s : new String[]{str(b, "artistCode"), code})
                if (!s.isEmpty()) { images.add("img/bg/" + s + "_1.png"); images.add("img/bg/" + s + "_2.png"); }
            r.add("images", images);
        } else if (path.endsWith("user/store/add/res")) {
            if (!res.containsKey(code)) return reply(NO_DATA, "no res " + code);
            if (!store.computeIfAbsent(user, k -> new LinkedHashSet<>()).add(type + ":" + code)) return reply(ADDED, "already added");
        } else if (path.endsWith("user/store/del/res") || path.endsWith("user/play/del/res")) {
            Collection<String> keys = path.contains("store") ? store.computeIfAbsent(user, k -> new LinkedHashSet<>())
                    : history.computeIfAbsent(user, k -> new LinkedHashMap<>()).keySet();
            boolean any = false;
            for (JsonElement c : arr(b, "codes")) any |= keys.remove(type + ":" + c.getAsString());
            if (!any) return reply(ABSENT, "not found");
        } else if (path.endsWith("user/store/get/reslist") || path.endsWith("user/play/get/reslist")) {
            Collection<String> keys = path.contains("store") ? store.getOrDefault(user, new LinkedHashSet<>())
                    : history.getOrDefault(user, new LinkedHashMap<>()).keySet();
            List<JsonObject> items = new ArrayList<>();
            for (String k : keys) {
                int t = Integer.parseInt(k.substring(0, k.indexOf(':')));
                if (type <= 0 || t == type) items.add(0, resVo(user, t, k.substring(k.indexOf(':') + 1)));
            }
            r.add("pb", pb(items, b));
        } else if (path.endsWith("user/play/add/res")) {
            if (!res.containsKey(code)) return reply(NO_DATA, "no res " + code);
            LinkedHashMap<String, Integer> h = history.computeIfAbsent(user, k -> new LinkedHashMap<>());
            h.remove(type + ":" + code);
            h.put(type + ":" + code, num(b, "stopTime"));
        } else if (path.endsWith("apkversion/get")) {
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : arr(data, "apk")) all.add(e.getAsJsonObject());
            all.sort(Comparator.comparingInt(o -> num(o, "versionCode")));
            JsonArray list = new JsonArray();
            for (JsonObject o : all) if (num(o, "versionCode") > num(b, "versionCode")) list.add(o);
            if (list.size() == 0 && !all.isEmpty()) list.add(all.get(all.size() - 1));
            r.add("listApkversion", list);
        } else if (path.endsWith("log/access") || path.endsWith("log/click")) {
            // recorded in the request log
        } else if (path.endsWith("user/login/init")) {
            boolean free = false;
            for (JsonElement e : arr(data, "freeUsers")) free |= e.getAsString().equals(user);
            r.addProperty("orderStatus", paid.contains(user) ? 1 : 0);
            r.addProperty("freeFlag", free ? 1 : 0);
        } else {
            return null;
        }
        return r;
    }

    /** Element arrays [eleType, eleValue, resType, imageVA?, imageVB?] (or full objects) to ElementVo JSON. */
    private JsonArray elements(String page, JsonArray in) {
        JsonArray out = new JsonArray();
        for (int i = 0; i < in.size(); i++) {
            JsonElement e = in.get(i);
            if (e.isJsonObject()) { out.add(e); continue; }
            JsonArray a = e.getAsJsonArray();
            JsonObject vo = new JsonObject();
            vo.addProperty("eleType", a.get(0).getAsString());
            vo.addProperty("eleValue", a.get(1).getAsString());
            vo.addProperty("resType", a.size() > 2 ? a.get(2).getAsInt() : 1);
            vo.addProperty("imageVA", a.size() > 3 && !a.get(3).isJsonNull() ? a.get(3).getAsString() : "img/" + page + "_" + (i + 1) + ".png");
            if (a.size() > 4) vo.addProperty("imageVB", a.get(4).getAsString());
            vo.addProperty("layoutSeq", i + 1);
            out.add(vo);
        }
        return out;
    }

    /** ResVo (also fits ListDetailVo) for a user; type 0 = the resource's own type. */
    private JsonObject resVo(String user, int type, String code) {
        JsonObject o = res.get(code);
        if (o == null) return null;
        int t = type > 0 ? type : num(o, "resType");
        JsonObject vo = new JsonObject();
        for (String k : new String[]{"code", "name", "artistCode", "artistName"}) vo.addProperty(k, str(o, k));
        vo.addProperty("image", o.has("image") ? str(o, "image") : "img/res/" + code + ".png");
        vo.addProperty("flag", store.getOrDefault(user, new LinkedHashSet<>()).contains(t + ":" + code) ? 1 : 0);
        Integer stop = history.getOrDefault(user, new LinkedHashMap<>()).get(t + ":" + code);
        vo.addProperty("process", stop == null ? 0 : stop);
        return vo;
    }

    private static JsonObject pb(List<JsonObject> items, JsonObject b) {
        int cur = Math.max(1, num(b, "cur")), size = num(b, "pageSize") > 0 ? num(b, "pageSize") : 10;
        JsonObject pb = new JsonObject();
        pb.addProperty("cur", cur);
        pb.addProperty("pageSize", size);
        pb.addProperty("totalCount", items.size());
        pb.addProperty("totalPage", (items.size() + size - 1) / size);
        JsonArray list = new JsonArray();
        for (int i = (cur - 1) * size; i < items.size() && i < cur * size; i++) list.add(items.get(i));
        pb.add("dataList", list);
        return pb;
    }

    private JsonObject playInfo(String vid) {
        for (JsonObject o : res.values()) {
            if (!str(o, "vid").equals(vid) || vid.isEmpty()) continue;
            JsonArray list = new JsonArray();
            for (String d : new String[]{"LD", "SD"}) {
                JsonObject pi = new JsonObject();
                pi.addProperty("Definition", d);
                pi.addProperty("PlayURL", url + "media/" + vid + "_" + d.toLowerCase(Locale.ROOT) + ".mp4");
                pi.addProperty("Duration", allTime(o) + ".0");
                pi.addProperty("Format", "mp4");
                list.add(pi);
            }
            JsonObject pl = new JsonObject(), r = new JsonObject();
            pl.add("PlayInfo", list);
            r.addProperty("RequestId", UUID.randomUUID().toString());
            r.add("PlayInfoList", pl);
            return r;
        }
        JsonObject r = new JsonObject();
        r.addProperty("Code", "InvalidVideo.NotFound");
        r.addProperty("Message", "The video does not exist: " + vid);
        return r;
    }

    private String epg(String path, String userId) {
        String user = userId == null ? "" : userId;
        return "<html><head><title>EPG</title><script>\n"
                + "var Epg = {eventHandler: function (k) { eventHandler(k); }};\n"
                + "function eventHandler(code) { document.getElementById('key').innerHTML = 'key ' + code;\n"
                + "  if (code == '23' || code == '66') AndroidWebView.showInfoFromJs('" + url + "epg/detail.html?userId=" + user + "'); }\n"
                + "</script></head><body><h1>" + path.substring(path.lastIndexOf('/') + 1) + "</h1><p>user " + user
                + "</p><p id='key'></p><a href='" + url + "epg/welcome.html?userId=" + user + "'>Home</a></body></html>";
    }

    private static String initials(JsonObject o) {
        if (o.has("initials")) return str(o, "initials").toUpperCase(Locale.ROOT);
        StringBuilder s = new StringBuilder();
        for (String w : str(o, "name").trim().split("\\s+")) if (!w.isEmpty()) s.append(Character.toUpperCase(w.charAt(0)));
        return s.toString();
    }

    private static String playFile(JsonObject o) {
        return o.has("file") ? str(o, "file") : str(o, "code") + (num(o, "resType") == 2 ? ".mp3" : ".mp4");
    }

    private static int allTime(JsonObject o) { return o.has("allTime") ? num(o, "allTime") : 60; }

    /** Placeholder PNG: 160x90, colour from the path, darker border. */
    static byte[] png(String path) throws IOException {
        int w = 160, h = 90, c = path.hashCode() | 0x404040;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                boolean edge = x < 4 || y < 4 || x >= w - 4 || y >= h - 4;
                for (int s = 16; s >= 0; s -= 8) raw.write(((c >> s) & 0xff) >> (edge ? 1 : 0));
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw.toByteArray());
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        int n = data.length;
        out.write(new byte[]{(byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n});
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(t);
        out.write(data);
        long v = crc.getValue();
        out.write(new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v});
    }

    /** The app's own package archive of the build (manifest and resources, so its package checks out). */
    private static byte[] apk(String path) throws IOException {
        File built = new File("target/resources.ap_");
        if (built.isFile()) return Files.readAllBytes(built.toPath());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("stand-in.txt"));
            zip.write(bytes("stand-in package " + path));
        }
        return out.toByteArray();
    }

    private static Map<String, String> params(String query) {
        Map<String, String> m = new HashMap<>();
        if (query != null) for (String kv : query.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private static JsonObject reply(int code, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        return r;
    }

    private static JsonObject obj(JsonObject o, String k) {
        return o != null && k != null && o.has(k) && o.get(k).isJsonObject() ? o.getAsJsonObject(k).deepCopy() : null;
    }

    private static JsonArray arr(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
    }

    private static String str(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static int num(JsonObject o, String k) {
        try {
            return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static JsonObject json(String body) {
        try {
            JsonElement e = JsonParser.parseString(body);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static byte[] bytes(String s) { return s.getBytes(StandardCharsets.UTF_8); }
}
