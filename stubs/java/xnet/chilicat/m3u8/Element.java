// Stand-in for the repackaged chilicat m3u8 parser (xnet.chilicat.m3u8.Element): one URI entry of a
// playlist, either a media segment (with its #EXTINF duration in whole seconds) or a variant
// playlist (with its PlaylistInfo).
package xnet.chilicat.m3u8;

import java.net.URI;

public class Element {

    private final URI uri;
    private final int duration;
    private final PlaylistInfo playlistInfo;

    Element(URI uri, int duration, PlaylistInfo playlistInfo) {
        this.uri = uri;
        this.duration = duration;
        this.playlistInfo = playlistInfo;
    }

    public URI getURI() {
        return uri;
    }

    public int getDuration() {
        return duration;
    }

    public boolean isPlayList() {
        return playlistInfo != null;
    }

    public PlaylistInfo getPlayListInfo() {
        return playlistInfo;
    }
}
