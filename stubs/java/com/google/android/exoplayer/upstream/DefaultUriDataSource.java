// Stand-in for ExoPlayer v1 (com.google.android.exoplayer.upstream.DefaultUriDataSource): the
// source that media and playlists would be read from, with the given user agent.
package com.google.android.exoplayer.upstream;

import android.content.Context;

public class DefaultUriDataSource {

    public DefaultUriDataSource(Context context, String userAgent) {
    }

    public DefaultUriDataSource(Context context, BandwidthMeter bandwidthMeter, String userAgent) {
    }
}
