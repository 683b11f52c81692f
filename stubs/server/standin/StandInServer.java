// Stand-in for the app's servers and sites: one HTTP server on 127.0.0.1:80 and one HTTPS server
// on 127.0.0.1:443 answer for every host the app names (stubs/hosts maps them to 127.0.0.1), from
// the data in stubs/server/catalog.json. Nothing here reaches a real server.
//
// Certificate (stubs/server/standin.jks, also the tests' trust store), made in the project root with:
// keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 7300 -dname "CN=standin"
//   -ext "SAN=dns:app-config.example,dns:www.ixxplayer.com,dns:api.xhgzyz.com,dns:timgsa.baidu.com,dns:www.360kan.com,dns:api.m3u8.example,dns:www.player.example,dns:api.videohub.example,dns:video-host.example,dns:video.host.example,dns:localhost,ip:127.0.0.1"
//   -storetype JKS -keystore stubs/server/standin.jks -storepass standin -keypass standin
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {

    static final String DATA_FILE = "stubs/server/catalog.json";
    static final String KEY_STORE = "stubs/server/standin.jks";
    static final char[] PASSWORD = "standin".toCharArray();
    /** Titles per list page of the catalogue site. */
    static final int PAGE_SIZE = 12;

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /**
     * Every one of these hosts is answered by the same api method, so a path gives the same reply
     * on each of them, unlike separate services behind these names. Only /api/getHomeMove picks
     * its reply shape by host.
     */
    private static final Set<String> API_HOSTS = Set.of("video.example", "video.videoparse.example", "videoserver.example",
            "api.videohub.example", "video-host.example", "video.host.example", "video.collect.example", "api.service.example",
            "video.tvsource.example");
    private static final Set<String> PLAYER_HOSTS = Set.of("jx.videoparse.example", "www.ixxplayer.com", "api.xhgzyz.com");
    private static final Pattern LIST = Pattern.compile("/(dianying|dianshi|zongyi|dongman)/list");
    private static final Pattern DETAIL = Pattern.compile("/(dianying|dianshi|zongyi|dongman)/detail/([^/]+)\\.html");
    private static final Pattern ITEM = Pattern.compile("/goods/detail/(\\d+)\\.html");
    private static final Reply NOT_FOUND = new Reply(404, "text/plain; charset=utf-8", "404".getBytes(StandardCharsets.UTF_8));

    /**
     * Accounts exist only in this process's memory: each run starts with none and reset() clears
     * them, so a test has to register a user before it can log in.
     */
    private static final Users USERS = new Users();
    private static final List<String> REQUESTS = Collections.synchronizedList(new ArrayList<>());
    private static final Map<String, byte[]> IMAGES = new ConcurrentHashMap<>();
    private static Catalog catalog;
    /** Requests whose host + path + query contains one of these are answered with status 500. */
    public static final Set<String> FAILING = ConcurrentHashMap.newKeySet();
    /** Requests whose host + path + query contains one of these are answered a second late. */
    public static final Set<String> SLOW = ConcurrentHashMap.newKeySet();

    private StandInServer() {
    }

    record Reply(int status, String type, byte[] body) {
    }

    // ------------------------------------------------------------------ start and the tests' API

    /**
     * Starts the HTTP (80) and HTTPS (443) servers once per JVM; later calls do nothing. The
     * server threads are daemons, so they never keep a JVM alive.
     */
    public static synchronized void start() {
        // The started flag is a system property, so it holds for the whole JVM. A start() after
        // reset() still does nothing, and the servers stay up.
        if (System.getProperty("standin.started") != null) {
            return;
        }
        System.setProperty("java.awt.headless", "true");
        try {
            InetAddress loopback = InetAddress.getByName("127.0.0.1");
            HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
            SSLContext ssl = sslContext();
            // Sets up the JDK's TLS tables now, before a test host installs a provider that cannot.
            ssl.createSSLEngine();
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "standin-worker");
                t.setDaemon(true);
                return t;
            });
            for (HttpServer server : List.of(http, https)) {
                server.createContext("/", StandInServer::handle);
                server.setExecutor(pool);
            }
            // The servers' dispatcher threads take the daemon flag of the thread that starts them.
            Thread starter = new Thread(() -> {
                http.start();
                https.start();
            });
            starter.setDaemon(true);
            starter.start();
            starter.join();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("standin.started", "true");
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stand-in server on 127.0.0.1:80 and 127.0.0.1:443");
        new CountDownLatch(1).await();
    }

    /** The user store shared by every host. */
    public static Users users() {
        return USERS;
    }

    /** The catalogue now served (loaded from catalog.json on first use). */
    public static synchronized Catalog catalog() {
        if (catalog == null) {
            catalog = new Catalog(Path.of(DATA_FILE));
        }
        return catalog;
    }

    /** Every request so far as host + path + "?" + raw query, in order of arrival. */
    public static List<String> requests() {
        synchronized (REQUESTS) {
            return new ArrayList<>(REQUESTS);
        }
    }

    /** Back to the state of a fresh start: catalogue reloaded, no users, no favourites, no requests. */
    public static synchronized void reset() {
        catalog = new Catalog(Path.of(DATA_FILE));
        USERS.clear();
        REQUESTS.clear();
        FAILING.clear();
        SLOW.clear();
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(KEY_STORE)) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    // ------------------------------------------------------------------ routing

    private static void handle(HttpExchange exchange) {
        try {
            String host = Objects.toString(exchange.getRequestHeaders().getFirst("Host"), "").toLowerCase();
            if (host.contains(":")) {
                host = host.substring(0, host.indexOf(':'));
            }
            URI uri = exchange.getRequestURI();
            String path = uri.getRawPath();
            String rawQuery = uri.getRawQuery() == null ? "" : uri.getRawQuery();
            String seen = host + path + (rawQuery.isEmpty() ? "" : "?" + rawQuery);
            REQUESTS.add(seen);
            // SLOW is a test hook that no real server has: a matching request waits one second on
            // its worker thread before its body is read. If it also matches FAILING, it still ends
            // in a 500.
            if (SLOW.stream().anyMatch(seen::contains)) {
                Thread.sleep(1000);
            }
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Reply reply;
            try {
                // A FAILING match is checked before routing and gives a 500 with an empty body
                // until the fragment is removed or reset() runs. An exception thrown while
                // routing, such as a page or limit that is not a number, also ends in a 500, with
                // the exception text as the body.
                reply = FAILING.stream().anyMatch(seen::contains) ? new Reply(500, "text/plain; charset=utf-8", new byte[0]) : route(host, path, rawQuery, form(body));
            } catch (RuntimeException e) {
                reply = new Reply(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
            exchange.getResponseHeaders().set("Content-Type", reply.type());
            if ("HEAD".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(reply.status(), -1);
            } else {
                exchange.sendResponseHeaders(reply.status(), reply.body().length);
                exchange.getResponseBody().write(reply.body());
            }
        } catch (IOException | InterruptedException e) {
            // the client went away
        } finally {
            exchange.close();
        }
    }

    static Reply route(String host, String path, String rawQuery, Map<String, String> form) {
        Map<String, String> q = query(rawQuery);
        q.putAll(form);
        if (host.equals("images.example")) {
            return path.endsWith(".jpg") || path.endsWith(".png") ? png(path) : NOT_FOUND;
        }
        if (host.equals("timgsa.baidu.com")) {
            // Path and query together form the image key, so each distinct image query to this
            // host gets its own colour, while what the query asks for is never used.
            return png(path + "?" + rawQuery);
        }
        if (API_HOSTS.contains(host)) {
            return api(host, path, q);
        }
        if (PLAYER_HOSTS.contains(host)) {
            int at = rawQuery.indexOf("url=");
            // The player page only takes the text after the first url= in the raw query,
            // percent-decodes it and puts it into a video element; nothing is looked up or
            // converted.
            return path.endsWith(".php") && at >= 0 ? playerPage(decode(rawQuery.substring(at + 4))) : NOT_FOUND;
        }
        switch (host) {
            case "www.360kan.com":
                return site(path, q);
            case "app-config.example":
                return path.equals("/static/config.html") ? configPage() : NOT_FOUND;
            case "www.tvsource.example":
                return path.equals("/MT/play_app.php") ? channelPage(q) : NOT_FOUND;
            case "download.example":
                return download(path);
            case "coupon.example":
                return coupon(path);
            default:
                return NOT_FOUND;
        }
    }

    // ------------------------------------------------------------------ JSON and text API

    private static Reply api(String host, String path, Map<String, String> q) {
        Catalog cat = catalog();
        String id = q.getOrDefault("id", "");
        switch (path) {
            case "/api/getHomeMove":
                return host.equals("videoserver.example") ? homeMove(q) : videoList(q);
            case "/api/huandeng":
                return banners();
            case "/video/query":
                String text = unescape(q.getOrDefault("title", ""));
                return videoPage(cat.titles(t -> t.name.contains(text)), intParam(q, "page", 1), intParam(q, "limit", 18));
            case "/login/get":
                return login(id, q.getOrDefault("password", ""));
            case "/register/addUser":
                return text(USERS.register(id, unescape(q.getOrDefault("username", "")), q.getOrDefault("password", "")) ? "1" : "0");
            case "/user/update":
                return text(USERS.update(id, unescape(q.getOrDefault("username", "")), q.getOrDefault("password", "")) ? "8" : "7");
            case "/user/updatePOT":
                return text(USERS.updateCounts(id, intParam(q, "playCount", 0), intParam(q, "openNumber", 0)) ? "1" : "0");
            case "/user/getQQGroup":
                return text(cat.data.qqGroupKey);
            case "/user/getQQ":
                return text(cat.data.qq);
            case "/video/toCollect":
                return text(cat.collect(q.getOrDefault("userId", ""), q.getOrDefault("videoId", "")) ? "1" : "0");
            case "/video/delCollect":
                return text(cat.uncollect(q.getOrDefault("userId", ""), q.getOrDefault("videoId", "")) ? "1" : "0");
            case "/video/delNoPlayUrl":
                // The removal lasts only until reset() or the next run, since both read
                // catalog.json again.
                return text(cat.remove(q.getOrDefault("videoId", "")) ? "1" : "0");
            case "/daqo/getTvYS":
                return channels("ys", cat.data.ys);
            case "/daqo/getTvWS":
                return channels("ws", cat.data.ws);
            case "/parser/getMoveParseUrl":
                return json(Map.of("list", cat.data.parseRoutes));
            default:
                return NOT_FOUND;
        }
    }

    /** videoserver.example: ResultMobileBean, page from 0; hasNextPage is true while the page asked for holds titles. */
    private static Reply homeMove(Map<String, String> q) {
        int limit = intParam(q, "limit", 18);
        int page = intParam(q, "page", 0);
        Catalog cat = catalog();
        List<Map<String, Object>> items = new ArrayList<>();
        for (Catalog.Title t : slice(cat.titles(), page * limit, limit)) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("play_url", t.play);
            m.put("move_name", t.name);
            m.put("introduce", t.intro);
            m.put("style_name", t.cat);
            m.put("time_name", t.year);
            m.put("area_name", t.area);
            m.put("photo", cat.imageUrl(t));
            items.add(m);
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", "000000");
        body.put("hasNextPage", !items.isEmpty());
        body.put("nextPage", items.isEmpty() ? page : page + 1);
        body.put("videoDatas", items);
        return json(body);
    }

    /** video.example: VideoBean by type ("tututuijian" = recommended, else a kind or a category). */
    private static Reply videoList(Map<String, String> q) {
        String type = q.get("type");
        List<Catalog.Title> list = catalog().titles(t -> type == null
                || ("tututuijian".equals(type) ? t.tj
                : type.equals(t.kind) || type.equals(Catalog.SEGMENTS.get(t.kind)) || type.equals(t.cat)));
        return videoPage(list, intParam(q, "page", 1), intParam(q, "limit", 18));
    }

    /** VideoBean for one page (from 1); resultCode 400 when the page is empty. */
    private static Reply videoPage(List<Catalog.Title> list, int page, int limit) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Catalog.Title t : slice(list, (page - 1) * limit, limit)) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", t.id);
            m.put("title", t.name);
            m.put("imgUrl", catalog().imageUrl(t));
            m.put("playUrl", t.play);
            items.add(m);
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("resultCode", items.isEmpty() ? 400 : 200);
        body.put("hasMore", !items.isEmpty() && page * limit < list.size());
        body.put("videoDatas", items);
        return json(body);
    }

    private static Reply banners() {
        Catalog cat = catalog();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Catalog.Banner b : cat.data.banners) {
            Catalog.Title t = b.id == null ? null : cat.find(b.id);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("image_url", cat.data.imageBase + b.img);
            m.put("banner_title", b.title);
            m.put("target_url", t != null ? Catalog.detailUrl(t) : b.url);
            m.put("banner_type", b.type);
            list.add(m);
        }
        return json(Map.of("bannerList", list));
    }

    private static Reply login(String id, String password) {
        Users.User user = USERS.get(id);
        Map<String, Object> body = new LinkedHashMap<>();
        if (user == null) {
            body.put("resultCode", "0");
            return json(body);
        }
        synchronized (USERS) {
            boolean ok = Objects.equals(user.password, password);
            body.put("resultCode", ok ? "2" : "1");
            body.put("loginState", user.blocked ? "0" : "1");
            if (ok) {
                body.put("username", user.username);
                body.put("password", user.password);
                body.put("playCount", user.playCount);
                body.put("openNumber", user.openNumber);
                body.put("status", user.status);
                body.put("useDate", user.useDate);
            }
        }
        return json(body);
    }

    private static Reply channels(String kind, List<Catalog.Channel> channels) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Catalog.Channel c : channels) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("title", c.title);
            m.put("url", Catalog.channelUrl(kind, c));
            list.add(m);
        }
        return json(Map.of("list", list));
    }

    // ------------------------------------------------------------------ HTML pages

    /** The catalogue site: list pages filtered by cat/year/area and paged by pageno, and detail pages. */
    private static Reply site(String path, Map<String, String> q) {
        Catalog cat = catalog();
        Matcher list = LIST.matcher(path);
        if (list.matches()) {
            String kind = kindOf(list.group(1));
            String catName = filterValue(cat, kind, "cat", q.get("cat"));
            String areaName = filterValue(cat, kind, "area", q.get("area"));
            String year = filterValue(cat, kind, "year", q.get("year"));
            List<Catalog.Title> titles = cat.titles(t -> t.kind.equals(kind)
                    && (catName == null || catName.equals(t.cat))
                    && (areaName == null || areaName.equals(t.area))
                    && (year == null || year.equals(t.year)));
            int page = intParam(q, "pageno", 1);
            StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                    .append(list.group(1)).append("</title></head><body>\n<ul class=\"list\">\n");
            for (Catalog.Title t : slice(titles, (page - 1) * PAGE_SIZE, PAGE_SIZE)) {
                b.append("<li class=\"item\"><a class=\"link\" href=\"").append(esc(Catalog.detailUrl(t)))
                        .append("\"><img src=\"").append(esc(cat.imageUrl(t))).append("\"></a>")
                        .append("<span class=\"title\">").append(esc(t.name)).append("</span>")
                        .append("<span class=\"hint\">").append(esc(t.update)).append("</span></li>\n");
            }
            return html(b.append("</ul>\n</body></html>\n").toString());
        }
        Matcher detail = DETAIL.matcher(path);
        if (detail.matches()) {
            Catalog.Title t = cat.find(detail.group(2));
            if (t == null || !t.kind.equals(kindOf(detail.group(1)))) {
                return NOT_FOUND;
            }
            StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                    .append(esc(t.name)).append("</title></head><body>\n<div class=\"detail\">")
                    .append("<h1 class=\"name\">").append(esc(t.name)).append("</h1>")
                    .append("<img class=\"poster\" src=\"").append(esc(cat.imageUrl(t))).append("\">")
                    .append("<span class=\"type\">").append(esc(t.cat)).append("</span>\n")
                    .append("<span class=\"director\">").append(esc(t.director)).append("</span>")
                    .append("<span class=\"actors\">").append(esc(t.actors)).append("</span>")
                    .append("<span class=\"year\">").append(esc(t.year)).append("</span>\n")
                    .append("<span class=\"area\">").append(esc(t.area)).append("</span>")
                    .append("<p class=\"intro\">").append(esc(t.intro)).append("</p>");
            if (t.play != null && !t.play.isEmpty()) {
                b.append("<a class=\"play\" href=\"").append(esc(t.play)).append("\">播放</a>");
            }
            return html(b.append("</div>\n</body></html>\n").toString());
        }
        return NOT_FOUND;
    }

    private static String kindOf(String segment) {
        for (Map.Entry<String, String> e : Catalog.SEGMENTS.entrySet()) {
            if (e.getValue().equals(segment)) {
                return e.getKey();
            }
        }
        return null;
    }

    /** The value a title must have for a filter code, or null for no filter ("all" or empty). */
    private static String filterValue(Catalog cat, String kind, String field, String code) {
        if (code == null || code.isEmpty() || code.equals("all")) {
            return null;
        }
        String name = field.equals("year") ? null : cat.filterName(kind, field, code);
        return name != null ? name : code;
    }

    private static Reply configPage() {
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>config</title></head><body>\n<div id=\"sb\">\n");
        Map<String, String> config = catalog().config();
        synchronized (config) {
            for (Map.Entry<String, String> e : config.entrySet()) {
                b.append("<span id=\"").append(esc(e.getKey())).append("\">").append(esc(e.getValue())).append("</span>\n");
            }
        }
        return html(b.append("</div>\n</body></html>\n").toString());
    }

    private static Reply playerPage(String url) {
        return html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>播放</title></head><body>\n"
                + "<video controls autoplay style=\"width:100%\" src=\"" + esc(url) + "\"></video>\n</body></html>\n");
    }

    private static Reply channelPage(Map<String, String> q) {
        Catalog cat = catalog();
        String kind = q.containsKey("ysid") ? "ys" : q.containsKey("wsid") ? "ws" : null;
        if (kind == null) {
            return NOT_FOUND;
        }
        String id = q.get(kind + "id");
        for (Catalog.Channel c : kind.equals("ys") ? cat.data.ys : cat.data.ws) {
            if (String.valueOf(c.id).equals(id)) {
                // A channel's page plays a playlist on the download host named by kind and id, for
                // example ys7.m3u8 for ysid=7, which download() answers with its one-segment list.
                return html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(c.title) + "</title></head><body>\n"
                        + "<h1>" + esc(c.title) + "</h1>\n<video controls autoplay style=\"width:100%\" src=\"http://download.example/live/"
                        + kind + c.id + ".m3u8\"></video>\n</body></html>\n");
            }
        }
        return NOT_FOUND;
    }

    private static Reply coupon(String path) {
        List<String> coupons = catalog().data.coupons;
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>优惠券</title></head><body>\n");
        if (path.equals("/") || path.equals("/index.html")) {
            b.append("<h1>优惠券</h1>\n<ul>\n");
            for (int i = 0; i < coupons.size(); i++) {
                b.append("<li><a href=\"/goods/detail/").append(i + 1).append(".html\">").append(esc(coupons.get(i))).append("</a></li>\n");
            }
            b.append("</ul>\n");
        } else if (path.equals("/notice.html")) {
            b.append("<h1>公告</h1>\n<p>").append(esc(catalog().config().get("one20"))).append("</p>\n");
        } else {
            Matcher item = ITEM.matcher(path);
            int n = item.matches() ? Integer.parseInt(item.group(1)) : 0;
            if (n < 1 || n > coupons.size()) {
                return NOT_FOUND;
            }
            b.append("<h1>").append(esc(coupons.get(n - 1))).append("</h1>\n<a href=\"/index.html\">返回</a>\n");
        }
        return html(b.append("</body></html>\n").toString());
    }

    // ------------------------------------------------------------------ files and images

    private static Reply download(String path) {
        if (path.equals("/static/ttyy.apk")) {
            // The body is a short text, not a valid package, so the app can fetch it but nothing
            // in it can be installed.
            return new Reply(200, "application/vnd.android.package-archive", "stand-in apk".getBytes(StandardCharsets.UTF_8));
        }
        if (path.endsWith(".mp4")) {
            // The reply is 4096 bytes: a fixed header copied to the start and zeros after it, with
            // no frames a player could show.
            byte[] body = new byte[4096];
            byte[] head = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
            System.arraycopy(head, 0, body, 0, head.length);
            return new Reply(200, "video/mp4", body);
        }
        if (path.endsWith(".m3u8")) {
            String name = path.substring(path.lastIndexOf('/') + 1, path.length() - 5);
            // The reply is a one-segment playlist naming <name>-0.ts beside it, so a live channel
            // or an m3u8 link plays this in place of a real stream.
            String list = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXTINF:10.0,\n" + name + "-0.ts\n#EXT-X-ENDLIST\n";
            return new Reply(200, "application/vnd.apple.mpegurl", list.getBytes(StandardCharsets.UTF_8));
        }
        if (path.endsWith(".ts")) {
            // The reply is eight 188-byte packets in which only the first byte of each is set,
            // carrying no picture or sound.
            byte[] body = new byte[188 * 8];
            for (int i = 0; i < body.length; i += 188) {
                body[i] = 0x47;
            }
            return new Reply(200, "video/mp2t", body);
        }
        return NOT_FOUND;
    }

    /** A small solid-colour PNG, the colour taken from the key, made once per key. */
    private static Reply png(String key) {
        // Every image, whatever the path asks for, is one flat colour: 480 by 200 when the key
        // contains /banner/ and 150 by 200 otherwise. The hue comes from the key's hash, so one
        // key always gives the same picture, and IMAGES keeps it for the rest of the run, even
        // across reset().
        byte[] bytes = IMAGES.computeIfAbsent(key, k -> {
            boolean wide = k.contains("/banner/");
            BufferedImage image = new BufferedImage(wide ? 480 : 150, 200, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((k.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f);
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    image.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "png", out);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return out.toByteArray();
        });
        return new Reply(200, "image/png", bytes);
    }

    // ------------------------------------------------------------------ helpers

    private static Reply json(Object body) {
        return new Reply(200, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply text(String body) {
        return new Reply(200, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply html(String body) {
        return new Reply(200, "text/html; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static <T> List<T> slice(List<T> list, int from, int count) {
        if (from < 0 || from >= list.size() || count <= 0) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + count)));
    }

    private static int intParam(Map<String, String> q, String name, int fallback) {
        String value = q.get(name);
        return value == null || value.isEmpty() ? fallback : Integer.parseInt(value.trim());
    }

    /** Query parameters, percent-decoded ("+" kept as it is); the first of a repeated name wins. */
    static Map<String, String> query(String rawQuery) {
        Map<String, String> q = new LinkedHashMap<>();
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            q.putIfAbsent(name, eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return q;
    }

    /** The fields of a form-encoded request body ("+" is a space there). */
    static Map<String, String> form(String body) {
        Map<String, String> f = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                f.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return f;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** Undoes the app's text escaping: "\\uXXXX" per character, sent with "\\" replaced by "!". */
    static String unescape(String s) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c == '!' || c == '\\') && i + 5 < s.length() && s.charAt(i + 1) == 'u'
                    && s.substring(i + 2, i + 6).matches("[0-9a-fA-F]{4}")) {
                b.append((char) Integer.parseInt(s.substring(i + 2, i + 6), 16));
                i += 5;
            } else {
                b.append(c);
            }
        }
        return b.toString();
    }

    private static String esc(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
