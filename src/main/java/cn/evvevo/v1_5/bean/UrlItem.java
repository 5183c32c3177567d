/*
 * A plain serializable record of one playable item: display and meta names, ids, a duration and
 * handle as ints, one address string per stream format, and two ordered maps. It has no methods,
 * so callers fill and read the public fields directly. The string constants beside the fields are
 * only key names, and no code in this class links them to the fields.
 */
package cn.evvevo.v1_5.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UrlItem implements Serializable
{
    public static final String CNAME = "name";
    public static final String VT = "vt";
    public static final String ID = "id";
    public static final String DURATION = "duration";
    public static final String VID = "metaId";
    public static final String VNAME = "metaName";
    public static final String MP4 = "mp4Url";
    public static final String FLV = "flvUrl";
    public static final String M3U8 = "m3u8";
    public static final String GP3 = "gpUrl";
    public static final String UI = "ui";
    public static final String URL = "url";
    public static final String HANDLE = "handle";
    public static final String M3U8_HD = "m3u8_hd";
    public static final String M3U8_SMOOTH = "m3u8_smooth";
    public static final String URLBK = "urlbk";
    public static final String SOURCEID = "sourceId";

    public String cname;
    public String vt;
    public String id;
    public String mid;
    public String format;
    public int duration;
    public String videospec;
    public String bitrate;
    public String dimension;
    public String vid;
    public String vname;
    public String videoType;
    public String most;
    public String mp4;
    public String flv;
    public String m3u8;
    public String m3u8_hd;
    public String m3u8_smooth;
    public String gp3;
    public String ui;
    public String url;
    public int handle;
    public int sourceId;
    // 对应mp4 m3u8 等格式与地址的关系
    public Map<String, List<String>> urls = new LinkedHashMap<String, List<String>>();
    /**
     * Declared as HashMap but built as a LinkedHashMap, so iterating it follows insertion order,
     * the same as urls above.
     */
    public HashMap<String, String> definitions = new LinkedHashMap<String, String>();

}
