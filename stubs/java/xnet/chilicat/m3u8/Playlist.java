// Stand-in for the repackaged chilicat m3u8 parser (xnet.chilicat.m3u8.Playlist): parses an m3u8
// text into its elements, target duration, media sequence number and end tag.
package xnet.chilicat.m3u8;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Playlist {

    private final List<Element> elements = new ArrayList<Element>();
    private int targetDuration = -1;
    private long mediaSequenceNumber;
    private boolean endSet;

    private Playlist() {
    }

    public static Playlist parse(String content) throws ParseException {
        if (content == null) {
            throw new ParseException("no playlist content");
        }
        Playlist playlist = new Playlist();
        boolean header = false;
        int duration = -1;
        PlaylistInfo info = null;
        for (String raw : content.split("\r?\n")) {
            String line = raw.trim();
            if (line.isEmpty()) {
                continue;
            }
            if (!header) {
                if (!line.startsWith("#EXTM3U")) {
                    throw new ParseException("missing #EXTM3U: " + line);
                }
                header = true;
            } else if (line.startsWith("#EXTINF:")) {
                String value = line.substring(8);
                int comma = value.indexOf(',');
                duration = (int) Math.round(parseDouble(comma < 0 ? value : value.substring(0, comma), line));
            } else if (line.startsWith("#EXT-X-STREAM-INF:")) {
                info = parseStreamInf(line.substring(18), line);
            } else if (line.startsWith("#EXT-X-TARGETDURATION:")) {
                playlist.targetDuration = (int) Math.round(parseDouble(line.substring(22), line));
            } else if (line.startsWith("#EXT-X-MEDIA-SEQUENCE:")) {
                playlist.mediaSequenceNumber = parseLong(line.substring(22), line);
            } else if (line.startsWith("#EXT-X-ENDLIST")) {
                playlist.endSet = true;
            } else if (!line.startsWith("#")) {
                try {
                    playlist.elements.add(new Element(new URI(line), duration, info));
                } catch (URISyntaxException e) {
                    throw new ParseException("bad URI: " + line, e);
                }
                duration = -1;
                info = null;
            }
        }
        if (!header) {
            throw new ParseException("empty playlist");
        }
        return playlist;
    }

    private static PlaylistInfo parseStreamInf(String attributes, String line) throws ParseException {
        int programId = -1;
        long bandWidth = -1;
        // Attributes are NAME=value pairs separated by commas outside quoted values.
        boolean quoted = false;
        int start = 0;
        for (int i = 0; i <= attributes.length(); i++) {
            if (i < attributes.length() && (attributes.charAt(i) != ',' || quoted)) {
                if (attributes.charAt(i) == '"') {
                    quoted = !quoted;
                }
                continue;
            }
            String pair = attributes.substring(start, i).trim();
            start = i + 1;
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String name = pair.substring(0, eq).trim();
            if (name.equals("PROGRAM-ID")) {
                programId = (int) parseLong(pair.substring(eq + 1), line);
            } else if (name.equals("BANDWIDTH")) {
                bandWidth = parseLong(pair.substring(eq + 1), line);
            }
        }
        return new PlaylistInfo(programId, bandWidth);
    }

    private static double parseDouble(String value, String line) throws ParseException {
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            throw new ParseException("bad number in: " + line, e);
        }
    }

    private static long parseLong(String value, String line) throws ParseException {
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            throw new ParseException("bad number in: " + line, e);
        }
    }

    public List<Element> getElements() {
        return Collections.unmodifiableList(elements);
    }

    public int getTargetDuration() {
        return targetDuration;
    }

    public long getMediaSequenceNumber() {
        return mediaSequenceNumber;
    }

    public boolean isEndSet() {
        return endSet;
    }
}
