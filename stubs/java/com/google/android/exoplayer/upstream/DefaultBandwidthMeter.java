// Stand-in for ExoPlayer v1 (com.google.android.exoplayer.upstream.DefaultBandwidthMeter): the
// bandwidth estimate; nothing is loaded in this build, so nothing is measured.
package com.google.android.exoplayer.upstream;

public class DefaultBandwidthMeter implements BandwidthMeter {
}
