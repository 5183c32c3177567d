// Stand-in for ExoPlayer v1 (com.google.android.exoplayer.hls.HlsPlaylist): a loaded HLS playlist,
// with the length of its segments (-1 when it lists none, as a master playlist).
package com.google.android.exoplayer.hls;

public class HlsPlaylist {

    public final String baseUri;
    public final long durationUs;

    public HlsPlaylist(String baseUri, long durationUs) {
        this.baseUri = baseUri;
        this.durationUs = durationUs;
    }
}
