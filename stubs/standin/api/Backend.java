/* Part of the API server stand-in (see ApiServer): the in-memory state and the answers of each endpoint. */
package standin.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Backend {

    static final class Reply {
        final int status;
        final String body;

        Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    private final Map<String, String> captchas = new ConcurrentHashMap<String, String>();

    synchronized void seed() {
        captchas.clear();
    }

    String lastCaptcha(String phone) {
        return captchas.get(phone);
    }

    synchronized Reply handle(String method, String path, Map<String, String> params, String type, byte[] body) {
        return new Reply(404, "{\"errcode\":404,\"errmsg\":\"no such endpoint\"}");
    }
}
