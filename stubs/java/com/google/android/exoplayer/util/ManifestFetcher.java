// Stand-in for ExoPlayer v1 (com.google.android.exoplayer.util.ManifestFetcher): loads a manifest
// once on a thread of its own and reports it, or the error that stopped it, on the callback looper.
package com.google.android.exoplayer.util;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer.hls.HlsPlaylistParser;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;

import java.io.IOException;
import java.io.InputStream;

public class ManifestFetcher<T> {

    public interface ManifestCallback<T> {
        void onSingleManifest(T manifest);

        void onSingleManifestError(IOException e);
    }

    private final String manifestUri;
    private final DefaultUriDataSource uriDataSource;
    private final HlsPlaylistParser parser;

    /**
     * Unlike ExoPlayer, where the parser may be any UriLoadable.Parser<T>, this stub takes only an
     * HlsPlaylistParser, and singleLoad casts what it returns to T unchecked.
     */
    public ManifestFetcher(String manifestUri, DefaultUriDataSource uriDataSource, HlsPlaylistParser parser) {
        this.manifestUri = manifestUri;
        this.uriDataSource = uriDataSource;
        this.parser = parser;
    }

    public void singleLoad(Looper callbackLooper, final ManifestCallback<T> callback) {
        final Handler handler = new Handler(callbackLooper);
        new Thread("ManifestFetcher") {
            @Override
            public void run() {
                try (InputStream in = uriDataSource.open(manifestUri)) {
                    @SuppressWarnings("unchecked")
                    final T manifest = (T) parser.parse(manifestUri, in);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSingleManifest(manifest);
                        }
                    });
                } catch (final IOException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSingleManifestError(e);
                        }
                    });
                }
            }
        }.start();
    }
}
