/*
 * Plain serializable data holder for one playable item, plus the value types that hang off it:
 * per-provider video sources (Source) with their multi-part children (FileChild), detail-page
 * buttons (DetailBtn), and small id/name pairs for category, area, date, channel and order.
 * Nothing here computes anything; callers fill the public fields directly and read them back. The
 * list fields start as empty ArrayLists, so callers can add to them without a null check.
 * Source.chils is the exception: it stays null until something assigns it.
 */
package cn.evvevo.v1_5.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FileInfo extends ParentBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * These are the two values the from field is compared against; any other value matches neither
     * constant.
     */
    public static final int FROM_PLAY = 1;
    public static final int FROM_LOCAL = 2;

    public boolean isTrack;

    public String fileId;
    public String fileName;
    /** 来自播放地址 或是 本地播放地址 */
    public int from;

    public long dbId;
    public String filePath;
    public String localPlayUrl;
    public long fileSize;
    public long albumId;
    public int playStatus;
    // 1为喜欢 0为不喜欢
    public int isFav;
    public int isFinish; // 是否看完（0代表未看完，1代表看完）
    public int lastPosition; // 上次播放的位置
    public String annotation;
    public String duration;
    public String rating;
    public String area;
    public String performer;
    public int trample;
    public int most;
    public int tip;
    public int playOver;
    public int fromList;
    public int totalInfo;
    // 是否有节目单
    public int hasLive;
    /**
     * The no-argument constructor leaves type and name null; the two-argument one sets them in the
     * order type, name.
     */
    public static class Actor implements Serializable {
        public Actor(String _type, String _name) {
            type = _type;
            name = _name;
        }

        public Actor() {
        }

        private static final long serialVersionUID = 1L;
        public String type;
        public String name;
    }

    public String screenTime;
    public String director;
    public String tag;
    public String cateName;
    public String imgUrl;
    public String bigImgUrl;
    public String status;
    public String channel;
    public String channelId;
    public String totalPoint;
    public String firstLetter;
    public List<ChannelProgram> progeventInfos = new ArrayList<ChannelProgram>();
    /** 标记该条目是否已被选中加以区分其他条目,当该条目被选中时为true */
    public boolean hasSelected;
    /** 该条目所包含的视频资源 */
    public List<Source> sources = new ArrayList<Source>();
    /** 包涵其他字段 比如剧集 电影院 奥运 等 */
    public List<ParentBean> beans = new ArrayList<ParentBean>();
    /** 是否显示主页海报 */
    public boolean hasPicShow = false;
    /** 专辑id */
    public String sepcialId;
    
    /**
     * 自定义一个分类
     * 
     */
    public static class Cate extends ParentBean implements Serializable {
        private static final long serialVersionUID = 1L;
        public String id;
        public String name;

        /**
         * Cate, Area and Date each implement ParentBean's id and name accessors over their own
         * public fields, so a list of any of them can be handled as ParentBean. Only Cate has an
         * (id, name) constructor.
         */
        @Override
        public String getId() {

            return id;

        }

        @Override
        public void setId(String id) {

            this.id = id;

        }

        @Override
        public String getName() {

            return name;

        }

        @Override
        public void setName(String name) {
            this.name = name;
        }

        public Cate(String _id, String _name) {
            id = _id;
            name = _name;
        }

        public Cate() {
        }
    }

    /**
     * Same shape as Cate, but with only the implicit no-argument constructor, so callers set id
     * and name through the setters or the fields.
     */
    public static class Area extends ParentBean implements Serializable {
        private static final long serialVersionUID = 1L;
        public String id;
        public String name;

        @Override
        public String getId() {
            return id;
        }

        @Override
        public void setId(String id) {
            this.id = id;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public void setName(String name) {
            this.name = name;
        }

    }

    /**
     * Inside FileInfo the simple name Date resolves to this nested class, not java.util.Date, so
     * code here that needs the library type must use its full name.
     */
    public static class Date extends ParentBean implements Serializable {
        private static final long serialVersionUID = 1L;
        public String id;
        public String name;

        @Override
        public String getId() {
            return id;
        }

        @Override
        public void setId(String id) {
            this.id = id;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public void setName(String name) {
            this.name = name;
        }

    }

    /**
     * One part of a Source that is split into several parts, held in Source.chils.
     */
    public static class FileChild extends ParentBean implements Serializable {

        /**
         * The fixed serialVersionUID keeps earlier serialized FileChild objects readable after
         * compatible field changes; changing the number makes them fail to deserialize.
         */
        private static final long serialVersionUID = 5034122666166738428L;

        /**
         * Returns a label counting from 1 built from the zero-based index: index 0 gives "1" and
         * index 4 gives "5". Views that render through toString therefore show part numbers
         * starting at 1.
         */
        @Override
        public String toString() {

            return String.valueOf(index + 1);

        }

        public String duration;

        public String id;
        public String name;
        public String sourceId;
        public String parentId;
        public String playUrlUD;
        public String playUrlHD;
        public String playUrlSD;
        public String playUrlWeb;
        /** 上报次数 */
        public int requestCount;
        /** 该条目的索引 */
        public int index;
        /** 标记此条目是否已经上报处理过 */
        public int handle;
        public int hasUpload;
        /** 从其对应播放资源的url数组中获取相关信息，到授权接口请求数据后在赋值 */
        public UrlItem urlItem;

        public long reallyDuration = 0;

    }

    /**
     * One video source of the item; a FileInfo holds several of these in its sources list.
     */
    public static class Source implements Serializable {

        /**
         * The source-type codes are kept as strings, so compare them against ids with equals, not
         * ==.
         */
        public static final String YOUKU = "2";

        public static final String I71 = "3";

        public static final String SOUHU = "4";

        public static final String NET1 = "5";

        public static final String QQ = "6";

        public static final String LETV = "7";

        public static final String NET2 = "8";

        private static final long serialVersionUID = -1746987593035286451L;

        /**
         * Returns name unchanged, so views that render through toString show the source name; it
         * is null until name is set.
         */
        @Override
        public String toString() {
            return name;
        }

        public String name;
        public String id;

        /** 时长 */
        public String duration;

        /** 此资源有几部分，如果count大于1则数组内数据为多个素材 */
        public int childCnt = 0;

        /** 当资源有多个素材时，用此属性进行扩展 */
        public List<FileChild> chils;

        public int index;
        public String logo;
        /** 该资源对应的下载打点信息 */
        public String downloadPoints;
        /** 该资源对应的播放打点信息 */
        public String playPoints;
        /** 描述 */
        public String des;
        public int res;
        public int most;
        /** 低速打点 */
        public long avrSpeed;
        /** 当前区域是否已经下载过 */
        public boolean buyToDonwload;
        /** 当前区域是否已经点播过 */
        public boolean buyToPlay;
        /** 清晰度 7为超清 6从高清 5为标清 */
        public int sharpness;
        /** 視頻所屬專輯的id */
        public String videoMetaId;
        /** 资源内素材id */
        public String childId;
        /**
         * urls and languageBeans start empty rather than null, so callers may add to them
         * directly.
         */
        public List<String> urls = new ArrayList<String>();
        /** 乐视语言包列表 */
        public List<LanguageBean> languageBeans = new ArrayList<LanguageBean>();
        /** 其他资源来源 */
        public String otherSource;
    }

    /**
     * 此bean是供详情相关btn展示数据的bean
     * 
     * 
     */
    public static class DetailBtn implements Serializable {

        private static final long serialVersionUID = 1L;

        /** 分别为播放btn 收藏btn 和选集btn */
        public static final int PLAY_BTN = 1;
        public static final int FAV_BTN = 2;
        public static final int CHOOSE_BTN = 3;
        /** id值 取值为上述三个中一个 */
        public int id;
        /** 展示文字 */
        public String name;
        /** 图片的资源id */
        public int res;
        /** vid */
        public String vid;
        /** 是否支持续播 */
        public boolean continuePlay;
        /** 当前所播节目在集数中的位置 */
        public int playOrder;
        public String chaneName;
        public String isFav;

        /**
         * Basic form: playOrder stays 0, continuePlay stays false, and chaneName and isFav stay
         * null.
         */
        public DetailBtn(int _id, String _name, int _res, String _vid) {
            id = _id;
            name = _name;
            res = _res;
            vid = _vid;
        }

        /**
         * Also sets chaneName and isFav. Here isFav is a String, while FileInfo.isFav is an int,
         * so the two cannot be assigned to each other directly.
         */
        public DetailBtn(int _id, String _name, int _res, String _vid,String chaneName,String isFav) {
            id = _id;
            name = _name;
            res = _res;
            vid = _vid;
            this.chaneName = chaneName;
            this.isFav = isFav;
        }

        /**
         * Sets the position in the episode list through _playOrder; chaneName and isFav stay null.
         */
        public DetailBtn(int _id, String _name, int _res, String _vid, int _playOrder) {
            id = _id;
            name = _name;
            res = _res;
            vid = _vid;
            playOrder = _playOrder;
        }

        public DetailBtn() {
        }
    }

    /**
     * Minimal channel id/name pair; childCnt starts at 0 until it is set.
     */
    public static class Channel implements Serializable {

        private static final long serialVersionUID = 1L;

        public String id;

        public String name;

        public int childCnt = 0;

    }

    public static class Order implements Serializable {

        private static final long serialVersionUID = 1L;

        public String id;
        public String name;

    }

}
