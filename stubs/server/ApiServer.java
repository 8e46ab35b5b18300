/*
 * Stand-in for the app's API server (http://<host>/api/...), which cannot be had here.
 * A small working replacement on the JDK's com.sun.net.httpserver: it reads a made-up catalog from
 * catalog.tsv beside this file, keeps each user's state in memory (keyed by the appId parameter)
 * and writes the JSON replies the app's parsers read. Listens on 127.0.0.1 only.
 * Run from the project root:  java stubs/server/ApiServer.java 8080
 * In tests (import server.ApiServer):  ApiServer s = ApiServer.start(0); ... "127.0.0.1:" + s.port() ... s.stop();
 * Search suggestions are served at /api/json/search/suggest?q=<typed text>.
 */

package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class ApiServer implements HttpHandler {
    static final String OK = "[\"OK\"]";
    static final int PAGE = 10;

    static class Gene { long id; String name, family, descr; List<Trait> traits = new ArrayList<>(); }
    static class Trait { long id; String name, descr; Gene gene; int count; }
    static class Cat { long id; String name, type; }
    static class Item {
        long id; String pkg, title, type, creator, size, version, keywords, descr, text, editorDescr, editorReview; Cat cat;
        double price, rating; int ratingCount, downloads, ageDays, editors; boolean sponsored;
        List<Trait> traits = new ArrayList<>(); List<Object> reviews = new ArrayList<>(); Set<String> visitors = new HashSet<>();
    }
    static class Playlist { long id; boolean notify; Map<String, String> p; }
    static class Msg { long id, userId, created; String pkg, text, nick; }
    static class User {
        long num; String appId, nick; int impressions;
        Map<String, String> starred = new LinkedHashMap<>(); Set<Long> down = new HashSet<>(), seen = new HashSet<>();
        Set<String> installs = new LinkedHashSet<>(); List<Playlist> playlists = new ArrayList<>(); List<Trait> profile = new ArrayList<>();
        String notif = "1", apptype = "APPLICATION:TRUE,GAME:TRUE";
    }

    final List<Gene> genes = new ArrayList<>();
    final Map<Long, Trait> traits = new LinkedHashMap<>();
    final Map<Long, Cat> cats = new LinkedHashMap<>();
    final List<Item> items = new ArrayList<>();
    final Map<String, Item> byPkg = new HashMap<>();
    final Map<String, User> users = new HashMap<>();
    final Map<String, String> logins = new HashMap<>();
    final List<Msg> messages = new ArrayList<>();
    long nextId = 1000;
    /** Path of every request served, in order (tests read it to see a call arrived). */
    public final List<String> paths = Collections.synchronizedList(new ArrayList<String>());
    String base;
    HttpServer server;
    static byte[] png;

    ApiServer(File data) throws IOException {
        Map<Long, Gene> g = new HashMap<>();
        for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
            String[] f = line.split("\t");
            if (line.startsWith("#") || f.length < 3) continue;
            if (f[0].equals("G")) {
                Gene x = new Gene(); x.id = Long.parseLong(f[1]); x.name = f[2]; x.family = f[3]; x.descr = f[4];
                genes.add(x); g.put(x.id, x);
            } else if (f[0].equals("T")) {
                Trait t = new Trait(); t.id = Long.parseLong(f[1]); t.name = f[2]; t.gene = g.get(Long.parseLong(f[3])); t.descr = f[4];
                t.gene.traits.add(t); traits.put(t.id, t);
            } else if (f[0].equals("C")) {
                Cat c = new Cat(); c.id = Long.parseLong(f[1]); c.name = f[2]; c.type = f[3]; cats.put(c.id, c);
            } else if (f[0].equals("A")) {
                Item i = new Item(); i.id = Long.parseLong(f[1]); i.pkg = f[2]; i.title = f[3]; i.type = f[4];
                i.cat = cats.get(Long.parseLong(f[5])); i.creator = f[6]; i.price = Double.parseDouble(f[7]);
                i.rating = Double.parseDouble(f[8]); i.ratingCount = Integer.parseInt(f[9]); i.downloads = Integer.parseInt(f[10]);
                i.size = f[11]; i.version = f[12]; i.ageDays = Integer.parseInt(f[13]); i.editors = Integer.parseInt(f[14]);
                i.sponsored = f[15].equals("1"); i.traits = traitList(f[16]); i.keywords = f[17]; i.descr = f[18];
                StringBuilder text = new StringBuilder(i.title + " " + i.keywords + " " + i.cat.name + " " + i.creator);
                for (Trait t : i.traits) { t.count++; text.append(' ').append(t.name); }
                i.text = text.toString().toLowerCase(Locale.ROOT);
                items.add(i); byPkg.put(i.pkg, i);
            } else if (f[0].equals("E")) {
                byPkg.get(f[1]).editorDescr = f[2]; byPkg.get(f[1]).editorReview = f[3];
            } else if (f[0].equals("R")) {
                byPkg.get(f[1]).reviews.add(m("userName", f[2], "reviewRating", Double.parseDouble(f[3]), "reviewTitle", f[4], "reviewText", f[5]));
            }
        }
    }

    public static ApiServer start(int port) throws IOException {
        return start(port, new File(System.getProperty("apiserver.catalog", "stubs/server/catalog.tsv")));
    }

    public static ApiServer start(int port, File catalog) throws IOException {
        ApiServer s = new ApiServer(catalog);
        s.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        s.server.createContext("/", s);
        s.server.start();
        return s;
    }

    public int port() { return server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    public static void main(String[] args) throws IOException {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API stand-in listening on http://127.0.0.1:" + s.port());
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        paths.add(ex.getRequestURI().getPath());
        try {
            Map<String, String> p = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) form(new String(read(ex.getRequestBody()), StandardCharsets.UTF_8), p);
            Object reply;
            synchronized (this) {
                String host = ex.getRequestHeaders().getFirst("Host");
                base = "http://" + (host != null ? host : "127.0.0.1:" + port());
                reply = route(ex, ex.getRequestURI().getPath(), p);
            }
            if (reply != null) send(ex, 200, "application/json; charset=utf-8", (reply instanceof String ? (String) reply : json(reply)).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    Object route(HttpExchange ex, String path, Map<String, String> p) throws IOException {
        if (path.startsWith("/img/")) { send(ex, 200, "image/png", png()); return null; }
        if (path.startsWith("/click/")) {
            // Sponsored click: /click/<pkg> -> /click/hop/<pkg> -> market://details?id=<pkg>
            String rest = path.substring(7);
            ex.getResponseHeaders().set("Location", rest.startsWith("hop/") ? "market://details?id=" + rest.substring(4) : base + "/click/hop/" + rest);
            send(ex, 302, "text/plain", new byte[0]);
            return null;
        }
        User u = user(p);
        switch (path) {
            case "/api/json/feed": return feed(u, p);
            // The catalog never grows: only a refresh that asks to add stuff (pull, menu) gets the
            // unseen items; the check after a reload finds none, as a freshly built feed has none.
            case "/api/json/feed/hasAdditionalItems": return m("newNotifItems", truth(g(p, "definitelyAddStuff")) ? unseen(u, p) : 0);
            case "/api/json/comments/list": return details(u, p);
            case "/api/json/comments/recent": return recent(u, p);
            case "/api/json/feed/playlists": return m("notificationSetting", u.notif, "apptypeSetting", u.apptype, "playlists", playlists(u));
            case "/api/json/feed/savePlaylist": return savePlaylist(u, p);
            case "/api/json/feed/deletePlaylist": {
                Playlist pl = playlist(u, g(p, "psId"));
                u.playlists.remove(pl);
                return pl != null ? OK : m("status", "notFound");
            }
            case "/api/json/feed/updatePlaylist": {
                Playlist pl = playlist(u, g(p, "psId"));
                if (pl == null) return m("status", "notFound");
                pl.notify = truth(g(p, "psNotification"));
                return OK;
            }
            case "/api/json/feed/updateNotificationSetting":
                if (g(p, "notificationSetting") != null && g(p, "notificationSetting").matches("-?\\d+")) u.notif = g(p, "notificationSetting");
                return OK;
            case "/api/json/feed/updateApptypeSetting": { // "GAME:FALSE" etc.
                String set = String.valueOf(g(p, "apptypeSetting")).toUpperCase(Locale.ROOT);
                if (!set.matches("\\w+:\\w+")) return m("status", "invalid");
                String type = set.split(":")[0];
                u.apptype = (u.apptype + ",").replaceAll(type + ":\\w+,", "") + set;
                return OK;
            }
            case "/api/json/feed/thumbsDown": {
                Long id = num(g(p, "itemId"));
                if (id == null) return m("status", "invalid");
                if (truth(g(p, "remove"))) u.down.remove(id); else u.down.add(id);
                return OK;
            }
            case "/api/json/userapp/favorite": {
                String pkg = g(p, "packageName");
                if (pkg == null) return m("status", "invalid");
                if (truth(g(p, "rem"))) u.starred.remove(pkg);
                else u.starred.put(pkg, g(p, "appTitle") != null ? g(p, "appTitle") : byPkg.containsKey(pkg) ? byPkg.get(pkg).title : pkg);
                if (g(p, "comment") != null) {
                    Msg msg = new Msg(); msg.id = ++nextId; msg.userId = u.num; msg.nick = u.nick; msg.pkg = pkg;
                    msg.text = g(p, "comment"); msg.created = System.currentTimeMillis(); messages.add(0, msg);
                }
                return OK;
            }
            case "/api/json/search": return search(u, p);
            case "/api/json/search/suggest": return suggest(p);
            case "/api/json/user/login": return login(u, p);
            case "/api/json/user/saveUserApps": return saveUserApps(u, p);
            case "/api/json/apptrack/install":
            case "/api/json/apptrack/uninstall": {
                String names = g(p, "pNames");
                if (names == null) return m("status", "invalid");
                for (String pkg : names.split(",")) if (path.endsWith("/install")) u.installs.add(pkg.trim()); else u.installs.remove(pkg.trim());
                return OK;
            }
            case "/api/json/apptrack/detail": {
                Item i = byPkg.get(String.valueOf(g(p, "pname")));
                if (i != null) i.visitors.add(u.appId);
                return OK;
            }
            case "/api/json/apptrack/baminstall":
            case "/api/json/apptrack/market":
            case "/api/track/notificationReceived":
                return OK;
            case "/api/json/analytics/logImpressions": {
                int n = 0, depth = 0;
                for (char c : String.valueOf(g(p, "impressions")).toCharArray()) {
                    if (c == '{' && depth++ == 1) n++;
                    else if (c == '[') depth++;
                    else if (c == '}' || c == ']') depth--;
                }
                u.impressions += n;
                return m("logged", n, "total", u.impressions);
            }
            default:
                send(ex, 404, "text/plain", ("no such endpoint: " + path).getBytes(StandardCharsets.UTF_8));
                return null;
        }
    }

    User user(Map<String, String> p) {
        String id = g(p, "appId");
        if (id == null) id = "anonymous";
        User u = users.get(id);
        if (u == null) {
            u = new User(); u.appId = id; u.num = users.size() + 1; u.nick = "User " + u.num; users.put(id, u);
        }
        return u;
    }

    // ---- feed ----

    List<Item> feedItems(User u, Map<String, String> p) {
        List<Item> list = new ArrayList<>();
        String build = g(p, "buildFeed");
        Trait bt = build == null ? null : traits.get(num(build));
        Cat bc = build == null ? null : cat(build);
        for (Item i : items) {
            if (u.down.contains(i.id) || u.installs.contains(i.pkg) || u.apptype.contains(i.type + ":FALSE")) continue;
            if (bt != null && !i.traits.contains(bt) || bc != null && i.cat != bc) continue;
            list.add(i);
        }
        sort(list, g(p, "sortBy"), likes(u));
        return list;
    }

    int unseen(User u, Map<String, String> p) {
        int n = 0;
        for (Item i : feedItems(u, p)) if (!u.seen.contains(i.id)) n++;
        return n;
    }

    Object feed(User u, Map<String, String> p) {
        List<Item> list = feedItems(u, p);
        Set<Trait> likes = likes(u);
        int size = (int) dbl(p, "itemPerPage", PAGE), page = Math.max(1, (int) dbl(p, "page", 1));
        int from = Math.min(list.size(), (page - 1) * size), to = Math.min(list.size(), from + size);
        List<Object> out = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Item i : list.subList(from, to)) {
            Map<String, Object> j = app(i, u);
            Trait because = null;
            for (Trait t : i.traits) if (because == null && likes.contains(t)) because = t;
            long ago = i.ageDays * 86400000L;
            j.putAll(m("feedItemType", 0, "feedItemId", i.id, "new", !u.seen.contains(i.id), "feedDate", now - ago, "feedMillisAgo", ago,
                    "reasonTitle", because != null ? "Because you like " + because.name : "Top in " + i.cat.name,
                    "reasonText", because != null ? "Shares the " + because.name + " trait with apps you like."
                            : "Rated " + i.rating + " by " + downloads(i.ratingCount) + " people in " + i.cat.name + "."));
            for (Playlist pl : u.playlists) {
                if (find(pl.p).contains(i)) {
                    j.putAll(m("playlistName", pl.p.get("psName"), "playlistId", pl.id, "sourceId", pl.id, "playlistType", pl.p.get("psType")));
                    break;
                }
            }
            out.add(j);
            u.seen.add(i.id);
        }
        Map<String, Object> r = m("serverTs", now, "numberNotification", unseen(u, p), "apps", m("items", out), "pageSize", size,
                "moreItems", String.valueOf(to < list.size()), "numberOfFollowedSearches", u.playlists.size(), "status", "SUCCESS", "totApps", list.size());
        if (g(p, "page") == null) { // first run: the app also reads the genes tree and the user's profile
            List<Object> tree = new ArrayList<>();
            for (Gene x : genes) tree.add(gene(x, x.traits, false));
            r.putAll(m("genesTree", tree, "genesProfile", traitsJson(u.profile, false), "numApps", owned(u, "APPLICATION"), "numGames", owned(u, "GAME")));
        }
        return r;
    }

    Set<Trait> likes(User u) {
        Set<Trait> s = new HashSet<>(u.profile);
        for (String pkg : u.starred.keySet()) if (byPkg.containsKey(pkg)) s.addAll(byPkg.get(pkg).traits);
        return s;
    }

    int owned(User u, String type) {
        int n = 0;
        for (String pkg : u.installs) if (byPkg.containsKey(pkg) && byPkg.get(pkg).type.equals(type)) n++;
        return n;
    }

    static void sort(List<Item> list, final String by, final Collection<Trait> pref) {
        list.sort((x, y) -> Double.compare(score(y, by, pref), score(x, by, pref)));
    }

    static double score(Item i, String by, Collection<Trait> pref) {
        if ("byTime".equals(by)) return -i.ageDays;
        if ("byDownloads".equals(by)) return i.downloads;
        if ("byRatings".equals(by)) return i.rating;
        return overlap(i, pref) * 100 + i.editors * 10 + i.rating;
    }

    /** Most frequent first, then by id. */
    static void byCount(List<Trait> ts, final Map<Trait, Integer> freq) {
        ts.sort((a, b) -> freq.get(a).equals(freq.get(b)) ? Long.compare(a.id, b.id) : freq.get(b) - freq.get(a));
    }

    static int overlap(Item i, Collection<Trait> ts) {
        int n = 0;
        for (Trait t : i.traits) if (ts.contains(t)) n++;
        return n;
    }

    // ---- details, stars, messages ----

    Object details(User u, Map<String, String> p) {
        String pkg = String.valueOf(g(p, "pname"));
        Item i = byPkg.get(pkg);
        boolean star = u.starred.containsKey(pkg);
        List<Object> msgs = new ArrayList<>();
        for (Msg msg : messages) if (msg.pkg.equals(pkg)) msgs.add(message(msg, u, false));
        List<Object> reviews = new ArrayList<>(); // each with its author's picture (userUrl)
        if (i != null) for (Object r : i.reviews) { Map<String, Object> c = new LinkedHashMap<>((Map<String, Object>) r); c.put("userUrl", base + "/img/user/" + c.get("userName") + ".png"); reviews.add(c); }
        Map<String, Object> app = i != null ? app(i, u) : null; // none for a package the catalog lacks
        if (i != null && i.editorReview != null) app.put("reviewIcon", base + "/img/review/" + pkg + ".png"); // details only, not the feed's copy
        return m("app", app, "messages", m("items", msgs),
                "reviews", m("items", reviews), "traits", traitsJson(i != null ? i.traits : new ArrayList<Trait>(), false),
                "favorite", star, "wishlist", false, "starred", star);
    }

    Object recent(User u, Map<String, String> p) {
        List<Object> starred = new ArrayList<>(), msgs = new ArrayList<>();
        for (Map.Entry<String, String> e : u.starred.entrySet())
            starred.add(byPkg.containsKey(e.getKey()) ? app(byPkg.get(e.getKey()), u) : m("packageName", e.getKey(), "title", e.getValue(), "starred", true, "iconUrl", iconUrl(e.getKey())));
        boolean mine = truth(g(p, "filteredByUser"));
        for (Msg msg : messages) if (!mine || msg.userId == u.num) msgs.add(message(msg, u, true));
        return m("starred", starred, "messages", m("items", msgs));
    }

    Map<String, Object> message(Msg msg, User u, boolean withApp) {
        Item i = byPkg.get(msg.pkg);
        return m("id", msg.id, "pname", msg.pkg, "text", msg.text, "nick", msg.nick, "userId", msg.userId, "created", msg.created,
                "positive", true, "canEdit", msg.userId == u.num, "app", withApp ? (i != null ? app(i, u) : m("packageName", msg.pkg, "iconUrl", iconUrl(msg.pkg))) : null);
    }

    // ---- playlists (saved searches) ----

    Object savePlaylist(User u, Map<String, String> p) {
        String key = key(p);
        for (Playlist pl : u.playlists) if (key(pl.p).equals(key)) return m("status", "exists", "playlistId", pl.id);
        Playlist pl = new Playlist();
        pl.id = ++nextId; pl.p = new HashMap<>(p); pl.notify = !"false".equalsIgnoreCase(g(p, "psNotification"));
        if (g(p, "psName") == null) pl.p.put("psName", title(p));
        u.playlists.add(pl);
        return m("status", "success", "playlistId", pl.id, "itemsAdded", find(pl.p).size());
    }

    List<Object> playlists(User u) {
        List<Object> out = new ArrayList<>();
        for (Playlist pl : u.playlists) {
            Long src = num(g(pl.p, "psSourceId"));
            out.add(m("id", pl.id, "name", pl.p.get("psName"), "iconUrl", base + "/img/playlist/" + pl.id + ".png", "description", g(pl.p, "psDescription"),
                    "notification", pl.notify, "sourceId", src != null ? src : pl.id, "sourceType", g(pl.p, "psType")));
        }
        return out;
    }

    Playlist playlist(User u, String id) {
        for (Playlist pl : u.playlists) if (String.valueOf(pl.id).equals(id)) return pl;
        return null;
    }

    static String key(Map<String, String> o) {
        String q = g(o, "q", "query");
        return (q == null ? "" : q.toLowerCase(Locale.ROOT)) + "|" + g(o, "nodeIds") + "|" + g(o, "notNodeIds") + "|" + g(o, "cat", "templateId")
                + "|" + g(o, "type") + "|" + g(o, "pname", "pName") + "|" + g(o, "paid") + "|" + g(o, "sortFilter");
    }

    // ---- search ----

    Object search(User u, Map<String, String> p) {
        Map<String, String> o = new HashMap<>(p);
        Playlist followed = playlist(u, g(p, "followedSearchId"));
        if (followed != null) { o.remove("query"); o.putAll(followed.p); } // a followed search runs its saved criteria
        String q = g(o, "q", "query"), fixed = null;
        List<Item> res = find(o);
        if (res.isEmpty() && q != null && g(o, "pname", "pName") == null && (fixed = correct(q)) != null) {
            o.remove("query"); o.put("q", fixed);
            res = find(o);
            if (res.isEmpty()) { fixed = null; o.put("q", q); }
        }
        Set<Trait> nodes = new LinkedHashSet<>(traitList(g(o, "nodeIds")));
        int page = Math.max(1, (int) dbl(o, "page", 1)), from = Math.min(res.size(), (page - 1) * PAGE), to = Math.min(res.size(), from + PAGE);
        List<Object> out = new ArrayList<>();
        for (Item i : res.subList(from, to)) {
            Map<String, Object> j = app(i, u);
            j.put("traitsMatch", overlap(i, nodes));
            out.add(j);
        }
        // traits most common among the results, other than those already chosen
        Map<Trait, Integer> freq = new HashMap<>();
        for (Item i : res) for (Trait t : i.traits) if (!nodes.contains(t)) freq.put(t, freq.containsKey(t) ? freq.get(t) + 1 : 1);
        List<Trait> suggested = new ArrayList<>(freq.keySet());
        byCount(suggested, freq);
        suggested = suggested.subList(0, Math.min(6, suggested.size()));
        List<Object> related = new ArrayList<>();
        for (Trait t : suggested.subList(0, Math.min(3, suggested.size()))) related.add(m("traits", Collections.singletonList(trait(t, freq.get(t), 0, false))));
        Item like = byPkg.get(String.valueOf(g(o, "pname", "pName")));
        Cat c = cat(g(o, "cat", "templateId"));
        String type = like != null ? like.type : g(o, "type") != null ? g(o, "type") : c != null ? c.type : null;
        String title = title(o);
        int followers = 0;
        for (User x : users.values()) for (Playlist pl : x.playlists) if (key(pl.p).equals(key(o))) followers++;
        Map<String, Object> r = m("apps", m("items", out), "title", title, "totalItems", res.size(), "pageSize", PAGE, "nbrOfFollowers", followers,
                "traitBar", !suggested.isEmpty(),
                "miniBlenderDefinition", m("id", followed != null ? followed.id : c != null ? c.id : 0, "name", title, "description", res.size() + " apps",
                        "templateIcon", base + "/img/template/" + (c != null ? c.id : 0) + ".png", "type", type, "app", like != null ? app(like, u) : null,
                        "selected", genes(nodes, true), "suggested", genes(suggested, false), "relatedSearches", related),
                "savedSearch", m("q", g(o, "q", "query"), "type", g(o, "type"), "sortFilter", g(o, "sortFilter"), "pname", g(o, "pname", "pName"),
                        "minRating", intOrNull(o, "minRating"), "maxDollars", intOrNull(o, "maxDollars"), "minDownloads", intOrNull(o, "minDownloads"),
                        "maxDownloads", intOrNull(o, "maxDownloads")));
        if (fixed != null) r.putAll(m("autoCorrectedSearch", fixed, "originalSearch", q));
        else if (q != null && !didYouMean(q).isEmpty()) r.put("suggestedSearches", didYouMean(q));
        return r;
    }

    /** "Did you mean": the query with one word swapped for a catalog word it starts or is one edit from. */
    List<String> didYouMean(String q) {
        Set<String> vocab = new TreeSet<>();
        for (Item i : items) vocab.addAll(words(i.text));
        List<String> ws = words(q), out = new ArrayList<>();
        for (int k = 0; k < ws.size(); k++) {
            for (String v : vocab) {
                if (out.size() == 3) return out;
                String w = ws.get(k);
                if (v.equals(w) || !(v.startsWith(w) || dist(w, v) == 1) || w.length() < 3) continue;
                List<String> alt = new ArrayList<>(ws);
                alt.set(k, v);
                out.add(String.join(" ", alt));
            }
        }
        return out;
    }

    String title(Map<String, String> o) {
        Item like = byPkg.get(String.valueOf(g(o, "pname", "pName")));
        Cat c = cat(g(o, "cat", "templateId"));
        List<Trait> nodes = traitList(g(o, "nodeIds"));
        if (g(o, "psName") != null) return g(o, "psName");
        if (like != null) return "Similar to " + like.title;
        if (g(o, "q", "query") != null) return g(o, "q", "query");
        if (c != null) return c.name;
        if (!nodes.isEmpty()) return nodes.get(0).name;
        return "All apps";
    }

    /** The catalog filtered and ordered by the search options o (the app's option names). */
    List<Item> find(Map<String, String> o) {
        Item like = byPkg.get(String.valueOf(g(o, "pname", "pName")));
        String q = like != null ? null : g(o, "q", "query"), type = g(o, "type"), paid = g(o, "paid");
        Cat c = cat(g(o, "cat", "templateId"));
        List<Trait> nodes = traitList(g(o, "nodeIds")), not = traitList(g(o, "notNodeIds"));
        boolean all = truth(g(o, "allNodes"));
        List<String> words = q == null ? new ArrayList<String>() : words(q);
        List<Item> out = new ArrayList<>();
        for (Item i : items) {
            if (like != null && (i == like || !i.type.equals(like.type) || overlap(i, like.traits) == 0)) continue;
            if (type != null && !i.type.startsWith(type.toUpperCase(Locale.ROOT)) || c != null && i.cat != c) continue;
            if (!nodes.isEmpty() && (all ? overlap(i, nodes) < nodes.size() : overlap(i, nodes) == 0) || overlap(i, not) > 0) continue;
            if ("true".equalsIgnoreCase(paid) && i.price <= 0 || "false".equalsIgnoreCase(paid) && i.price > 0) continue;
            if (i.price > dbl(o, "maxDollars", 1e9) || i.rating < dbl(o, "minRating", 0) || i.downloads < dbl(o, "minDownloads", 0)
                    || i.downloads > dbl(o, "maxDownloads", 1e18) || i.ratingCount < dbl(o, "minRatingCount", 0) || i.editors < dbl(o, "minEditors", 0)) continue;
            boolean hit = true;
            for (String w : words) hit &= i.text.contains(w);
            if (hit) out.add(i);
        }
        List<Trait> pref = new ArrayList<>(nodes);
        if (like != null) pref.addAll(like.traits);
        sort(out, g(o, "sortFilter"), pref);
        return out;
    }

    /** The query with each unknown word replaced by the nearest catalog word, or null when nothing is near. */
    String correct(String q) {
        Set<String> vocab = new TreeSet<>();
        for (Item i : items) vocab.addAll(words(i.text));
        StringBuilder out = new StringBuilder();
        boolean changed = false;
        for (String w : words(q)) {
            String best = w;
            int bestDist = Math.max(1, w.length() / 3) + 1;
            if (!vocab.contains(w)) for (String v : vocab) { int d = dist(w, v); if (d < bestDist) { bestDist = d; best = v; } }
            changed |= !best.equals(w);
            out.append(out.length() > 0 ? " " : "").append(best);
        }
        return changed ? out.toString() : null;
    }

    static int dist(String a, String b) {
        int[] d = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) d[j] = j;
        for (int i = 1; i <= a.length(); i++) {
            int prev = d[0];
            d[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                int t = d[j];
                d[j] = Math.min(Math.min(d[j] + 1, d[j - 1] + 1), prev + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1));
                prev = t;
            }
        }
        return d[b.length()];
    }

    Object suggest(Map<String, String> p) {
        String t = g(p, "q", "query", "text");
        t = t == null ? "" : t.trim().toLowerCase(Locale.ROOT);
        List<Object> tr = new ArrayList<>(), te = new ArrayList<>(), kw = new ArrayList<>();
        if (t.length() > 0) {
            for (Trait x : traits.values())
                if (prefix(x.name, t) && tr.size() < 5) tr.add(m("name", x.name, "id", x.id, "iconUrl", base + "/img/trait/" + x.id + ".png", "matching", x.name));
            for (Cat c : cats.values())
                if (prefix(c.name, t) && te.size() < 5) te.add(m("name", c.name, "id", c.id, "iconUrl", base + "/img/template/" + c.id + ".png", "matching", c.name));
            Set<String> seen = new HashSet<>();
            for (Item i : items) for (String k : i.keywords.split(",")) if (prefix(k, t) && seen.add(k) && kw.size() < 5) kw.add(m("term", k, "matching", k));
        }
        return m("traits", tr, "templates", te, "keywords", kw);
    }

    static boolean prefix(String name, String t) {
        String n = name.toLowerCase(Locale.ROOT);
        return n.startsWith(t) || n.contains(" " + t);
    }

    // ---- users ----

    Object login(User u, Map<String, String> p) {
        String who = g(p, "googlePlusId", "fbid", "email");
        if (who == null) return m("status", "invalid");
        if (u.appId.equals("anonymous")) u = user(Collections.singletonMap("appId", "a" + ++nextId));
        String known = logins.get(who);
        if (known == null) logins.put(who, u.appId);
        User acc = users.get(known != null ? known : u.appId);
        if (g(p, "firstName") != null) acc.nick = g(p, "firstName");
        return m("status", known != null ? "existing" : "new", "user", m("appId", acc.appId, "email", g(p, "email"),
                "firstName", g(p, "firstName"), "lastName", g(p, "lastName"), "gender", g(p, "gender")));
    }

    Object saveUserApps(User u, Map<String, String> p) {
        Map<Trait, Integer> freq = new HashMap<>();
        for (String pkg : String.valueOf(g(p, "pnames")).split(",")) {
            Item i = byPkg.get(pkg.trim());
            if (i == null) continue;
            u.installs.add(i.pkg);
            for (Trait t : i.traits) freq.put(t, freq.containsKey(t) ? freq.get(t) + 1 : 1);
        }
        List<Trait> profile = new ArrayList<>(freq.keySet());
        byCount(profile, freq);
        u.profile = profile;
        List<Object> out = new ArrayList<>();
        for (Trait t : profile) out.add(trait(t, freq.get(t), out.size() + 1, false));
        return m("status", "SUCCESS", "genesProfile", out, "numApps", owned(u, "APPLICATION"), "numGames", owned(u, "GAME"));
    }

    // ---- JSON pieces ----

    /** Every app the stand-in lists has an icon, known to the catalog or not. */
    String iconUrl(String pkg) { return base + "/img/icon/" + pkg + ".png"; }

    Map<String, Object> app(Item i, User u) {
        String img = base + "/img/";
        List<String> names = new ArrayList<>();
        for (Trait t : i.traits) names.add(t.name);
        boolean star = u.starred.containsKey(i.pkg);
        Map<String, Object> j = m("id", i.id, "appId", String.valueOf(i.id), "packageName", i.pkg, "title", i.title, "description", i.descr,
                "marketCategory", i.cat.name, "appType", i.type, "creator", i.creator, "creatorId", i.creator.toLowerCase(Locale.ROOT).replace(' ', '-'),
                "version", i.version, "size", i.size, "keywords", i.keywords, "downloadCount", i.downloads, "downloadCountText", downloads(i.downloads),
                "rating", i.rating, "ratingCount", i.ratingCount, "price", i.price > 0 ? String.format(Locale.US, "$%.2f", i.price) : "Free",
                "priceCurrency", "USD", "priceMicros", (int) Math.round(i.price * 1e6), "iconUrl", iconUrl(i.pkg),
                "screenshot", img + "shot/" + i.pkg + "/1.png", "screenshots", Arrays.asList(img + "shot/" + i.pkg + "/1.png", img + "shot/" + i.pkg + "/2.png"),
                "editorsRating", i.editors, "traitsRelevancy", String.join(", ", names), "starred", star, "isFavorite", star, "showRating", true,
                "parents", Collections.singletonList(m("id", i.cat.id, "name", i.cat.name, "iconUrl", img + "template/" + i.cat.id + ".png")));
        if (i.editorReview != null) j.putAll(m("internalDescription", i.editorDescr, "internalReview", i.editorReview));
        if (!i.visitors.isEmpty()) j.put("visitorCountString", i.visitors.size() + (i.visitors.size() == 1 ? " visitor" : " visitors"));
        if (i.sponsored) j.putAll(m("sponsored", true, "linkTag", "sponsored", "trackMarket", true, "clickUrl", base + "/click/" + i.pkg, "clickRedirectUrl", base + "/click/" + i.pkg));
        return j;
    }

    Map<String, Object> trait(Trait t, int c, int rank, boolean selected) {
        String f = t.gene.family;
        return m("id", t.id, "name", t.name, "c", c, "descr", t.descr, "geneName", t.gene.name, "geneFamily", f,
                "type", f.equals("SKILLS") || f.equals("INTERACTION") || f.equals("THEME") || f.equals("VISUAL") ? "GAME" : "APPLICATION",
                "rank", rank, "iconUrl", base + "/img/trait/" + t.id + ".png", "selected", selected ? true : null);
    }

    List<Object> traitsJson(List<Trait> ts, boolean selected) {
        List<Object> out = new ArrayList<>();
        for (Trait t : ts) out.add(trait(t, t.count, out.size() + 1, selected));
        return out;
    }

    Map<String, Object> gene(Gene x, List<Trait> ts, boolean selected) {
        return m("id", x.id, "name", x.name, "family", x.family, "descr", x.descr, "iconUrl", base + "/img/gene/" + x.id + ".png", "traits", traitsJson(ts, selected));
    }

    /** The traits grouped under their genes, in catalog order. */
    List<Object> genes(Collection<Trait> ts, boolean selected) {
        List<Object> out = new ArrayList<>();
        for (Gene x : genes) {
            List<Trait> mine = new ArrayList<>();
            for (Trait t : x.traits) if (ts.contains(t)) mine.add(t);
            if (!mine.isEmpty()) out.add(gene(x, mine, selected));
        }
        return out;
    }

    static String json(Object o) {
        StringBuilder b = new StringBuilder();
        json(o, b);
        return b.toString();
    }

    static void json(Object o, StringBuilder b) {
        if (o == null) {
            b.append("null");
        } else if (o instanceof Map) {
            String sep = "{";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) { b.append(sep); json(String.valueOf(e.getKey()), b); b.append(':'); json(e.getValue(), b); sep = ","; }
            b.append(sep.equals("{") ? "{}" : "}");
        } else if (o instanceof Collection) {
            String sep = "[";
            for (Object x : (Collection<?>) o) { b.append(sep); json(x, b); sep = ","; }
            b.append(sep.equals("[") ? "[]" : "]");
        } else if (o instanceof Number || o instanceof Boolean) {
            b.append(o);
        } else {
            b.append('"');
            for (char c : o.toString().toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        }
    }

    /** An ordered map of the given key/value pairs, leaving out null values. */
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    // ---- small helpers ----

    /** The first of the keys with a non-blank value ("null" counts as blank), or null. */
    static String g(Map<String, String> p, String... keys) {
        for (String k : keys) {
            String v = p.get(k);
            if (v != null && v.trim().length() > 0 && !v.equals("null")) return v.trim();
        }
        return null;
    }

    static double dbl(Map<String, String> p, String key, double def) {
        try { return g(p, key) == null ? def : Double.parseDouble(g(p, key)); } catch (NumberFormatException e) { return def; }
    }

    static Integer intOrNull(Map<String, String> p, String key) {
        return g(p, key) == null ? null : (int) dbl(p, key, 0);
    }

    static Long num(String s) {
        try { return s == null ? null : Long.valueOf(s.trim()); } catch (NumberFormatException e) { return null; }
    }

    static boolean truth(String s) { return "true".equalsIgnoreCase(s) || "1".equals(s); }

    List<Trait> traitList(String ids) {
        List<Trait> out = new ArrayList<>();
        if (ids != null) for (String id : ids.split(",")) if (traits.containsKey(num(id))) out.add(traits.get(num(id)));
        return out;
    }

    Cat cat(String s) {
        if (s != null) for (Cat c : cats.values()) if (c.name.equalsIgnoreCase(s) || String.valueOf(c.id).equals(s)) return c;
        return null;
    }

    static List<String> words(String s) {
        List<String> out = new ArrayList<>();
        for (String w : s.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) if (w.length() > 0) out.add(w);
        return out;
    }

    static String downloads(int n) {
        long p = 1;
        while (p * 10 <= n) p *= 10;
        return String.format(Locale.US, "%,d+", n / p * p);
    }

    static void form(String s, Map<String, String> p) throws IOException {
        if (s == null) return;
        for (String kv : s.split("&")) {
            int e = kv.indexOf('=');
            if (kv.length() > 0) p.put(URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), "UTF-8"), e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
        }
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
        ex.close();
    }

    /** A 16x16 single-colour PNG, served for every icon and screenshot URL. */
    static synchronized byte[] png() throws IOException {
        if (png == null) {
            ByteArrayOutputStream raw = new ByteArrayOutputStream(), z = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
            for (int y = 0; y < 16; y++) {
                raw.write(0);
                for (int x = 0; x < 16; x++) { raw.write(0x3f); raw.write(0x8e); raw.write(0xd8); }
            }
            DeflaterOutputStream d = new DeflaterOutputStream(z);
            d.write(raw.toByteArray());
            d.close();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(16).putInt(16).put(new byte[]{8, 2, 0, 0, 0}).array());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            png = out.toByteArray();
        }
        return png;
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }
}
