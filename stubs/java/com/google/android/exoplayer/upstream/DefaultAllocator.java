// Stand-in for ExoPlayer v1 (com.google.android.exoplayer.upstream.DefaultAllocator): the buffer
// memory of a load control, in segments of a given size.
package com.google.android.exoplayer.upstream;

public class DefaultAllocator {

    public DefaultAllocator(int individualAllocationSize) {
    }
}
