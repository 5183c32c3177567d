package stubserver;

import java.util.Map;

/**
 * The P2P/HLS module's servers: the schedule server (schedule.example, answers every gid with a redirect to an edge
 * host), the edge's running-log upload (/log), and a progressive VOD file (/p2p/film.mp4, served by byte ranges). The
 * live playlist is data/static/p2p/live.m3u8; its segments are made by Media.
 */
final class P2pApi {
    static final String EDGE = "p2p-edge.example";
    static final int FILM_LENGTH = 2_000_000;

    private P2pApi() {
    }

    static void register(StubServer s) {
        s.route("//schedule.example", r -> new Req.Reply(302, "text/plain", new byte[0], Map.of("Location", "http://" + EDGE + r.path)));
        s.route("/log", P2pApi::log);
        s.route("/p2p/film.mp4", P2pApi::film);
    }

    /** The running log, taken only as the multipart form its Content-Type declares: the body opens and closes with its boundary. */
    private static Req.Reply log(Req r) {
        String type = String.valueOf(r.headers.getFirst("Content-Type")), body = r.bodyText();
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        boolean form = type.contains("boundary=") && body.startsWith(boundary + "\r\n") && body.endsWith(boundary + "--\r\n");
        return form ? Req.Reply.text(200, "text/plain", "ok") : Req.Reply.text(400, "text/plain", "not a multipart form");
    }

    /** The film's byte at a position: it differs from block to block, so a misplaced block shows. */
    static byte filmByte(long i) {
        return (byte) (i ^ (i >>> 8) ^ (i >>> 16));
    }

    /** The whole film (200), or the part a "Range: bytes=s-e" or "bytes=s-" asks for (206). */
    private static Req.Reply film(Req r) {
        long start = 0, end = FILM_LENGTH - 1;
        String range = r.headers.getFirst("Range");
        boolean partial = range != null && range.startsWith("bytes=");
        if (partial) {
            String[] se = range.substring(6).split("-", -1);
            start = Long.parseLong(se[0].trim());
            if (!se[1].trim().isEmpty()) end = Math.min(end, Long.parseLong(se[1].trim()));
            if (start > end) return new Req.Reply(416, "text/plain", new byte[0], Map.of("Content-Range", "bytes */" + FILM_LENGTH));
        }
        byte[] body = new byte[(int) (end - start + 1)];
        for (int i = 0; i < body.length; i++) body[i] = filmByte(start + i);
        return partial ? new Req.Reply(206, "video/mp4", body, Map.of("Content-Range", "bytes " + start + "-" + end + "/" + FILM_LENGTH, "Accept-Ranges", "bytes"))
                : new Req.Reply(200, "video/mp4", body, Map.of("Accept-Ranges", "bytes"));
    }
}
