// Stand-in for ExoPlayer v1 (com.google.android.exoplayer.chunk.Format): the format of a loaded
// chunk, passed to the sample source's listener.
package com.google.android.exoplayer.chunk;

public class Format {
}
