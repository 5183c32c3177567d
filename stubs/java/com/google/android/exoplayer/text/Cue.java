// Stand-in for ExoPlayer v1 (com.google.android.exoplayer.text.Cue): one subtitle cue.
package com.google.android.exoplayer.text;

public class Cue {
}
