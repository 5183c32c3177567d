package stubserver;

import com.sun.net.httpserver.Headers;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** One request as the handlers see it: query and form body merged (UTF-8), the raw body kept for the raw-body uploads. */
final class Req {
    final String method, host, path, query;
    final Headers headers;
    final byte[] body;
    final Map<String, String> params = new LinkedHashMap<>();

    Req(String method, String host, String path, String query, Headers headers, byte[] body) {
        this.method = method;
        this.host = host;
        this.path = path;
        this.query = query;
        this.headers = headers;
        this.body = body;
        decode(query);
        String type = headers.getFirst("Content-Type");
        if (body.length > 0 && (type == null || type.contains("form-urlencoded"))) decode(bodyText());
    }

    private void decode(String s) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            String k = eq < 0 ? kv : kv.substring(0, eq), v = eq < 0 ? "" : kv.substring(eq + 1);
            try {
                params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                params.put(k, v); // a raw body that is not form-encoded
            }
        }
    }

    String p(String name) { return params.getOrDefault(name, ""); }

    int p(String name, int def) {
        try { return Integer.parseInt(p(name).trim()); } catch (NumberFormatException e) { return def; }
    }

    String bodyText() { return new String(body, StandardCharsets.UTF_8); }

    /** The bytes after "name=" in a raw body, verbatim (favorites=[...], records=[...]). */
    String raw(String name) {
        String b = bodyText();
        for (String part : b.split("&(?=[A-Za-z]+=)")) if (part.startsWith(name + "=")) return part.substring(name.length() + 1);
        return null;
    }

    /** A handler's answer, with any further response headers. */
    record Reply(int status, String type, byte[] body, Map<String, String> headers) {
        Reply(int status, String type, byte[] body) { this(status, type, body, Map.of()); }
        static Reply text(int status, String type, String s) { return new Reply(status, type, s.getBytes(StandardCharsets.UTF_8)); }
        static Reply notFound() { return text(404, "text/plain; charset=utf-8", "not found\n"); }
    }

    interface Handler {
        Reply handle(Req r) throws Exception;
    }
}
