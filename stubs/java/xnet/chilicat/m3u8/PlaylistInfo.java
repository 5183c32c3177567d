// Stand-in for the repackaged chilicat m3u8 parser (xnet.chilicat.m3u8.PlaylistInfo): the
// #EXT-X-STREAM-INF attributes of a variant stream.
package xnet.chilicat.m3u8;

public class PlaylistInfo {

    private final int programId;
    private final long bandWidth;

    PlaylistInfo(int programId, long bandWidth) {
        this.programId = programId;
        this.bandWidth = bandWidth;
    }

    public int getProgramId() {
        return programId;
    }

    public long getBandWitdh() {
        return bandWidth;
    }
}
