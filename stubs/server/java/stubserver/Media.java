package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Files made from their path, for the paths the data names: pictures (posters, icons, the bee.jpg probe; one colour per
 * path), HLS playlists (*.m3u8, a fixed-length VOD list, or a live list for the live channels' sources) and their segments
 * (*.ts, MPEG-TS null packets).
 */
final class Media {
    private static final Map<String, byte[]> CACHE = new ConcurrentHashMap<>();
    private static final int SEGMENTS_PER_LIST = 6;

    static {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
    }

    /** The made file for the path, or null for a path of another kind. */
    static Req.Reply reply(String path) throws IOException {
        String p = path.toLowerCase();
        if (p.endsWith(".m3u8")) return playlist(path, false);
        if (p.endsWith(".ts")) {
            byte[] ts = new byte[188 * 8];
            for (int i = 0; i < ts.length; i += 188) {
                ts[i] = 0x47; // sync byte; PID 0x1fff = null packet
                ts[i + 1] = 0x1f;
                ts[i + 2] = (byte) 0xff;
                ts[i + 3] = 0x10;
            }
            return new Req.Reply(200, "video/mp2t", ts);
        }
        if (!(p.endsWith(".jpg") || p.endsWith(".jpeg") || p.endsWith(".png"))) return null;
        boolean png = p.endsWith(".png");
        byte[] bytes = CACHE.computeIfAbsent(path, k -> make(k, png));
        return new Req.Reply(200, png ? "image/png" : "image/jpeg", bytes);
    }

    /**
     * A playlist of ten-second segments: VOD from segment 0 with the end tag; live without it, its window moving with the
     * clock (the media sequence is the ten-second step of the time), as a live stream's list does.
     */
    static Req.Reply playlist(String path, boolean live) {
        long seq = live ? StubServer.millis() / 10_000 : 0;
        StringBuilder m = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:" + seq + "\n");
        String base = path.substring(path.lastIndexOf('/') + 1).replace(".m3u8", "");
        for (int i = 0; i < SEGMENTS_PER_LIST; i++) m.append("#EXTINF:10.0,\n").append(base).append('-').append(seq + i).append(".ts\n");
        return Req.Reply.text(200, "application/vnd.apple.mpegurl", live ? m.toString() : m.append("#EXT-X-ENDLIST\n").toString());
    }

    /** Segments a..g lit for each digit, as on a seven-segment display. */
    private static final int[] SEGMENTS = {0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f};

    /** A captcha picture: the digits drawn as seven-segment figures (no fonts needed). */
    static Req.Reply digits(String code) throws IOException {
        BufferedImage img = new BufferedImage(20 + 24 * code.length(), 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(Color.DARK_GRAY);
        int[][] bars = {{2, 0, 12, 3}, {13, 2, 3, 14}, {13, 18, 3, 14}, {2, 30, 12, 3}, {0, 18, 3, 14}, {0, 2, 3, 14}, {2, 15, 12, 3}};
        for (int i = 0; i < code.length(); i++)
            for (int seg = 0; seg < 7; seg++)
                if ((SEGMENTS[code.charAt(i) - '0'] >> seg & 1) != 0)
                    g.fillRect(12 + 24 * i + bars[seg][0], 7 + bars[seg][1], bars[seg][2], bars[seg][3]);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Req.Reply(200, "image/png", out.toByteArray());
    }

    private static byte[] make(String path, boolean png) {
        int w = 240, h = 135, hash = path.hashCode();
        BufferedImage img = new BufferedImage(w, h, png ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        Color c = Color.getHSBColor((hash & 0xff) / 255f, 0.55f, 0.8f);
        g.setColor(c);
        g.fillRect(0, 0, w, h);
        g.setColor(c.darker());
        g.fillPolygon(new int[] {0, w, w}, new int[] {h, 0, h}, 3);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, png ? "png" : "jpg", out);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
