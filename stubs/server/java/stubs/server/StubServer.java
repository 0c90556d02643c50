// Stand-in for the app's backend (see ../shared/api.md): an in-memory replacement server on the JDK's
// com.sun.net.httpserver with gson. Content comes from stubs/server/data (relative to the working directory).
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class StubServer implements HttpHandler {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final File DATA = new File("stubs/server/data");
    private static final String[] SIX = {"leftoutside", "leftinside", "leftocclusalup", "leftocclusaldown",
            "rightoutside", "rightinside", "rightocclusalup", "rightocclusaldown", "middle"};
    private static final String[][] NURSE = {{"yaxian", "使用牙线"}, {"shukou", "使用漱口水"}, {"shetai", "清理舌苔"}};
    private static final String[] WEEK = {"星期天", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    // label the target gets from the requester -> label the requester gets back, for a male / female requester
    private static final String RELATIONS = "爸爸,儿子,女儿;妈妈,儿子,女儿;儿子,爸爸,妈妈;女儿,爸爸,妈妈;哥哥,弟弟,妹妹;"
            + "姐姐,弟弟,妹妹;弟弟,哥哥,姐姐;妹妹,哥哥,姐姐;叔叔,侄子,侄女;姑姑,侄子,侄女;侄子,叔叔,姑姑;侄女,叔叔,姑姑;"
            + "舅舅,外甥,外甥女;舅妈,外甥,外甥女;外甥,舅舅,舅妈;外甥女,舅舅,舅妈;干爹,干儿子,干女儿;干妈,干儿子,干女儿;"
            + "干儿子,干爹,干妈;干女儿,干爹,干妈;男朋友,男朋友,女朋友;女朋友,男朋友,女朋友";
    private static StubServer running;

    private final HttpServer http;
    private final JsonArray articles, schemes, prizes, videos, medals;
    private final JsonObject weather, version, firmware, about;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, byte[]> heads = new HashMap<>();
    private final List<Map<String, Object>> feedback = new ArrayList<>();
    private final Random random = new Random();

    static class User {
        String uid, account, phone, passwd = "", nickname = "", gender, borntime, head = "", from, thirdId;
        long joined = now(), commitdate;
        Long renewTime;
        List<String> lifeHabit = new ArrayList<>(), brushIds = new ArrayList<>();
        JsonObject scheme, brushMode, sixdata;
        List<Long> schedules = new ArrayList<>();
        List<Record> records = new ArrayList<>();
        Map<String, Integer> nurse = new HashMap<>();
        List<Point> points = new ArrayList<>();
        List<Map<String, Object>> exchanges = new ArrayList<>(), videoLog = new ArrayList<>();
        Map<String, Link> links = new LinkedHashMap<>();
    }

    static class Record {
        String _id, user_id, from, startTime;
        int duration;
        String expectDuration, achievePercent, shuaya;
        double starNum;
        String yaxian = "n", shukou = "n", shetai = "n";
    }

    static class Point {
        long time;
        String des;
        int delta;
    }

    static class Link {
        int state;
        String relationship;

        Link(int state, String relationship) {
            this.state = state;
            this.relationship = relationship;
        }
    }

    static class Req {
        String method, base;
        Map<String, String> query;
        byte[] body;

        String q(String key) {
            return query.get(key);
        }

        JsonElement json() {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{") || text.startsWith("[")) return JsonParser.parseString(text);
            JsonObject o = new JsonObject();
            for (Map.Entry<String, String> e : form(text).entrySet()) o.addProperty(e.getKey(), e.getValue());
            return o;
        }

        JsonObject obj() {
            JsonElement e = json();
            return e.isJsonArray() ? e.getAsJsonArray().get(0).getAsJsonObject() : e.getAsJsonObject();
        }
    }

    private StubServer(int port) throws IOException {
        articles = load("articles.json").getAsJsonArray();
        schemes = load("schemes.json").getAsJsonArray();
        prizes = load("prizes.json").getAsJsonArray();
        videos = load("videos.json").getAsJsonArray();
        medals = load("medals.json").getAsJsonArray();
        weather = load("weather.json").getAsJsonObject();
        version = load("version.json").getAsJsonObject();
        firmware = load("firmware.json").getAsJsonObject();
        about = load("about.json").getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this);
        http.start();
    }

    public static synchronized int start() {
        if (running == null) {
            try {
                running = new StubServer(0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return running.http.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = null;
        }
    }

    /** The last verify code sent to this phone (the stand-in for the SMS gateway). */
    public static synchronized String lastCode(String phone) {
        return running == null ? null : running.codes.get(phone);
    }

    public static void main(String[] args) throws IOException {
        running = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 5000);
        System.out.println("stub server at http://127.0.0.1:" + running.http.getAddress().getPort());
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        String host = ex.getRequestHeaders().getFirst("Host");
        r.base = "http://" + (host != null ? host : "127.0.0.1:" + http.getAddress().getPort());
        String target = ex.getRequestURI().toString();
        int q = target.indexOf('?');
        r.query = form(q < 0 ? "" : target.substring(q + 1));
        r.body = readAll(ex.getRequestBody());
        List<String> seg = new ArrayList<>();
        for (String s : (q < 0 ? target : target.substring(0, q)).split("/")) if (!s.isEmpty()) seg.add(decode(s));
        if (!seg.isEmpty() && seg.get(0).equals("static")) {
            String path = String.join("/", seg);
            byte[] head = heads.get(path);
            File f = new File(DATA, path);
            if (head == null && !f.isFile()) send(ex, 404, "text/plain", new byte[0]);
            else send(ex, 200, type(path), head != null ? head : Files.readAllBytes(f.toPath()));
            return;
        }
        Object reply = route(r, seg.toArray(new String[0]));
        if (reply == null) send(ex, 404, "application/json; charset=utf-8", "{\"code\":-1}".getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private Object route(Req r, String[] s) {
        String a = s.length > 0 ? s[0] : "", b = s.length > 1 ? s[1] : "";
        if (a.equals("admin") && b.equals("androidinfo")) return absolute(r, version, "downloadurl");
        if (a.equals("account")) {
            switch (b) {
                case "sendVerifycode": return sendCode(r);
                case "checkVerifycode": return checkCode(r);
                case "resetPasswd": return resetPasswd(r);
                case "videolist": return videoList(r);
                case "getWeatherInfo": return weather(r);
            }
        }
        if (!a.equals("v1") || s.length < 2) return null;
        if (s.length == 2) {
            switch (b) {
                case "signin": return signin(r);
                case "signup": return signup(r);
                case "accountTesting": return findUser(s(r.obj(), "account")) == null ? code(0) : code(-2);
                case "yabaike": return ok(limit(articles, r.q("limit")));
            }
            return null;
        }
        if (b.equals("yabaike")) return essay(s[2]);
        if (b.equals("about") || s[2].equals("about")) return ok(about);
        if (s[2].equals("thirdparty")) return thirdparty(r, b);
        User u = users.get(b);
        if (u == null) return code(-2);
        String op = s[2], arg = s.length > 3 ? s[3] : null;
        boolean get = r.method.equals("GET");
        switch (op) {
            case "userProfile": return ok(m("user_id", u.uid, "nickname", u.nickname, "headimageurl", abs(r, u.head),
                    "gender", u.gender, "borntime", u.borntime));
            case "userDetail": return get ? userDetail(r, u) : saveUser(r, u);
            case "lifeHabit": return lifeHabit(r, u);
            case "headimg": return headImage(r, u);
            case "bindPhone": return bindPhone(r, u);
            case "all": return entries(r, u);
            case "latestEntity": return latest(u);
            case "brushEntries": return addEntries(r, u);
            case "brushEntriesAndroid": return syncEntries(r, u);
            case "nurseEntries": return nurse(r, u);
            case "sixdata": return sixdata(r, u, get);
            case "brushMode": return brushMode(r, u, get);
            case "medal": return medals(u);
            case "allShchemes": return schemes.size() == 0 ? code(-2) : ok(schemes);
            case "commitUserScheme": return commitScheme(r, u);
            case "schemeschedule": return get ? schedule(u) : checkIn(u);
            case "accessPoint": return ok(m("userPoint", points(u)));
            case "prizeList": return ok(prizes);
            case "exchangeHistory": return ok(limit(reversed(u.exchanges), r.q("limit")));
            case "forExchange": return exchange(r, u);
            case "pointDetailn": return pointDetail(u);
            case "findfriend": return findFriend(r, s.length > 4 ? s[4] : null);
            case "applyfriend": return applyFriend(r, u, users.get(arg));
            case "friends": return friends(r, u);
            case "acceptfriend": case "refusefriend": case "friend": case "ignoreapply": case "ignoreaccept":
                return s.length == 4 ? friendAction(u, op, users.get(arg)) : null;
            case "registeredaccounts": return registered(r);
            case "brushHead": return arg == null ? brushHead(u) : renew(u, s.length > 4 ? s[4] : "");
            case "feedback": return addFeedback(r, u);
            case "firmware2": return firmware(r);
            case "videodial": return get ? ok(u.videoLog) : videoDial(r, u);
            case "brushDevice": return bindBrush(u, arg);
        }
        return null;
    }

    // ---- accounts ----

    private Object signin(Req r) {
        JsonObject b = r.obj();
        User u = findUser(s(b, "account"));
        String pw = s(b, "passwdmd5");
        if (u == null || u.passwd.isEmpty() || !u.passwd.equalsIgnoreCase(pw)) return code(-2);
        return ok(m("uid", u.uid, "syncdata", ""));
    }

    private Object signup(Req r) {
        JsonObject b = r.obj();
        String account = s(b, "account");
        if (account == null || findUser(account) != null) return code(-2);
        User u = newUser();
        u.account = account;
        u.phone = or(s(b, "phone"), account);
        u.passwd = or(s(b, "passwdmd5"), "");
        u.nickname = or(s(b, "nickname"), "");
        u.gender = s(b, "gender");
        u.borntime = s(b, "borntime");
        u.lifeHabit = strings(b.get("lifeHabit"));
        return ok(m("uid", u.uid));
    }

    private Object thirdparty(Req r, String platform) {
        JsonObject b = r.obj();
        String from = or(s(b, "from", "platform"), platform);
        String id = s(b, "id", "openid", "uid", "access_token");
        if (id == null) return code(-2);
        User u = null;
        for (User x : users.values()) if (from.equals(x.from) && id.equals(x.thirdId)) u = x;
        if (u == null) {
            u = newUser();
            u.from = from;
            u.thirdId = id;
            u.lifeHabit.add("三方");
        }
        u.nickname = or(s(b, "nickname", "name"), u.nickname);
        u.head = or(s(b, "headimageurl", "headimgurl", "imageurl", "iconurl"), u.head);
        u.gender = or(s(b, "gender"), u.gender);
        return ok(m("uid", u.uid, "syncdata", ""));
    }

    private Object sendCode(Req r) {
        String phone = s(r.obj(), "phone");
        if (phone == null) return code(-2);
        String c = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, c);
        System.out.println("[stub server] verify code for " + phone + ": " + c);
        return code(0);
    }

    private Object checkCode(Req r) {
        JsonObject b = r.obj();
        String c = codes.get(s(b, "phone"));
        return c != null && c.equals(s(b, "code")) ? code(0) : code(-2);
    }

    private Object resetPasswd(Req r) {
        JsonObject b = r.obj();
        User u = findUser(s(b, "phone", "account", "tel"));
        String pw = s(b, "passwdmd5", "passwd", "password");
        if (u == null || pw == null) return code(-2);
        u.passwd = pw;
        return code(0);
    }

    private Object bindPhone(Req r, User u) {
        String phone = s(r.obj(), "phone");
        User other = findUser(phone);
        if (phone == null || (other != null && other != u)) return code(-2);
        u.phone = phone;
        u.account = phone;
        return code(0);
    }

    // ---- profile ----

    private Object userDetail(Req r, User u) {
        Map<String, Object> info = m("user_id", u.uid, "headimageurl", abs(r, u.head), "gender", u.gender,
                "borntime", u.borntime, "joineddate", "" + u.joined, "scheme", u.scheme, "lifeHabit", u.lifeHabit);
        List<Object> brushes = new ArrayList<>();
        for (String id : u.brushIds) brushes.add(m("brush_id", id));
        return ok(m("info", info, "point", points(u), "brushIdList", brushes));
    }

    private Object saveUser(Req r, User u) {
        JsonObject b = r.obj();
        u.nickname = or(s(b, "nickname", "nickName"), u.nickname);
        u.gender = or(s(b, "gender"), u.gender);
        u.borntime = or(s(b, "borntime", "bornTime"), u.borntime);
        return code(0);
    }

    private Object lifeHabit(Req r, User u) {
        List<String> habits = strings(r.obj().get("lifeHabit"));
        habits.removeIf(String::isEmpty);
        u.lifeHabit = habits;
        return code(0);
    }

    private Object headImage(Req r, User u) {
        u.head = "/static/head/" + u.uid + ".png";
        heads.put(u.head.substring(1), r.body);
        return code(0);
    }

    // ---- brushing records ----

    private Object entries(Req r, User u) {
        long begin = lead(r.q("begin"));
        long end = r.q("end") == null ? Long.MAX_VALUE : lead(r.q("end"));
        int limit = (int) lead(r.q("limit"));
        List<JsonObject> friendArr = new ArrayList<>();
        for (Map.Entry<String, Link> e : u.links.entrySet()) {
            User f = users.get(e.getKey());
            if (e.getValue().state != 0 || f == null) continue;
            for (Record rec : window(f.records, begin, end, 0)) {
                JsonObject o = GSON.toJsonTree(rec).getAsJsonObject();
                o.addProperty("nickname", f.nickname);
                o.addProperty("headimageurl", abs(r, f.head));
                o.addProperty("relationship", e.getValue().relationship);
                friendArr.add(o);
            }
        }
        friendArr.sort((x, y) -> Long.compare(lead(y.get("startTime").getAsString()), lead(x.get("startTime").getAsString())));
        return ok(m("self", window(u.records, begin, end, limit), "friendArr", friendArr));
    }

    private List<Record> window(List<Record> records, long begin, long end, int limit) {
        List<Record> out = new ArrayList<>();
        for (Record rec : records) {
            long t = lead(rec.startTime);
            if (t >= begin && t <= end) out.add(rec);
        }
        out.sort((x, y) -> Long.compare(lead(y.startTime), lead(x.startTime)));
        return limit > 0 && out.size() > limit ? new ArrayList<>(out.subList(0, limit)) : out;
    }

    private Object latest(User u) {
        List<Record> all = window(u.records, 0, Long.MAX_VALUE, 1);
        return all.isEmpty() ? code(-2) : ok(all.get(0));
    }

    private Object addEntries(Req r, User u) {
        JsonElement body = r.json();
        JsonArray list = body.isJsonArray() ? body.getAsJsonArray() : new JsonArray();
        if (body.isJsonObject()) list.add(body);
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            JsonObject rec = o.has("record") ? o.getAsJsonObject("record") : o;
            Record saved = record(u, rec, or(s(o, "shuaya"), s(rec, "shuaya")), "app");
            award(u, "使用app刷牙", 10, 0, lead(saved.startTime));
        }
        return code(0);
    }

    private Object syncEntries(Req r, User u) {
        JsonObject b = r.obj();
        JsonArray list = b.has("record") ? b.getAsJsonArray("record") : new JsonArray();
        for (JsonElement e : list) {
            String start = "" + lead(s(e.getAsJsonObject(), "startTime"));
            boolean known = false;
            for (Record rec : u.records) known |= start.equals(rec.startTime);
            if (known) continue;
            Record saved = record(u, e.getAsJsonObject(), s(b, "shuaya"), "yashua");
            award(u, "使用牙刷刷牙", 1, 3, lead(saved.startTime));
        }
        return code(0);
    }

    private Record record(User u, JsonObject o, String shuaya, String from) {
        Record rec = new Record();
        rec._id = newId();
        rec.user_id = u.uid;
        rec.from = or(s(o, "from"), from);
        rec.startTime = "" + (s(o, "startTime") == null ? now() : lead(s(o, "startTime")));
        rec.duration = (int) lead(s(o, "duration"));
        rec.expectDuration = or(s(o, "expectDuration"), "120");
        rec.achievePercent = or(s(o, "achievePercent"), "0%");
        rec.shuaya = shuaya;
        String pct = rec.achievePercent.replace(',', '.').replaceAll("[^0-9.]", "");
        rec.starNum = Math.min(5, Math.round((pct.isEmpty() ? 0 : Double.parseDouble(pct)) / 20));
        u.records.add(rec);
        return rec;
    }

    private Object nurse(Req r, User u) {
        JsonObject b = r.obj();
        long t = s(b, "startTime") == null ? now() : lead(s(b, "startTime"));
        for (String[] item : NURSE) {
            if (or(s(b, item[0]), "").isEmpty()) continue;
            u.nurse.put(item[0], u.nurse.getOrDefault(item[0], 0) + 1);
            for (Record rec : window(u.records, 0, Long.MAX_VALUE, 1)) {
                if (!day(lead(rec.startTime)).equals(day(t))) continue;
                if (item[0].equals("yaxian")) rec.yaxian = "y";
                if (item[0].equals("shukou")) rec.shukou = "y";
                if (item[0].equals("shetai")) rec.shetai = "y";
            }
            award(u, item[1], 1, 2, t);
        }
        return code(0);
    }

    private Object sixdata(Req r, User u, boolean get) {
        if (!get) {
            u.sixdata = r.obj();
            return code(0);
        }
        JsonObject data = new JsonObject();
        for (String k : SIX) data.addProperty(k, u.sixdata != null && u.sixdata.has(k) ? u.sixdata.get(k).getAsInt() : 0);
        return ok(data);
    }

    private Object brushMode(Req r, User u, boolean get) {
        if (!get) u.brushMode = r.obj();
        if (u.brushMode != null) return ok(u.brushMode);
        return ok(m("customSwith", "0", "brushMode", "0", "burshDuration", "120"));
    }

    private Object brushHead(User u) {
        if (u.renewTime == null) return ok(new JsonObject());
        return ok(m("renew_time", "" + u.renewTime, "brushtimes", window(u.records, u.renewTime, Long.MAX_VALUE, 0).size()));
    }

    private Object renew(User u, String time) {
        u.renewTime = lead(time);
        return code(0);
    }

    private Object bindBrush(User u, String mac) {
        if (mac == null) return code(-2);
        if (!u.brushIds.contains(mac)) {
            u.brushIds.add(mac);
            award(u, "绑定牙刷", 10, 0, now());
        }
        return code(0);
    }

    // ---- medals ----

    private Object medals(User u) {
        Map<String, Integer> count = new HashMap<>();
        Set<String> days = new HashSet<>();
        int five = 0, full = 0;
        for (Record rec : u.records) {
            days.add(day(lead(rec.startTime)));
            if (rec.starNum >= 5) five++;
            long expect = lead(rec.expectDuration);
            if (rec.duration >= (expect <= 2 ? 120 + 30 * expect : expect)) full++;
        }
        count.put("records", u.records.size());
        count.put("bind", u.brushIds.size());
        count.put("five", five);
        count.put("full", full);
        count.put("days", days.size());
        count.putAll(u.nurse);
        List<Object> out = new ArrayList<>();
        for (JsonElement e : medals) {
            JsonObject d = e.getAsJsonObject();
            Map<String, Object> medal = m("_id", s(d, "_id"), "name", s(d, "name"), "description", s(d, "description"),
                    "threshold", d.get("threshold").getAsInt(), "count", count.getOrDefault(s(d, "counter"), 0));
            for (String suffix : new String[]{"", "_2", "_3"}) {
                for (String kind : new String[]{"Pic", "BigPic"}) {
                    medal.put("reach" + kind + suffix, "/static/medal/" + s(d, "img") + ".png");
                    medal.put("unreach" + kind + suffix, "/static/medal/gray.png");
                }
            }
            out.add(medal);
        }
        return ok(out);
    }

    // ---- schemes ----

    private Object commitScheme(Req r, User u) {
        String name = s(r.obj(), "schemename");
        for (JsonElement e : schemes) {
            JsonObject scheme = e.getAsJsonObject();
            if (!s(scheme, "name").equals(name)) continue;
            u.scheme = scheme;
            u.commitdate = now();
            u.schedules.clear();
            return m("code", 0, "schemename", name, "needday", scheme.get("needday"), "content", scheme.get("content"), "data", scheme);
        }
        return code(-2);
    }

    private Object schedule(User u) {
        if (u.scheme == null) return code(-2);
        List<Object> list = new ArrayList<>();
        for (Long t : u.schedules) list.add(m("uploadtime", t));
        return ok(m("commitdate", u.commitdate, "needday", u.scheme.get("needday").getAsInt(),
                "nowdate", (now() - u.commitdate) / 86400 + 1, "schedules", list));
    }

    private Object checkIn(User u) {
        if (u.scheme == null) return code(-2);
        long t = now();
        boolean done = false;
        for (Long x : u.schedules) done |= day(x).equals(day(t));
        if (!done) u.schedules.add(t);
        return code(0);
    }

    // ---- points and exchanges ----

    private void award(User u, String des, int delta, int dailyMax, long time) {
        int today = 0;
        for (Point p : u.points) if (p.des.equals(des) && day(p.time).equals(day(time))) today++;
        if (dailyMax > 0 && today >= dailyMax) return;
        Point p = new Point();
        p.time = time;
        p.des = des;
        p.delta = delta;
        u.points.add(p);
    }

    private int points(User u) {
        int sum = 0;
        for (Point p : u.points) sum += p.delta;
        return sum;
    }

    private Object pointDetail(User u) {
        List<Point> sorted = new ArrayList<>(u.points);
        sorted.sort((x, y) -> Long.compare(y.time, x.time));
        List<Object> out = new ArrayList<>();
        for (Point p : sorted) out.add(m("date", day(p.time), "des", p.des, "point", (p.delta > 0 ? "+" : "") + p.delta + "分"));
        return ok(out);
    }

    private Object exchange(Req r, User u) {
        JsonObject b = r.obj();
        JsonArray list = b.has("list") ? b.getAsJsonArray("list") : new JsonArray();
        List<Object> items = new ArrayList<>();
        int total = 0;
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            JsonObject want = o.has("prize") ? o.getAsJsonObject("prize") : o;
            JsonObject prize = null;
            for (JsonElement p : prizes) if (s(p.getAsJsonObject(), "_id").equals(s(want, "id", "_id"))) prize = p.getAsJsonObject();
            int num = (int) lead(s(want, "num"));
            if (prize == null || num <= 0) return code(-2);
            total += prize.get("prizeMoney").getAsInt() * num;
            items.add(m("_id", s(prize, "_id"), "prizeName", s(prize, "prizeName"), "prizeImage", s(prize, "prizeImage"),
                    "prizeMoney", prize.get("prizeMoney").getAsInt(), "num", num));
        }
        if (items.isEmpty() || total > points(u)) return code(-2);
        long t = now();
        JsonElement address = b.has("useraddress") ? b.get("useraddress") : b.get("userAddress");
        u.exchanges.add(m("user_id", u.uid, "time", "" + t, "pointNeeded", total, "userAddress", address, "list", items));
        award(u, "兑换奖品", -total, 0, t);
        return code(0);
    }

    // ---- friends ----

    private Object findFriend(Req r, String phone) {
        User f = findUser(phone);
        return f == null ? code(-2) : ok(m("user_id", f.uid, "nickname", f.nickname, "headimageurl", abs(r, f.head)));
    }

    private Object applyFriend(Req r, User u, User t) {
        if (t == null || t == u) return code(-2);
        JsonObject b = r.obj();
        String rel = or(s(b, "relationship"), "朋友");
        Link mine = u.links.get(t.uid), theirs = t.links.get(u.uid);
        if (mine != null && mine.state == 2) {
            mine.state = 0;
            mine.relationship = rel;
            theirs.state = 0;
        } else if (mine == null || mine.state != 0) {
            String back = rel;
            for (String row : RELATIONS.split(";")) {
                String[] c = row.split(",");
                if (c[0].equals(rel)) back = "女".equals(s(b, "gender")) ? c[2] : c[1];
            }
            u.links.put(t.uid, new Link(1, rel));
            t.links.put(u.uid, new Link(2, back));
        }
        return code(0);
    }

    private Object friends(Req r, User u) {
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, Link> e : u.links.entrySet()) {
            User f = users.get(e.getKey());
            out.add(m("guest", f.uid, "nickname", f.nickname, "headimageurl", abs(r, f.head),
                    "relationship", e.getValue().relationship, "state", e.getValue().state));
        }
        return ok(out);
    }

    private Object friendAction(User u, String op, User f) {
        Link mine = f == null ? null : u.links.get(f.uid);
        if (mine == null || (op.equals("ignoreapply") ? mine.state != 1 : !op.equals("friend") && mine.state != 2)) return code(-2);
        if (op.equals("acceptfriend")) {
            mine.state = 0;
            f.links.get(u.uid).state = 0;
        } else {
            u.links.remove(f.uid);
            f.links.remove(u.uid);
        }
        return code(0);
    }

    private Object registered(Req r) {
        JsonObject b = r.obj();
        List<Object> out = new ArrayList<>();
        for (JsonElement e : b.has("accounts") ? b.getAsJsonArray("accounts") : new JsonArray()) {
            String account = s(e.getAsJsonObject(), "account");
            User f = findUser(account);
            if (f != null) out.add(m("account", account, "user_id", f.uid, "nickname", f.nickname, "headimageurl", abs(r, f.head)));
        }
        return ok(out);
    }

    // ---- content and the rest ----

    private Object essay(String id) {
        for (JsonElement e : articles) if (s(e.getAsJsonObject(), "_id").equals(id)) return ok(e);
        return code(-2);
    }

    private Object videoList(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : limit(videos, r.q("limit"))) out.add(absolute(r, e.getAsJsonObject(), "imgurl", "videourl"));
        return ok(out);
    }

    private Object videoDial(Req r, User u) {
        JsonObject b = r.obj();
        u.videoLog.add(m("videoname", s(b, "videoname"), "videoduration", s(b, "videoduration"), "time", now()));
        return code(0);
    }

    private Object weather(Req r) {
        JsonElement city = weather.get(or(r.q("cityname"), ""));
        if (city == null) return code(-2);
        Calendar c = Calendar.getInstance();
        Map<String, Object> data = new LinkedHashMap<>();
        for (String key : new String[]{"today", "tomorrow"}) {
            JsonObject d = city.getAsJsonObject().getAsJsonObject(key).deepCopy();
            d.addProperty("week", WEEK[c.get(Calendar.DAY_OF_WEEK) - 1]);
            data.put(key, d);
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return ok(data);
    }

    private Object firmware(Req r) {
        JsonElement latest = firmware.get(or(r.q("dn"), ""));
        String current = or(r.q("version"), "");
        if (latest == null || current.isEmpty() || current.compareTo(s(latest.getAsJsonObject(), "updatedV")) >= 0) return code(0);
        return ok(absolute(r, latest.getAsJsonObject(), "downloadUrl"));
    }

    private Object addFeedback(Req r, User u) {
        Map<String, Object> f = m("user_id", u.uid, "time", now());
        for (Map.Entry<String, JsonElement> e : r.obj().entrySet()) f.put(e.getKey(), e.getValue());
        feedback.add(f);
        return code(0);
    }

    // ---- helpers ----

    private User newUser() {
        User u = new User();
        u.uid = newId();
        users.put(u.uid, u);
        return u;
    }

    private User findUser(String phone) {
        if (phone == null) return null;
        for (User u : users.values()) if (phone.equals(u.account) || phone.equals(u.phone)) return u;
        return null;
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    private static Map<String, Object> code(int code) {
        return m("code", code);
    }

    private static Map<String, Object> ok(Object data) {
        return m("code", 0, "data", data);
    }

    private static String s(JsonObject o, String... keys) {
        for (String k : keys) {
            JsonElement e = o.get(k);
            if (e != null && !e.isJsonNull()) return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        return null;
    }

    private static String or(String value, String fallback) {
        return value != null ? value : fallback;
    }

    private static List<String> strings(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsString());
        return out;
    }

    /** The leading digits of a value as a number ("1450000000.5", "0?limit=0", "100%"); 0 when there are none. */
    private static long lead(String value) {
        long n = 0;
        for (int i = 0; value != null && i < value.length() && Character.isDigit(value.charAt(i)); i++) n = n * 10 + (value.charAt(i) - '0');
        return n;
    }

    private static JsonArray limit(JsonArray all, String limit) {
        int n = (int) lead(limit);
        if (n <= 0 || n >= all.size()) return all;
        JsonArray out = new JsonArray();
        for (int i = 0; i < n; i++) out.add(all.get(i));
        return out;
    }

    private static JsonArray limit(List<?> all, String limit) {
        return limit(GSON.toJsonTree(all).getAsJsonArray(), limit);
    }

    private static <T> List<T> reversed(List<T> list) {
        List<T> out = new ArrayList<>(list);
        Collections.reverse(out);
        return out;
    }

    private static String abs(Req r, String path) {
        return path != null && path.startsWith("/") ? r.base + path : path;
    }

    private static JsonObject absolute(Req r, JsonObject o, String... keys) {
        JsonObject copy = o.deepCopy();
        for (String k : keys) copy.addProperty(k, abs(r, s(o, k)));
        return copy;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String day(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 24);
    }

    private static Map<String, String> form(String text) {
        Map<String, String> out = new LinkedHashMap<>();
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            out.putIfAbsent(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
        }
        return out;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonElement load(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(DATA, name).toPath()), StandardCharsets.UTF_8));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String type(String path) {
        if (path.endsWith(".png")) return "image/png";
        if (path.endsWith(".html")) return "text/html; charset=utf-8";
        if (path.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }
}
