/*
 * Stand-in for the app's API server (http://api.example/) and for the WeChat (/sns/) and Weibo (/2/) sign-in
 * endpoints the login code calls. A small working replacement on 127.0.0.1 with in-memory state seeded from
 * seed.json beside this file. Uses only the JDK and gson; imports nothing of the app.
 */
package standin.api;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;

public final class ApiServer {

    private static ApiServer instance;

    private final Backend backend = new Backend();
    private HttpServer http;
    private java.util.concurrent.ExecutorService workers;
    private int port;

    private ApiServer() {
    }

    /** Starts the server once per JVM on a free port of 127.0.0.1 (returns the running one) and sets the URLs. */
    public static synchronized ApiServer start() {
        if (instance == null) {
            instance = new ApiServer();
            instance.backend.seed();
        }
        if (instance.http == null) {
            instance.open();
        }
        instance.setProperties();
        return instance;
    }

    public static synchronized ApiServer get() {
        return instance != null && instance.http != null ? instance : start();
    }

    /** Reseeds the whole state from the data file. */
    public synchronized void reset() {
        backend.seed();
    }

    /** Stops answering (for offline tests); start() brings it back, on the same port if possible. */
    public void stop() {
        synchronized (ApiServer.class) {
            if (http != null) {
                http.stop(0);
                http = null;
                workers.shutdownNow();
            }
        }
    }

    public String lastCaptcha(String phone) {
        return backend.lastCaptcha(phone);
    }

    public String url() {
        return "http://127.0.0.1:" + port + "/";
    }

    private void open() {
        HttpServer server = null;
        if (port == 0 && System.getProperty("hy.api.port") != null) {
            port = Integer.parseInt(System.getProperty("hy.api.port"));
        }
        if (port != 0) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            } catch (BindException e) {
                server = null;
            } catch (IOException e) {
                server = null;
            }
        }
        try {
            if (server == null) {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            }
        } catch (IOException e) {
            throw new IllegalStateException("api stand-in cannot listen", e);
        }
        server.createContext("/", new Router(backend));
        workers = java.util.concurrent.Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-standin");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(workers);
        server.start();
        http = server;
        port = server.getAddress().getPort();
        backend.setBaseUrl(url());
        System.out.println("[api] listening on " + url());
    }

    private void setProperties() {
        System.setProperty("hy.api.url", url());
        System.setProperty("hy.wechat.url", url() + "sns/");
        System.setProperty("hy.weibo.url", url() + "2/");
    }

    /** Starts the server for a person and keeps running; an optional argument asks for that port. */
    public static void main(String[] args) throws InterruptedException {
        if (args.length > 0) {
            System.setProperty("hy.api.port", args[0]);
        }
        ApiServer server = start();
        System.out.println("[api] hy.api.url=" + server.url() + " (Ctrl-C to stop)");
        Thread.currentThread().join();
    }
}
