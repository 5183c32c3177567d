// Stand-in for ExoPlayer v1 (com.google.android.exoplayer.TrackRenderer): the type of the renderers
// handed to ExoPlayer.prepare; this build renders nothing.
package com.google.android.exoplayer;

public abstract class TrackRenderer {
}
