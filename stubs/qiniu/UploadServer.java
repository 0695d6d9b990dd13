// Stand-in for Qiniu's upload service (a server): over HTTPS on 127.0.0.1:443 it answers the SDK's
// region query and form upload, answering the key and the Etag hash of the bytes.
package qiniu;

import com.qiniu.android.utils.Etag;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;

public class UploadServer {

    private final HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);

    public UploadServer() throws Exception {
        String hosts = "{\"main\":[\"upload.qiniup.com\"]}";
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getInstance("Default")));
        // The region answer is fixed, whatever bucket is asked for, while Qiniu's answer depends
        // on the bucket.
        server.createContext("/v2/query", exchange -> answer(exchange, "{\"ttl\":86400,\"up\":{\"acc\":" + hosts
                + ",\"src\":" + hosts + ",\"old_acc\":" + hosts + ",\"old_src\":" + hosts + "}}"));
        server.createContext("/", this::upload);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * This stub accepts any upload token, unlike Qiniu's service, which rejects a form whose token
     * fails to verify.
     */
    private void upload(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        Map<String, String> parts = new HashMap<>();
        for (String part : body.split(Pattern.quote("--" + type.substring(type.indexOf("boundary=") + 9)))) {
            int name = part.indexOf("name=\"");
            int content = part.indexOf("\r\n\r\n");
            if (name >= 0 && content >= 0) {
                parts.put(part.substring(name + 6, part.indexOf('"', name + 6)), part.substring(content + 4, part.length() - 2));
            }
        }
        byte[] file = parts.get("file").getBytes(StandardCharsets.ISO_8859_1);
        answer(exchange, "{\"key\":\"" + parts.get("key") + "\",\"hash\":\"" + Etag.data(file) + "\"}");
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
