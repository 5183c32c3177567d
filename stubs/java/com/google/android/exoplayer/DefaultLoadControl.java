// Stand-in for ExoPlayer v1 (com.google.android.exoplayer.DefaultLoadControl): the buffering policy
// of a sample source, over an allocator.
package com.google.android.exoplayer;

import com.google.android.exoplayer.upstream.DefaultAllocator;

public class DefaultLoadControl {

    public DefaultLoadControl(DefaultAllocator allocator) {
    }
}
