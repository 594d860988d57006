/*
 * Stand-in for the app's server (the wolf/index/v1/ API, its images, zips and web pages), which can't be had.
 * Serves the categories and wallpaper sets of data/wolf.json, keeps users, counts and feedback in memory,
 * builds each set's zip from its images on request. Data folder: stubs/server/data (property "stubserver.data").
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StubServer {

    public static final int DAILY_DOWNLOADS = 3;
    public static final int VIDEO_DOWNLOADS = 3;

    /** Sent as data.enableAds by checkVersion. */
    public static volatile boolean enableAds = Boolean.parseBoolean(System.getProperty("stubserver.enableAds", "false"));
    /** The server's newest version; the app's own is 1. */
    public static volatile int versionCode = Integer.parseInt(System.getProperty("stubserver.versionCode", "2"));

    /** While set, zip downloads fail (404). */
    public static volatile boolean failZips = false;

    private static StubServer running;

    public static class Feedback {
        public final String userId;
        public final String content;

        Feedback(String userId, String content) {
            this.userId = userId;
            this.content = content;
        }
    }

    /** Feedback received, oldest first. */
    public final List<Feedback> feedbacks = new CopyOnWriteArrayList<Feedback>();
    public final int port;

    static class Category {
        long categoryId;
        String categoryName;
        List<Item> items;
    }

    static class Item {
        long id;
        String name;
        int starNum;
        int lookNum;
        String thumb;
        List<String> images;
    }

    static class User {
        int id;
        int leftTimes;
        String day;
        String token;
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final File dataDir;
    private final Map<String, List<Category>> sets;
    private final Map<Long, Item> items = new HashMap<Long, Item>();
    private final Map<Long, Category> categories = new HashMap<Long, Category>();
    private final Map<String, User> usersByDevice = new HashMap<String, User>();
    private final Map<String, User> usersById = new HashMap<String, User>();
    private final HttpServer server;

    public static synchronized StubServer start() {
        if (running == null) {
            try {
                running = new StubServer(Integer.parseInt(System.getProperty("stubserver.port", "18090")),
                        new File(System.getProperty("stubserver.data", "stubs/server/data")));
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return running;
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println("StubServer on " + start().baseUrl());
        Thread.currentThread().join();
    }

    private StubServer(int port, File dataDir) throws IOException {
        this.port = port;
        this.dataDir = dataDir;
        Reader reader = new InputStreamReader(Files.newInputStream(new File(dataDir, "wolf.json").toPath()), "UTF-8");
        try {
            sets = gson.fromJson(reader, new TypeToken<Map<String, List<Category>>>() { }.getType());
        } finally {
            reader.close();
        }
        for (List<Category> set : sets.values()) {
            for (Category c : set) {
                categories.put(c.categoryId, c);
                for (Item item : c.items) {
                    items.put(item.id, item);
                }
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port + "/";
    }

    public synchronized int starNum(long itemId) {
        return items.get(itemId).starNum;
    }

    public synchronized int lookNum(long itemId) {
        return items.get(itemId).lookNum;
    }

    /** Downloads left today for the user of this device (null means no deviceId); -1 if there is no such user. */
    public synchronized int leftTimes(String deviceId) {
        User u = usersByDevice.get(deviceId == null ? "" : deviceId);
        return u == null ? -1 : todays(u).leftTimes;
    }

    private synchronized void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/wolf/index/v1/")) {
                Map<String, Object> answer = api(path.substring("/wolf/index/v1/".length()), readForm(ex));
                if (answer != null) {
                    send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes("UTF-8"));
                    return;
                }
            } else if (path.matches("/img/\\w+\\.png")) {
                File f = new File(dataDir, path.substring(1));
                if (f.isFile()) {
                    send(ex, 200, "image/png", Files.readAllBytes(f.toPath()));
                    return;
                }
            } else if (path.matches("/zip/set\\d+\\.zip") && !failZips) {
                Item item = items.get(Long.parseLong(path.substring("/zip/set".length(), path.length() - 4)));
                if (item != null) {
                    send(ex, 200, "application/zip", zip(item));
                    return;
                }
            } else if (path.equals("/about.html") || path.equals("/agreement.html") || path.equals("/privacy.html")) {
                send(ex, 200, "text/html; charset=utf-8", Files.readAllBytes(new File(dataDir, path.substring(1)).toPath()));
                return;
            }
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes("UTF-8"));
        } finally {
            ex.close();
        }
    }

    private Map<String, Object> api(String name, Map<String, String> f) {
        if (name.equals("index")) {
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            List<Category> set = sets.get("1".equals(f.get("isWolf")) ? "1" : "0");
            for (Category c : set) {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("categoryName", c.categoryName);
                m.put("categoryId", c.categoryId);
                m.put("list", new ArrayList<Object>());
                list.add(m);
            }
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("categories", list);
            return ok(data);
        }
        if (name.equals("indexList")) {
            // The category is looked up in the set that isWolf names.
            Category c = categories.get(parseLong(f.get("categoryId")));
            if (c != null && !sets.get("1".equals(f.get("isWolf")) ? "1" : "0").contains(c)) {
                c = null;
            }
            int page = Math.max(1, (int) parseLong(f.get("page")));
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (int i = (page - 1) * 10; c != null && i < c.items.size() && i < page * 10; i++) {
                Item item = c.items.get(i);
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("id", item.id);
                m.put("name", item.name);
                m.put("starNum", item.starNum);
                m.put("lookNum", item.lookNum);
                m.put("thumb", baseUrl() + "img/" + item.thumb + ".png");
                m.put("zip", baseUrl() + "zip/set" + item.id + ".zip");
                list.add(m);
            }
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("list", list);
            return ok(data);
        }
        if (name.equals("checkVersion")) {
            int server = versionCode;
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("title", "发现新版本 1." + server);
            data.put("desc", "1. 新增更多精美壁纸\n2. 修复已知问题");
            data.put("versionCode", server);
            data.put("hasNewVersion", server > parseLong(f.get("versionCode")));
            data.put("enableAds", enableAds);
            return ok(data);
        }
        if (name.equals("feedback")) {
            String userId = f.get("userId");
            String content = f.get("content");
            if (userId == null || !usersById.containsKey(userId)) {
                return answer("5020", "请重新登录", null);
            }
            if (content == null || content.trim().isEmpty()) {
                return answer("1001", "反馈内容不能为空", null);
            }
            feedbacks.add(new Feedback(userId, content));
            return ok(null);
        }
        if (!name.equals("userInfo") && !name.equals("like") && !name.equals("watch") && !name.equals("updateUserInfp")) {
            return null;
        }
        User u = user(f.get("deviceId"));
        Item item = items.get(parseLong(f.get("wolfImgId")));
        if (name.equals("like") && item != null) {
            item.starNum = Math.max(0, item.starNum + ("true".equals(f.get("like")) ? 1 : -1));
        }
        if (name.equals("watch") && item != null && "true".equals(f.get("watch"))) {
            item.lookNum++;
        }
        if (name.equals("updateUserInfp")) {
            if ("true".equals(f.get("isDownloadSuccess"))) {
                u.leftTimes = Math.max(0, u.leftTimes - 1);
            }
            if ("true".equals(f.get("showVideo"))) {
                u.leftTimes += VIDEO_DOWNLOADS;
            }
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("id", u.id);
        data.put("leftTimes", u.leftTimes);
        Map<String, Object> a = ok(data);
        a.put("userToken", u.token);
        return a;
    }

    private User user(String deviceId) {
        String key = deviceId == null ? "" : deviceId;
        User u = usersByDevice.get(key);
        if (u == null) {
            u = new User();
            u.id = 10001 + usersByDevice.size();
            u.token = UUID.randomUUID().toString().replace("-", "");
            usersByDevice.put(key, u);
            usersById.put(String.valueOf(u.id), u);
        }
        return todays(u);
    }

    /** A new day gives the user the daily downloads again. */
    private User todays(User u) {
        String today = LocalDate.now().toString();
        if (!today.equals(u.day)) {
            u.day = today;
            u.leftTimes = DAILY_DOWNLOADS;
        }
        return u;
    }

    private Map<String, Object> ok(Object data) {
        return answer("1000", "成功", data);
    }

    private Map<String, Object> answer(String code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("code", code);
        m.put("msg", msg);
        if (data != null) {
            m.put("data", data);
        }
        return m;
    }

    /** The set's images at the zip's top level. */
    private byte[] zip(Item item) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        for (String image : item.images) {
            zip.putNextEntry(new ZipEntry(image + ".png"));
            zip.write(Files.readAllBytes(new File(dataDir, "img/" + image + ".png").toPath()));
            zip.closeEntry();
        }
        zip.close();
        return bytes.toByteArray();
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static Map<String, String> readForm(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            body.write(buf, 0, n);
        }
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
