// Stand-in for the web app's backend: in memory, on the JDK's HTTP server, seeded from stubs/backend-data.json.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.math.BigInteger;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.SecureRandom;
import java.util.*;
import java.util.regex.*;

import org.json.*;

/**
 * The web app's server as the app sees it. Run {@code main} from the project root, or call {@link #start()} from a
 * test in the same JVM (the working directory must be the project root). Requests are handled one at a time under
 * this object's lock: synchronize on the server to read its state while requests may be running.
 */
public final class BackendServer {
    public static final String STRINGS_XML = "src/main/res/values/strings.xml";
    public static final String DATA_FILE = "stubs/backend-data.json";

    public static final class User {
        public final int id;
        public final String name;
        /** Whether the share dialog offers saving to this user's profile (group list's profile_save_action). */
        public final boolean profileSaveAction;
        /** Google account ids: an ID token's "sub", or the whole credential when it is not a JWT. */
        public final Set<String> googleAccounts = new LinkedHashSet<>();
        User(int id, String name, boolean profileSaveAction) { this.id = id; this.name = name; this.profileSaveAction = profileSaveAction; }
    }

    public static final class Group {
        public final int id;
        public final String name, path, details;
        public final boolean shared, secret;
        public final Set<Integer> members = new LinkedHashSet<>();

        Group(JSONObject o) throws JSONException {
            id = o.getInt("id"); name = o.getString("name"); path = o.getString("path");
            details = o.optString("details", ""); shared = o.optBoolean("shared"); secret = o.optBoolean("secret");
            members.addAll(ints(o.optJSONArray("members")));
        }
    }

    public static final class Link {
        public final int id;
        public final String url;
        public String title;
        /** Users who put the link on their reading list ("starred"). */
        public final Set<Integer> readingList = new LinkedHashSet<>();
        /** Users who saved the link to their profile ("saved"). */
        public final Set<Integer> profile = new LinkedHashSet<>();
        /** Group id to the id of the user who saved the link there. */
        public final Map<Integer, Integer> groups = new LinkedHashMap<>();
        /** User id to that user's tags on the link. */
        public final Map<Integer, Set<String>> tags = new LinkedHashMap<>();
        Link(int id, String url, String title) { this.id = id; this.url = url; this.title = title; }
    }

    /** A device registration or an install-referrer report: who sent it (null without a session) and its form. */
    public static final class FormRecord {
        public final Integer userId;
        public final Map<String, String> fields;
        FormRecord(Integer userId, Map<String, String> fields) { this.userId = userId; this.fields = fields; }
    }

    public final String host;
    public final int port;
    public final String siteName, publicBase;
    public final Map<Integer, User> users = new LinkedHashMap<>();
    /** Session token (the rack.session cookie) to user id. */
    public final Map<String, Integer> sessions = new LinkedHashMap<>();
    public final Map<Integer, Group> groups = new LinkedHashMap<>();
    public final Map<Integer, Link> links = new LinkedHashMap<>();
    public final List<FormRecord> devices = new ArrayList<>();
    public final List<FormRecord> referrers = new ArrayList<>();

    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    private static BackendServer running;

    /** Listens on the app's web_app_host setting, with the state read from the seed file. */
    public BackendServer(Path stringsXml, Path dataFile) throws IOException {
        Matcher m = Pattern.compile("<string name=\"web_app_host\">([^<]+)</string>").matcher(Files.readString(stringsXml));
        if (!m.find()) throw new IOException("no web_app_host in " + stringsXml);
        String[] hostPort = m.group(1).trim().split(":");
        host = hostPort[0];
        port = hostPort.length > 1 ? Integer.parseInt(hostPort[1]) : 80;
        try {
            JSONObject seed = new JSONObject(Files.readString(dataFile));
            siteName = seed.optString("site_name", "Web app");
            publicBase = seed.getString("public_base");
            JSONArray a = seed.getJSONArray("users");
            for (int i = 0; i < a.length(); i++) {
                JSONObject o = a.getJSONObject(i);
                User u = new User(o.getInt("id"), o.getString("name"), o.optBoolean("profile_save_action", true));
                u.googleAccounts.addAll(strings(o.optJSONArray("google_accounts")));
                users.put(u.id, u);
            }
            JSONObject s = seed.getJSONObject("sessions");
            for (String token : keys(s)) sessions.put(token, s.getInt(token));
            a = seed.getJSONArray("groups");
            for (int i = 0; i < a.length(); i++) {
                Group g = new Group(a.getJSONObject(i));
                groups.put(g.id, g);
            }
            a = seed.getJSONArray("links");
            for (int i = 0; i < a.length(); i++) {
                JSONObject o = a.getJSONObject(i);
                Link l = new Link(o.getInt("id"), o.getString("url"), o.optString("title", ""));
                l.readingList.addAll(ints(o.optJSONArray("reading_list")));
                l.profile.addAll(ints(o.optJSONArray("profile")));
                JSONObject g = o.optJSONObject("groups"), t = o.optJSONObject("tags");
                for (String k : keys(g)) l.groups.put(Integer.valueOf(k), g.getInt(k));
                for (String k : keys(t)) l.tags.put(Integer.valueOf(k), new LinkedHashSet<>(strings(t.getJSONArray(k))));
                links.put(l.id, l);
            }
        } catch (JSONException e) {
            throw new IOException("bad seed " + dataFile + ": " + e.getMessage(), e);
        }
        http = HttpServer.create(new InetSocketAddress(host, port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server with fresh seed state (stopping the one started before, if any) and returns it. */
    public static synchronized BackendServer start() {
        stop();
        try {
            return running = new BackendServer(Path.of(STRINGS_XML), Path.of(DATA_FILE));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Stops the server that start() started, if any. */
    public static synchronized void stop() {
        if (running != null) running.http.stop(0);
        running = null;
    }

    public static void main(String[] args) {
        BackendServer s = start();
        System.out.println("backend stand-in on http://" + s.host + ":" + s.port + "/");
    }

    /** The link with exactly this URL, or null. */
    public synchronized Link linkByUrl(String url) {
        for (Link l : links.values()) if (l.url.equals(url)) return l;
        return null;
    }

    /** The user's tags on the link (empty when none). */
    public synchronized Set<String> tagsOf(int linkId, int userId) {
        Link l = links.get(linkId);
        return l == null ? Set.of() : l.tags.getOrDefault(userId, Set.of());
    }

    // ---- HTTP ----

    private static final class Reply {
        final int status;
        final String type, body;
        final Map<String, String> headers = new LinkedHashMap<>();
        Reply(int status, String type, String body) { this.status = status; this.type = type; this.body = body; }
    }

    private static final Set<String> ROUTES = Set.of("/i/signin/google", "/api/services/google", "/api/group/list",
            "/api/link", "/api/link/save", "/api/read_soon/add_url", "/api/group/link/save", "/api/link/tag/save.json",
            "/api/link/tag/remove.json", "/api/hashtags/suggestions", "/i/devices", "/i/install-referrer");

    private synchronized void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
        Reply r;
        try {
            r = route(ex, method, path);
        } catch (Exception e) {
            e.printStackTrace();
            r = error(500, "Server error: " + e);
        }
        byte[] body = r.body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", r.type + "; charset=utf-8");
        r.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        ex.sendResponseHeaders(r.status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
        System.out.println(method + " " + path + " " + r.status);
    }

    /** Without a session: 200 with login_required where the caller reads it from the body, else 401. */
    private Reply route(HttpExchange ex, String method, String path) throws Exception {
        Map<String, String> q = form(ex.getRequestURI().getRawQuery());
        Map<String, String> f = method.equals("POST")
                ? form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)) : Map.of();
        String token = sessionToken(ex);
        Integer uid = token == null ? null : sessions.get(token);
        switch (method + " " + path) {
            case "POST /i/signin/google": return signIn(f);
            case "POST /api/services/google": return uid == null ? loginRequired(401) : connect(uid, token, f);
            case "GET /api/group/list": return uid == null ? loginRequired(200) : groupList(uid);
            case "GET /api/link": return uid == null ? loginRequired(200) : linkInfo(uid, q);
            case "POST /api/link/save": return uid == null ? loginRequired(200) : save(uid, f, false);
            case "POST /api/read_soon/add_url": return uid == null ? loginRequired(200) : save(uid, f, true);
            case "POST /api/group/link/save": return uid == null ? loginRequired(401) : groupSave(uid, f);
            case "POST /api/link/tag/save.json": return uid == null ? loginRequired(401) : tag(uid, f, true);
            case "POST /api/link/tag/remove.json": return uid == null ? loginRequired(401) : tag(uid, f, false);
            case "GET /api/hashtags/suggestions": return uid == null ? loginRequired(401) : suggestions(uid, q);
            case "POST /i/devices": return device(uid, f);
            case "POST /i/install-referrer":
                referrers.add(new FormRecord(uid, f));
                return ok(new JSONObject().put("success", true));
            default:
                if (ROUTES.contains(path)) return error(405, "Method not allowed");
                if (method.equals("GET") && !path.startsWith("/api/") && !path.startsWith("/i/")) return page(uid, path);
                return error(404, "Not found");
        }
    }

    // ---- endpoints ----

    private Reply signIn(Map<String, String> f) throws JSONException {
        String credential = f.getOrDefault("credential", "").trim();
        if (credential.isEmpty()) return error(400, "credential is required");
        JSONObject claims = jwtClaims(credential);
        String account = googleAccount(credential);
        User u = userWithAccount(account);
        boolean created = u == null;
        if (created) {
            String name = claims == null ? "" : claims.optString("name", claims.optString("email", ""));
            int id = nextId(users);
            u = new User(id, name.isEmpty() ? "Google user " + id : name, true);
            u.googleAccounts.add(account);
            users.put(u.id, u);
        }
        String token = String.format("%032x", new BigInteger(128, random));
        sessions.put(token, u.id);
        Reply r = ok(new JSONObject().put("success", true).put("user_id", u.id).put("new_user", created));
        r.headers.put("Set-Cookie", "rack.session=" + token + "; path=/");
        r.headers.put("Location", "/");
        return r;
    }

    private Reply connect(int uid, String token, Map<String, String> f) throws JSONException {
        String credential = f.getOrDefault("credential", "").trim();
        if (credential.isEmpty()) return error(400, "credential is required");
        String account = googleAccount(credential);
        User owner = userWithAccount(account);
        if (owner != null && owner.id != uid) return error(409, "This Google account belongs to another user.");
        users.get(uid).googleAccounts.add(account);
        Reply r = ok(new JSONObject().put("success", true).put("user_id", uid));
        r.headers.put("Set-Cookie", "rack.session=" + token + "; path=/");
        return r;
    }

    private Reply groupList(int uid) throws JSONException {
        JSONArray list = new JSONArray();
        for (Group g : groups.values()) {
            if (g.members.contains(uid)) list.put(new JSONObject().put("id", g.id).put("name", g.name)
                    .put("path", g.path).put("shared", g.shared).put("secret", g.secret).put("details", g.details));
        }
        return ok(new JSONObject().put("success", true)
                .put("profile_save_action", users.get(uid).profileSaveAction).put("groups", list));
    }

    private Reply linkInfo(int uid, Map<String, String> q) throws JSONException {
        String url = q.getOrDefault("url", "").trim();
        if (!isWebUrl(url)) return error(200, "This does not look like a valid URL.");
        Link l = linkByUrl(url);
        JSONObject o = l == null ? new JSONObject().put("success", true) : linkJson(l);
        o.put("url", url).put("starred", l != null && l.readingList.contains(uid))
                .put("saved", l != null && l.profile.contains(uid));
        if ("true".equals(q.get("group_saved"))) {
            JSONArray saved = new JSONArray();
            for (int gid : l == null ? Set.<Integer>of() : l.groups.keySet()) {
                if (groups.containsKey(gid) && groups.get(gid).members.contains(uid)) saved.put(new JSONObject().put("id", gid));
            }
            o.put("group_saved", saved);
        }
        if ("true".equals(q.get("user_tags"))) o.put("user_tags", names(l == null ? Set.of() : tagsOf(l.id, uid)));
        if ("true".equals(q.get("top_tags"))) o.put("top_tags", names(l == null ? Set.of() : topTags(l, uid)));
        return ok(o);
    }

    private Reply save(int uid, Map<String, String> f, boolean readingList) throws JSONException {
        String url = f.getOrDefault("user_url", "").trim();
        if (!isWebUrl(url)) return error(200, "This does not look like a valid URL.");
        Link l = linkFor(url, f.get("user_title"));
        (readingList ? l.readingList : l.profile).add(uid);
        return ok(linkJson(l).put(readingList ? "starred" : "saved", true));
    }

    private Reply groupSave(int uid, Map<String, String> f) throws JSONException {
        Group g = null;
        for (Group each : groups.values()) if (each.path.equals(f.get("path")) && each.members.contains(uid)) g = each;
        if (g == null) return error(404, "No such group");
        Link l;
        if (f.containsKey("link_id")) {
            l = links.get(intOrZero(f.get("link_id")));
            if (l == null) return error(404, "No such link");
        } else {
            String url = f.getOrDefault("url", "").trim();
            if (!isWebUrl(url)) return error(400, "This does not look like a valid URL.");
            l = linkFor(url, f.get("user_title"));
        }
        l.groups.putIfAbsent(g.id, uid);
        return ok(linkJson(l).put("group_id", g.id).put("path", g.path));
    }

    /** Adds or removes the user's tags on a link; the text holds one or more tags separated by ',' and ';'. */
    private Reply tag(int uid, Map<String, String> f, boolean add) throws JSONException {
        if (!f.containsKey("link_id")) return error(400, "link_id is required");
        Link l = links.get(intOrZero(f.get("link_id")));
        if (l == null) return error(404, "No such link");
        List<String> names = new ArrayList<>();
        for (String part : f.getOrDefault("text", "").split("[,;]")) if (!part.isBlank()) names.add(part.trim());
        if (names.isEmpty()) return error(400, "text is required");
        Set<String> mine = l.tags.computeIfAbsent(uid, k -> new LinkedHashSet<>());
        for (String name : names) {
            if (!add) mine.removeIf(name::equalsIgnoreCase);
            else if (mine.stream().noneMatch(name::equalsIgnoreCase)) mine.add(name);
        }
        if (mine.isEmpty()) l.tags.remove(uid);
        return ok(new JSONObject().put("success", true).put("link_id", l.id)
                .put("user_tags", names(tagsOf(l.id, uid))).put("top_tags", names(topTags(l, uid))));
    }

    /** The user's tags starting with the prefix, most used first; an unmatched prefix comes back as a new tag. */
    private Reply suggestions(int uid, Map<String, String> q) throws JSONException {
        String prefix = q.getOrDefault("prefix", "").trim().toLowerCase();
        Map<String, Integer> counts = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Link l : links.values()) for (String n : l.tags.getOrDefault(uid, Set.of())) counts.merge(n, 1, Integer::sum);
        counts.keySet().removeIf(n -> !n.toLowerCase().startsWith(prefix));
        JSONArray out = new JSONArray();
        for (Map.Entry<String, Integer> e : byCount(counts)) out.put(suggestion(e.getKey(), e.getValue()));
        if (counts.isEmpty() && !prefix.isEmpty()) out.put(suggestion(q.get("prefix").trim(), 0));
        return new Reply(200, "application/json", out.toString());
    }

    private Reply device(Integer uid, Map<String, String> f) throws JSONException {
        String token = f.getOrDefault("token", "");
        if (token.isEmpty()) return error(400, "token is required");
        devices.removeIf(d -> token.equals(d.fields.get("token")));
        devices.add(new FormRecord(uid, f));
        return ok(new JSONObject().put("success", true).put("anonymous", uid == null));
    }

    /** The web app's pages: one tiny page for every path, with no-op hooks for the calls the app makes into it. */
    private Reply page(Integer uid, String path) {
        String who = uid == null ? "Not signed in." : "Signed in as " + html(users.get(uid).name) + ".";
        return new Reply(200, "text/html", "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>"
                + html(siteName) + "</title>\n<script>var noop = function () {}; window.Refind = {Flow: {google: {"
                + "appLoggedIn: noop, appConnected: noop, appDisconnected: noop, appLoginError: noop,"
                + " appConnectError: noop}}}; window.Helpers = {nativeDidBecomeActive: noop};</script></head>\n<body><h1>"
                + html(siteName) + "</h1><p>" + who + "</p><p>Page " + html(path) + "</p></body></html>\n");
    }

    // ---- pieces ----

    /** A known link's answer: its id and its pages on the web app's public base. */
    private JSONObject linkJson(Link l) throws JSONException {
        String base = publicBase + "/links/" + l.id;
        return new JSONObject().put("success", true).put("link_id", l.id).put("refind_url", base)
                .put("share_url", base + "/share").put("comment_url", base + "/comments");
    }

    private Link linkFor(String url, String title) {
        Link l = linkByUrl(url);
        if (l == null) {
            l = new Link(nextId(links), url, title == null ? "" : title);
            links.put(l.id, l);
        } else if (l.title.isEmpty() && title != null) l.title = title;
        return l;
    }

    /** Other users' tags on the link, most used first, without those this user has too. */
    private Set<String> topTags(Link l, int uid) {
        Map<String, Integer> counts = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        l.tags.forEach((user, names) -> { if (user != uid) for (String n : names) counts.merge(n, 1, Integer::sum); });
        for (String mine : tagsOf(l.id, uid)) counts.remove(mine);
        Set<String> out = new LinkedHashSet<>();
        for (Map.Entry<String, Integer> e : byCount(counts)) out.add(e.getKey());
        return out;
    }

    private static List<Map.Entry<String, Integer>> byCount(Map<String, Integer> counts) {
        List<Map.Entry<String, Integer>> sorted = new ArrayList<>(counts.entrySet());
        sorted.sort((a, b) -> b.getValue() - a.getValue());
        return sorted;
    }

    private User userWithAccount(String account) {
        for (User u : users.values()) if (u.googleAccounts.contains(account)) return u;
        return null;
    }

    /** A Google ID token (a JWT) names its account in "sub"; any other credential is taken as the account id. */
    private static String googleAccount(String credential) {
        JSONObject claims = jwtClaims(credential);
        return claims != null && claims.has("sub") ? claims.optString("sub") : credential;
    }

    private static JSONObject jwtClaims(String credential) {
        String[] parts = credential.split("\\.");
        try {
            return parts.length != 3 ? null
                    : new JSONObject(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
        } catch (IllegalArgumentException | JSONException e) {
            return null;
        }
    }

    /** The rack.session cookie's value; null when absent, empty or the text "null". */
    private static String sessionToken(HttpExchange ex) {
        String cookies = String.join(";", ex.getRequestHeaders().getOrDefault("Cookie", List.of()));
        Matcher m = Pattern.compile("(?:^|;)\\s*rack\\.session=([^;]*)").matcher(cookies);
        String v = m.find() ? m.group(1).trim() : "";
        return v.isEmpty() || v.equals("null") ? null : v;
    }

    private static int nextId(Map<Integer, ?> m) {
        return m.keySet().stream().mapToInt(Integer::intValue).max().orElse(0) + 1;
    }

    private static boolean isWebUrl(String url) {
        return url.matches("(?i)https?://[^/?#\\s]+([/?#]\\S*)?");
    }

    /** Decodes application/x-www-form-urlencoded text (a query string or a form body). */
    private static Map<String, String> form(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            m.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private static List<String> keys(JSONObject o) {
        List<String> out = new ArrayList<>();
        if (o != null) o.keys().forEachRemaining(out::add);
        return out;
    }

    private static List<String> strings(JSONArray a) throws JSONException {
        List<String> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) out.add(a.getString(i));
        return out;
    }

    private static List<Integer> ints(JSONArray a) throws JSONException {
        return strings(a).stream().map(Integer::valueOf).toList();
    }

    private static JSONArray names(Collection<String> names) throws JSONException {
        JSONArray a = new JSONArray();
        for (String n : names) a.put(new JSONObject().put("name", n));
        return a;
    }

    private static JSONObject suggestion(String name, int count) throws JSONException {
        return new JSONObject().put("name", name).put("count", count).put("rendered_count", String.valueOf(count));
    }

    private static int intOrZero(String s) {
        return s != null && s.trim().matches("\\d{1,9}") ? Integer.parseInt(s.trim()) : 0;
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Reply ok(JSONObject o) {
        return new Reply(200, "application/json", o.toString());
    }

    /** {"success":false,"error":{"message":…}}: the shape LinkInfoCallback reads a failure's message from. */
    private static Reply error(int status, String message) {
        return new Reply(status, "application/json",
                "{\"success\":false,\"error\":{\"message\":" + JSONObject.quote(message) + "}}");
    }

    private static Reply loginRequired(int status) {
        return new Reply(status, "application/json", "{\"success\":false,\"login_required\":true}");
    }
}
