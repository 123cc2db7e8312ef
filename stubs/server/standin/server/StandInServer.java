/*
 * Stand-in for the servers the app talks to and that cannot be had here: its backend (every path
 * under /minorEnterprises, on whichever host name the app's code uses), the SMS gateway behind
 * /commonApi/getSMS, and Qiniu storage (zone query, form upload, file download). The host names
 * are pointed at 127.0.0.1 by the hosts file stubs/hosts; this class serves HTTPS on 443 (key
 * store named by the system property server.keystore, password "changeit") and HTTP on 80.
 */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import standin.server.Store.Refused;
import standin.server.Store.Req;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {
    static final String BASE = "/minorEnterprises";
    private static final String SENT = "standin.server.smsCodes";
    private static final String ANSWERS = "standin.server.answers";
    private static boolean verbose;
    private static Store store;
    private static Qiniu qiniu;
    private static final Map<String, Handler> ROUTES = new HashMap<>();

    /** One backend path: returns the reply's data, or a Reply with its own message. */
    interface Handler {
        Object handle(Req q);
    }

    static final class Reply {
        final Object data;
        final String message;

        Reply(Object data, String message) {
            this.data = data;
            this.message = message;
        }
    }

    static Reply reply(Object data, String message) {
        return new Reply(data, message);
    }

    private StandInServer() {
    }

    /**
     * Starts both servers once per JVM; later calls do nothing. Their threads are daemons. The
     * started mark and the codes sent live in the system properties, so a second class loader of
     * this class (another Robolectric sandbox) sees them too.
     */
    public static synchronized void start() {
        answers().clear();
        if (System.getProperties().containsKey(SENT)) return;
        try {
            store = new Store(Paths.get("stubs/server/seed.json"));
            qiniu = new Qiniu(store);
            new AccountApi(store, qiniu).routes(ROUTES);
            new InfoApi(store).routes(ROUTES);
            new ExpertApi(store).routes(ROUTES);
            new ServiceApi(store).routes(ROUTES);
            String keystore = System.getProperty("server.keystore");
            if (keystore == null) throw new IllegalStateException("system property server.keystore is not set");
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keystore)) {
                keys.load(in, "changeit".toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, "changeit".toCharArray());
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            for (HttpServer server : new HttpServer[]{https, http}) {
                server.createContext("/", StandInServer::exchange);
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "stand-in server");
                    t.setDaemon(true);
                    return t;
                }));
            }
            // The servers' dispatcher threads take the daemon flag of the thread that starts them.
            Thread starter = new Thread(() -> {
                https.start();
                http.start();
            });
            starter.setDaemon(true);
            starter.start();
            starter.join();
            System.getProperties().put(SENT, new ConcurrentHashMap<String, String>());
            System.out.println("[stand-in] serving https://127.0.0.1:443 and http://127.0.0.1:80");
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        verbose = true;
        start();
        new CountDownLatch(1).await();
    }

    /** The last SMS code sent to this phone (null if none). */
    @SuppressWarnings("unchecked")
    public static String smsCode(String phone) {
        Map<String, String> sent = (Map<String, String>) System.getProperties().get(SENT);
        return sent == null ? null : sent.get(phone);
    }

    /**
     * Makes a path answer with this HTTP status and raw body, as a failing server would, until the
     * path is given a null body or start() is called again.
     */
    public static void answer(String path, int status, String body) {
        if (body == null) answers().remove(path);
        else answers().put(path, status + "\n" + body);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> answers() {
        return (Map<String, String>) System.getProperties().computeIfAbsent(ANSWERS, k -> new ConcurrentHashMap<String, String>());
    }

    /** Notes a code the SMS gateway sent, for smsCode. */
    @SuppressWarnings("unchecked")
    static void sent(String phone, String code) {
        ((Map<String, String>) System.getProperties().get(SENT)).put(phone, code);
    }

    private static void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            Req q = request(ex, path);
            int status = 200;
            String type = "application/json;charset=utf-8";
            byte[] body;
            synchronized (store) {
                String given = answers().get(path);
                if (given != null) {
                    status = Integer.parseInt(given.substring(0, given.indexOf('\n')));
                    body = given.substring(given.indexOf('\n') + 1).getBytes(StandardCharsets.UTF_8);
                } else if (path.startsWith(BASE + "/")) {
                    body = backend(q, path.substring(BASE.length()));
                } else {
                    Qiniu.Answer a = qiniu.handle(q);
                    status = a.status;
                    type = a.type;
                    body = a.body;
                    ex.getResponseHeaders().add("X-Reqid", Long.toHexString(System.nanoTime()));
                    String range = ex.getRequestHeaders().getFirst("Range");
                    if (status == 200 && q.method.equals("GET") && range != null && range.matches("bytes=\\d+-\\d*")) {
                        // A ranged GET of a stored file gets those bytes and the whole length, as from a CDN.
                        int from = Integer.parseInt(range.substring(6, range.indexOf('-')));
                        String end = range.substring(range.indexOf('-') + 1);
                        int to = end.isEmpty() ? body.length - 1 : Math.min(body.length - 1, Integer.parseInt(end));
                        if (from <= to) {
                            ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
                            body = Arrays.copyOfRange(body, from, to + 1);
                            status = 206;
                        }
                    }
                }
            }
            if (verbose) System.out.println("[stand-in] " + q.method + " " + ex.getRequestHeaders().getFirst("Host") + path + " -> " + status);
            ex.getResponseHeaders().add("Content-Type", type);
            boolean none = body.length == 0 || q.method.equals("HEAD");
            ex.sendResponseHeaders(status, none ? -1 : body.length);
            if (!none) ex.getResponseBody().write(body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    /** The envelope {"state","message","data"}; a refused request keeps HTTP 200 with another state. */
    private static byte[] backend(Req q, String route) {
        Map<String, Object> env = new LinkedHashMap<>();
        Handler h = ROUTES.get(route);
        try {
            if (h == null) throw new Refused(404, "接口不存在：" + route);
            Object out = h.handle(q);
            Reply r = out instanceof Reply ? (Reply) out : reply(out, "成功");
            env.put("state", 200);
            env.put("message", r.message);
            env.put("data", r.data == null ? "" : r.data);
        } catch (Refused e) {
            env.put("state", e.state);
            env.put("message", e.getMessage());
            env.put("data", "");
        }
        return JSON.toJSONString(env, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
    }

    /** Query parameters plus the body's form fields (url-encoded or multipart) and files. */
    private static Req request(HttpExchange ex, String path) throws IOException {
        Map<String, String> params = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), params, files);
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8), params);
        }
        return new Req(ex.getRequestMethod(), path, params, files);
    }

    private static void form(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** Splits a multipart body at its boundary; parts with a filename go to files. */
    private static void multipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        byte[] mark = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, mark, 0);
        while (at >= 0) {
            int start = at + mark.length + 2; // past the boundary and its CRLF
            int next = indexOf(body, mark, start);
            if (next < 0 || start >= body.length) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] value = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = attribute(head, "name");
            if (head.contains("filename=")) files.put(name, value);
            else params.put(name, new String(value, StandardCharsets.UTF_8));
            at = next;
        }
    }

    private static String attribute(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) i = head.indexOf(";" + key + "=\"");
        int from = i + key.length() + 3;
        return head.substring(from, head.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) if (data[i + j] != part[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
