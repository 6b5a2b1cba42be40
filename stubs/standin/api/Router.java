/* Part of the API server stand-in (see ApiServer): reads a request, hands it to Backend, writes the answer. */
package standin.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

final class Router implements HttpHandler {

    private final Backend backend;

    Router(Backend backend) {
        this.backend = backend;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Backend.Reply reply;
        try {
            Backend.Req req = new Backend.Req();
            req.method = ex.getRequestMethod();
            req.path = ex.getRequestURI().getPath();
            req.params = new LinkedHashMap<String, String>();
            parse(ex.getRequestURI().getRawQuery(), req.params);
            req.body = readAll(ex.getRequestBody());
            req.type = ex.getRequestHeaders().getFirst("Content-Type");
            if (req.type != null && req.type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(req.body, Backend.UTF8), req.params);
            } else if (req.type != null && req.type.startsWith("multipart/")) {
                multipart(req);
            }
            reply = backend.handle(req);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = new Backend.Reply(500, "{\"code\":500,\"errmsg\":\"server error\"}");
        }
        byte[] out = reply.bytes != null ? reply.bytes : reply.body.getBytes(Backend.UTF8);
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, out.length == 0 ? -1 : out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    static void parse(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Splits a multipart/form-data body into its named parts (name -> content bytes). */
    static void multipart(Backend.Req req) {
        int at = req.type.indexOf("boundary=");
        if (at < 0) {
            return;
        }
        String boundary = req.type.substring(at + 9).replace("\"", "").split(";")[0].trim();
        byte[] delim = ("--" + boundary).getBytes(Backend.UTF8);
        byte[] b = req.body;
        int pos = indexOf(b, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') {
                break;
            }
            int headEnd = indexOf(b, "\r\n\r\n".getBytes(Backend.UTF8), start);
            int next = indexOf(b, delim, start);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(b, start, headEnd - start, Backend.UTF8);
            int n = head.indexOf("name=\"");
            if (n >= 0) {
                String name = head.substring(n + 6, head.indexOf('"', n + 6));
                int end = next - 2;
                req.parts.put(name, Arrays.copyOfRange(b, headEnd + 4, Math.max(headEnd + 4, end)));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] b, byte[] pat, int from) {
        outer:
        for (int i = from; i <= b.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (b[i + j] != pat[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        return buf.toByteArray();
    }
}
