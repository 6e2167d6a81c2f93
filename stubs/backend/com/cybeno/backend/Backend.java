/*
 * The backend replacement: a small HTTP server standing in for the app's REST backend. It keeps
 * an in-memory store seeded from seed.json beside this folder, answers the paths the app's models
 * build (/api/<Name>?..., with any form values of a POST body) with the envelope {"status",
 * "message", "data"}, and serves the media files that the data names (/jeefw/...). The app reaches
 * it through the standard proxy setting (http.proxyHost/http.proxyPort). Run by itself:
 * java com.cybeno.backend.Backend [port].
 */
package com.cybeno.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Pattern;

public class Backend {
    static final File DIR = new File("stubs/backend");
    static final int PAGE_SIZE = 5;
    static final String MEDIA_PATH = "/jeefw/api/public/media/";
    static final String MEDIA = "http://203.0.113.1" + MEDIA_PATH;
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    /** "userId:postId" of each post a user keeps as a favourite. */
    private final Set<String> favourites = new HashSet<>();
    private final java.util.Random random = new java.util.Random();
    private final Gson gson = new Gson();
    private final HttpServer server;
    final JsonObject store;
    private final Map<String, Function<Map<String, String>, JsonObject>> routes = new HashMap<>();

    public Backend(int port) throws IOException {
        store = JsonParser.parseString(new String(Files.readAllBytes(new File(DIR, "seed.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        routes.put("SystemLogin", this::login);
        routes.put("ProfileInfo", q -> reply(true, "", store.get("school")));
        content("News", "news", "newId", "newsid");
        content("Action", "actions", "noticeId", "activeid");
        content("Teacher", "teachers", "teacherId", "teacherid");
        routes.put("RecipeList", q -> reply(true, "", store.get("recipes")));
        routes.put("Attendance", this::attendance);
        routes.put("AttendancePoint", this::attend);
        routes.put("IntegralExchange", q -> page(filter("exchanges", "UserId", q.get("userId"), false), q));
        content("Community", "posts", "communityId", "communityId");
        routes.put("CommunityList", this::feed);
        routes.put("ExpertList", this::feed);
        routes.put("Store", this::favourite);
        routes.put("PicturePost", this::upload);
        routes.put("CommunityPost", this::post);
        routes.put("ExpertPost", this::post);
        routes.put("RegistrationCode", q -> code("reg", q.get("phoneNumber"), first("users", "Phone", q.get("phoneNumber")) == null,
                "该手机号已注册"));
        routes.put("RegistrationPass", q -> checkCode("reg", q.get("phonenumber"), q.get("verification")));
        routes.put("RegistrationSave", this::register);
        routes.put("ResetCode", q -> code("reset", q.get("phonenumber"), first("users", "Phone", q.get("phonenumber")) != null,
                "该手机号未注册"));
        routes.put("ResetSave", this::reset);
        routes.put("PicModify", q -> set(item("users", json(q).get("UserId").getAsString()), "FaceUrl",
                json(q).get("UrlString").getAsString(), "头像已修改"));
        routes.put("UserName", q -> set(item("users", q.get("userId")), "Name", q.get("name"), "姓名已修改"));
        routes.put("UserPassword", this::password);
        routes.put("ChildList", this::children);
        routes.put("ChildDefault", this::defaultChild);
        routes.put("ChildAdd", this::child);
        routes.put("ChildModify", this::child);
        routes.put("NurseryList", q -> reply(true, "", store.get("nurseries")));
        routes.put("ClassList", q -> reply(true, "", filter("classes", "NurseryId", q.get("nurseryId"), false)));
        routes.put("ChildApplyClass", q -> apply(q.get("kidId"), item("classes", q.get("classId"))));
        routes.put("ChildClassModify", this::modifyClass);
        routes.put("IntegralSearch", this::mall);
        routes.put("IntegralInfo", q -> reply(item("goods", q.get("id")) != null, "", item("goods", q.get("id"))));
        routes.put("FeedBack", this::feedback);
        routes.put("Album", q -> reply(true, "", store.getAsJsonObject("albums").getAsJsonArray(q.get("userId"))));
        routes.put("RollPicList", q -> reply(true, "", store.getAsJsonObject("carousels").get(q.get("name"))));
        routes.put("VersionInfo", q -> reply(true, "", store.get("version")));
        library("PreSchool", "Preschool", "preschool", "preschoolId", "Theme");
        library("MedicalEducation", "MedicalEducation", "medical", "medId", "Theme");
        library("Story", "Story", "stories", "storyid", "StoryName");
        library("Cartoon", "Cartoon", "cartoons", "cartoonid", "Title");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        Backend backend = new Backend(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend replacement listening on 127.0.0.1:" + backend.getPort());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        int code = 200;
        String type = "application/json; charset=utf-8";
        if (path.startsWith("/api/") && routes.containsKey(path.substring(5))) {
            Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
            query.put("@body", new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
            query.put("@type", String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")));
            query.put("@token", String.valueOf(exchange.getRequestHeaders().getFirst("x-auth-token")));
            if (query.get("@type").startsWith("application/x-www-form-urlencoded")) {
                query.putAll(parse(query.get("@body")));
            }
            body = gson.toJson(routes.get(path.substring(5)).apply(query)).getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith(MEDIA_PATH) && media(path.substring(MEDIA_PATH.length()).split("/")[0]) != null) {
            body = media(path.substring(MEDIA_PATH.length()).split("/")[0]);
            type = "application/octet-stream";
        } else {
            code = 404;
            body = gson.toJson(reply(false, "not found: " + path, null)).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A media file by id (media/<id>[/1/<width>/<height>]): an upload, or a file of the media folder. */
    private byte[] media(String id) throws IOException {
        File file = new File(DIR, "media/" + id);
        return uploads.containsKey(id) ? uploads.get(id) : file.isFile() ? Files.readAllBytes(file.toPath()) : null;
    }

    static Map<String, String> parse(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    static JsonObject reply(boolean status, String message, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("message", message);
        reply.add("data", data);
        return reply;
    }

    /**
     * The five paths of one kind of content: <name>List (paged, by classid when given),
     * <name>Info, <name>Count (a like), <name>Comment and <name>Save (a comment).
     */
    private void content(String name, String collection, String infoKey, String commentKey) {
        routes.put(name + "List", q -> page(filter(collection, "ClassId", q.get("classid"), false), q));
        routes.put(name + "Info", q -> reply(item(collection, q.get(infoKey)) != null, "", item(collection, q.get(infoKey))));
        routes.put(name + "Count", q -> like(item(collection, q.get(infoKey))));
        routes.put(name + "Comment", q -> reply(true, "", comments(name, q.get(commentKey))));
        routes.put(name + "Save", q -> comment(name, item(collection, q.get(commentKey)), q));
    }

    /** Content in categories (<collection>Types), searched by title. */
    private void library(String name, String prefix, String collection, String key, String titleField) {
        content(name, collection, key, key);
        routes.put(prefix + "CategoryList", q -> reply(true, "", store.get(collection + "Types")));
        routes.put(prefix + "Search", q -> page(filter(collection, titleField, q.get("title"), true), q));
    }

    JsonArray filter(String collection, String field, String value, boolean contains) {
        JsonArray found = new JsonArray();
        for (JsonElement e : store.getAsJsonArray(collection)) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (value == null || (v != null && (contains ? v.getAsString().contains(value) : v.getAsString().equals(value)))) {
                found.add(e);
            }
        }
        return found;
    }

    static JsonObject page(JsonArray items, Map<String, String> q) {
        int page = Integer.parseInt(q.getOrDefault("page", "1"));
        JsonArray pre = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(items.size(), page * PAGE_SIZE); i++) {
            pre.add(items.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalpage", (items.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        data.add("pre", pre);
        return reply(true, "", data);
    }

    JsonObject item(String collection, String id) {
        return first(collection, "Id", id);
    }

    JsonObject first(String collection, String field, String value) {
        JsonArray found = filter(collection, field, value == null ? "" : value, false);
        return found.size() > 0 ? found.get(0).getAsJsonObject() : null;
    }

    private static JsonObject like(JsonObject item) {
        if (item == null) {
            return reply(false, "内容不存在", null);
        }
        int count = item.has("Count") ? item.get("Count").getAsInt() + 1 : 1;
        item.addProperty("Count", String.valueOf(count));
        JsonObject data = new JsonObject();
        data.addProperty("CountId", count);
        return reply(true, "点赞成功", data);
    }

    private JsonArray comments(String name, String id) {
        JsonObject all = store.getAsJsonObject("comments");
        if (!all.has(name + ":" + id)) {
            all.add(name + ":" + id, new JsonArray());
        }
        return all.getAsJsonArray(name + ":" + id);
    }

    private JsonObject comment(String name, JsonObject item, Map<String, String> q) {
        String content = q.get("content");
        if (item == null || content == null || content.trim().isEmpty()) {
            return reply(false, item == null ? "内容不存在" : "评论内容不能为空", null);
        }
        JsonObject user = item("users", q.get("userId"));
        JsonObject comment = new JsonObject();
        comment.addProperty("UserName", user == null ? "" : user.get("Name").getAsString());
        comment.addProperty("Content", content);
        comment.addProperty("CreateTime", now());
        JsonArray list = comments(name, item.get("Id").getAsString());
        list.add(comment);
        item.addProperty("Comment", String.valueOf(list.size()));
        return reply(true, "评论成功", null);
    }

    private JsonObject points(String userId) {
        JsonObject all = store.getAsJsonObject("points");
        if (!all.has(userId)) {
            JsonObject p = new JsonObject();
            p.addProperty("Point", "0");
            p.addProperty("TodayPoint", 0);
            p.addProperty("Day", "");
            all.add(userId, p);
        }
        JsonObject p = all.getAsJsonObject(userId);
        if (!p.get("Day").getAsString().equals(today())) {
            p.addProperty("TodayPoint", 0);
        }
        return p;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private JsonObject attendance(Map<String, String> q) {
        JsonArray data = new JsonArray();
        data.add(points(q.get("userId")));
        return reply(true, "", data);
    }

    /** Adds the day's sign-in points once a day. */
    private JsonObject attend(Map<String, String> q) {
        JsonObject p = points(q.get("userId"));
        if (p.get("Day").getAsString().equals(today())) {
            return reply(false, "今天已领过了，明天再来领吧！", null);
        }
        int add = Integer.parseInt(q.get("points"));
        int total = Integer.parseInt(p.get("Point").getAsString()) + add;
        p.addProperty("Point", String.valueOf(total));
        p.addProperty("TodayPoint", add);
        p.addProperty("Day", today());
        JsonObject data = new JsonObject();
        data.addProperty("CountId", total);
        return reply(true, "签到成功", data);
    }

    /** A page of one feed, each post marked (IsAlbum) when the asking user keeps it as a favourite. */
    private JsonObject feed(Map<String, String> q) {
        JsonArray posts = new JsonArray();
        for (JsonElement e : filter("posts", "Type", q.get("type"), false)) {
            JsonObject post = e.getAsJsonObject().deepCopy();
            post.addProperty("IsAlbum", favourites.contains(q.get("userId") + ":" + post.get("Id").getAsString()));
            posts.add(post);
        }
        return page(posts, q);
    }

    /** Keeps the post as the user's favourite, or lets it go when it already is one. */
    private JsonObject favourite(Map<String, String> q) {
        if (item("posts", q.get("communityId")) == null) {
            return reply(false, "内容不存在", null);
        }
        String key = q.get("userId") + ":" + q.get("communityId");
        boolean stored = !favourites.remove(key);
        if (stored) {
            favourites.add(key);
        }
        return reply(true, stored ? "收藏成功" : "取消收藏", null);
    }

    /** Keeps each file of a multipart upload and answers their addresses. */
    private JsonObject upload(Map<String, String> q) {
        String boundary = "--" + q.get("@type").substring(q.get("@type").indexOf("boundary=") + 9);
        JsonArray urls = new JsonArray();
        for (String part : q.get("@body").split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("filename=\"");
            if (head < 0 || name < 0 || name > head) {
                continue;
            }
            String fileName = part.substring(name + 10, part.indexOf('"', name + 10));
            String id = "upload" + (uploads.size() + 1) + fileName.substring(Math.max(0, fileName.lastIndexOf('.')));
            uploads.put(id, part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            urls.add(MEDIA + id);
        }
        JsonObject albums = store.getAsJsonObject("albums");
        if (!albums.has(q.get("@token"))) {
            albums.add(q.get("@token"), new JsonArray());
        }
        albums.getAsJsonArray(q.get("@token")).addAll(urls);
        return reply(urls.size() > 0, urls.size() > 0 ? "上传成功" : "没有文件", urls);
    }

    /** A new post (RequestWebBoBean): type 0 pictures, 1 audio, 2 video; classId is the list. */
    private JsonObject post(Map<String, String> q) {
        JsonObject bean = JsonParser.parseString(new String(q.get("@body").getBytes(StandardCharsets.ISO_8859_1),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject user = item("users", bean.get("userId").getAsString());
        JsonArray posts = store.getAsJsonArray("posts");
        JsonObject post = new JsonObject();
        post.addProperty("Id", String.valueOf(posts.size() + 1));
        post.addProperty("UserName", user.get("Name").getAsString());
        post.addProperty("FaceUrl", user.get("FaceUrl").getAsString());
        post.addProperty("IssueTime", now());
        post.addProperty("Content", bean.get("comment").getAsString());
        post.addProperty("Comment", 0);
        post.addProperty("Count", 0);
        post.addProperty("Type", bean.get("classId").getAsInt());
        post.addProperty("CommunityId", String.valueOf(posts.size() + 1));
        JsonArray ids = new JsonArray();
        for (JsonElement url : bean.getAsJsonArray("images")) {
            ids.add(url.getAsString().substring(MEDIA.length()));
        }
        int kind = bean.get("type").getAsInt();
        if (kind == 0) {
            post.add("UrlString", ids);
        } else if (ids.size() > 0) {
            JsonObject file = new JsonObject();
            file.addProperty("Type", kind);
            file.addProperty("UrlString", MEDIA + ids.get(0).getAsString());
            file.addProperty("Length", uploads.get(ids.get(0).getAsString()).length);
            file.addProperty("UrlName", ids.get(0).getAsString());
            post.add("FileUrlString", file);
        }
        JsonArray newest = new JsonArray();
        newest.add(post);
        newest.addAll(posts);
        store.add("posts", newest);
        return reply(true, "发布成功", null);
    }

    private static JsonObject json(Map<String, String> q) {
        return JsonParser.parseString(new String(q.get("@body").getBytes(StandardCharsets.ISO_8859_1),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static JsonObject set(JsonObject item, String field, String value, String message) {
        if (item == null || value == null || value.isEmpty()) {
            return reply(false, "内容不存在", null);
        }
        item.addProperty(field, value);
        return reply(true, message, null);
    }

    /** Makes a six-digit code for the phone and keeps it; no SMS is sent, so the log shows it. */
    private JsonObject code(String kind, String phone, boolean allowed, String refusal) {
        if (phone == null || phone.isEmpty() || !allowed) {
            return reply(false, phone == null || phone.isEmpty() ? "手机号不能为空" : refusal, null);
        }
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(kind + ":" + phone, code);
        System.out.println("[backend] " + kind + " code for " + phone + ": " + code);
        return reply(true, "验证码已发送", null);
    }

    public String lastCode(String kind, String phone) {
        return codes.get(kind + ":" + phone);
    }

    private JsonObject checkCode(String kind, String phone, String code) {
        boolean right = code != null && code.equals(codes.get(kind + ":" + phone));
        return reply(right, right ? "验证成功" : "验证码错误", null);
    }

    private JsonObject register(Map<String, String> q) {
        String phone = q.get("phonenumber");
        if (first("users", "Phone", phone) != null || !codes.containsKey("reg:" + phone)) {
            return reply(false, first("users", "Phone", phone) != null ? "该手机号已注册" : "请先获取验证码", null);
        }
        codes.remove("reg:" + phone);
        JsonObject user = new JsonObject();
        user.addProperty("Id", String.valueOf(store.getAsJsonArray("users").size() + 1));
        user.addProperty("Phone", phone);
        user.addProperty("Password", q.get("password"));
        user.addProperty("Name", q.get("username"));
        user.addProperty("FaceUrl", "");
        store.getAsJsonArray("users").add(user);
        return reply(true, "注册成功", null);
    }

    private JsonObject reset(Map<String, String> q) {
        JsonObject user = first("users", "Phone", q.get("phonenumber"));
        if (!checkCode("reset", q.get("phonenumber"), q.get("Verification")).get("status").getAsBoolean()) {
            return reply(false, "验证码错误", null);
        }
        if (user == null || !user.get("Name").getAsString().equals(q.get("name"))) {
            return reply(false, "姓名与账号不符", null);
        }
        codes.remove("reset:" + q.get("phonenumber"));
        return set(user, "Password", q.get("password"), "密码已重置");
    }

    private JsonObject password(Map<String, String> q) {
        JsonObject user = item("users", q.get("userId"));
        if (user == null || !user.get("Password").getAsString().equals(q.get("oldPassword"))) {
            return reply(false, "原密码错误", null);
        }
        return set(user, "Password", q.get("newPassword"), "密码已修改");
    }

    /** All of the user's children on one page: the app's children list sends no page and does not page. */
    private JsonObject children(Map<String, String> q) {
        JsonObject data = new JsonObject();
        data.addProperty("totalpage", 1);
        data.add("pre", filter("children", "ParentId", q.get("userId"), false));
        return reply(true, "", data);
    }

    private JsonObject defaultChild(Map<String, String> q) {
        for (JsonElement e : filter("children", "ParentId", q.get("userId"), false)) {
            e.getAsJsonObject().addProperty("Spare", e.getAsJsonObject().get("Id").getAsString().equals(q.get("kidId")) ? 1 : 0);
        }
        return reply(true, "已设为默认", null);
    }

    /** Adds (Id "0") or changes a child from a Kids body. */
    private JsonObject child(Map<String, String> q) {
        JsonObject kids = json(q);
        String name = kids.has("Name") ? kids.get("Name").getAsString() : "";
        if (name.isEmpty()) {
            return reply(false, "孩子姓名不能为空", null);
        }
        JsonObject child = item("children", kids.get("Id").getAsString());
        if ("0".equals(kids.get("Id").getAsString())) {
            child = new JsonObject();
            child.addProperty("Id", String.valueOf(store.getAsJsonArray("children").size() + 1));
            child.addProperty("ParentId", q.get("@token"));
            child.addProperty("Status", "0");
            child.addProperty("Spare", 0);
            store.getAsJsonArray("children").add(child);
        } else if (child == null) {
            return reply(false, "孩子不存在", null);
        }
        String birth = kids.has("BirthDate") ? kids.get("BirthDate").getAsString() : "";
        child.addProperty("Name", name);
        child.addProperty("FaceUrl", kids.has("FaceUrl") ? kids.get("FaceUrl").getAsString() : "");
        child.addProperty("Sex", kids.get("Sex").getAsBoolean());
        child.addProperty("BirthDate", birth);
        child.addProperty("Age", birth.length() >= 4 ? Integer.parseInt(today().substring(0, 4)) - Integer.parseInt(birth.substring(0, 4)) : 0);
        return reply(true, "保存成功", null);
    }

    private JsonObject apply(String kidId, JsonObject cls) {
        JsonObject child = item("children", kidId);
        if (child == null || cls == null) {
            return reply(false, child == null ? "孩子不存在" : "没有这个班级", null);
        }
        child.addProperty("Status", "1");
        child.addProperty("ClassId", cls.get("Id").getAsString());
        return reply(true, "申请已提交", null);
    }

    private JsonObject modifyClass(Map<String, String> q) {
        for (JsonElement n : filter("nurseries", "Name", q.get("nurseryName"), false)) {
            for (JsonElement c : filter("classes", "NurseryId", n.getAsJsonObject().get("Id").getAsString(), false)) {
                if (c.getAsJsonObject().get("Name").getAsString().equals(q.get("className"))) {
                    return apply(q.get("kidId"), c.getAsJsonObject());
                }
            }
        }
        return reply(false, "没有这个班级", null);
    }

    /** The points mall: goods by category, name and points range, sorted, a page at a time, and the user's points. */
    private JsonObject mall(Map<String, String> q) {
        JsonArray found = new JsonArray();
        int start = Integer.parseInt(q.getOrDefault("start", "0")), end = Integer.parseInt(q.getOrDefault("end", "0"));
        for (JsonElement e : filter("goods", "CommodityName", q.getOrDefault("goodsname", ""), true)) {
            JsonObject g = e.getAsJsonObject();
            int points = g.get("ExchangeIntegral").getAsInt();
            if (("0".equals(q.get("bigType")) || g.get("LargeClass").getAsString().equals(q.get("bigType")))
                    && ("0".equals(q.get("littleType")) || g.get("SmallClass").getAsString().equals(q.get("littleType")))
                    && (end == 0 || (points >= start && points <= end))) {
                found.add(g);
            }
        }
        // type: 0 / 10 by exchange count, 1 / 11 by points, 2 / 22 by shelf date; one digit is most
        // first, two digits least first. The sort is stable, so equal goods keep store order.
        String type = q.getOrDefault("type", "0");
        Comparator<JsonElement> order = type.endsWith("1")
                ? Comparator.comparingInt(g -> g.getAsJsonObject().get("ExchangeIntegral").getAsInt())
                : type.endsWith("2") ? Comparator.comparing(g -> g.getAsJsonObject().get("ShelvesTime").getAsString())
                : Comparator.comparingInt(g -> filter("exchanges", "CommodityName",
                        g.getAsJsonObject().get("CommodityName").getAsString(), false).size());
        found.asList().sort(type.length() == 1 ? order.reversed() : order);
        JsonObject data = page(found, q).getAsJsonObject("data");
        data.add("pointList", data.remove("pre"));
        data.addProperty("myPoint", Integer.parseInt(points(q.get("userId")).get("Point").getAsString()));
        return reply(true, "", data);
    }

    private JsonObject feedback(Map<String, String> q) {
        if (q.get("content") == null || q.get("content").trim().isEmpty()) {
            return reply(false, "反馈内容不能为空", null);
        }
        JsonObject f = new JsonObject();
        f.addProperty("UserId", q.get("userId"));
        f.addProperty("Content", q.get("content"));
        store.getAsJsonArray("feedback").add(f);
        return reply(true, "感谢您的反馈", null);
    }

    private JsonObject login(Map<String, String> q) {
        JsonObject u = first("users", "Phone", q.get("username"));
        if (u == null || !u.get("Password").getAsString().equals(q.get("password"))) {
            return reply(false, u == null ? "用户不存在" : "密码错误", null);
        }
        JsonObject data = u.deepCopy();
        data.remove("Password");
        return reply(true, "登录成功", data);
    }
}
