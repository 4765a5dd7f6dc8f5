// Replacement for the school's server: HTTP on 127.0.0.1, the app's wire forms, dispatch by api_name.
package schoolserver;

import com.galretec.utils.ParentAppEncrypter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * One entry, /api/mapp4_v1.php (and /api/mapp4.php, the photo upload's script), reads the app's
 * wire forms: loopj's form field nskdata encrypted with ParentAppEncrypter (the reply is encrypted
 * back) or plain, RestHelper's and Volley's form field data, multipart with a data part and file
 * parts (Retrofit's upload too); Retrofit's JSON body posted to /API_NAME. Uploaded and seeded files
 * are served at /files/NAME, the fee pages at /pay/.
 * LivePositions, started and stopped with it, is its socket.io server ({socket} in replies).
 */
public final class SchoolServer {

    private static final String SEED = "schoolserver/seed.json";
    private static final Pattern NAME = Pattern.compile("(?:^|[;\\s])name\\s*=\\s*\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
    private static final Pattern FILENAME = Pattern.compile("filename\\s*=\\s*\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
    private static SchoolServer running;

    private final HttpServer http;
    private Store store;
    private final Map<String, ApiHandler> handlers = new HashMap<>();
    private final Path filesDir;
    private final String baseUrl;
    private final LivePositions live;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final ParentAppEncrypter encrypter = new ParentAppEncrypter();
    private int fileCount;

    /** Every API group registers its handlers here, one line each. */
    static void registerAll(Map<String, ApiHandler> handlers) {
        StartHandlers.register(handlers);
        FeeHandlers.register(handlers);
        TransportHandlers.register(handlers);
        LiveLearningHandlers.register(handlers);
        NoticeBoardHandlers.register(handlers);
        FeedbackHandlers.register(handlers);
        ClassroomHandlers.register(handlers);
        TimetableCalendarContactHandlers.register(handlers);
        NotificationHandlers.register(handlers);
        DailyNoticeHandlers.register(handlers);
        DiaryLibraryHandlers.register(handlers);
        LoungeHandlers.register(handlers);
    }

    /** Starts the server on 127.0.0.1:port (0 = a free port) with the seed beside this class. */
    public static String start(int port) throws IOException {
        return start(port, null);
    }

    /** As start(port), with seedFile (a path) instead when it is not null; returns "http://127.0.0.1:PORT/". */
    public static synchronized String start(int port, String seedFile) throws IOException {
        stop();
        running = new SchoolServer(port, new Store(readSeed(seedFile)));
        return running.baseUrl;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running.live.stop();
            running.deleteFiles();
            running = null;
        }
    }

    /** Reloads the running server's store from the seed (seedFile, or the shipped one), keeping its address. */
    public static synchronized void reset(String seedFile) throws IOException {
        running.store = new Store(readSeed(seedFile));
    }

    /** The running server's store (e.g. for a test to read an issued activation code), or null. */
    public static synchronized Store store() {
        return running == null ? null : running.store;
    }

    /** Usage: SchoolServer [port [seed.json]]; port 0 or none = a free port. */
    public static void main(String[] args) throws IOException {
        String url = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? args[1] : null);
        Runtime.getRuntime().addShutdownHook(new Thread(SchoolServer::stop));
        System.out.println("[school server] listening at " + url + " (the app reads it from -Dschool.api=" + url + ")");
    }

    private SchoolServer(int port, Store store) throws IOException {
        this.store = store;
        registerAll(handlers);
        filesDir = Files.createTempDirectory("school-server-files");
        for (JsonElement m : store.list("media")) {
            JsonObject media = m.getAsJsonObject();
            int rgb = Integer.parseInt(Store.str(media, "color").replace("#", ""), 16);
            Files.write(filesDir.resolve(safe(Store.str(media, "name"))), PlaceholderImage.png(rgb, 96));
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/api/mapp4_v1.php", this::api);
        http.createContext("/api/mapp4.php", this::api);
        http.createContext("/files/", this::file);
        http.createContext("/pay/", FeeHandlers::page);
        for (String name : handlers.keySet()) {
            http.createContext("/" + name, this::api); // Retrofit: BASE_URL1 + api name, a JSON body without api_name
        }
        http.createContext("/onlinetest", this::testPage);
        http.createContext("/readreceipts", this::receipt);
        // Requests are served side by side, so an upload whose body never ends holds only its own thread.
        http.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "school-server");
            thread.setDaemon(true);
            return thread;
        }));
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        live = new LivePositions();
    }

    private static String readSeed(String seedFile) throws IOException {
        if (seedFile != null) {
            return Files.readString(Paths.get(seedFile));
        }
        try (InputStream in = SchoolServer.class.getClassLoader().getResourceAsStream(SEED)) {
            if (in != null) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        return Files.readString(Paths.get("stubs/server", SEED));
    }

    private void api(HttpExchange ex) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        List<ApiRequest.Upload> uploads = new ArrayList<>();
        readForm(ex.getRequestURI().getRawQuery(), fields);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.toLowerCase().startsWith("multipart/")) {
            readMultipart(body, boundary(type), fields, uploads);
        } else if (type.toLowerCase().contains("x-www-form-urlencoded")) {
            readForm(new String(body, StandardCharsets.UTF_8), fields);
        } else if (body.length > 0) {
            fields.put("data", new String(body, StandardCharsets.UTF_8));
        }

        boolean encrypted = false;
        JsonObject reply;
        try {
            String json = fields.containsKey("nskdata") ? fields.get("nskdata").trim() : fields.get("data");
            if (fields.containsKey("nskdata") && !json.startsWith("{")) {
                json = encrypter.decrypt(json);
                encrypted = true;
            }
            JsonObject payload = JsonParser.parseString(json).getAsJsonObject();
            if (!payload.has("api_name")) {
                payload.addProperty("api_name", ex.getRequestURI().getPath().substring(1));
            }
            reply = dispatch(payload, uploads);
        } catch (Exception e) {
            reply = ApiHandler.error("The request could not be read.");
        }
        String text = gson.toJson(reply).replace("{base}", baseUrl).replace("{socket}", live.url);
        if (encrypted) {
            try {
                text = encrypter.encrypt(text);
            } catch (Exception e) {
                throw new IOException(e);
            }
        }
        send(ex, 200, encrypted ? "text/plain; charset=utf-8" : "application/json; charset=utf-8",
                text.getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject dispatch(JsonObject data, List<ApiRequest.Upload> uploads) {
        JsonObject reply;
        synchronized (SchoolServer.class) {
            ApiRequest request = new ApiRequest(data, uploads, store);
            ApiHandler handler = handlers.get(request.api);
            if (handler == null) {
                reply = ApiHandler.error("Unknown api_name: " + request.api);
            } else {
                try {
                    reply = handler.handle(request);
                } catch (ApiHandler.ApiError e) {
                    reply = ApiHandler.error(e.getMessage());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    reply = ApiHandler.error("Server error: " + e);
                }
            }
            System.out.println("[school server] " + request.api + " -> " + Store.str(reply, "res_stat"));
        }
        return reply;
    }

    private void file(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/files/".length());
        Path path = filesDir.resolve(safe(name));
        if (name.isEmpty() || !Files.isRegularFile(path)) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        // Bytes only: the app's own image loader reads the body as a stream, which a JVM's
        // URLConnection.getContent() gives only for a non-image type.
        send(ex, 200, "application/octet-stream", Files.readAllBytes(path));
    }

    /** The online test page that getOnlineTestUrl's reply points at (?sch_id=..&stu_id=..). */
    private void testPage(HttpExchange ex) throws IOException {
        Map<String, String> query = new HashMap<>();
        readForm(ex.getRequestURI().getRawQuery(), query);
        String page;
        synchronized (SchoolServer.class) {
            page = LiveLearningHandlers.testPage(store, query.get("sch_id"), query.get("stu_id"));
        }
        byte[] body = (page == null ? "not found" : page).getBytes(StandardCharsets.UTF_8);
        send(ex, page == null ? 404 : 200, page == null ? "text/plain" : "text/html; charset=utf-8", body);
    }

    /** The read-receipt page's POST (form sch_id, stu_id, ref_id), recorded in the store's read_receipts. */
    private void receipt(HttpExchange ex) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        readForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), form);
        synchronized (SchoolServer.class) {
            store.list("read_receipts").add(gson.toJsonTree(form));
        }
        send(ex, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private static void readForm(String form, Map<String, String> fields) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            fields.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static String boundary(String type) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        return m.find() ? m.group(1).trim() : "";
    }

    /** Part "data" is the JSON payload; every other part with content is a file, saved and served. */
    private void readMultipart(byte[] body, String boundary, Map<String, String> fields,
                               List<ApiRequest.Upload> uploads) throws IOException {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<Integer> starts = new ArrayList<>();
        for (int i = indexOf(body, delimiter, 0, body.length); i >= 0; i = indexOf(body, delimiter, i + delimiter.length, body.length)) {
            starts.add(i);
        }
        int last = starts.isEmpty() ? -1 : starts.get(starts.size() - 1) + delimiter.length;
        if (last >= 0 && (last + 1 >= body.length || body[last] != '-' || body[last + 1] != '-')) {
            starts.add(body.length);
        }
        for (int k = 0; k < starts.size() - 1; k++) {
            int from = starts.get(k) + delimiter.length;
            int to = starts.get(k + 1);
            from += from >= to ? 0 : body[from] == '\r' ? 2 : body[from] == '\n' ? 1 : 0;
            from = Math.min(from, to);
            int blank = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), from, to);
            String headers = new String(body, from, (blank < 0 ? to : blank) - from, StandardCharsets.ISO_8859_1);
            int start = blank < 0 ? to : blank + 4;
            int end = to >= start + 2 && body[to - 2] == '\r' && body[to - 1] == '\n' ? to - 2 : to;
            Matcher name = NAME.matcher(headers);
            Matcher fileName = FILENAME.matcher(headers);
            String field = name.find() ? name.group(1) : "";
            byte[] value = Arrays.copyOfRange(body, start, Math.max(start, end));
            if (field.equals("data") && !fileName.find(0)) {
                fields.put("data", new String(value, StandardCharsets.UTF_8).trim());
            } else if (value.length > 0) {
                String original = fileName.find(0) ? fileName.group(1) : field;
                String saved = (++fileCount) + "_" + safe(original);
                Files.write(filesDir.resolve(saved), value);
                uploads.add(new ApiRequest.Upload(field, original, "{base}files/" + saved));
            }
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from, int to) {
        outer:
        for (int i = from; i <= to - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String safe(String name) {
        String s = name.replaceAll("[^A-Za-z0-9._-]", "_");
        return s.startsWith(".") ? "_" + s : s;
    }

    private void deleteFiles() {
        try (Stream<Path> files = Files.walk(filesDir)) {
            files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException ignored) {
            // a temp dir left behind is harmless
        }
    }
}
