package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands in for the app's backend, which is not part of the code: the server behind Constants.URL,
 * URL_Image ("/x") and URL_LV ("/api/x"). It listens on 127.0.0.1 only, keeps its state in memory
 * (a JSONObject loaded from stubs/server/seed.json, or the file named by the system property
 * ssc.seed), computes every answer from the request and that state, and serves the files in the
 * folder "files" beside the seed for GET paths that match one. One handler per path; each area
 * registers its own in its *Routes class. The same paths are also served over HTTPS on the next
 * port, with the self-signed certificate stand-in.p12 beside the seed (password "stubserver"):
 * the stand-in of Branch's link service (BranchRoutes) is reached that way.
 */
public class StubServer {

    /** A handler returns a JSONObject, JSONArray or String; null means 404. */
    public interface Handler {
        Object handle(Request r) throws Exception;
    }

    /** One uploaded multipart part. */
    public static class Part {
        public final String filename;
        public final byte[] bytes;

        Part(String filename, byte[] bytes) {
            this.filename = filename;
            this.bytes = bytes;
        }

        public String text() {
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    /** One request, in every shape the app sends. */
    public static class Request {
        public String method;
        public String path;
        public final Map<String, String> query = new HashMap<>();
        public final Map<String, String> form = new HashMap<>();
        public final Map<String, Part> parts = new HashMap<>();
        public JSONObject json;
        public byte[] body;
        /** The address the request came to, e.g. "http://127.0.0.1:8585/". */
        public String base;

        /** The value from the query, the form body, a multipart text part or the JSON body; else null. */
        public String param(String name) {
            if (query.containsKey(name)) return query.get(name);
            if (form.containsKey(name)) return form.get(name);
            Part p = parts.get(name);
            if (p != null && p.filename == null) return p.text();
            if (json != null && json.has(name) && !json.isNull(name)) return String.valueOf(json.opt(name));
            return null;
        }

        public int intParam(String name) {
            String v = param(name);
            return v == null || v.isEmpty() ? 0 : Integer.parseInt(v.trim());
        }
    }

    public JSONObject state;
    private final HttpServer http;
    private final HttpsServer https;
    private final File seed;
    private final File files;
    private final Map<String, Handler> routes = new HashMap<>();

    private StubServer(int port) throws IOException {
        seed = new File(System.getProperty("ssc.seed", "stubs/server/seed.json")).getAbsoluteFile();
        files = new File(seed.getParentFile(), "files");
        reset();
        StaffRoutes.register(this);
        AttendanceRoutes.register(this);
        SupportRoutes.register(this);
        ItemRoutes.register(this);
        LeaveRoutes.register(this);
        TestRoutes.register(this);
        NotesRoutes.register(this);
        ChallengeRoutes.register(this);
        StudentRoutes.register(this);
        GroupRoutes.register(this);
        PostRoutes.register(this);
        BranchRoutes.register(this);
        MentorRoutes.register(this);
        HttpServer h;
        HttpsServer s = null;
        do {
            h = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            try {
                s = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), h.getAddress().getPort() + 1), 0);
            } catch (BindException e) {
                h.stop(0);
                if (port != 0) throw e;
            }
        } while (s == null);
        http = h;
        https = s;
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext(new File(seed.getParentFile(), "stand-in.p12"))));
        http.createContext("/", this::serve);
        https.createContext("/", this::serve);
        http.start();
        https.start();
    }

    private static SSLContext sslContext(File keystore) throws IOException {
        try (FileInputStream in = new FileInputStream(keystore)) {
            char[] password = "stubserver".toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, password);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(ks, password);
            SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
            ctx.init(kmf.getKeyManagers(), null, null);
            // Sets up the JDK's TLS now, while its own providers come first: Robolectric puts
            // Conscrypt first later, whose EC parameters fail that set-up (binary curves) and
            // whose key pairs fail x25519, so the key exchange keeps to the prime curves.
            System.setProperty("jdk.tls.namedGroups", "secp256r1,secp384r1");
            ctx.createSSLEngine();
            return ctx;
        } catch (Exception e) {
            throw new IOException("cannot load " + keystore, e);
        }
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
    }

    /** Reloads the state from the seed file. */
    public synchronized void reset() {
        try {
            state = new JSONObject(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new RuntimeException("cannot read seed " + seed, e);
        }
    }

    public void route(String path, Handler h) {
        routes.put(path, h);
    }

    /** The records of the array state[key] whose field equals value (compared as text). */
    public JSONArray find(String key, String field, Object value) {
        JSONArray all = state.optJSONArray(key), out = new JSONArray();
        for (int i = 0; all != null && i < all.length(); i++) {
            JSONObject o = all.optJSONObject(i);
            if (String.valueOf(value).equals(String.valueOf(o.opt(field)))) out.put(o);
        }
        return out;
    }

    private synchronized void serve(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            Request r = read(ex);
            Handler h = routes.get(r.path);
            File f = new File(files, r.path);
            Object answer = null;
            if (h != null) {
                answer = h.handle(r);
            } else if (f.isFile()) {
                answer = Files.readAllBytes(f.toPath());
                type = contentType(f.getName());
            }
            if (answer == null) {
                code = 404;
                type = "text/plain; charset=utf-8";
                out = ("no such path: " + r.path).getBytes(StandardCharsets.UTF_8);
            } else if (answer instanceof byte[]) {
                out = (byte[]) answer;
            } else {
                if (answer instanceof String) type = "text/html; charset=utf-8";
                out = answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            type = "text/plain; charset=utf-8";
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.sendResponseHeaders(code, -1);
        } else {
            ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
        ex.close();
    }

    private static Request read(HttpExchange ex) throws Exception {
        Request r = new Request();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath();
        r.base = (ex instanceof HttpsExchange ? "https://" : "http://") + ex.getRequestHeaders().getFirst("Host") + "/";
        decode(ex.getRequestURI().getRawQuery(), r.query);
        r.body = ex.getRequestBody().readAllBytes();
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(r.body, StandardCharsets.UTF_8);
        if (ct.startsWith("multipart/")) {
            parseMultipart(r, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (ct.contains("json") || text.trim().startsWith("{")) {
            if (!text.trim().isEmpty()) r.json = new JSONObject(text);
        } else if (ct.startsWith("application/x-www-form-urlencoded")) {
            decode(text, r.form);
        }
        return r;
    }

    private static void decode(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(Request r, String boundary) {
        byte[] b = r.body;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(b, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2; // skip the CRLF after the boundary
            int next = indexOf(b, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(b, headEnd + 4, next - 2); // without the CRLF before the boundary
            String name = headerValue(head, "name"), filename = headerValue(head, "filename");
            if (name != null) r.parts.put(name, new Part(filename, content));
            pos = next;
        }
    }

    private static String headerValue(String head, String key) {
        int i = head.indexOf("; " + key + "=\"");
        if (i < 0) i = head.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int s = head.indexOf('"', i) + 1;
        return head.substring(s, head.indexOf('"', s));
    }

    private static int indexOf(byte[] b, byte[] what, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= b.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (b[i + j] != what[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".pdf")) return "application/pdf";
        if (n.endsWith(".zip")) return "application/zip";
        if (n.endsWith(".html")) return "text/html; charset=utf-8";
        return "application/octet-stream";
    }

    public static void main(String[] args) {
        StubServer s = start(Integer.getInteger("ssc.port", 8585));
        System.out.println("Stub server listening on http://127.0.0.1:" + s.port() + "/ (seed " + s.seed + ")");
    }
}
