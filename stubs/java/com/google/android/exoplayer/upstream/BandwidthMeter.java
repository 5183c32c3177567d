// Stand-in for ExoPlayer v1 (com.google.android.exoplayer.upstream.BandwidthMeter): the bandwidth
// estimate handed over with built renderers.
package com.google.android.exoplayer.upstream;

public interface BandwidthMeter {
}
