package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.LongSupplier;
import java.util.function.UnaryOperator;
import java.util.stream.Stream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backend: one set of routes (by path, any host) served over plain HTTP (also as an HTTP proxy:
 * absolute-URI requests) and over HTTPS behind a small CONNECT tunnel, answering from the data folder.
 */
public final class StubServer {
    private static StubServer current;
    /** The server's clock (ms): this machine's, or the app's when a host hands it over (the app's clock runs with the host's looper). */
    private static volatile LongSupplier clock = System::currentTimeMillis;

    final Data data;
    final State state = new State();
    private final Map<String, Req.Handler> routes = new HashMap<>();
    private final List<String> requests = new ArrayList<>();
    private final List<String> log = new ArrayList<>();
    private final File logFile;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });
    private final HttpServer http;
    private HttpsServer https;
    private ServerSocket tunnel;
    private volatile int segmentDelay;

    private StubServer(File dataDir, int httpPort, File keystore) throws Exception {
        data = new Data(dataDir);
        logFile = new File(System.getProperty("stub.log", "target/stub-server.log"));
        if (logFile.getParentFile() != null) logFile.getParentFile().mkdirs();
        StartApi.register(this);
        VodApi.register(this);
        LiveApi.register(this);
        SportApi.register(this);
        UserApi.register(this);
        P2pApi.register(this);
        InetAddress bind = InetAddress.getByName(System.getProperty("stub.bind", "127.0.0.1"));
        http = HttpServer.create(new InetSocketAddress(bind, httpPort), 0);
        http.createContext("/", ex -> serve(ex, "http"));
        http.setExecutor(pool);
        http.start();
        if (keystore != null && keystore.isFile()) startHttps(keystore, bind);
        else System.err.println("stub-server: no keystore at " + keystore + ", HTTPS is off");
    }

    private void startHttps(File keystore, InetAddress bind) throws Exception {
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", ex -> serve(ex, "https"));
        https.setExecutor(pool);
        https.start();
        tunnel = new ServerSocket(Integer.getInteger("stub.tunnelPort", 0), 50, bind);
        pool.execute(this::acceptTunnels);
    }

    /**
     * A second server on a copy of the data folder with one file's text edited, and the app's http requests pointed at
     * it (http.proxyPort); the caller points them back when done.
     */
    public static StubServer startOnCopy(String file, UnaryOperator<String> edit) throws IOException {
        Path data = Paths.get(System.getProperty("stub.data", "stubs/server/data"));
        Path dir = Files.createTempDirectory("stubdata");
        try (Stream<Path> files = Files.walk(data)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Files.copy(p, dir.resolve(data.relativize(p).toString()), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
        }
        Path edited = dir.resolve(file);
        Files.writeString(edited, edit.apply(Files.readString(edited)));
        StubServer other = start(dir.toFile(), 0, new File(System.getProperty("stub.keystore", "target/stub-certs/stub.jks")));
        System.setProperty("http.proxyPort", String.valueOf(other.httpPort()));
        return other;
    }

    /** Sets the clock of the servers in this JVM. */
    public static void setClock(LongSupplier millis) {
        clock = millis;
    }

    static long millis() {
        return clock.getAsLong();
    }

    /** The servers' time of day, in this machine's zone. */
    static LocalDateTime now() {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis()), ZoneId.systemDefault());
    }

    /** Starts a server on the data folder; port 0 takes a free port; HTTPS is on only when the keystore exists. */
    public static StubServer start(File dataDir, int httpPort, File keystore) {
        try {
            return new StubServer(dataDir, httpPort, keystore);
        } catch (Exception e) {
            throw new IllegalStateException("stub server did not start: " + e, e);
        }
    }

    /** The server for the app in this JVM, started once, with the JVM's proxy settings pointed at it. */
    public static synchronized StubServer startForApp() {
        if (current == null) {
            StubServer s = start(new File(System.getProperty("stub.data", "stubs/server/data")), Integer.getInteger("stub.port", 0),
                    new File(System.getProperty("stub.keystore", "target/stub-certs/stub.jks")));
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(s.httpPort()));
            System.setProperty("http.nonProxyHosts", "");
            if (s.tunnel != null) {
                System.setProperty("https.proxyHost", "127.0.0.1");
                System.setProperty("https.proxyPort", String.valueOf(s.tunnelPort()));
            }
            current = s;
        }
        return current;
    }

    public int httpPort() { return http.getAddress().getPort(); }

    /** The CONNECT tunnel's port (the https proxy), or -1 without HTTPS. */
    public int tunnelPort() { return tunnel == null ? -1 : tunnel.getLocalPort(); }

    public int httpsPort() { return https == null ? -1 : https.getAddress().getPort(); }

    /** One line per request so far: "METHOD host path?query". */
    public List<String> requests() {
        synchronized (log) {
            return new ArrayList<>(requests);
        }
    }

    /** Every request so far in full: method, scheme, host, path, query, headers, body. */
    public List<String> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    public File logFile() { return logFile; }

    /** The captcha last drawn for this nonceStr (what a user reads off the picture), or null. */
    public String captcha(String nonceStr) {
        synchronized (state) {
            return state.captchas.get(nonceStr);
        }
    }

    /** The code of the captcha picture last fetched (checkCode) among the requests from number since on, or null. */
    public String lastCaptcha(int since) {
        List<String> requests = requests();
        for (int i = requests.size() - 1; i >= since; i--) {
            if (requests.get(i).contains("/user/client/checkCode")) {
                return captcha(requests.get(i).replaceAll(".*nonceStr=", ""));
            }
        }
        return null;
    }

    /** The SMS code last "sent" to this phone for this purpose (type 1 register, 2 find, 3 modify), or null. */
    public String smsCode(String phone, int type) {
        synchronized (state) {
            return state.smsCodes.get(phone + "/" + type);
        }
    }

    /** Marks a source (videoInfoId) as paid for or not, as a payment would: tests only; the stand-in answers unpaid. */
    public void setPaid(String videoInfoId, boolean paid) {
        state.setPaid(videoInfoId, paid);
    }

    /** Makes each made segment (*.ts) take this long to answer, as over a slow line: tests only. */
    public void setSegmentDelay(int millis) {
        segmentDelay = millis;
    }

    public void stop() {
        http.stop(0);
        if (https != null) https.stop(0);
        try {
            if (tunnel != null) tunnel.close();
        } catch (IOException ignored) {
        }
        pool.shutdownNow();
        synchronized (StubServer.class) {
            if (current == this) {
                current = null;
                for (String p : new String[] {"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"}) System.clearProperty(p);
            }
        }
    }

    /** Arguments: [port [dataDir [keystore]]], else the properties stub.port (8080), stub.data, stub.keystore. */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.port", 8080);
        StubServer s = start(new File(args.length > 1 ? args[1] : System.getProperty("stub.data", "stubs/server/data")), port,
                new File(args.length > 2 ? args[2] : System.getProperty("stub.keystore", "target/stub-certs/stub.jks")));
        System.out.println("stub server: http proxy 127.0.0.1:" + s.httpPort() + ", https proxy (CONNECT) 127.0.0.1:" + s.tunnelPort()
                + ", log " + s.logFile());
        new CountDownLatch(1).await();
    }

    void route(String path, Req.Handler h) { routes.put(path, h); }

    private void serve(HttpExchange ex, String scheme) throws IOException {
        try (ex) {
            URI u = ex.getRequestURI();
            String host = u.getHost() != null ? u.getHost() : String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
            Req r = new Req(ex.getRequestMethod(), host, u.getPath(), u.getRawQuery(), ex.getRequestHeaders(), ex.getRequestBody().readAllBytes());
            record(r, scheme);
            Req.Reply rep;
            try {
                rep = dispatch(r);
            } catch (Exception e) {
                e.printStackTrace();
                rep = Req.Reply.text(500, "text/plain; charset=utf-8", e + "\n");
            }
            ex.getResponseHeaders().set("Content-Type", rep.type());
            rep.headers().forEach(ex.getResponseHeaders()::set);
            boolean noBody = rep.body().length == 0 || "HEAD".equals(r.method);
            ex.sendResponseHeaders(rep.status(), noBody ? -1 : rep.body().length);
            if (!noBody) ex.getResponseBody().write(rep.body());
        }
    }

    private Req.Reply dispatch(Req r) throws Exception {
        if (r.params.containsKey("salt") && !StartApi.signed(data, r)) return Req.Reply.text(403, "text/plain; charset=utf-8", "bad checksum\n");
        Req.Handler h = routes.getOrDefault(r.path, routes.get("//" + r.host)); // "//host": every path of that host
        if (h != null) return h.handle(r);
        File f = new File(new File(data.dir, "static"), r.path);
        if (!r.path.contains("..") && f.isFile()) {
            String n = f.getName(), type = n.endsWith(".html") ? "text/html; charset=utf-8"
                    : n.endsWith(".m3u8") ? "application/vnd.apple.mpegurl" : "application/octet-stream";
            return new Req.Reply(200, type, Files.readAllBytes(f.toPath()));
        }
        if (segmentDelay > 0 && r.path.endsWith(".ts")) Thread.sleep(segmentDelay);
        Req.Reply made = Media.reply(r.path);
        return made != null ? made : Req.Reply.notFound();
    }

    private void record(Req r, String scheme) {
        String line = r.method + " " + r.host + " " + r.path + (r.query == null ? "" : "?" + r.query);
        StringBuilder full = new StringBuilder("=== ").append(LocalDateTime.now()).append(' ').append(scheme).append(' ').append(line).append('\n');
        r.headers.forEach((k, vs) -> vs.forEach(v -> full.append(k).append(": ").append(v).append('\n')));
        if (r.body.length > 0) full.append('\n').append(r.bodyText()).append('\n');
        synchronized (log) {
            requests.add(line);
            log.add(full.toString());
            try (Writer w = new FileWriter(logFile, StandardCharsets.UTF_8, true)) {
                w.write(full.toString());
            } catch (IOException e) {
                System.err.println("stub-server: log not written: " + e);
            }
        }
    }

    private void acceptTunnels() {
        while (!tunnel.isClosed()) {
            try {
                Socket client = tunnel.accept();
                pool.execute(() -> tunnelOne(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** CONNECT host:port: answers 200 and then pipes the bytes to the HTTPS listener (which logs the requests inside). */
    private void tunnelOne(Socket client) {
        try (client) {
            InputStream in = client.getInputStream();
            StringBuilder head = new StringBuilder();
            while (!head.toString().endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) return;
                head.append((char) b);
            }
            OutputStream out = client.getOutputStream();
            if (!head.toString().startsWith("CONNECT ")) {
                out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            try (Socket server = new Socket(InetAddress.getLoopbackAddress(), httpsPort())) {
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                pool.execute(() -> pipe(client, server));
                pipe(server, client);
            }
        } catch (IOException ignored) {
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException ignored) {
        }
    }
}
