/*
 * Stand-in for the app's /mbph backend and for the weather-alarm file service, which cannot be had.
 * One small HTTP server on 127.0.0.1: it keeps in memory what the app posts (work points, punch
 * records, education records with their photos, feedback, sessions), checks the login and answers
 * from that store. Seed data (employees, dictionaries, work areas) comes from seed.json.
 * Weather: /data_cache/szWeather/szAlarmHistory/szAlarm<yyyyM>.json is served from a folder.
 */
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BackendServer {
    static final String COOKIE = "JSESSIONID";
    static final int PAGE_SIZE = 10;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    static class Employee {
        String id, loginAccount, loginPassword, name, sex, age, idCard, mobileNum;
    }

    static class Seed {
        List<Employee> employees = new ArrayList<>();
        Map<String, List<Map<String, Object>>> dicts = new HashMap<>();
        List<Map<String, Object>> workAreas = new ArrayList<>();
    }

    static class WorkPoint {
        String id, name, radius, cameraCode, createTime;
        double longitude, latitude;
        boolean cameraBound = true, ing = true;
        Employee creator;
    }

    static class PunchRecord {
        String id, startTime, endTime;
        WorkPoint point;
        Employee employee, operator;
        double startLng, startLat, endLng, endLat;
    }

    static class BqEdu {
        String id, workPointsId, place, content, peoplesCount, createTime;
        double lng, lat;
        Employee creator;
        List<StoredFile> files = new ArrayList<>();
    }

    static class StoredFile {
        String id, name;
        byte[] bytes;
    }

    static class Feedback {
        String id, type, message, createTime;
        Employee employee, person;
    }

    /** One request: its parameters from query, form or multipart body, and the uploaded files. */
    static class Params {
        final Map<String, String> values = new HashMap<>();
        final List<StoredFile> files = new ArrayList<>();

        String get(String name) {
            String v = values.get(name);
            return v == null ? "" : v.trim();
        }
    }

    private final HttpServer server;
    private final File weatherDir;
    private final Seed seed;
    private final Map<String, Employee> sessions = new HashMap<>();
    private final List<WorkPoint> workPoints = new ArrayList<>();
    private final List<PunchRecord> punchRecords = new ArrayList<>();
    private final List<BqEdu> educations = new ArrayList<>();
    private final List<StoredFile> files = new ArrayList<>();
    private final List<Feedback> feedbacks = new ArrayList<>();
    private int nextId = 1;

    private BackendServer(HttpServer server, File weatherDir, Seed seed) {
        this.server = server;
        this.weatherDir = weatherDir;
        this.seed = seed;
    }

    public static BackendServer start(int port, File weatherDir) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        final BackendServer backend = new BackendServer(http, weatherDir, loadSeed());
        http.createContext("/", exchange -> backend.handle(exchange));
        http.start();
        return backend;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File weather = new File(args.length > 1 ? args[1] : "stubs/backend/weather");
        BackendServer backend = start(port, weather);
        System.out.println("Backend stand-in at http://127.0.0.1:" + backend.getPort() + " (weather files from "
                + weather.getAbsolutePath() + ")");
    }

    static Seed loadSeed() throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("/seed.json");
        if (in == null) {
            in = new FileInputStream("stubs/backend/data/seed.json");
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return GSON.fromJson(reader, Seed.class);
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/data_cache/szWeather/szAlarmHistory/")) {
                serveWeather(ex, path.substring(path.lastIndexOf('/') + 1));
            } else if (path.startsWith("/mbph/n/file/")) {
                serveFile(ex, path.substring("/mbph/n/file/".length()));
            } else if (path.startsWith("/mbph/n/") || path.startsWith("/mbph/y/")) {
                Params params = parseParams(ex, body);
                Employee user = sessions.get(cookie(ex));
                Object[] answer;
                if (path.startsWith("/mbph/y/") && user == null) {
                    answer = result(info(2202, "登录已失效，请重新登录"), new ArrayList<>());
                } else {
                    answer = route(ex, path.substring("/mbph/".length()), params, user);
                }
                Map<String, Object> envelope = new LinkedHashMap<>();
                envelope.put("info", answer[0]);
                envelope.put("item", answer[1]);
                send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private Object[] route(HttpExchange ex, String path, Params p, Employee user) {
        String[] seg = path.split("/");
        String call = seg.length > 2 ? seg[1] + "/" + seg[2] : path;
        String arg = seg.length > 3 ? seg[3] : "";
        if (path.equals("n/auth/login")) {
            return login(ex, p);
        } else if (!seg[0].equals("y")) {
            return fail(2404, "接口不存在：" + path);
        } else if (call.equals("employee/list")) {
            List<Object> list = new ArrayList<>();
            for (Employee e : seed.employees) {
                if (e.name.contains(p.get("userName"))) list.add(userJson(e));
            }
            return ok("查询成功", list);
        } else if (call.equals("dict/list")) {
            List<Map<String, Object>> dict = seed.dicts.get(arg);
            return ok("查询成功", dict == null ? new ArrayList<>() : dict);
        } else if (call.equals("workArea/list")) {
            return ok("查询成功", seed.workAreas);
        } else if (call.equals("workPoints/start")) {
            return startWork(p, user);
        } else if (call.equals("workPoints/ing")) {
            List<Object> list = new ArrayList<>();
            for (WorkPoint w : workPoints) {
                if (w.ing) list.add(workPointJson(w));
            }
            return ok("当前有" + list.size() + "个工点正在施工", list);
        } else if (call.equals("workPoints/myCreateIng")) {
            List<Object> list = new ArrayList<>();
            for (WorkPoint w : workPoints) {
                if (w.ing && w.creator == user) list.add(map("id", w.id, "name", w.name));
            }
            return ok("查询成功", list);
        } else if (call.equals("workPoints/myPunchCard")) {
            List<Object> list = new ArrayList<>();
            for (int i = workPoints.size() - 1; i >= 0; i--) {
                WorkPoint w = workPoints.get(i);
                if (p.get("type").equals("all") || w.creator == user) list.add(dynamicJson(w));
            }
            return ok("查询成功", page(list, p.get("page")));
        } else if (call.equals("workPoints/cameraUnbind")) {
            WorkPoint w = findPoint(arg);
            if (w == null) return fail(2404, "工点不存在");
            w.cameraBound = false;
            w.ing = false;
            return ok("解绑成功", new ArrayList<>());
        } else if (call.equals("punchCard/start")) {
            return punchStart(p, user);
        } else if (call.equals("punchCard/end")) {
            return punchEnd(p);
        } else if (call.equals("punchCard/check")) {
            Employee worker = findCard(p.get("qrCodeInfo"));
            return worker != null && openRecord(worker) != null
                    ? ok("有未下班的打卡记录", new ArrayList<>()) : fail(2001, "没有未下班的打卡记录");
        } else if (call.equals("punchCard/sbRecord") || call.equals("punchCard/xbRecord")) {
            boolean end = call.endsWith("xbRecord");
            List<Object> list = new ArrayList<>();
            for (PunchRecord r : punchRecords) {
                if (r.point.id.equals(arg) && (!end || r.endTime != null)) {
                    list.add(map("id", r.id, "name", r.employee.name, "sex", r.employee.sex, "age", r.employee.age,
                            "workStartTime", r.startTime, "workEndTime", r.endTime,
                            "time", end ? r.endTime : r.startTime));
                }
            }
            return ok("查询成功", list);
        } else if (call.equals("bqEdu/create")) {
            return createEducation(p, user);
        } else if (call.equals("bqEdu/view")) {
            return viewEducation(ex, arg);
        } else if (call.equals("salaryFB/submit")) {
            Feedback f = new Feedback();
            f.id = newId();
            f.type = p.get("type");
            f.message = p.get("message");
            f.createTime = now();
            f.employee = user;
            if (!p.get("userName").isEmpty()) {
                f.person = new Employee();
                f.person.name = p.get("userName");
                f.person.age = p.get("age");
                f.person.idCard = p.get("idCard");
            }
            feedbacks.add(f);
            return ok("提交成功", feedbackJson(f));
        } else if (call.equals("salaryFB/myRecord")) {
            List<Object> list = new ArrayList<>();
            for (int i = feedbacks.size() - 1; i >= 0; i--) {
                if (feedbacks.get(i).employee == user) list.add(feedbackJson(feedbacks.get(i)));
            }
            return ok("查询成功", page(list, arg));
        }
        return fail(2404, "接口不存在：" + path);
    }

    private Object[] login(HttpExchange ex, Params p) {
        for (Employee e : seed.employees) {
            if (e.loginAccount.equals(p.get("loginAccount")) && e.loginPassword.equals(p.get("loginPassword"))) {
                String token = UUID.randomUUID().toString().replace("-", "");
                sessions.put(token, e);
                ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + token + "; Path=/; HttpOnly");
                Map<String, Object> info = info(2100, "登录成功");
                info.put("obj", userJson(e));
                return result(info, new ArrayList<>());
            }
        }
        return fail(2101, "账号或密码错误");
    }

    private Object[] startWork(Params p, Employee user) {
        String camera = p.get("cameraCode");
        if (camera.isEmpty()) return fail(2001, "摄像头编号不能为空");
        for (WorkPoint w : workPoints) {
            if (w.ing && w.cameraBound && w.cameraCode.equals(camera)) {
                Map<String, Object> info = info(2401, "该摄像头正在使用中");
                info.put("obj", userJson(w.creator));
                return result(info, new ArrayList<>());
            }
        }
        WorkPoint w = new WorkPoint();
        w.id = newId();
        w.name = p.get("name");
        w.longitude = number(p.get("longitude"));
        w.latitude = number(p.get("latitude"));
        w.cameraCode = camera;
        w.radius = p.get("radiusStr");
        w.creator = user;
        w.createTime = now();
        workPoints.add(w);
        return ok("开工成功", workPointJson(w));
    }

    private Object[] punchStart(Params p, Employee user) {
        Employee worker = findCard(p.get("qrCodeInfo"));
        if (worker == null) return fail(2404, "未找到该人员");
        double lng = number(p.get("workStartLongitude")), lat = number(p.get("workStartLatitude"));
        WorkPoint target = null;
        for (WorkPoint w : workPoints) {
            if (w.ing && w.creator == user && (target == null
                    || distance(w, lng, lat) <= distance(target, lng, lat))) {
                target = w;
            }
        }
        if (target == null) return fail(2001, "您没有正在施工的工点");
        if (openRecord(worker) != null) return fail(2001, worker.name + "已上班打卡，尚未下班");
        PunchRecord r = new PunchRecord();
        r.id = newId();
        r.point = target;
        r.employee = worker;
        r.operator = user;
        r.startTime = now();
        r.startLng = lng;
        r.startLat = lat;
        punchRecords.add(r);
        return punchResult("上班打卡成功", r);
    }

    private Object[] punchEnd(Params p) {
        Employee worker = findCard(p.get("qrCodeInfo"));
        if (worker == null) return fail(2404, "未找到该人员");
        PunchRecord r = openRecord(worker);
        if (r == null) return fail(2001, worker.name + "没有上班打卡记录");
        r.endTime = now();
        r.endLng = number(p.get("workEndLongitude"));
        r.endLat = number(p.get("workEndLatitude"));
        return punchResult("下班打卡成功", r);
    }

    private Object[] punchResult(String message, PunchRecord r) {
        Map<String, Object> info = info(2000, message);
        info.put("name", r.employee.name);
        info.put("sex", r.employee.sex);
        info.put("age", r.employee.age);
        return result(info, map("id", r.id, "workPointsId", r.point.id, "workStartTime", r.startTime,
                "workEndTime", r.endTime));
    }

    private Object[] createEducation(Params p, Employee user) {
        if (findPoint(p.get("workPointsId")) == null) return fail(2404, "请选择工点");
        BqEdu b = new BqEdu();
        b.id = newId();
        b.workPointsId = p.get("workPointsId");
        b.place = p.get("place");
        b.content = p.get("content");
        b.peoplesCount = p.get("peoplesCount");
        b.lng = number(p.get("lng"));
        b.lat = number(p.get("lat"));
        b.creator = user;
        b.createTime = now();
        for (StoredFile f : p.files) {
            f.id = newId();
            files.add(f);
            b.files.add(f);
        }
        educations.add(b);
        return ok("提交成功", map("id", b.id));
    }

    private Object[] viewEducation(HttpExchange ex, String id) {
        BqEdu found = null;
        for (BqEdu b : educations) {
            if (b.workPointsId.equals(id)) found = b;
        }
        for (int i = 0; found == null && i < educations.size(); i++) {
            if (educations.get(i).id.equals(id)) found = educations.get(i);
        }
        if (found == null) return result(info(2404, "该工点没有班前教育记录"), new LinkedHashMap<>());
        List<Object> fileList = new ArrayList<>();
        for (StoredFile f : found.files) {
            fileList.add(map("id", f.id, "name", f.name,
                    "url", "http://" + ex.getRequestHeaders().getFirst("Host") + "/mbph/n/file/" + f.id));
        }
        return ok("查询成功", map("id", found.id, "workPointsId", found.workPointsId, "place", found.place,
                "content", found.content, "peoplesCount", found.peoplesCount, "lng", found.lng, "lat", found.lat,
                "createTime", found.createTime, "fileList", fileList));
    }

    private Map<String, Object> workPointJson(WorkPoint w) {
        return map("id", w.id, "name", w.name, "longitude", w.longitude, "latitude", w.latitude, "radius", w.radius,
                "sbPunchCount", count(w, false), "xbPunchCount", count(w, true), "createTime", w.createTime,
                "cameras", map("code", w.cameraCode));
    }

    private Map<String, Object> dynamicJson(WorkPoint w) {
        boolean educated = false;
        for (BqEdu b : educations) {
            educated |= b.workPointsId.equals(w.id);
        }
        return map("id", w.id, "name", w.name, "createTime", w.createTime, "employeeBO", map("name", w.creator.name),
                "statueStr", w.ing ? "施工中" : "已完工", "radius", w.radius, "sbPunchCount", count(w, false),
                "xbPunchCount", count(w, true), "education", educated ? "1" : "0",
                "educationStr", educated ? "已班前教育" : "未班前教育", "unbindCamera", w.cameraBound);
    }

    private static Map<String, Object> feedbackJson(Feedback f) {
        Employee e = f.person != null ? f.person : f.employee;
        return map("id", f.id, "type", f.type, "message", f.message, "createTime", f.createTime,
                "employee", map("userName", e.name, "age", e.age, "idCard", e.idCard,
                        "mobileNum", e.mobileNum));
    }

    private static Map<String, Object> userJson(Employee e) {
        return map("id", e.id, "loginAccount", e.loginAccount, "name", e.name, "sex", e.sex, "age", e.age,
                "idCard", e.idCard, "mobileNum", e.mobileNum);
    }

    private String count(WorkPoint w, boolean ended) {
        int n = 0;
        for (PunchRecord r : punchRecords) {
            if (r.point == w && (!ended || r.endTime != null)) n++;
        }
        return String.valueOf(n);
    }

    private WorkPoint findPoint(String id) {
        for (WorkPoint w : workPoints) {
            if (w.id.equals(id)) return w;
        }
        return null;
    }

    /** The worker named by the card= value of a scanned QR string, or by the whole string. */
    private Employee findCard(String qrCodeInfo) {
        String card = qrCodeInfo;
        int at = card.indexOf("card=");
        if (at >= 0) {
            card = card.substring(at + 5);
            if (card.indexOf('&') >= 0) card = card.substring(0, card.indexOf('&'));
        }
        for (Employee e : seed.employees) {
            if (e.loginAccount.equals(card.trim())) return e;
        }
        return null;
    }

    private PunchRecord openRecord(Employee worker) {
        for (PunchRecord r : punchRecords) {
            if (r.employee == worker && r.endTime == null) return r;
        }
        return null;
    }

    private static double distance(WorkPoint w, double lng, double lat) {
        return (w.longitude - lng) * (w.longitude - lng) + (w.latitude - lat) * (w.latitude - lat);
    }

    private static List<Object> page(List<Object> list, String page) {
        int n = Math.max(1, (int) number(page.isEmpty() ? "1" : page));
        int from = Math.min(list.size(), (n - 1) * PAGE_SIZE);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + PAGE_SIZE)));
    }

    private String newId() {
        return String.valueOf(nextId++);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, Object> info(int code, String message) {
        return map("code", code, "codeMessage", message);
    }

    private static Object[] result(Map<String, Object> info, Object item) {
        return new Object[]{info, item};
    }

    private static Object[] ok(String message, Object item) {
        return result(info(2000, message), item);
    }

    private static Object[] fail(int code, String message) {
        return result(info(code, message), new ArrayList<>());
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    private void serveWeather(HttpExchange ex, String name) throws IOException {
        File file = new File(weatherDir, name);
        if (!name.matches("szAlarm\\d{5,6}\\.json") || !file.isFile()) {
            send(ex, 404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        try (InputStream in = new FileInputStream(file)) {
            send(ex, 200, "application/json;charset=UTF-8", readAll(in));
        }
    }

    private void serveFile(HttpExchange ex, String id) throws IOException {
        for (StoredFile f : files) {
            if (f.id.equals(id)) {
                String type = URLConnection.guessContentTypeFromName(f.name);
                send(ex, 200, type == null ? "application/octet-stream" : type, f.bytes);
                return;
            }
        }
        send(ex, 404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static String cookie(HttpExchange ex) {
        List<String> headers = ex.getRequestHeaders().get("Cookie");
        if (headers != null) {
            for (String header : headers) {
                for (String part : header.split(";")) {
                    String[] kv = part.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals(COOKIE)) return kv[1];
                }
            }
        }
        return "";
    }

    private static Params parseParams(HttpExchange ex, byte[] body) {
        Params p = new Params();
        parseForm(ex.getRequestURI().getRawQuery(), p.values);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        // As in a servlet container, only multipart/form-data carries form fields and files.
        if (type.toLowerCase().startsWith("multipart/form-data")) {
            parseMultipart(body, type, p);
        } else if (body.length > 0 && !type.toLowerCase().startsWith("multipart/")) {
            parseForm(new String(body, StandardCharsets.UTF_8), p.values);
        }
        return p;
    }

    private static void parseForm(String form, Map<String, String> values) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            values.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    /** A multipart/form-data body: parts named `file` (or carrying a filename) are files, the rest values. */
    private static void parseMultipart(byte[] body, String contentType, Params p) {
        int at = contentType.indexOf("boundary=");
        if (at < 0) return;
        String boundary = contentType.substring(at + 9).split(";")[0].trim().replace("\"", "");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delimiter, start);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
            String name = headerParam(headers, "name"), fileName = headerParam(headers, "filename");
            if (fileName != null || "file".equals(name)) {
                StoredFile f = new StoredFile();
                f.name = fileName == null ? "file" : fileName;
                f.bytes = content;
                p.files.add(f);
            } else if (name != null) {
                p.values.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerParam(String headers, String param) {
        for (String part : headers.split("[;\r\n]")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && kv[0].trim().equalsIgnoreCase(param)) return kv[1].trim().replace("\"", "");
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
