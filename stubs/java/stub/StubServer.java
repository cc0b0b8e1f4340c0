package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the servers the code calls (game logs, pay config, cloud cache, certification,
 * user info, ad config, ad hub, Huawei user info, channel pay orders). One server on this machine,
 * on the ports the code's URLs use (80, 443, 45600; JVM settings point the named hosts and the
 * fixed IP here, https to the fixed IP through the proxy on 3128, which tunnels each CONNECT to
 * 443). It records each request and answers it through the routes each part registers
 * (stub.*Routes); a request no route takes gets 404.
 */
public final class StubServer {

    /** One request as received: the host the code named, path, query, method, body and whether over https. */
    public static final class Request {
        public final String method, host, path, query, body;
        public final boolean secure;

        Request(String method, String host, String path, String query, String body, boolean secure) {
            this.method = method; this.host = host; this.path = path; this.query = query; this.body = body;
            this.secure = secure;
        }

        /** A query or form parameter, or null. */
        public String param(String name) {
            for (String src : new String[] {query, body}) {
                if (src == null) continue;
                for (String kv : src.split("&")) {
                    int eq = kv.indexOf('=');
                    if (eq > 0 && kv.substring(0, eq).equals(name)) return kv.substring(eq + 1);
                }
            }
            return null;
        }

        @Override public String toString() {
            return method + " " + (secure ? "https://" : "") + host + path + (query == null ? "" : "?" + query)
                    + (body == null || body.isEmpty() ? "" : " " + body);
        }
    }

    /** An answer: status, content type and bytes. */
    public static final class Response {
        final int status; final String type; final byte[] data;

        public Response(int status, String type, byte[] data) { this.status = status; this.type = type; this.data = data; }

        public static Response text(String s) { return new Response(200, "text/plain;charset=UTF-8", s.getBytes(StandardCharsets.UTF_8)); }

        public static Response json(String s) { return new Response(200, "application/json;charset=UTF-8", s.getBytes(StandardCharsets.UTF_8)); }
    }

    /** A route: answers the requests it takes, null for the others. */
    public interface Route { Response answer(Request r) throws Exception; }

    private static final List<Route> routes = new CopyOnWriteArrayList<>();
    private static final List<Request> received = new ArrayList<>();
    private static boolean started;

    private StubServer() {}

    public static void route(Route r) { routes.add(r); }

    /** Starts the server once per class loader; later calls do nothing. */
    public static synchronized void start() throws Exception {
        if (started) return;
        started = true;
        OfflineRoutes.register();
        WaterRoutes.register();
        TwgameRoutes.register();
        BridgeRoutes.register();
        for (int port : new int[] {80, 45600}) {
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
            s.createContext("/", StubServer::handle);
            s.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(StubServer::daemon));
            s.start();
        }
        String ks = System.getProperty("stub.keystore");
        if (ks != null) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(ks)) { store.load(in, "changeit".toCharArray()); }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(store, "changeit".toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
            s.setHttpsConfigurator(new HttpsConfigurator(ssl));
            s.createContext("/", StubServer::handle);
            s.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(StubServer::daemon));
            s.start();
            ServerSocket proxy = new ServerSocket(3128, 50, InetAddress.getByName("127.0.0.1"));
            daemon(() -> {
                try { while (true) tunnel(proxy.accept()); } catch (Exception e) { e.printStackTrace(); }
            }).start();
        }
    }

    /** Answers a proxy's CONNECT, whatever host it names, and joins the client to the https server here. */
    private static void tunnel(Socket client) {
        daemon(() -> {
            try (client; Socket server = new Socket("127.0.0.1", 443)) {
                InputStream in = client.getInputStream();
                for (int c, ends = 0; ends < 4 && (c = in.read()) >= 0; ) ends = c == '\r' || c == '\n' ? ends + 1 : 0;
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                daemon(() -> {
                    try { server.getInputStream().transferTo(client.getOutputStream()); } catch (Exception ignored) { }
                }).start();
                in.transferTo(server.getOutputStream());
            } catch (Exception ignored) { }
        }).start();
    }

    private static Thread daemon(Runnable r) {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    }

    /** The requests received since the last take, in order. */
    public static synchronized List<Request> take() {
        List<Request> out = new ArrayList<>(received);
        received.clear();
        return out;
    }

    private static synchronized void record(Request r) {
        received.add(r);
        System.out.println("[server] " + r);
    }

    private static void handle(HttpExchange ex) {
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
            if (host != null && host.contains(":")) host = host.substring(0, host.indexOf(':'));
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            ex.getRequestBody().transferTo(body);
            Request r = new Request(ex.getRequestMethod(), host, uri.getRawPath(), uri.getRawQuery(),
                    body.toString(StandardCharsets.UTF_8), ex instanceof HttpsExchange);
            record(r);
            Response answer = null;
            for (Route route : routes) {
                answer = route.answer(r);
                if (answer != null) break;
            }
            if (answer == null) answer = new Response(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            ex.getResponseHeaders().set("Content-Type", answer.type);
            ex.sendResponseHeaders(answer.status, answer.data.length == 0 ? -1 : answer.data.length);
            try (OutputStream out = ex.getResponseBody()) { out.write(answer.data); }
        } catch (Exception e) {
            e.printStackTrace();
            try { ex.sendResponseHeaders(500, -1); } catch (Exception ignored) { }
        } finally {
            ex.close();
        }
    }
}
