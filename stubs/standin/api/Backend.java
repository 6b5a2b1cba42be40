/* Part of the API server stand-in (see ApiServer): the in-memory state and the answers of each endpoint. */
package standin.api;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class Backend {

    static final Charset UTF8 = Charset.forName("UTF-8");

    /** An answer: HTTP status and JSON (or other) body. */
    static final class Reply {
        final int status;
        final String body;
        final byte[] bytes;
        final String type;

        Reply(int status, String body) {
            this(status, body, null, "application/json; charset=utf-8");
        }

        Reply(int status, String body, byte[] bytes, String type) {
            this.status = status;
            this.body = body;
            this.bytes = bytes;
            this.type = type;
        }
    }

    /** Thrown by a handler: answered as {code, errmsg} with the given HTTP status. */
    static final class Fail extends RuntimeException {
        final int status;
        final int code;

        Fail(int status, int code, String msg) {
            super(msg);
            this.status = status;
            this.code = code;
        }
    }

    /** One request as the router hands it over. */
    static final class Req {
        String method;
        String path;
        String[] seg;
        Map<String, String> params;
        String type;
        byte[] body;
        JsonObject json;
        Map<String, byte[]> parts = new HashMap<String, byte[]>();

        String p(String key) {
            return params.get(key);
        }

        long pLong(String key, long def) {
            String v = params.get(key);
            if (v == null || v.isEmpty()) {
                return def;
            }
            try {
                return Long.parseLong(v.trim());
            } catch (NumberFormatException e) {
                throw new Fail(400, 400, "bad parameter " + key);
            }
        }

        JsonObject json() {
            if (json == null) {
                try {
                    JsonElement e = new JsonParser().parse(new String(body, UTF8));
                    json = e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
                } catch (RuntimeException e) {
                    throw new Fail(400, 400, "body is not JSON");
                }
            }
            return json;
        }
    }

    static final class User {
        long uid;
        boolean temporary;
        String phone;
        String password;
        String vendorKey;
        String username;
        String headimgurl;
        String signature;
        int sex;
        String birthday;
        String location;
        int points;
        int pointsToday;
        String pointsDay;
        Set<String> checkIns = new HashSet<String>();
        List<String> categories;
        List<Long> collections = new ArrayList<Long>();
        List<Long> follows = new ArrayList<Long>();
        List<Integer> selfSelected = new ArrayList<Integer>();
        Map<Long, Integer> trends = new HashMap<Long, Integer>();
        Set<Long> hidden = new HashSet<Long>();
        Set<String> refusedAuthors = new HashSet<String>();
        Set<String> shieldWords = new LinkedHashSet<String>();
        Set<Long> liked = new HashSet<Long>();
    }

    static final class Comment {
        long id;
        long cid;
        long uid;
        String username;
        String headimgurl;
        String content;
        long replyId;
        long parentId;
        long time;
        int likeCount;
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private String baseUrl = "http://127.0.0.1/";

    // seed
    private JsonObject seed;
    private List<JsonObject> categories;
    private List<String> defaultCategories;
    private Map<Long, JsonObject> authors;
    private List<JsonObject> news;
    private List<JsonObject> slides;
    private List<JsonObject> coins;
    private List<Integer> hotCoins;
    private JsonArray candy;
    private JsonObject app;
    private double usdCny;
    private int dailyPointLimit;

    // state
    private final Map<Long, User> users = new HashMap<Long, User>();
    private final Map<String, Long> sessions = new HashMap<String, Long>();
    private final Map<String, String[]> captchas = new HashMap<String, String[]>();
    private final Map<String, Long> captchaSent = new HashMap<String, Long>();
    private final Map<String, String> lastSent = new HashMap<String, String>();
    private final Map<Long, int[]> counts = new HashMap<Long, int[]>();
    private final List<Comment> comments = new ArrayList<Comment>();
    private final List<String> feedback = new ArrayList<String>();
    private final List<String> reports = new ArrayList<String>();
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final Map<String, String[]> wxTokens = new HashMap<String, String[]>();
    private final Map<String, String> wxRefresh = new HashMap<String, String>();
    private long nextUid;
    private long nextCommentId;

    void setBaseUrl(String url) {
        this.baseUrl = url;
    }

    // ------------------------------------------------------------------ seeding

    synchronized void seed() {
        seed = readSeed();
        categories = objects(seed.getAsJsonArray("categories"));
        defaultCategories = new ArrayList<String>();
        for (JsonObject c : categories) {
            if (c.has("subscribed") && c.get("subscribed").getAsBoolean()) {
                defaultCategories.add(c.get("id").getAsString());
            }
        }
        authors = new LinkedHashMap<Long, JsonObject>();
        for (JsonObject a : objects(seed.getAsJsonArray("authors"))) {
            authors.put(a.get("author_id").getAsLong(), a);
        }
        long now = now() / 1000L;
        news = new ArrayList<JsonObject>();
        counts.clear();
        for (JsonObject n : objects(seed.getAsJsonArray("news"))) {
            JsonObject item = n.deepCopy();
            if (item.has("age")) {
                item.addProperty("pubdate", now - item.remove("age").getAsLong() * 60L);
            }
            long cid = item.get("cid").getAsLong();
            if (item.has("author_id")) {
                JsonObject a = authors.get(item.remove("author_id").getAsLong());
                JsonObject from = new JsonObject();
                from.addProperty("userid", a.get("author_id").getAsLong());
                from.addProperty("username", a.get("nickname").getAsString());
                from.addProperty("headimgurl", a.get("headimg").getAsString());
                item.add("copyfrom", from);
            }
            counts.put(cid, new int[]{intOf(item, "good_trends_num"), intOf(item, "bad_trends_num"), 0});
            news.add(item);
        }
        Collections.sort(news, NEWEST_FIRST);
        slides = objects(seed.getAsJsonArray("slides"));
        coins = objects(seed.getAsJsonArray("coins"));
        hotCoins = new ArrayList<Integer>();
        for (JsonElement e : seed.getAsJsonArray("hot_coins")) {
            hotCoins.add(e.getAsInt());
        }
        candy = seed.getAsJsonArray("candy");
        app = seed.getAsJsonObject("app");
        usdCny = seed.get("usd_cny").getAsDouble();
        dailyPointLimit = seed.get("daily_point_limit").getAsInt();

        users.clear();
        sessions.clear();
        captchas.clear();
        captchaSent.clear();
        lastSent.clear();
        comments.clear();
        feedback.clear();
        reports.clear();
        files.clear();
        wxTokens.clear();
        wxRefresh.clear();
        nextUid = 10001;
        nextCommentId = 1;
        for (JsonObject c : objects(seed.getAsJsonArray("comments"))) {
            Comment m = new Comment();
            m.id = nextCommentId++;
            m.cid = c.get("cid").getAsLong();
            m.uid = c.get("uid").getAsLong();
            m.username = c.get("username").getAsString();
            m.headimgurl = str(c, "headimgurl");
            m.content = c.get("content").getAsString();
            m.time = now() - c.get("age").getAsLong() * 60000L;
            m.likeCount = intOf(c, "like_count");
            comments.add(m);
            counts.get(m.cid)[2]++;
        }
    }

    private static JsonObject readSeed() {
        Reader reader = null;
        try {
            String prop = System.getProperty("hy.api.seed");
            InputStream in = null;
            if (prop != null) {
                in = new java.io.FileInputStream(prop);
            }
            if (in == null) {
                in = Backend.class.getResourceAsStream("seed.json");
            }
            if (in == null) {
                File f = new File("stubs/standin/api/seed.json");
                if (!f.exists()) {
                    f = new File(System.getProperty("user.dir"), "../stubs/standin/api/seed.json");
                }
                in = new java.io.FileInputStream(f);
            }
            reader = new InputStreamReader(in, UTF8);
            return new JsonParser().parse(reader).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException("api stand-in: seed.json not found (set -Dhy.api.seed=PATH)", e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (java.io.IOException ignored) {
                }
            }
        }
    }

    synchronized String lastCaptcha(String phone) {
        return lastSent.get(phone);
    }

    // ------------------------------------------------------------------ dispatch

    synchronized Reply handle(Req r) {
        String p = r.path.replaceAll("^/+", "").replaceAll("/+$", "");
        r.seg = p.split("/");
        String m = r.method;
        try {
            // Of WeChat's sns API, only oauth2/access_token, oauth2/refresh_token, auth and
            // userinfo are answered, and any other sns path fails with HTTP 404. Failures carry
            // errcode and errmsg as WeChat's do.
            if (p.startsWith("sns/")) {
                return ok200(wechat(r, p.substring(4)));
            }
            // Of Weibo's API, only users/show.json is answered, and any other 2/ path falls
            // through to the route switch and gets a 404.
            if (p.equals("2/users/show.json")) {
                return ok200(weibo(r));
            }
            if (p.startsWith("files/") && m.equals("GET")) {
                return file(p);
            }
            if (p.startsWith("page/") && m.equals("GET")) {
                return page(p);
            }
            String route = m + " " + (r.seg.length > 2 ? r.seg[0] + "/" + r.seg[1] + "/*" : p);
            JsonObject out;
            switch (route) {
                case "POST v1/temporary": out = temporary(r); break;
                case "POST v1/session": out = session(r); break;
                case "DELETE v1/session/*": out = logout(r); break;
                case "POST v1/sms": out = sms(r); break;
                case "PUT v1/user/*": out = editUser(r); break;
                case "POST v1/headimg": out = avatar(r); break;
                case "GET v1/user_category/*": out = categoriesOf(auth(r, seg(r, 2))); break;
                case "POST v1/user_category": out = saveCategories(r); break;
                case "GET v1/content": out = content(r); break;
                case "POST v1/good_trends": out = trend(r, 1); break;
                case "POST v1/bad_trends": out = trend(r, 2); break;
                case "DELETE v1/good_trends/*": out = untrend(r, 1); break;
                case "DELETE v1/bad_trends/*": out = untrend(r, 2); break;
                case "POST v1/content_uninterested": out = shield(r); break;
                case "POST v1/content_uninterested_remove": out = reportNews(r); break;
                case "POST v1/content_uninterested_author": out = refuseAuthor(r); break;
                case "GET v1/author_contents": out = authorContents(r); break;
                case "GET v1/column_contents": out = columnContents(r); break;
                case "POST v1/user_follow": out = follow(r, auth(r, -1), true); break;
                case "DELETE v1/user_follow/*": out = follow(r, auth(r, seg(r, 2)), false); break;
                case "GET v1/user_follow": out = follows(r); break;
                case "GET v1/follow_status/*": out = followStatus(r); break;
                case "POST v1/user_collections": out = collect(r, auth(r, -1), true); break;
                case "DELETE v1/user_collections/*": out = collect(r, auth(r, seg(r, 2)), false); break;
                case "GET v1/user_collections": out = collections(r); break;
                case "GET v1/collection_status/*": out = collectionStatus(r); break;
                case "GET v1/content_comment": out = comments(r); break;
                case "POST v1/content_comment": out = postComment(r); break;
                case "GET v1/recommend": out = recommend(r); break;
                case "POST v1/content_keyword_search": out = search(r); break;
                case "POST v1/content_up": out = like(r, true); break;
                case "DELETE v1/content_up/*": out = like(r, false); break;
                case "POST v1/content_report": out = reportContent(r); break;
                case "GET v1/app": out = appUpdate(r); break;
                case "GET v1/candy": auth(r, -1); out = ok(); out.add("collections", candy); break;
                case "POST v1/user_check_in": out = checkIn(r); break;
                case "GET v1/user_check_in": out = checkInInfo(r); break;
                case "GET v1/candy_actions": auth(r, -1); out = ok(); out.add("actions", seed.getAsJsonArray("candy_actions")); break;
                case "POST v1/ad_report": out = adReport(r); break;
                case "GET v1/user_notice": out = notices(r); break;
                case "GET v1/point": out = points(auth(r, -1), 0); break;
                case "POST v1/point": {   // point is the user's new total: what it rises by is added
                    User u = auth(r, -1);
                    out = points(u, intOf(r.json(), "point") - u.points);
                    break;
                }
                case "POST v1/user_feedback": out = postFeedback(r); break;
                case "GET v1/hot_search_coin": out = hot(r); break;
                case "GET v1/coin_info": out = coinList(r); break;
                case "POST v1/coin_info": out = coinDetail(r); break;
                case "POST v1/coin_search": out = coinSearch(r); break;
                case "GET v1/user_self_selected_coin": out = selfSelected(auth(r, -1)); break;
                case "POST v1/user_self_selected_coin": out = addSelfSelected(r); break;
                case "DELETE v1/user_self_selected_coin/*": out = deleteSelfSelected(r); break;
                case "PUT v1/user_self_selected_coin/*": out = sortSelfSelected(r); break;
                case "GET v1/coin_trends": out = coinTrends(r); break;
                default:
                    throw new Fail(404, 404, "no such endpoint: " + m + " /" + p);
            }
            return ok200(out);
        } catch (Fail f) {
            JsonObject o = new JsonObject();
            if (p.startsWith("sns/")) {
                o.addProperty("errcode", f.code);
            } else {
                o.addProperty("code", f.code);
            }
            o.addProperty("errmsg", f.getMessage());
            log(m + " /" + p + " -> " + f.status + " " + o);
            return new Reply(f.status, o.toString());
        }
    }

    /** Image and page URLs of the seed name the server as {api}. */
    private Reply ok200(JsonObject o) {
        return new Reply(200, o.toString().replace("{api}", baseUrl));
    }

    private static long seg(Req r, int i) {
        try {
            return Long.parseLong(r.seg[i]);
        } catch (RuntimeException e) {
            throw new Fail(400, 400, "bad path");
        }
    }

    static void log(String s) {
        System.out.println("[api] " + s);
    }

    // ------------------------------------------------------------------ users and sessions

    /** The user of access_token; uid (query, or pathUid when >= 0) must be that user's. */
    private User auth(Req r, long pathUid) {
        String token = r.p("access_token");
        Long uid = token == null ? null : sessions.get(token);
        if (uid == null) {
            throw new Fail(401, 401, "invalid access_token");
        }
        long asked = pathUid >= 0 ? pathUid : r.pLong("uid", uid);
        if (asked != uid) {
            throw new Fail(401, 401, "uid does not match access_token");
        }
        return users.get(uid);
    }

    private User newUser(boolean temporary) {
        User u = new User();
        u.uid = nextUid++;
        u.temporary = temporary;
        u.categories = new ArrayList<String>(defaultCategories);
        users.put(u.uid, u);
        return u;
    }

    private String newSession(User u) {
        String token = hex(16);
        sessions.put(token, u.uid);
        return token;
    }

    private JsonObject userReply(User u, String token, boolean fresh) {
        JsonObject o = ok();
        o.addProperty("uid", u.uid);
        if (token != null) {
            o.addProperty("access_token", token);
        }
        o.addProperty("username", u.username);
        o.addProperty("headimgurl", u.headimgurl);
        o.addProperty("signature", u.signature);
        o.addProperty("sex", u.sex);
        o.addProperty("birthday", u.birthday);
        o.addProperty("location", u.location);
        o.addProperty("fresh", fresh ? 1 : 0);
        return o;
    }

    private JsonObject temporary(Req r) {
        r.json();
        User u = newUser(true);
        log("temporary user " + u.uid);
        return userReply(u, newSession(u), false);
    }

    /** POST v1/session: loginfo.type 0 = password, 4 = captcha, 1/2/3 = WeChat/QQ/Weibo. */
    private JsonObject session(Req r) {
        JsonObject info = r.json().getAsJsonObject("loginfo");
        if (info == null) {
            throw new Fail(400, 400, "loginfo missing");
        }
        int type = intOf(info, "type");
        String account = str(info, "userid");
        String password = str(info, "password");
        String captcha = str(info, "captcha");
        String md5 = str(info, "md5");
        if (account == null || account.isEmpty()) {
            throw new Fail(200, 400, "userid missing");
        }
        String pw = password == null ? "" : password;
        boolean captchaLogin = type == 4;
        if (!signMatches(md5, account, captchaLogin || type == 0 ? pw : "", captchaLogin ? nz(captcha) : "")) {
            throw new Fail(200, 401054, "sign error");
        }
        User u;
        boolean fresh = false;
        if (type == 0) {
            u = byPhone(account);
            if (u == null || u.password == null || !u.password.equals(password)) {
                throw new Fail(200, 401052, "wrong account or password");
            }
        } else if (captchaLogin) {
            String key = account;
            String[] sent = captchas.get(key);
            if (sent == null || !sent[0].equals(captcha)
                    || now() - Long.parseLong(sent[1]) > 10 * 60 * 1000L) {
                throw new Fail(200, 401051, "captcha error");
            }
            captchas.remove(key);
            u = byPhone(account);
            if (u == null) {
                u = newUser(false);
                u.phone = account;
                u.username = "用户" + account.substring(Math.max(0, account.length() - 4));
                fresh = true;
            }
            if (password != null && !password.isEmpty()) {
                u.password = password;
            }
        } else if (type >= 1 && type <= 3) {
            String key = type + ":" + account;
            u = null;
            for (User x : users.values()) {
                if (key.equals(x.vendorKey)) {
                    u = x;
                }
            }
            if (u == null) {
                u = newUser(false);
                u.vendorKey = key;
                u.username = nz(str(info, "nickname")).isEmpty() ? "用户" + u.uid : str(info, "nickname");
                u.headimgurl = str(info, "headimgurl");
                fresh = true;
            }
        } else {
            throw new Fail(200, 400, "unknown login type " + type);
        }
        log("login uid " + u.uid + " (type " + type + ")");
        return userReply(u, newSession(u), fresh);
    }

    private User byPhone(String phone) {
        for (User u : users.values()) {
            if (phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    /** The client's sign: hex SHA-256 of base64(hex SHA-256("account:password") + ":" + captcha). */
    static boolean signMatches(String md5, String account, String password, String captcha) {
        if (md5 == null) {
            return false;
        }
        String hash1 = hexDigest("SHA-256", (account + ":" + password).getBytes(UTF8));
        String code = Base64.getEncoder().encodeToString((hash1 + ":" + captcha).getBytes(UTF8));
        return md5.equalsIgnoreCase(hexDigest("SHA-256", code.getBytes(UTF8)));
    }

    private JsonObject logout(Req r) {
        User u = auth(r, seg(r, 2));
        sessions.remove(r.p("access_token"));
        log("logout uid " + u.uid);
        JsonObject o = ok();
        o.addProperty("uid", u.uid);
        return o;
    }

    private JsonObject sms(Req r) {
        JsonObject b = r.json();
        String phone = str(b, "phoneno");
        if (phone == null || !phone.matches("\\d{5,15}")) {
            throw new Fail(200, 402055, "phone number error");
        }
        String key = phone;
        Long last = captchaSent.get(key);
        long now = now();
        if (last != null && now - last < 60000L) {
            throw new Fail(200, 402056, "captcha sent too often");
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        captchas.put(key, new String[]{code, Long.toString(now)});
        lastSent.put(phone, code);
        captchaSent.put(key, now);
        log("SMS captcha for +" + intOf(b, "country_code") + " " + phone + " (type " + intOf(b, "type") + "): " + code);
        return ok();
    }

    private JsonObject editUser(Req r) {
        User u = auth(r, seg(r, 2));
        JsonObject b = r.json();
        if (b.has("username") && !b.get("username").isJsonNull()) {
            u.username = b.get("username").getAsString();
        }
        if (b.has("signature") && !b.get("signature").isJsonNull()) {
            u.signature = b.get("signature").getAsString();
        }
        if (b.has("birthday") && !b.get("birthday").isJsonNull()) {
            u.birthday = b.get("birthday").getAsString();
        }
        if (b.has("location") && !b.get("location").isJsonNull()) {
            u.location = b.get("location").getAsString();
        }
        if (b.has("sex")) {
            u.sex = b.get("sex").getAsInt();
        }
        log("profile of uid " + u.uid + " saved");
        return userReply(u, null, false);
    }

    private JsonObject avatar(Req r) {
        byte[] uidPart = r.parts.get("uid");
        if (uidPart != null) {
            r.params.put("uid", new String(uidPart, UTF8).trim());
        }
        User u = auth(r, -1);
        byte[] img = r.parts.get("headimg");
        if (img == null || img.length == 0) {
            throw new Fail(200, 400, "headimg missing");
        }
        String name = "headimg/" + u.uid + "-" + hex(4) + ".png";
        files.put(name, img);
        u.headimgurl = baseUrl + "files/" + name;
        log("avatar of uid " + u.uid + ": " + img.length + " bytes");
        return userReply(u, null, false);
    }

    // ------------------------------------------------------------------ categories

    private JsonObject categoriesOf(User u) {
        JsonObject o = ok();
        JsonArray mine = new JsonArray();
        JsonArray wait = new JsonArray();
        for (String id : u.categories) {
            JsonObject c = category(id);
            if (c != null) {
                mine.add(categoryJson(c));
            }
        }
        for (JsonObject c : categories) {
            if (!u.categories.contains(c.get("id").getAsString())) {
                wait.add(categoryJson(c));
            }
        }
        o.add("mylist", mine);
        o.add("waitlist", wait);
        return o;
    }

    private JsonObject category(String id) {
        for (JsonObject c : categories) {
            if (c.get("id").getAsString().equals(id)) {
                return c;
            }
        }
        return null;
    }

    private static JsonObject categoryJson(JsonObject c) {
        JsonObject o = new JsonObject();
        o.add("id", c.get("id"));
        o.add("name", c.get("name"));
        o.add("sub", c.has("sub") ? c.get("sub") : new JsonArray());
        return o;
    }

    private JsonObject saveCategories(Req r) {
        JsonObject b = r.json();
        r.params.put("uid", Long.toString(b.has("uid") ? b.get("uid").getAsLong() : -1));
        User u = auth(r, -1);
        List<String> ids = new ArrayList<String>();
        if (b.has("mylist") && b.get("mylist").isJsonArray()) {
            for (JsonElement e : b.getAsJsonArray("mylist")) {
                String id = str(e.getAsJsonObject(), "id");
                if (id != null && category(id) != null && !ids.contains(id)) {
                    ids.add(id);
                }
            }
        }
        u.categories = ids;
        log("categories of uid " + u.uid + ": " + ids);
        return categoriesOf(u);
    }

    // ------------------------------------------------------------------ news

    private static final Comparator<JsonObject> NEWEST_FIRST = new Comparator<JsonObject>() {
        @Override
        public int compare(JsonObject a, JsonObject b) {
            int c = Long.compare(b.get("pubdate").getAsLong(), a.get("pubdate").getAsLong());
            return c != 0 ? c : Long.compare(b.get("cid").getAsLong(), a.get("cid").getAsLong());
        }
    };

    private JsonObject newsJson(JsonObject n, User u) {
        JsonObject o = n.deepCopy();
        long cid = o.get("cid").getAsLong();
        int[] c = counts.get(cid);
        o.addProperty("good_trends_num", c[0]);
        o.addProperty("bad_trends_num", c[1]);
        o.addProperty("comments_num", c[2]);
        long age = Math.max(0, now() / 1000L - o.get("pubdate").getAsLong()) / 60L;
        o.addProperty("pubdateDesc", age < 1 ? "刚刚" : age < 60 ? age + "分钟前" : age < 1440 ? age / 60 + "小时前" : age / 1440 + "天前");
        Integer t = u == null ? null : u.trends.get(cid);
        o.addProperty("is_trends", t == null ? 0 : t);
        if (!o.has("contenturl")) {
            o.addProperty("contenturl", baseUrl + "page/" + cid + ".html");
        }
        if (!o.has("keywords")) {
            o.add("keywords", new JsonArray());
        }
        if (!o.has("copyfrom")) {
            JsonObject from = new JsonObject();
            from.addProperty("userid", 0);
            from.addProperty("username", "");
            from.addProperty("headimgurl", "");
            o.add("copyfrom", from);
        }
        if (!o.has("thumb")) {
            o.add("thumb", new JsonArray());
        }
        o.remove("body");
        return o;
    }

    private boolean visible(JsonObject n, User u) {
        if (u.hidden.contains(n.get("cid").getAsLong())) {
            return false;
        }
        if (n.has("copyfrom")) {
            JsonObject f = n.getAsJsonObject("copyfrom");
            if (u.refusedAuthors.contains(str(f, "username")) || u.refusedAuthors.contains(f.get("userid").getAsString())) {
                return false;
            }
        }
        String title = n.get("title").getAsString();
        for (String w : u.shieldWords) {
            if (title.contains(w) || (n.has("keywords") && n.getAsJsonArray("keywords").contains(new JsonPrimitive(w)))) {
                return false;
            }
        }
        return true;
    }

    /** Newest first; option 1 ("more") starts after the item (time = its pubdate, last_id = its cid). */
    private JsonArray page(List<JsonObject> list, User u, int option, long time, long lastId, int size) {
        JsonArray out = new JsonArray();
        for (JsonObject n : list) {
            if (out.size() >= size) {
                break;
            }
            long pub = n.get("pubdate").getAsLong();
            long cid = n.get("cid").getAsLong();
            if (option == 1 && (time > 0 || lastId > 0)
                    && !(pub < time || (pub == time && cid < lastId))) {
                continue;
            }
            out.add(newsJson(n, u));
        }
        return out;
    }

    private JsonObject content(Req r) {
        User u = auth(r, -1);
        int catid = (int) r.pLong("catid", 0);
        int option = (int) r.pLong("option", 0);
        int size = pageSize(r);
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject n : news) {
            if (n.get("catid").getAsInt() == catid && visible(n, u)) {
                list.add(n);
            }
        }
        JsonObject o = ok();
        JsonArray items = page(list, u, option, r.pLong("time", 0), r.pLong("last_id", 0), size);
        o.addProperty("nums", items.size());
        JsonArray sl = new JsonArray();
        if (option == 0) {
            for (JsonObject s : slides) {
                if (s.get("catid").getAsInt() == catid) {
                    sl.add(s);
                }
            }
        }
        o.add("slides", sl);
        o.add("collections", items);
        return o;
    }

    private static int pageSize(Req r) {
        int size = (int) r.pLong("page_size", 20);
        return size <= 0 ? 20 : Math.min(size, 100);
    }

    private JsonObject findNews(long cid) {
        for (JsonObject n : news) {
            if (n.get("cid").getAsLong() == cid) {
                return n;
            }
        }
        throw new Fail(200, 404, "no such content: " + cid);
    }

    private JsonObject trend(Req r, int state) {
        User u = auth(r, -1);
        long cid = r.json().has("cid") ? r.json().get("cid").getAsLong() : 0;
        findNews(cid);
        Integer old = u.trends.get(cid);
        int[] c = counts.get(cid);
        if (old != null && old != state) {
            c[old - 1]--;
        }
        if (old == null || old != state) {
            c[state - 1]++;
        }
        u.trends.put(cid, state);
        return ok();
    }

    private JsonObject untrend(Req r, int state) {
        User u = auth(r, -1);
        long cid = seg(r, 2);
        findNews(cid);
        Integer old = u.trends.get(cid);
        if (old != null && old == state) {
            counts.get(cid)[state - 1]--;
            u.trends.remove(cid);
        }
        return ok();
    }

    private JsonObject shield(Req r) {
        User u = auth(r, -1);
        JsonObject b = r.json();
        for (String key : new String[]{"words", "keywords"}) {
            if (b.has(key) && b.get(key).isJsonArray()) {
                for (JsonElement e : b.getAsJsonArray(key)) {
                    u.shieldWords.add(e.getAsString());
                }
            }
        }
        if (b.has("cid")) {
            u.hidden.add(b.get("cid").getAsLong());
        }
        return ok();
    }

    private JsonObject reportNews(Req r) {
        User u = auth(r, -1);
        JsonObject b = r.json();
        long cid = b.has("cid") ? b.get("cid").getAsLong() : 0;
        u.hidden.add(cid);
        reports.add("uid " + u.uid + " news " + cid + " " + b.get("reasons"));
        log("news report: " + reports.get(reports.size() - 1));
        return ok();
    }

    private JsonObject refuseAuthor(Req r) {
        User u = auth(r, -1);
        String domain = str(r.json(), "source_domain");
        if (domain != null && !domain.isEmpty()) {
            u.refusedAuthors.add(domain);
        }
        return ok();
    }

    // ------------------------------------------------------------------ columns, follows, collections

    private List<JsonObject> articlesOf(long authorId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject n : news) {
            if (n.has("copyfrom") && n.getAsJsonObject("copyfrom").get("userid").getAsLong() == authorId) {
                out.add(n);
            }
        }
        return out;
    }

    private JsonObject expertJson(JsonObject a, User u) {
        long id = a.get("author_id").getAsLong();
        JsonObject o = new JsonObject();
        o.addProperty("author_id", id);
        o.add("nickname", a.get("nickname"));
        o.add("headimg", a.get("headimg"));
        o.add("signature", a.get("signature"));
        o.addProperty("is_follow", u.follows.contains(id) ? 1 : 0);
        o.add("contents", page(articlesOf(id), u, 0, 0, 0, 2));
        return o;
    }

    private JsonObject authorContents(Req r) {
        User u = auth(r, -1);
        JsonArray list = new JsonArray();
        for (JsonObject a : authors.values()) {
            list.add(expertJson(a, u));
        }
        JsonObject o = ok();
        o.add("collections", list);
        return o;
    }

    private JsonObject columnContents(Req r) {
        User u = auth(r, -1);
        long id = r.pLong("author_id", 0);
        if (!authors.containsKey(id)) {
            throw new Fail(200, 404, "no such author: " + id);
        }
        JsonObject o = ok();
        JsonArray items = page(articlesOf(id), u, (int) r.pLong("option", 0), r.pLong("time", 0), r.pLong("last_id", 0), pageSize(r));
        o.addProperty("nums", items.size());
        o.add("slides", new JsonArray());
        o.add("collections", items);
        return o;
    }

    private JsonObject follow(Req r, User u, boolean add) {
        long id = r.json().has("author_id") ? r.json().get("author_id").getAsLong() : 0;
        if (!authors.containsKey(id)) {
            throw new Fail(200, 404, "no such author: " + id);
        }
        u.follows.remove(id);
        if (add) {
            u.follows.add(0, id);
        }
        return ok();
    }

    private JsonObject follows(Req r) {
        User u = auth(r, -1);
        JsonArray list = new JsonArray();
        for (long id : u.follows) {
            list.add(expertJson(authors.get(id), u));
        }
        JsonObject o = ok();
        o.add("collections", list);
        return o;
    }

    private JsonObject followStatus(Req r) {
        User u = auth(r, seg(r, 2));
        JsonObject o = ok();
        o.addProperty("type", u.follows.contains(r.pLong("author_id", 0)) ? 1 : 0);
        return o;
    }

    private JsonObject collect(Req r, User u, boolean add) {
        long cid = r.json().has("cid") ? r.json().get("cid").getAsLong() : 0;
        findNews(cid);
        u.collections.remove(cid);
        if (add) {
            u.collections.add(0, cid);
        }
        return ok();
    }

    private JsonObject collections(Req r) {
        User u = auth(r, -1);
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (long cid : u.collections) {
            list.add(findNews(cid));
        }
        JsonArray items = pageOf(list, u, r);
        JsonObject o = ok();
        o.addProperty("nums", u.collections.size());
        o.add("slides", new JsonArray());
        o.add("collections", items);
        return o;
    }

    /** 1-based page/page_size paging. */
    private JsonArray pageOf(List<JsonObject> list, User u, Req r) {
        int pageNo = (int) Math.max(1, r.pLong("page", 1));
        int size = pageSize(r);
        JsonArray out = new JsonArray();
        for (int i = (pageNo - 1) * size; i < list.size() && out.size() < size; i++) {
            out.add(newsJson(list.get(i), u));
        }
        return out;
    }

    private JsonObject collectionStatus(Req r) {
        User u = auth(r, seg(r, 2));
        JsonObject o = ok();
        o.addProperty("type", u.collections.contains(r.pLong("cid", 0)) ? 1 : 0);
        return o;
    }

    // ------------------------------------------------------------------ detail: comments, recommend, search

    private JsonObject commentJson(Comment c) {
        JsonObject o = new JsonObject();
        o.addProperty("comment_id", c.id);
        o.addProperty("cid", c.cid);
        o.addProperty("uid", c.uid);
        o.addProperty("username", c.username);
        o.addProperty("headimgurl", c.headimgurl);
        o.addProperty("content", c.content);
        o.addProperty("reply_id", c.replyId);
        o.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date(c.time)));
        o.addProperty("like_count", c.likeCount);
        o.addProperty("like_state", false);
        int replies = 0;
        for (Comment x : comments) {
            if (x.parentId == c.id) {
                replies++;
            }
        }
        o.addProperty("comments_count", replies);
        return o;
    }

    private JsonObject comments(Req r) {
        auth(r, -1);
        long cid = r.pLong("cid", 0);
        findNews(cid);
        List<Comment> list = new ArrayList<Comment>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            Comment c = comments.get(i);
            if (c.cid == cid && c.parentId == 0) {
                list.add(c);
            }
        }
        int pageNo = (int) Math.max(1, r.pLong("page", 1));
        int size = pageSize(r);
        JsonArray out = new JsonArray();
        for (int i = (pageNo - 1) * size; i < list.size() && out.size() < size; i++) {
            out.add(commentJson(list.get(i)));
        }
        JsonObject o = ok();
        o.addProperty("nums", list.size());
        o.add("comments", out);
        return o;
    }

    private JsonObject postComment(Req r) {
        User u = auth(r, -1);
        JsonObject b = r.json();
        long cid = b.has("cid") ? b.get("cid").getAsLong() : 0;
        JsonObject n = findNews(cid);
        if (n.has("allow_comment") && !n.get("allow_comment").getAsBoolean()) {
            throw new Fail(200, 403, "comments are closed");
        }
        String text = str(b, "content");
        if (text == null || text.trim().isEmpty()) {
            throw new Fail(200, 400, "empty comment");
        }
        Comment c = new Comment();
        c.id = nextCommentId++;
        c.cid = cid;
        c.uid = u.uid;
        c.username = u.username != null ? u.username : "游客" + u.uid;
        c.headimgurl = u.headimgurl;
        c.content = text;
        c.parentId = b.has("comment_id") ? b.get("comment_id").getAsLong() : 0;
        c.replyId = b.has("reply_id") ? b.get("reply_id").getAsLong() : 0;
        c.time = now();
        comments.add(c);
        counts.get(cid)[2]++;
        JsonObject o = ok();
        o.addProperty("comment_id", c.id);
        JsonArray list = new JsonArray();
        list.add(commentJson(c));
        o.add("comments", list);
        return o;
    }

    private JsonObject recommend(Req r) {
        User u = auth(r, -1);
        long cid = r.pLong("cid", 0);
        JsonObject base = findNews(cid);
        JsonArray out = new JsonArray();
        for (JsonObject n : news) {
            if (out.size() >= 5) {
                break;
            }
            if (n.get("cid").getAsLong() != cid && n.get("catid").equals(base.get("catid")) && visible(n, u)) {
                out.add(newsJson(n, u));
            }
        }
        JsonObject o = ok();
        o.addProperty("nums", out.size());
        o.add("collections", out);
        return o;
    }

    private JsonObject search(Req r) {
        User u = auth(r, -1);
        String word = nz(str(r.json(), "keyword")).trim().toLowerCase(Locale.ROOT);
        List<JsonObject> list = new ArrayList<JsonObject>();
        if (!word.isEmpty()) {
            for (JsonObject n : news) {
                boolean hit = n.get("title").getAsString().toLowerCase(Locale.ROOT).contains(word);
                if (n.has("keywords")) {
                    for (JsonElement k : n.getAsJsonArray("keywords")) {
                        hit |= k.getAsString().toLowerCase(Locale.ROOT).contains(word);
                    }
                }
                if (hit) {
                    list.add(n);
                }
            }
        }
        JsonObject o = ok();
        o.addProperty("nums", list.size());
        o.add("collections", pageOf(list, u, r));
        return o;
    }

    private JsonObject like(Req r, boolean add) {
        User u = auth(r, -1);
        long cid = add ? (r.json().has("cid") ? r.json().get("cid").getAsLong() : 0) : seg(r, 2);
        findNews(cid);
        if (add) {
            u.liked.add(cid);
        } else {
            u.liked.remove(cid);
        }
        JsonObject o = ok();
        int likes = 0;
        for (User x : users.values()) {
            likes += x.liked.contains(cid) ? 1 : 0;
        }
        o.addProperty("nums", likes);
        return o;
    }

    private JsonObject reportContent(Req r) {
        User u = auth(r, -1);
        JsonObject b = r.json();
        findNews(b.has("cid") ? b.get("cid").getAsLong() : 0);
        reports.add("uid " + u.uid + " content " + b.get("cid") + " options " + b.get("options"));
        log("content report: " + reports.get(reports.size() - 1));
        return ok();
    }

    // ------------------------------------------------------------------ discover, points, update, feedback

    private JsonObject checkIn(Req r) {
        User u = auth(r, -1);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        if (!u.checkIns.add(today)) {
            throw new Fail(200, 402071, "already checked in today");
        }
        return ok();
    }

    /** The sign-in state: checked in today, days checked in, the point balance and today's points. */
    private JsonObject checkInInfo(Req r) {
        User u = auth(r, -1);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        JsonObject o = points(u, 0);
        o.addProperty("is_check_in", u.checkIns.contains(today) ? 1 : 0);
        o.addProperty("check_in_days", u.checkIns.size());
        o.addProperty("total_point", u.points);
        o.addProperty("today_point", today.equals(u.pointsDay) ? u.pointsToday : 0);
        return o;
    }

    private JsonObject adReport(Req r) {
        User u = auth(r, -1);
        log("ad event " + intOf(r.json(), "event_type") + " from uid " + u.uid);
        return ok();
    }

    /** Replies to the user's comments, newest first; page counts from 0; total = all of them. */
    private JsonObject notices(Req r) {
        User u = auth(r, -1);
        List<Comment> replies = new ArrayList<Comment>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            Comment c = comments.get(i);
            Comment parent = c.parentId == 0 ? null : comment(c.parentId);
            if (parent != null && parent.uid == u.uid && c.uid != u.uid) {
                replies.add(c);
            }
        }
        int pageNo = (int) Math.max(0, r.pLong("page", 0));
        int size = pageSize(r);
        JsonArray out = new JsonArray();
        for (int i = pageNo * size; i < replies.size() && out.size() < size; i++) {
            Comment c = replies.get(i);
            JsonObject n = new JsonObject();
            n.addProperty("comment_id", c.parentId);
            n.addProperty("reply_id", c.id);
            n.addProperty("likeState", 0);
            n.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date(c.time)));
            n.addProperty("up", c.likeCount);
            n.addProperty("uid", c.uid);
            n.addProperty("nickname", c.username);
            n.addProperty("headimg", c.headimgurl);
            n.addProperty("content", comment(c.parentId).content);
            n.addProperty("reply_content", c.content);
            out.add(n);
        }
        JsonObject o = ok();
        o.addProperty("total", replies.size());
        o.add("collections", out);
        return o;
    }

    private Comment comment(long id) {
        for (Comment c : comments) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    /** Adds points up to the daily limit; over_point is the part not taken. */
    private JsonObject points(User u, int add) {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        if (!today.equals(u.pointsDay)) {
            u.pointsDay = today;
            u.pointsToday = 0;
        }
        int over = 0;
        if (add > 0) {
            int take = Math.min(add, Math.max(0, dailyPointLimit - u.pointsToday));
            over = add - take;
            u.points += take;
            u.pointsToday += take;
        }
        JsonObject o = ok();
        o.addProperty("point", u.points);
        o.addProperty("over_point", over);
        return o;
    }

    private JsonObject appUpdate(Req r) {
        auth(r, -1);
        JsonObject o = ok();
        long version = r.pLong("version", 0);
        if (version < app.get("version_code").getAsLong()) {
            for (String k : new String[]{"version", "brief", "objectsize", "pubdate", "md5"}) {
                o.add(k, app.get(k));
            }
            o.addProperty("objecturi", baseUrl + "files/" + app.get("file").getAsString());
        }
        return o;
    }

    private JsonObject postFeedback(Req r) {
        User u = auth(r, -1);
        String text = str(r.json(), "feedback");
        if (text == null || text.trim().isEmpty()) {
            throw new Fail(200, 400, "empty feedback");
        }
        feedback.add(text);
        log("feedback from uid " + u.uid + ": " + text);
        return ok();
    }

    // ------------------------------------------------------------------ coins

    private JsonObject coin(int id) {
        for (JsonObject c : coins) {
            if (c.get("coin_id").getAsInt() == id) {
                return c;
            }
        }
        return null;
    }

    private JsonObject coinByName(String name) {
        if (name == null) {
            return null;
        }
        for (JsonObject c : coins) {
            for (String k : new String[]{"lower_name", "symbol", "name", "name_zh"}) {
                if (name.equalsIgnoreCase(c.get(k).getAsString())) {
                    return c;
                }
            }
        }
        return null;
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, v >= 1 ? "%.2f" : "%.4f", v);
    }

    private JsonObject coinJson(JsonObject c) {
        double usd = c.get("price_usd").getAsDouble();
        JsonObject o = new JsonObject();
        o.add("coin_id", c.get("coin_id"));
        o.add("rank", c.get("rank"));
        o.add("symbol", c.get("symbol"));
        o.add("lower_name", c.get("lower_name"));
        o.addProperty("market_value", money(usd * c.get("supply").getAsDouble() * usdCny));
        o.addProperty("current_price", money(usd * usdCny));
        o.addProperty("current_price_usd", money(usd));
        o.add("change_percent", c.get("change_percent"));
        o.add("logo", c.get("logo"));
        return o;
    }

    private JsonObject coinList(Req r) {
        auth(r, -1);
        List<JsonObject> sorted = new ArrayList<JsonObject>(coins);
        Collections.sort(sorted, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Integer.compare(a.get("rank").getAsInt(), b.get("rank").getAsInt());
            }
        });
        int pageNo = (int) Math.max(1, r.pLong("page", 1));
        int size = pageSize(r);
        JsonArray out = new JsonArray();
        for (int i = (pageNo - 1) * size; i < sorted.size() && out.size() < size; i++) {
            out.add(coinJson(sorted.get(i)));
        }
        JsonObject o = ok();
        o.add("collections", out);
        return o;
    }

    private JsonObject coinDetail(Req r) {
        User u = auth(r, -1);
        JsonObject b = r.json();
        JsonObject c = b.has("coin_id") ? coin(b.get("coin_id").getAsInt()) : null;
        if (c == null) {
            c = coinByName(str(b, "lower_name"));
        }
        if (c == null) {
            throw new Fail(200, 404, "no such coin");
        }
        double usd = c.get("price_usd").getAsDouble();
        JsonObject o = coinJson(c);
        o.addProperty("code", 0);
        o.addProperty("errmsg", "ok");
        for (String k : new String[]{"name", "name_zh", "supply", "maxsupply", "coindesc", "siteurl"}) {
            o.add(k, c.get(k));
        }
        o.addProperty("vol", money(usd * c.get("vol").getAsDouble() * usdCny));
        o.addProperty("high", money(usd * usdCny * 1.03));
        o.addProperty("low", money(usd * usdCny * 0.97));
        o.addProperty("change", money(usd * usdCny * c.get("change_percent").getAsDouble() / 100));
        o.addProperty("is_self_selected", u.selfSelected.contains(c.get("coin_id").getAsInt()) ? 1 : 0);
        o.addProperty("updatetime", now() / 1000L);
        return o;
    }

    private JsonObject coinSearch(Req r) {
        User u = auth(r, -1);
        String q = nz(str(r.json(), "coin_name")).trim().toLowerCase(Locale.ROOT);
        JsonArray out = new JsonArray();
        for (JsonObject c : coins) {
            boolean hit = false;
            for (String k : new String[]{"lower_name", "symbol", "name", "name_zh"}) {
                hit |= !q.isEmpty() && c.get(k).getAsString().toLowerCase(Locale.ROOT).contains(q);
            }
            if (hit) {
                JsonObject o = new JsonObject();
                o.add("coin_id", c.get("coin_id"));
                o.add("coin_name", c.get("symbol"));
                o.add("coin_lower_name", c.get("lower_name"));
                o.add("coin_logo", c.get("logo"));
                o.add("coin_full_name", c.get("name"));
                o.addProperty("is_self_selected", u.selfSelected.contains(c.get("coin_id").getAsInt()) ? 1 : 0);
                out.add(o);
            }
        }
        JsonObject o = ok();
        o.add("collections", out);
        return o;
    }

    private JsonObject hot(Req r) {
        auth(r, -1);
        JsonArray out = new JsonArray();
        for (int id : hotCoins) {
            JsonObject o = new JsonObject();
            o.addProperty("coin_id", id);
            o.add("coin_name", coin(id).get("symbol"));
            out.add(o);
        }
        JsonObject o = ok();
        o.add("collections", out);
        return o;
    }

    private JsonObject selfSelected(User u) {
        JsonArray out = new JsonArray();
        for (int id : u.selfSelected) {
            out.add(coinJson(coin(id)));
        }
        JsonObject o = ok();
        o.add("collections", out);
        return o;
    }

    /** A new coin comes first (the app numbers its rows by sort, highest on top). */
    private JsonObject addSelfSelected(Req r) {
        User u = auth(r, -1);
        int id = intOf(r.json(), "coin_id");
        if (coin(id) == null) {
            throw new Fail(200, 404, "no such coin: " + id);
        }
        if (!u.selfSelected.contains(id)) {
            u.selfSelected.add(0, id);
        }
        return ok();
    }

    /** delete_type 1 or 2 with coin_id [..] removes those coins; delete_type 1 without ids removes all. */
    private JsonObject deleteSelfSelected(Req r) {
        User u = auth(r, seg(r, 2));
        JsonObject b = r.json();
        JsonArray ids = b.has("coin_id") && b.get("coin_id").isJsonArray() ? b.getAsJsonArray("coin_id") : new JsonArray();
        if (ids.size() == 0 && intOf(b, "delete_type") == 1) {
            u.selfSelected.clear();
        }
        for (JsonElement e : ids) {
            u.selfSelected.remove(Integer.valueOf(e.getAsInt()));
        }
        return selfSelected(u);
    }

    private JsonObject sortSelfSelected(Req r) {
        final User u = auth(r, seg(r, 2));
        JsonObject b = r.json();
        final Map<Integer, Integer> order = new HashMap<Integer, Integer>();
        if (b.has("sort_collections") && b.get("sort_collections").isJsonArray()) {
            for (JsonElement e : b.getAsJsonArray("sort_collections")) {
                order.put(intOf(e.getAsJsonObject(), "coin_id"), intOf(e.getAsJsonObject(), "sort"));
            }
        }
        final List<Integer> before = new ArrayList<Integer>(u.selfSelected);
        Collections.sort(u.selfSelected, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                Integer x = order.get(a);
                Integer y = order.get(b);
                if (x != null && y != null) {
                    return Integer.compare(y, x); // the app gives the top row the highest sort
                }
                return x != null ? -1 : y != null ? 1 : Integer.compare(before.indexOf(a), before.indexOf(b));
            }
        });
        return selfSelected(u);
    }

    /** Rows [time ms, price usd, price btc, market value, volume] over the period d/w/m/y. */
    private JsonObject coinTrends(Req r) {
        auth(r, -1);
        JsonObject c = coinByName(r.p("name"));
        if (c == null) {
            throw new Fail(200, 404, "no such coin: " + r.p("name"));
        }
        String period = r.p("time") == null ? "d" : r.p("time");
        long step;
        int points;
        if ("w".equals(period)) {
            step = 6 * 3600000L;
            points = 28;
        } else if ("m".equals(period)) {
            step = 24 * 3600000L;
            points = 30;
        } else if ("y".equals(period)) {
            step = 7 * 24 * 3600000L;
            points = 52;
        } else {
            step = 3600000L;
            points = 24;
        }
        JsonArray shape = c.getAsJsonArray("trend");
        double usd = c.get("price_usd").getAsDouble();
        double btcUsd = coin(1).get("price_usd").getAsDouble();
        double supply = c.get("supply").getAsDouble();
        double vol = c.get("vol").getAsDouble();
        long now = now() / step * step;
        JsonArray rows = new JsonArray();
        for (int i = 0; i < points; i++) {
            double f = (double) i / (points - 1) * (shape.size() - 1);
            int k = (int) Math.floor(f);
            double a = shape.get(k).getAsDouble();
            double b = shape.get(Math.min(k + 1, shape.size() - 1)).getAsDouble();
            double factor = a + (b - a) * (f - k);
            double price = usd * factor;
            JsonArray row = new JsonArray();
            row.add(Long.toString(now - (points - 1 - i) * step));
            row.add(money(price));
            row.add(String.format(Locale.ROOT, "%.8f", price / btcUsd));
            row.add(String.format(Locale.ROOT, "%.0f", price * supply));
            row.add(String.format(Locale.ROOT, "%.0f", price * vol * (0.8 + 0.4 * ((i * 7) % 10) / 10.0)));
            rows.add(row);
        }
        JsonObject o = ok();
        o.add("collections", rows);
        return o;
    }

    // ------------------------------------------------------------------ WeChat and Weibo sign-in stand-ins

    private JsonObject wechat(Req r, String path) {
        JsonObject o = new JsonObject();
        // WeChat also requires the app secret and grant_type and accepts each code only once. Here
        // only a non-empty code and the presence of appid are checked, and the same code always
        // yields the same openid: "o" followed by the first 20 hex digits of the code's MD5.
        if (path.equals("oauth2/access_token")) {
            String code = r.p("code");
            if (code == null || code.isEmpty() || r.p("appid") == null) {
                throw new Fail(200, 40029, "invalid code");
            }
            return wxToken("o" + hexDigest("MD5", code.getBytes(UTF8)).substring(0, 20));
        }
        if (path.equals("oauth2/refresh_token")) {
            // WeChat also checks appid and grant_type on refresh and lets refresh tokens expire.
            // Here the refresh token alone is looked up, and it stays valid until seed() clears
            // wxRefresh, even after later refreshes issue new ones.
            String openid = wxRefresh.get(nz(r.p("refresh_token")));
            if (openid == null) {
                throw new Fail(200, 40030, "invalid refresh_token");
            }
            return wxToken(openid);
        }
        String[] t = wxTokens.get(nz(r.p("access_token")));
        if (t == null || !t[0].equals(r.p("openid"))) {
            throw new Fail(200, 40001, "invalid credential, access_token is invalid or not latest");
        }
        if (path.equals("auth")) {
            o.addProperty("errcode", 0);
            o.addProperty("errmsg", "ok");
            return o;
        }
        // WeChat's userinfo also carries province, city, country and privilege and the account's
        // real sex. Here sex is always 1, and the nickname and avatar URL are built from the
        // openid, so the same code always gives the same profile.
        if (path.equals("userinfo")) {
            o.addProperty("openid", t[0]);
            o.addProperty("nickname", "微信用户" + t[0].substring(1, 5));
            o.addProperty("sex", 1);
            o.addProperty("headimgurl", baseUrl + "files/img/wx-" + t[0] + ".png");
            o.addProperty("unionid", "u" + t[0]);
            return o;
        }
        throw new Fail(404, 404, "no such endpoint: /sns/" + path);
    }

    private JsonObject wxToken(String openid) {
        String token = hex(16);
        String refresh = hex(16);
        // expires_in reports 7200 seconds, but wxTokens and wxRefresh are only emptied by seed(),
        // so unlike WeChat's, a token issued here never expires.
        wxTokens.put(token, new String[]{openid});
        wxRefresh.put(refresh, openid);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", token);
        o.addProperty("expires_in", 7200);
        o.addProperty("refresh_token", refresh);
        o.addProperty("openid", openid);
        o.addProperty("scope", "snsapi_userinfo");
        o.addProperty("unionid", "u" + openid);
        return o;
    }

    /**
     * Weibo checks the token against the account and returns a full user profile. Here any
     * non-empty token and uid pass, and the answer holds only id, idstr, both names and the avatar
     * URL, all derived from the uid.
     */
    private JsonObject weibo(Req r) {
        JsonObject o = new JsonObject();
        String token = r.p("access_token");
        String uid = r.p("uid");
        if (token == null || token.isEmpty() || uid == null || uid.isEmpty()) {
            o.addProperty("error", "invalid_access_token");
            o.addProperty("error_code", "21332");
            o.addProperty("request", "/2/users/show.json");
            return o;
        }
        o.addProperty("id", uid);
        o.addProperty("idstr", uid);
        o.addProperty("name", "微博用户" + uid);
        o.addProperty("screen_name", "微博用户" + uid);
        o.addProperty("profile_image_url", baseUrl + "files/img/wb-" + uid + ".png");
        return o;
    }

    // ------------------------------------------------------------------ files and pages

    private Reply file(String p) {
        String name = p.substring("files/".length());
        byte[] b = files.get(name);
        if (b == null && name.startsWith("img/")) {
            b = Images.png(name);
        }
        if (b == null && name.equals(app.get("file").getAsString())) {
            b = ("stand-in update package " + app.get("version").getAsString()).getBytes(UTF8);
            return new Reply(200, null, b, "application/vnd.android.package-archive");
        }
        if (b == null) {
            return new Reply(404, "{\"code\":404,\"errmsg\":\"no such file\"}");
        }
        return new Reply(200, null, b, "image/png");
    }

    private Reply page(String p) {
        long cid;
        try {
            cid = Long.parseLong(p.substring("page/".length()).replace(".html", ""));
        } catch (NumberFormatException e) {
            return new Reply(404, "{\"code\":404,\"errmsg\":\"no such page\"}");
        }
        JsonObject n;
        try {
            n = findNews(cid);
        } catch (Fail f) {
            return new Reply(404, "{\"code\":404,\"errmsg\":\"no such page\"}");
        }
        StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>");
        h.append(escape(n.get("title").getAsString())).append("</title></head><body><h1>")
                .append(escape(n.get("title").getAsString())).append("</h1>");
        String body = n.has("body") ? n.get("body").getAsString() : n.get("title").getAsString();
        for (String para : body.split("\n")) {
            h.append("<p>").append(escape(para)).append("</p>");
        }
        h.append("</body></html>");
        return new Reply(200, null, h.toString().getBytes(UTF8), "text/html; charset=utf-8");
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ------------------------------------------------------------------ helpers

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("errmsg", "ok");
        return o;
    }

    private static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        if (a != null) {
            for (JsonElement e : a) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    static int intOf(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e instanceof JsonNull) {
            return 0;
        }
        try {
            return e.getAsInt();
        } catch (RuntimeException ex) {
            throw new Fail(400, 400, "bad field " + k);
        }
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e instanceof JsonNull ? null : e.getAsString();
    }

    /** The wall clock; read through Date so that a host which fakes System.currentTimeMillis() (Robolectric) leaves it alone. */
    static long now() {
        return new Date().getTime();
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return toHex(b);
    }

    static String hexDigest(String alg, byte[] data) {
        try {
            return toHex(MessageDigest.getInstance(alg).digest(data));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format(Locale.ROOT, "%02x", x & 0xff));
        }
        return s.toString();
    }
}
