package stubserver;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backend: HTTP on bindAddress:80 and HTTPS on :443, the same handlers on
 * both, routed by path only.
 *
 * Usage: java stubserver.StubServer bindAddress keystore.p12 storepass dataFile uploadDir
 *
 * HTTP/1.1 is spoken over plain (SSL) server sockets rather than com.sun.net.httpserver, because
 * that server rewrites header names ("Set-Cookie" goes out as "Set-cookie") and the app finds its
 * cookie with a case-sensitive match on "Set-Cookie".
 */
public final class StubServer {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    /** Each part of the app registers its handlers here, one line per part. */
    static void registerAll(Router r) {
        CoreApi.register(r);
        AccountApi.register(r);
        CommentApi.register(r);
        CategoryApi.register(r);
        AccountCenterApi.register(r);
        HomeApi.register(r);
        MasterApi.register(r);
        TaskApi.register(r);
        WalletApi.register(r);
        ChatApi.register(r);
        OrderApi.register(r);
        FoundApi.register(r);
    }

    public static void main(String[] args) throws Exception {
        // The console, or the log file given as the sixth argument
        FileOutputStream console = args.length > 5 ? new FileOutputStream(args[5]) : new FileOutputStream(FileDescriptor.out);
        System.setOut(new PrintStream(console, true, StandardCharsets.UTF_8));
        // The backend runs on China time: every "yyyy-MM-dd HH:mm" it reads or writes is in that zone
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        String bind = args.length > 0 ? args[0] : "127.0.0.1";
        String keystore = args[1];
        char[] pass = args[2].toCharArray();
        Store.load(Path.of(args[3]));
        Store.uploadDir = Path.of(args[4]);
        Files.createDirectories(Store.uploadDir);
        Router router = new Router();
        registerAll(router);

        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Path.of(keystore))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        InetAddress addr = InetAddress.getByName(bind);
        ServerSocket http = null, https = null;
        for (int attempt = 0; https == null; attempt++) {
            try {
                http = listen(new ServerSocket(), addr, 80);
                https = listen(ssl.getServerSocketFactory().createServerSocket(), addr, 443);
            } catch (IOException e) {
                if (http != null) http.close();
                http = null;
                if (attempt == 10) throw e;
                System.out.println("port taken (" + e.getMessage() + "), asking the old instance to stop");
                askShutdown(bind);
                Thread.sleep(1000);
            }
        }
        accept(http, router);
        accept(https, router);
        System.out.println("stub server ready");
    }

    private static ServerSocket listen(ServerSocket s, InetAddress addr, int port) throws IOException {
        try {
            s.setReuseAddress(true);
            s.bind(new InetSocketAddress(addr, port), 100);
            return s;
        } catch (IOException e) {
            s.close();
            throw e;
        }
    }

    private static void askShutdown(String bind) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://" + bind + "/_stub/shutdown").openConnection(Proxy.NO_PROXY);
            c.setConnectTimeout(2000);
            c.setReadTimeout(2000);
            c.getResponseCode();
            c.disconnect();
        } catch (IOException e) {
            System.out.println("shutdown request failed: " + e);
        }
    }

    private static void accept(ServerSocket server, Router router) {
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    POOL.execute(() -> serve(s, router));
                } catch (IOException e) {
                    System.out.println("accept failed: " + e);
                }
            }
        }, "accept-" + server.getLocalPort());
        t.start();
    }

    /** Reads one request, answers it and closes the connection. */
    private static void serve(Socket s, Router router) {
        try (s) {
            s.setSoTimeout(30000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            String line = readLine(in);
            if (line == null || line.isEmpty()) return;
            String[] rl = line.split(" ");
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (String h; (h = readLine(in)) != null && !h.isEmpty(); ) {
                int c = h.indexOf(':');
                if (c > 0) headers.put(h.substring(0, c).trim(), h.substring(c + 1).trim());
            }
            if ("100-continue".equalsIgnoreCase(headers.get("Expect"))) {
                out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
            }
            byte[] body = readBody(in, headers);
            Req r = new Req(rl[0], rl.length > 1 ? rl[1] : "/", headers, body);
            System.out.println("> " + r.method + " " + r.host + " " + r.path + " " + r.params
                    + (r.files.isEmpty() ? "" : " files=" + r.files) + cookieNote(r));
            router.dispatch(r);
            StringBuilder h = new StringBuilder("HTTP/1.1 " + r.status + (r.status == 200 ? " OK" : " Not Found") + "\r\n");
            h.append("Content-Type: ").append(r.contentType).append("\r\n");
            h.append("Cache-Control: no-store\r\n");
            if (r.httpcode != null) h.append("httpcode: ").append(r.httpcode).append("\r\n");
            if (r.newCookie) h.append("Set-Cookie: JSESSIONID=").append(r.session.id).append("; Path=/\r\n");
            h.append("Content-Length: ").append(r.body.length).append("\r\n");
            // Every reply closes the socket, so each connection carries one request. HTTP/1.1
            // otherwise keeps a connection open unless one side asks to close it.
            h.append("Connection: close\r\n\r\n");
            out.write(h.toString().getBytes(StandardCharsets.UTF_8));
            out.write(r.body);
            out.flush();
            System.out.println("< " + r.path + " " + r.status
                    + (r.httpcode != null ? " httpcode=" + r.httpcode : "")
                    + (r.newCookie ? " Set-Cookie=JSESSIONID=" + r.session.id : "")
                    + " " + (r.json != null ? Json.write(r.json) : r.contentType + " " + r.body.length + " bytes"));
        } catch (Exception e) {
            System.out.println("! connection failed: " + e);
        }
    }

    private static String cookieNote(Req r) {
        String c = r.header("Cookie");
        return c.isEmpty() ? "" : " cookie=" + c;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') b.write(c);
        if (c == -1 && b.size() == 0) return null;
        String s = b.toString(StandardCharsets.ISO_8859_1);
        return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        if ("chunked".equalsIgnoreCase(headers.get("Transfer-Encoding"))) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            for (int n; (n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) {
                b.write(in.readNBytes(n));
            }
            while (!readLine(in).isEmpty()) {
                // trailers
            }
            return b.toByteArray();
        }
        String len = headers.get("Content-Length");
        return len == null ? new byte[0] : in.readNBytes(Integer.parseInt(len));
    }

    /** Replies, then ends the process a moment later (used by /_stub/shutdown). */
    static void exitSoon() {
        new Thread(() -> {
            try {
                Thread.sleep(300);
            } catch (InterruptedException ignored) {
            }
            System.out.println("stub server stopping");
            System.exit(0);
        }).start();
    }
}
