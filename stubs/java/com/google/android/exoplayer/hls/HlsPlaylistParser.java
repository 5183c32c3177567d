// Stand-in for ExoPlayer v1 (com.google.android.exoplayer.hls.HlsPlaylistParser): turns a loaded
// playlist into an HlsPlaylist, its length the sum of its #EXTINF segment durations.
package com.google.android.exoplayer.hls;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class HlsPlaylistParser {

    /**
     * Only #EXTINF durations are read here, where ExoPlayer's parser returns a master or media
     * playlist with its variants or segments.
     */
    public HlsPlaylist parse(String connectionUrl, InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        String line = reader.readLine();
        if (line == null || !line.trim().startsWith("#EXTM3U")) {
            throw new IOException("not an HLS playlist: " + connectionUrl);
        }
        double seconds = 0;
        boolean segments = false;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.startsWith("#EXTINF:")) {
                int comma = line.indexOf(',');
                try {
                    seconds += Double.parseDouble(line.substring(8, comma < 0 ? line.length() : comma).trim());
                } catch (NumberFormatException e) {
                    throw new IOException("bad #EXTINF in " + connectionUrl + ": " + line);
                }
                segments = true;
            }
        }
        return new HlsPlaylist(connectionUrl, segments ? (long) (seconds * 1000000) : -1);
    }
}
