// Stand-in for ExoPlayer v1 (com.google.android.exoplayer.hls.HlsChunkSource): the source of the
// media chunks of an HLS playlist and its variant switching mode; it gives the playlist's length.
package com.google.android.exoplayer.hls;

import com.google.android.exoplayer.upstream.BandwidthMeter;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;

public class HlsChunkSource {

    public static final int ADAPTIVE_MODE_SPLICE = 1;

    private final HlsPlaylist playlist;

    public HlsChunkSource(DefaultUriDataSource dataSource, String playlistUrl, HlsPlaylist playlist,
            BandwidthMeter bandwidthMeter, int[] variantIndices, int adaptiveMode) {
        this.playlist = playlist;
    }

    public long getDurationUs() {
        return playlist.durationUs;
    }
}
