// Stand-in for ExoPlayer v1 (com.google.android.exoplayer.DummyTrackRenderer): the renderer put in
// a slot that has nothing to render.
package com.google.android.exoplayer;

public final class DummyTrackRenderer extends TrackRenderer {
}
