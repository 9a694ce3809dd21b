// Stand-in for the app's backend, which can't be had here: a small working replacement server on
// this machine. It answers the paths of network/ServiceAPI that the app's jobs use, keeps its state
// in memory, seeded from stubs/backend/data.json, and computes each answer from that state and the
// request: a token names the account, finished sections unlock the next ones, uploads are stored
// and served back, as are the placeholder pictures that the data names. Start it by hand with: mvn -q compile exec:java -Dexec.mainClass=backend.BackendServer
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BackendServer {

    public static final int PORT = 8686;

    private final HttpServer server;
    public final JsonObject data;
    private final long startedAt = System.currentTimeMillis();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> works = new HashMap<>();
    private final Map<String, Integer> clicks = new HashMap<>();
    public int visits;

    private BackendServer(int port) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        // The update package served: the package that the build made from the app's manifest and
        // resources (target/resources.ap_), when the build has made it.
        JsonObject update = data.getAsJsonObject("update");
        java.nio.file.Path built = java.nio.file.Paths.get(update.get("source").getAsString());
        files.put(update.get("file").getAsString(), java.nio.file.Files.isReadable(built)
                ? java.nio.file.Files.readAllBytes(built) : new byte[0]);
        // The pictures that the data names under /files/ (the QR code, the banners): plain
        // placeholders kept beside this file.
        List<JsonElement> pictures = new ArrayList<>();
        pictures.add(data.getAsJsonObject("customer").get("qrCodeUrl"));
        for (Map.Entry<String, JsonElement> position : data.getAsJsonObject("banners").entrySet()) {
            for (JsonElement banner : position.getValue().getAsJsonArray()) {
                pictures.add(banner.getAsJsonObject().get("picUrl"));
            }
        }
        for (JsonElement url : pictures) {
            String name = url.getAsString().substring(url.getAsString().indexOf("/files/") + "/files/".length());
            try (InputStream in = BackendServer.class.getResourceAsStream(name)) {
                files.put(name, readAll(in));
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        start(port);
        System.out.println("backend stand-in on http://127.0.0.1:" + port + "/ (accounts: tk-unpaid, tk-paid)");
    }

    /** The account's state, as later answers see it. */
    public JsonObject account(String token) {
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            if (e.getAsJsonObject().get("token").getAsString().equals(token)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = readAll(ex.getRequestBody());
        if (path.startsWith("/files/")) {
            byte[] file = files.get(path.substring("/files/".length()));
            send(ex, file == null ? 404 : 200, file == null ? new byte[0] : file, "application/octet-stream");
            return;
        }
        JsonObject answer;
        synchronized (this) {
            try {
                answer = answer(ex, path, body);
            } catch (RuntimeException e) {
                answer = error(500, "请求参数错误: " + e);
            }
        }
        send(ex, 200, answer.toString().getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
    }

    private JsonObject answer(HttpExchange ex, String path, byte[] body) {
        JsonObject request = body.length > 0 && body[0] == '{'
                ? JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject() : new JsonObject();
        if (path.equals("/system/app/user/oLoing")) {
            return oneClickLogin(request.get("loginToken").getAsString());
        }
        if (path.equals("/children/app/index/getAppUpdatePackage")) {
            JsonObject update = data.getAsJsonObject("update").deepCopy();
            update.addProperty("updateUrl", base(ex) + "files/" + update.get("file").getAsString());
            return ok(update);
        }
        boolean tokenInBody = path.endsWith("/judgeAddWeChat") || path.endsWith("/getUserPayStatus");
        String token = tokenInBody ? string(request, "token") : ex.getRequestHeaders().getFirst("token");
        JsonObject account = token == null ? null : account(token);
        if (account == null) {
            return error(401, "您当前未登录");
        }
        String[] parts = path.split("/");
        String last = parts[parts.length - 1];
        switch (path.replaceAll("/\\d+$", "/{id}").replaceAll("/addClicks/.*", "/addClicks/{id}")) {
            case "/children/app/sysParent/collectInfo":
                account.getAsJsonObject("child").addProperty("age", request.get("age").getAsInt());
                account.getAsJsonObject("child").addProperty("sex", request.get("sex").getAsInt());
                return ok();
            case "/children/app/index/getUserPayStatus":
                return ok(account.get("payStatus"));
            case "/children/app/sysParent/judgeAddWeChat":
                return ok(account.get("addWeChat"));
            case "/children/app/sysParent/getParentInfo":
                return parentInfo(account);
            case "/children/app/sysChildren/getChildInfo": {
                JsonObject child = parentInfo(account).getAsJsonObject("content").getAsJsonObject("child");
                child.addProperty("currentChild", true);
                JsonArray list = new JsonArray();
                list.add(child);
                JsonObject content = new JsonObject();
                content.addProperty("lastQuota", 0);
                content.add("list", list);
                JsonObject answer = ok();
                answer.add("content", content);
                return answer;
            }
            case "/children/app/sysParent/getCurrentChildrenAndParentId": {
                JsonObject ids = new JsonObject();
                ids.add("parentId", account.getAsJsonObject("parent").get("id"));
                ids.add("childId", account.getAsJsonObject("child").get("id"));
                return ok(ids);
            }
            case "/children/app/sysParentSetting/getParentSetting": {
                JsonObject setting = new JsonObject();
                setting.add("eyeshieldPattern", account.get("eyeshieldPattern"));
                JsonArray list = new JsonArray();
                list.add(setting);
                return ok(list);
            }
            case "/children/app/sysParentSetting/customerList/{id}":
                return ok(data.get("customer"));
            case "/children/app/banner/getBanner/{id}": {
                JsonElement list = data.getAsJsonObject("banners").get(last);
                return ok(list == null ? new JsonArray() : list);
            }
            case "/children/app/visitor/addVisitor":
                visits++;
                return ok();
            case "/children/app/index/getStage":
                return stages(account);
            case "/children/app/course/selectCourseListBySeriesId":
                return ok(courses(account, request.get("stageId").getAsInt()));
            case "/children/app/course/{id}":
                return ok();
            case "/children/app/courseSection/getSectionFinished/{id}":
                finish(account, Integer.parseInt(last), null);
                return ok();
            case "/children/app/courseSection/saveSectionFinished":
                finish(account, request.get("sectionId").getAsInt(), request.get("score").getAsInt());
                return ok();
            case "/children/app/courseSection/addClicks/{id}":
                clicks.merge(last, 1, Integer::sum);
                return ok(new JsonPrimitive(clicks.get(last)));
            case "/children/app/works/addWorks":
                works.put(token + ":" + request.get("courseId") + ":" + request.get("sectionId"), request.get("worksAddress").getAsString());
                return ok();
            case "/children/app/works/selectByCourseSection": {
                String address = works.get(token + ":" + request.get("courseId") + ":" + request.get("sectionId"));
                JsonObject work = new JsonObject();
                work.addProperty("worksAddress", address);
                return ok(address == null ? null : work);
            }
            case "/file/app/avaterUpload/oss-simple":
                return upload(ex, body);
            case "/children/app/liveCourseApply/addCourseApply":
                return courseApply(account, request.get("courseSectionId").getAsInt());
            case "/children/app/course/getStageCourseData":
                return growTree(account);
            case "/children/app/courseGifts/receive": {
                JsonObject gifts = account.has("gifts") ? account.getAsJsonObject("gifts") : new JsonObject();
                account.add("gifts", gifts);
                String course = request.get("courseId").getAsString();
                if (!gifts.has(course)) {
                    gifts.add(course, new JsonArray());
                }
                if (!gifts.getAsJsonArray(course).contains(request.get("positions"))) {
                    gifts.getAsJsonArray(course).add(request.get("positions"));
                }
                return growTree(account);
            }
            default:
                return error(404, "接口不存在: " + path);
        }
    }

    private JsonObject oneClickLogin(String loginToken) {
        JsonObject account = null;
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            if (e.getAsJsonObject().get("phone").getAsString().equals(loginToken)) {
                account = e.getAsJsonObject();
            }
        }
        if (account == null) {
            // A phone number seen for the first time registers a new, unpaid account.
            int n = data.getAsJsonArray("accounts").size() + 1;
            account = data.getAsJsonArray("accounts").get(0).getAsJsonObject().deepCopy();
            account.addProperty("token", "tk-" + loginToken);
            account.addProperty("phone", loginToken);
            account.getAsJsonObject("parent").addProperty("id", 10 + n);
            account.getAsJsonObject("child").addProperty("id", 20 + n);
            account.getAsJsonObject("child").addProperty("age", 0);
            account.add("finished", new JsonObject());
            data.getAsJsonArray("accounts").add(account);
        }
        JsonObject login = new JsonObject();
        login.add("token", account.get("token"));
        login.addProperty("firstTime", account.getAsJsonObject("child").get("age").getAsInt() == 0);
        return ok(login);
    }

    private JsonObject parentInfo(JsonObject account) {
        JsonObject child = account.getAsJsonObject("child").deepCopy();
        int done = 0;
        int total = 0;
        int seconds = 0;
        for (JsonElement c : data.getAsJsonArray("courses")) {
            for (JsonElement s : c.getAsJsonObject().getAsJsonArray("sections")) {
                total++;
                if (finished(account, s.getAsJsonObject())) {
                    done++;
                    seconds += s.getAsJsonObject().get("duration").getAsInt();
                }
            }
        }
        child.addProperty("classTime", seconds);
        child.addProperty("courseFinishRate", (total == 0 ? 0 : done * 100 / total) + "%");
        JsonObject content = new JsonObject();
        content.add("mobile", account.get("phone"));
        content.addProperty("needCollectInfo", child.get("age").getAsInt() == 0);
        content.add("addCustomer", account.get("addWeChat"));
        content.add("parent", account.get("parent"));
        content.add("child", child);
        JsonObject answer = ok();
        answer.add("content", content);
        answer.add("payStatus", account.get("payStatus"));
        return answer;
    }

    private JsonObject stages(JsonObject account) {
        JsonArray list = new JsonArray();
        int index = 0;
        for (JsonElement e : data.getAsJsonArray("stages")) {
            JsonObject stage = e.getAsJsonObject().deepCopy();
            int id = stage.get("id").getAsInt();
            stage.addProperty("payStatus", payStatus(account, id));
            stage.addProperty("studyStatus", stageDone(account, id) ? 1 : stageUnlocked(account, index) ? 0 : -1);
            stage.addProperty("courseNumber", stageCourses(id).size());
            list.add(stage);
            index++;
        }
        JsonArray groups = new JsonArray();
        groups.add(list);
        return ok(groups);
    }

    private JsonArray courses(JsonObject account, int stageId) {
        JsonArray list = new JsonArray();
        int stageIndex = stageIndex(stageId);
        boolean previousDone = true;
        for (JsonObject course : stageCourses(stageId)) {
            boolean unlocked = stageUnlocked(account, stageIndex) && previousDone;
            JsonObject answer = course.deepCopy();
            answer.remove("sections");
            JsonArray sections = new JsonArray();
            int read = 0;
            int score = 0;
            boolean current = unlocked;
            for (JsonElement s : course.getAsJsonArray("sections")) {
                JsonObject section = s.getAsJsonObject().deepCopy();
                section.remove("live");
                boolean done = finished(account, section);
                if (done) {
                    read++;
                    score += account.getAsJsonObject("finished").get(section.get("id").getAsString()).getAsInt();
                }
                section.addProperty("complete", done ? 1 : current ? 2 : 0);
                current &= done;
                sections.add(section);
            }
            answer.add("sectionRtnVoList", sections);
            answer.addProperty("sectionCount", sections.size());
            answer.addProperty("sectionRead", read);
            answer.addProperty("courseScore", score);
            answer.addProperty("purchaseOrNot", payStatus(account, stageId) == 0 ? 0 : 1);
            answer.addProperty("courseStatus", read == sections.size() ? 1 : unlocked ? 0 : -1);
            list.add(answer);
            previousDone = read == sections.size();
        }
        return list;
    }

    private JsonObject growTree(JsonObject account) {
        JsonArray stages = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("stages")) {
            JsonObject stage = e.getAsJsonObject();
            int stageId = stage.get("id").getAsInt();
            JsonArray list = new JsonArray();
            for (JsonElement c : courses(account, stageId)) {
                JsonObject course = c.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.add("courseId", course.get("id"));
                item.add("seriesId", stage.get("seriesId"));
                item.addProperty("stageId", stageId);
                item.add("status", course.get("courseStatus"));
                item.add("giftsNumber", course.get("giftsNumber"));
                JsonObject gifts = account.has("gifts") ? account.getAsJsonObject("gifts") : new JsonObject();
                item.add("receiveList", gifts.has(course.get("id").getAsString()) ? gifts.get(course.get("id").getAsString()) : new JsonArray());
                list.add(item);
            }
            JsonObject answer = new JsonObject();
            answer.add("stageName", stage.get("stageName"));
            answer.add("list", list);
            stages.add(answer);
        }
        return ok(stages);
    }

    /**
     * Status of a live section now: 0 no schedule, 5 not started and open to apply, 1 not started,
     * 2 on air (with the room to enter), 3 over.
     */
    private JsonObject courseApply(JsonObject account, int sectionId) {
        JsonObject live = section(sectionId).getAsJsonObject("live");
        JsonObject answer = new JsonObject();
        if (live == null) {
            answer.addProperty("status", 0);
            return ok(answer);
        }
        long start = startedAt + live.get("startMinutes").getAsLong() * 60000;
        long end = start + live.get("durationMinutes").getAsLong() * 60000;
        long now = System.currentTimeMillis();
        int status = now < start ? (live.get("applyOpen").getAsBoolean() ? 5 : 1) : now <= end ? 2 : 3;
        answer.addProperty("status", status);
        if (status == 2) {
            JsonObject child = account.getAsJsonObject("child");
            answer.add("roomId", live.get("roomId"));
            answer.add("userName", child.get("childName"));
            answer.add("userAvatar", child.get("avatar"));
            answer.add("userNumber", child.get("memberId"));
            answer.addProperty("sign", md5(live.get("roomId").getAsString() + ":" + child.get("memberId").getAsString()));
        }
        return ok(answer);
    }

    private JsonObject upload(HttpExchange ex, byte[] body) {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int headerEnd = text.indexOf("\r\n\r\n", text.indexOf(boundary)) + 4;
        int partEnd = text.indexOf("\r\n" + boundary, headerEnd);
        if (headerEnd < 4 || partEnd < 0) {
            return error(400, "没有文件");
        }
        Map<String, String> query = new HashMap<>();
        for (String pair : ex.getRequestURI().getQuery().split("&")) {
            query.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
        String name = query.get("key") + "-" + query.get("name");
        byte[] file = new byte[partEnd - headerEnd];
        System.arraycopy(body, headerEnd, file, 0, file.length);
        files.put(name, file);
        JsonObject content = new JsonObject();
        content.addProperty("path", base(ex) + "files/" + name);
        JsonObject answer = ok();
        answer.add("content", content);
        return answer;
    }

    /** Records a section as finished; a score already saved stays unless a new one is given. */
    private void finish(JsonObject account, int sectionId, Integer score) {
        JsonObject finished = account.getAsJsonObject("finished");
        if (score != null || !finished.has(String.valueOf(sectionId))) {
            finished.addProperty(String.valueOf(sectionId), score == null ? section(sectionId).get("point").getAsInt() : score);
        }
    }

    private boolean finished(JsonObject account, JsonObject section) {
        return account.getAsJsonObject("finished").has(section.get("id").getAsString());
    }

    private int payStatus(JsonObject account, int stageId) {
        if (account.getAsJsonArray("paidStages").contains(new JsonPrimitive(stageId))) {
            return 1;
        }
        return account.getAsJsonArray("trialStages").contains(new JsonPrimitive(stageId)) ? 2 : 0;
    }

    private boolean stageDone(JsonObject account, int stageId) {
        for (JsonObject course : stageCourses(stageId)) {
            for (JsonElement s : course.getAsJsonArray("sections")) {
                if (!finished(account, s.getAsJsonObject())) {
                    return false;
                }
            }
        }
        return true;
    }

    private boolean stageUnlocked(JsonObject account, int index) {
        JsonArray stages = data.getAsJsonArray("stages");
        return index == 0 || stageDone(account, stages.get(index - 1).getAsJsonObject().get("id").getAsInt());
    }

    private int stageIndex(int stageId) {
        JsonArray stages = data.getAsJsonArray("stages");
        for (int i = 0; i < stages.size(); i++) {
            if (stages.get(i).getAsJsonObject().get("id").getAsInt() == stageId) {
                return i;
            }
        }
        throw new IllegalArgumentException("stageId " + stageId);
    }

    private List<JsonObject> stageCourses(int stageId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement c : data.getAsJsonArray("courses")) {
            if (c.getAsJsonObject().get("stageId").getAsInt() == stageId) {
                list.add(c.getAsJsonObject());
            }
        }
        return list;
    }

    private JsonObject section(int sectionId) {
        for (JsonElement c : data.getAsJsonArray("courses")) {
            for (JsonElement s : c.getAsJsonObject().getAsJsonArray("sections")) {
                if (s.getAsJsonObject().get("id").getAsInt() == sectionId) {
                    return s.getAsJsonObject();
                }
            }
        }
        throw new IllegalArgumentException("sectionId " + sectionId);
    }

    private static JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        return answer;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject answer = ok();
        answer.add("data", data);
        return answer;
    }

    private static JsonObject error(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }

    private static String string(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : null;
    }

    private static String base(HttpExchange ex) {
        return "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
