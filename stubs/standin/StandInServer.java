/*
 * Answers the app's HTTP and HTTPS calls from the JSON data file, started once per process. The
 * constructor loads the posts sorted newest first by their hours field and seeds comments with
 * timestamps counted back from the start time. Each request goes through handle, which strips the
 * port from Host and calls route under the server's lock, so the comment, vote, token and news
 * lists change one request at a time. A byte array answer goes out as a PNG, null as a 404 and
 * anything else as JSON.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for every outside host the app calls, none of which can be reached here: the WordPress.com
 * REST API (posts, one post, the OAuth2 token), the portal's own PHP endpoints (most read pages,
 * comments and votes, the push-token registry, the news upload, images), the Facebook Graph API
 * (engagement counts) and OpenWeatherMap (the daily forecast). It listens on 127.0.0.1, port 80 for
 * the http hosts and 443 for the https ones, tells the hosts apart by the Host header and works on
 * the data in stubs/standin/data.json; post dates are counted back from the moment it starts.
 * stubs/hosts points the host names here; the JVM's trust store holds its certificate.
 */
public class StandInServer {
    private static StandInServer running;

    private final JSONObject data;
    private final long startedAt = System.currentTimeMillis();
    private final List<JSONObject> posts = new ArrayList<>();
    private final Map<String, List<JSONObject>> comments = new HashMap<>();
    private final Set<String> votes = new HashSet<>();
    private final List<String> pushTokens = new ArrayList<>();
    private final List<Map<String, String>> news = new ArrayList<>();
    private int nextCommentId = 1000;
    private HttpServer http;
    private HttpsServer https;

    private StandInServer(String dataFile) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        JSONArray all = data.getJSONArray("posts");
        for (int i = 0; i < all.length(); i++) {
            posts.add(all.getJSONObject(i));
        }
        // newest first
        Collections.sort(posts, (a, b) -> Double.compare(a.optDouble("hours"), b.optDouble("hours")));
        JSONObject seeded = data.getJSONObject("comments");
        for (String postId : keys(seeded)) {
            List<JSONObject> list = new ArrayList<>();
            JSONArray array = seeded.getJSONArray(postId);
            for (int i = 0; i < array.length(); i++) {
                JSONObject c = array.getJSONObject(i);
                c.put("timestamp", startedAt / 1000 - c.getLong("minutes") * 60);
                list.add(c);
            }
            comments.put(postId, list);
        }
    }

    /**
     * Starts the stand-in once per process, on ports 80 and 443, with the data and the key store
     * under the given folder and file; later calls return the running one.
     */
    public static synchronized StandInServer start(String dataFile, String keyStore, String password) throws Exception {
        if (running != null) {
            return running;
        }
        StandInServer server = new StandInServer(dataFile);
        HttpHandler handler = server::handle;
        HttpServer http = server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        http.createContext("/", handler);
        http.setExecutor(Executors.newCachedThreadPool(daemon()));
        http.start();

        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            store.load(in, password.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer https = server.https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", handler);
        https.setExecutor(Executors.newCachedThreadPool(daemon()));
        https.start();
        running = server;
        return server;
    }

    /** Stops the running stand-in, so that no host answers until the next start. */
    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running.https.stop(0);
            running = null;
        }
    }

    private static java.util.concurrent.ThreadFactory daemon() {
        return r -> {
            Thread t = new Thread(r, "stand-in");
            t.setDaemon(true);
            return t;
        };
    }

    /** The push tokens registered so far, once for each registration. */
    public synchronized List<String> pushTokens() {
        return new ArrayList<>(pushTokens);
    }

    /** The text fields of each news upload received so far, read as UTF-8. */
    public synchronized List<Map<String, String>> news() {
        return new ArrayList<>(news);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String host = exchange.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
            String path = exchange.getRequestURI().getRawPath();
            Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
            byte[] body = readAll(exchange.getRequestBody());
            Object answer;
            synchronized (this) {
                answer = route(host, path, query, exchange.getRequestHeaders().getFirst("Content-Type"), body);
            }
            if (answer instanceof byte[]) {
                send(exchange, 200, "image/png", (byte[]) answer);
            } else if (answer == null) {
                send(exchange, 404, "application/json", "{\"error\":\"not_found\",\"message\":\"Not found\"}".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object route(String host, String path, Map<String, String> query, String contentType, byte[] body) throws Exception {
        Matcher m;
        if (host.equals("public-api.wordpress.com")) {
            if (path.equals("/oauth2/token")) {
                return token(form(new String(body, StandardCharsets.UTF_8)));
            }
            // Any site name in the path is accepted and served the same posts, where WordPress.com
            // answers only for sites that exist.
            if ((m = Pattern.compile("/rest/v1\\.1/sites/[^/]+/posts/(\\d+)/?").matcher(path)).matches()) {
                JSONObject post = find(m.group(1));
                return post == null ? null : fields(post, query.get("fields"));
            }
            if (Pattern.matches("/rest/v1\\.1/sites/[^/]+/posts/?", path)) {
                return posts(query);
            }
        } else if (host.equals("graph.facebook.com")) {
            return engagement(query);
        } else if (host.equals("api.openweathermap.org")) {
            // The forecast is the same fixed list from the data whatever place is asked for; lat
            // and lon are only echoed back as the city's coordinates, unlike OpenWeatherMap, which
            // forecasts for that place.
            return new JSONObject().put("city", new JSONObject().put("coord", new JSONObject()
                    .put("lat", query.get("lat")).put("lon", query.get("lon")))).put("list", data.getJSONArray("forecast"));
        } else if (host.equals("img.youtube.com") || path.startsWith("/wp-content/uploads/")) {
            // Every YouTube thumbnail and every upload URL, even one naming no image in the data,
            // gets the same grey PNG instead of a real picture or a 404.
            return PLACEHOLDER;
        } else if (host.equals("portal.example") || host.equals("newsportal.example")) {
            return portal(path, form(contentType != null && contentType.startsWith("multipart") ? null : new String(body, StandardCharsets.UTF_8)),
                    contentType, body);
        }
        return null;
    }

    private Object portal(String path, Map<String, String> params, String contentType, byte[] body) throws Exception {
        Matcher m;
        if ((m = Pattern.compile("/json-stranice/(json-([^/]+)/)?").matcher(path)).matches()) {
            return mostRead(m.group(2));
        }
        if ((m = Pattern.compile("/app/admin/index\\.php/api/komentari/clanak/(\\d+)").matcher(path)).matches()) {
            JSONArray list = new JSONArray();
            List<JSONObject> stored = new ArrayList<>(comments.getOrDefault(m.group(1), new ArrayList<>()));
            Collections.sort(stored, (a, b) -> Long.compare(b.optLong("timestamp"), a.optLong("timestamp")));
            for (JSONObject c : stored) {
                list.put(new JSONObject().put("id", c.getInt("id")).put("autor", c.getString("autor"))
                        .put("komentar", c.getString("komentar")).put("timestamp", c.getLong("timestamp"))
                        .put("upvotes", c.getInt("upvotes")).put("downvotes", c.getInt("downvotes"))
                        .put("score", c.getInt("upvotes") - c.getInt("downvotes")));
            }
            return new JSONObject().put("status", 1).put("data", list);
        }
        if (path.equals("/app/admin/index.php/api/komentar")) {
            if (isEmpty(params.get("clanakId")) || isEmpty(params.get("autor")) || isEmpty(params.get("komentar"))) {
                return new JSONObject().put("status", 0).put("message", "Nedostaju podaci.");
            }
            JSONObject c = new JSONObject().put("id", nextCommentId++).put("autor", params.get("autor"))
                    .put("komentar", params.get("komentar")).put("timestamp", System.currentTimeMillis() / 1000)
                    .put("upvotes", 0).put("downvotes", 0);
            comments.computeIfAbsent(params.get("clanakId"), k -> new ArrayList<>()).add(c);
            return new JSONObject().put("status", 1);
        }
        if ((m = Pattern.compile("/app/admin/index\\.php/api/(up|down)vote/komentar/(\\d+)").matcher(path)).matches()) {
            JSONObject c = null;
            for (List<JSONObject> list : comments.values()) {
                for (JSONObject candidate : list) {
                    if (String.valueOf(candidate.getInt("id")).equals(m.group(2))) {
                        c = candidate;
                    }
                }
            }
            if (c == null) {
                return new JSONObject().put("status", 0).put("message", "Komentar ne postoji.");
            }
            if (!votes.add(m.group(2) + "/" + params.get("user_token"))) {
                return new JSONObject().put("status", 0).put("message", "Već ste glasali za ovaj komentar.");
            }
            String counter = m.group(1).equals("up") ? "upvotes" : "downvotes";
            c.put(counter, c.getInt(counter) + 1);
            return new JSONObject().put("status", 1);
        }
        if (path.equals("/app/add_token.php")) {
            if (isEmpty(params.get("token"))) {
                return new JSONObject().put("status", "400");
            }
            pushTokens.add(params.get("token"));
            return new JSONObject().put("status", "200");
        }
        if (path.equals("/app/index.php")) {
            // Each part with a file name is one file received; the others are text fields.
            Matcher parts = Pattern.compile("name=\"([^\"]*)\"(; filename=\"[^\"]*\")?\r\n(?:[^\r\n]+\r\n)*\r\n(.*?)\r\n--", Pattern.DOTALL)
                    .matcher(new String(body, StandardCharsets.UTF_8));
            int count = 0;
            Map<String, String> fields = new LinkedHashMap<>();
            while (parts.find()) {
                if (parts.group(2) != null) {
                    count++;
                } else {
                    fields.put(parts.group(1), parts.group(3));
                }
            }
            news.add(fields);
            return new JSONObject().put("uploaded", count);
        }
        return null;
    }

    /**
     * Only grant_type is checked: any username, password and client get a new random token with
     * the same fixed blog_id and blog_url, whereas the WordPress.com token endpoint rejects wrong
     * credentials.
     */
    private JSONObject token(Map<String, String> params) throws JSONException {
        if (!"password".equals(params.get("grant_type"))) {
            return new JSONObject().put("error", "unsupported_grant_type");
        }
        return new JSONObject().put("access_token", UUID.randomUUID().toString().replace("-", "")).put("token_type", "bearer")
                .put("blog_id", "101").put("blog_url", "https://newsportal.example").put("scope", "");
    }

    private JSONObject posts(Map<String, String> query) throws JSONException {
        int number = query.containsKey("number") ? Integer.parseInt(query.get("number")) : 20;
        int offset = query.containsKey("offset") ? Integer.parseInt(query.get("offset")) : 0;
        Date after = null;
        if (query.containsKey("after")) {
            try {
                after = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(query.get("after"));
            } catch (java.text.ParseException e) {
                return new JSONObject().put("error", "invalid_input").put("message", "Invalid date");
            }
        }
        List<JSONObject> matches = new ArrayList<>();
        for (JSONObject post : posts) {
            if (inAny(post.getJSONArray("categories"), query.get("category"))
                    && inAny(post.getJSONArray("tags"), query.get("tag"))
                    && hasWords(post, query.get("search"))
                    && (after == null || date(post).after(after))) {
                matches.add(post);
            }
        }
        JSONArray page = new JSONArray();
        for (int i = offset; i < Math.min(matches.size(), offset + number); i++) {
            page.put(fields(matches.get(i), query.get("fields")));
        }
        return new JSONObject().put("found", matches.size()).put("posts", page);
    }

    /** True when no filter is given, or when one of its comma-separated names or slugs is in names. */
    private static boolean inAny(JSONArray names, String filter) throws JSONException {
        if (filter == null) {
            return true;
        }
        for (String wanted : filter.split(",")) {
            for (int i = 0; i < names.length(); i++) {
                if (fold(names.getString(i)).equals(fold(wanted))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean hasWords(JSONObject post, String search) throws JSONException {
        if (search == null) {
            return true;
        }
        String text = fold(post.getString("title") + " " + post.getString("content").replaceAll("<[^>]*>", " "));
        for (String word : fold(search).split("-+")) {
            if (!word.isEmpty() && !text.contains(word)) {
                return false;
            }
        }
        return true;
    }

    /** Lower case, no accents, dashes for spaces: "Crna hronika" and "crna-hronika" fold alike. */
    private static String fold(String s) {
        return Normalizer.normalize(s.replace('đ', 'd').replace('Đ', 'D'), Normalizer.Form.NFD)
                .replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT).trim().replaceAll("\\s+", "-");
    }

    private Date date(JSONObject post) {
        return new Date(startedAt - (long) (post.optDouble("hours") * 3600 * 1000));
    }

    /** The post as the API gives it, with only the requested fields when fields is set. */
    private JSONObject fields(JSONObject post, String fields) throws JSONException {
        String id = String.valueOf(post.getInt("ID"));
        String url = "https://newsportal.example/" + slug(post) + "/" + id + "/";
        // The post carries only these nine fields, far fewer than WordPress.com returns; tag IDs
        // are just 9000 plus the tag's place in the post, and attachment IDs are the post ID times
        // 10 plus the image's index, so post 5006 gives 50060, 50061 and so on.
        JSONObject full = new JSONObject();
        full.put("ID", post.getInt("ID"));
        full.put("title", post.getString("title"));
        // The Z pattern writes the offset without a colon, as +0100, where WordPress.com writes
        // +01:00.
        full.put("date", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(date(post)));
        full.put("URL", url);
        full.put("content", post.getString("content"));
        JSONObject tags = new JSONObject();
        for (int i = 0; i < post.getJSONArray("tags").length(); i++) {
            String tag = post.getJSONArray("tags").getString(i);
            tags.put(tag, new JSONObject().put("ID", 9000 + i).put("name", tag).put("slug", fold(tag)));
        }
        full.put("tags", tags);
        JSONObject categories = new JSONObject();
        for (int i = 0; i < post.getJSONArray("categories").length(); i++) {
            JSONObject category = category(post.getJSONArray("categories").getString(i));
            categories.put(category.getString("name"), category);
        }
        full.put("categories", categories);
        JSONObject attachments = new JSONObject();
        for (int i = 0; i < post.getInt("images"); i++) {
            String key = String.valueOf(post.getInt("ID") * 10 + i);
            attachments.put(key, new JSONObject().put("ID", Integer.parseInt(key))
                    .put("URL", "https://portal.example/wp-content/uploads/" + key + ".jpg"));
        }
        full.put("attachments", attachments);
        // a post without images has no featured image either
        full.put("post_thumbnail", post.getInt("images") == 0 ? JSONObject.NULL
                : new JSONObject().put("URL", "https://portal.example/wp-content/uploads/" + id + "0.jpg"));
        if (fields == null) {
            return full;
        }
        JSONObject some = new JSONObject();
        for (String field : fields.split(",")) {
            if (full.has(field)) {
                some.put(field, full.get(field));
            }
        }
        return some;
    }

    private JSONObject category(String name) throws JSONException {
        JSONArray all = data.getJSONArray("categories");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("name").equals(name)) {
                return all.getJSONObject(i);
            }
        }
        throw new JSONException("No category " + name);
    }

    /** The slug of the post's first category other than 23616. */
    private String slug(JSONObject post) throws JSONException {
        for (int i = 0; i < post.getJSONArray("categories").length(); i++) {
            JSONObject category = category(post.getJSONArray("categories").getString(i));
            if (category.getInt("ID") != 23616) {
                return category.getString("slug");
            }
        }
        return "vijesti";
    }

    private JSONObject find(String id) throws JSONException {
        for (JSONObject post : posts) {
            if (String.valueOf(post.getInt("ID")).equals(id)) {
                return post;
            }
        }
        return null;
    }

    private JSONArray mostRead(String slug) throws JSONException {
        List<JSONObject> matches = new ArrayList<>();
        for (JSONObject post : posts) {
            if (slug == null || inAny(post.getJSONArray("categories"), slug)) {
                matches.add(post);
            }
        }
        Collections.sort(matches, (a, b) -> Integer.compare(b.optInt("views"), a.optInt("views")));
        JSONArray list = new JSONArray();
        for (JSONObject post : matches.subList(0, Math.min(10, matches.size()))) {
            list.put(new JSONObject().put("ID", String.valueOf(post.getInt("ID"))).put("post_title", post.getString("title"))
                    .put("post_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date(post))));
        }
        return list;
    }

    /** Graph API engagement: an object keyed by URL for ids=, or one object for id=. */
    private JSONObject engagement(Map<String, String> query) throws JSONException {
        // No access token is asked for, unlike the Graph API; counts come from the post's
        // reactions and shares in the data, found by the number at the end of the URL, and any
        // other URL gets zeros.
        if (query.containsKey("id")) {
            return engagementOf(query.get("id")).put("id", query.get("id"));
        }
        JSONObject answer = new JSONObject();
        if (query.containsKey("ids")) {
            for (String url : query.get("ids").split(",|%2C")) {
                if (!url.isEmpty()) {
                    answer.put(url, engagementOf(url).put("id", url));
                }
            }
        }
        return answer;
    }

    private JSONObject engagementOf(String url) throws JSONException {
        Matcher m = Pattern.compile("/(\\d+)/?$").matcher(url);
        JSONObject post = m.find() ? find(m.group(1)) : null;
        return new JSONObject().put("engagement", new JSONObject()
                .put("reaction_count", post == null ? 0 : post.getInt("reactions"))
                .put("share_count", post == null ? 0 : post.getInt("shares")));
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static List<String> keys(JSONObject o) {
        List<String> keys = new ArrayList<>();
        java.util.Iterator<String> it = o.keys();
        while (it.hasNext()) {
            keys.add(it.next());
        }
        return keys;
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> values = new LinkedHashMap<>();
        if (encoded == null) {
            return values;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    values.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (Exception e) {
                    values.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return values;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        exchange.close();
    }

    /** A 16x16 grey PNG, the image for every picture the data hands out. */
    private static final byte[] PLACEHOLDER = png(16, 16, 0x90);

    private static byte[] png(int w, int h, int grey) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                raw.write(0);
                for (int x = 0; x < w * 3; x++) {
                    raw.write(grey);
                }
            }
            Deflater deflater = new Deflater();
            deflater.setInput(raw.toByteArray());
            deflater.finish();
            byte[] buffer = new byte[4096];
            int length = deflater.deflate(buffer);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
            chunk(out, "IDAT", Arrays.copyOf(buffer, length));
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] content) throws IOException {
        out.write(java.nio.ByteBuffer.allocate(4).putInt(content.length).array());
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(content);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(content);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
