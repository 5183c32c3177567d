// Stand-in for ExoPlayer v1 (com.google.android.exoplayer.util.ManifestFetcher): loads a manifest
// once and reports it on the callback looper. This build loads no HLS, so every load is reported as
// an error there.
package com.google.android.exoplayer.util;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer.hls.HlsPlaylistParser;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;

import java.io.IOException;

public class ManifestFetcher<T> {

    public interface ManifestCallback<T> {
        void onSingleManifest(T manifest);

        void onSingleManifestError(IOException e);
    }

    private final String manifestUri;

    public ManifestFetcher(String manifestUri, DefaultUriDataSource uriDataSource, HlsPlaylistParser parser) {
        this.manifestUri = manifestUri;
    }

    public void singleLoad(Looper callbackLooper, final ManifestCallback<T> callback) {
        new Handler(callbackLooper).post(new Runnable() {
            @Override
            public void run() {
                callback.onSingleManifestError(new IOException("HLS is not loaded in this build: " + manifestUri));
            }
        });
    }
}
