package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

/** Video on demand: vod_channels.tsv, vod_cates.tsv, filters.tsv, videos.tsv, episodes.tsv, sources.tsv, hotkeys.tsv, subjects.tsv, subject_blocks.tsv, video_blocks.tsv. */
final class VodApi {
    private VodApi() {
    }

    private static final Comparator<Data.Row> HOT = Comparator.comparingInt((Data.Row v) -> v.i("playCount")).reversed();

    /** The short video item (VBI) most lists use. */
    static Xml item(Xml x, Data.Row v) {
        return x.open("video_item").els("id", v.s("id"), "name", v.s("name"), "duration", v.s("duration"), "smallImg", v.s("img"),
                "most", v.s("most")).close("video_item");
    }

    private static Req.Reply list(List<Data.Row> videos, Integer total) {
        Xml x = Xml.ok().open("video_list");
        if (total != null) x.el("total", total);
        for (Data.Row v : videos) item(x, v);
        return x.close("video_list").reply();
    }

    /** The rows of page pageNo (from 1) of pageSize (96 when absent). */
    static <T> List<T> pageOf(Req r, List<T> all) {
        int size = Math.max(1, r.p("pageSize", 96)), from = (int) Math.min(all.size(), (Math.max(1, r.p("pageNo", 1)) - 1L) * size);
        return all.subList(from, (int) Math.min(all.size(), (long) from + size));
    }

    /** One page of the matching videos, with the total count. */
    private static Req.Reply page(Req r, List<Data.Row> all) {
        return list(pageOf(r, all), all.size());
    }

    /** A filter id that selects: absent, empty, negative or the app's "all" (Integer.MAX_VALUE) select everything. */
    private static boolean any(String id) {
        return id.isEmpty() || id.startsWith("-") || id.equals(String.valueOf(Integer.MAX_VALUE));
    }

    /** Seconds as the detail's length, h:mm:ss. */
    private static String hms(int seconds) {
        return String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    private static String b64(String s) {
        return s.isEmpty() ? "" : Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    static void register(StubServer s) {
        Data d = s.data;
        Data.Table videos = d.table("videos"), episodes = d.table("episodes"), sources = d.table("sources");
        s.route("/api/video2.0/stb_area_cate.action", r -> {
            List<Data.Row> cs = d.table("vod_cates").where("channelId", r.p("channelId"));
            if (cs.isEmpty()) return Xml.status(1, "no categories").reply();
            Xml x = Xml.ok();
            for (Data.Row c : cs) if ("1".equals(c.s("default"))) x.open("default").open("area").els("id", c.s("id"), "name", c.s("name")).close("area").close("default");
            x.open("areas");
            for (Data.Row c : cs) x.open("area").els("id", c.s("id"), "name", c.s("name")).close("area");
            return x.close("areas").reply();
        });
        s.route("/api/video2.0/video_area_cate_years.action", r -> {
            Xml x = Xml.ok();
            for (String kind : new String[] {"area", "cate", "year"}) {
                x.open(kind + "s");
                for (Data.Row f : d.table("filters").where(f -> f.s("channelId").equals(r.p("channelId")) && f.s("kind").equals(kind)))
                    x.open(kind).els("id", f.s("id"), "name", f.s("name")).close(kind);
                x.close(kind + "s");
            }
            return x.reply();
        });
        Req.Handler videoList = r -> {
            Predicate<Data.Row> p = v -> r.p("channelId").isEmpty() || v.s("channelId").equals(r.p("channelId"));
            if (!any(r.p("stbCateId"))) p = p.and(v -> v.list("stbCates").contains(r.p("stbCateId")));
            for (String f : new String[] {"areaId", "cateId", "yearId"}) if (!any(r.p(f))) p = p.and(v -> v.s(f).equals(r.p(f)));
            if (!r.p("tagId").isEmpty()) p = p.and(v -> v.list("sportTags").contains(r.p("tagId")));
            List<Data.Row> all = videos.where(p);
            all.sort("3".equals(r.p("orderBy")) ? Comparator.comparing((Data.Row v) -> v.s("updated")).reversed() : HOT);
            return page(r, all);
        };
        s.route("/api/video2.0/video_list.action", videoList);
        s.route("/api/sport/video_list.action", videoList);
        s.route("/api/video2.0/video_search.action", r -> {
            String key = r.p("searchKey").trim().toUpperCase(Locale.ROOT);
            String type = r.p("type");
            List<Data.Row> all = videos.where(v -> {
                if (!r.p("channelId").isEmpty() && !v.s("channelId").equals(r.p("channelId"))) return false;
                boolean name = v.s("name").toUpperCase(Locale.ROOT).contains(key) || v.s("initials").toUpperCase(Locale.ROOT).contains(key);
                return switch (type) {
                    case "1" -> v.s("director").contains(r.p("searchKey").trim());
                    case "2" -> v.s("performer").contains(r.p("searchKey").trim());
                    case "3" -> name;
                    default -> name || v.s("director").contains(key) || v.s("performer").contains(key);
                };
            });
            all.sort(HOT);
            return page(r, all);
        });
        s.route("/api/video2.0/video_search_hotkey.action", r -> {
            Xml x = Xml.ok().open("keywords");
            for (Data.Row k : d.table("hotkeys").where(k -> k.s("channelId").isEmpty() || k.s("channelId").equals(r.p("channelId"))))
                x.open("keyword").el("name", k.s("name")).close("keyword");
            return x.close("keywords").reply();
        });
        s.route("/api/video2.0/video_detail_info.action", r -> {
            Data.Row v = videos.first("id", r.p("videoId"));
            List<Data.Row> eps = v == null ? List.of() : episodes.where("videoId", v.s("id"));
            if (eps.isEmpty()) return Xml.status(1, "no such video").reply();
            Data.Row ch = d.table("vod_channels").first("channelId", v.s("channelId"));
            Xml x = Xml.ok().open("video").els("id", v.s("id"), "name", v.s("name"), "channel", ch == null ? "" : ch.s("name"), "channelId", v.s("channelId"),
                    "area", v.s("area"), "duration", "1".equals(v.s("isEpisode")) ? eps.size() : hms(v.i("duration")), "cate", v.s("cate"), "screenTime", v.s("screenTime"), "director", v.s("director"),
                    "performer", v.s("performer"), "isFav", s.state.isFavourite(s.state.user(r), v.s("id")) ? 1 : 0, "annotation", v.s("annotation"),
                    "most", v.s("most"), "isEpisode", v.s("isEpisode"), "episodeOrder", v.s("episodeOrder"), "smallImg", v.s("img"));
            x.open("videoMergeInfoList");
            eps.sort(Comparator.comparingInt(e -> e.i("order")));
            for (Data.Row e : eps) x.open("videoMergeInfo").els("id", e.s("id"), "name", e.s("name")).close("videoMergeInfo");
            return x.close("videoMergeInfoList").close("video").reply();
        });
        s.route("/api/video2.0/list_video_source_info.action", r -> {
            Xml x = Xml.ok().open("video_source_info_list");
            Data.Row ep = episodes.first("id", r.p("videoMergeInfoId"));
            for (Data.Row src : sources.where("episodeId", r.p("videoMergeInfoId"))) {
                boolean paid = src.i("playpoint") == 0 || s.state.isPaid(src.s("id"));
                x.open("video_source_info").els("id", src.s("id"), "name", src.s("name"))
                        .open("source").els("id", src.s("sourceId"), "name", src.s("sourceName")).close("source")
                        .els("videoMetaId", src.s("id"), "duration", ep == null ? "" : ep.s("duration"), "playpoint", src.i("playpoint"), "downloadpoint", src.i("playpoint"),
                                "playPayStatus", paid ? 1 : 0, "downloadPayStatus", paid ? 1 : 0)
                        .close("video_source_info");
            }
            return x.close("video_source_info_list").reply();
        });
        Req.Handler play = r -> {
            if (!r.p("programId").isEmpty()) { // a replay programme: plain URL
                LiveApi.Bill b = LiveApi.bill(d, r.p("programId"));
                if (b == null) return Xml.status(1, "no such programme").reply();
                return Xml.ok().open("video_item").els("id", b.videoInfoId(), "name", b.title(), "handle", 0, "sourceId", 0, "m3u8", b.url()).close("video_item").reply();
            }
            Data.Row src = sources.first("id", r.p("videoInfoId"));
            if (src == null) return Xml.status(1, "no such source").reply();
            Data.Row ep = episodes.first("id", src.s("episodeId"));
            return Xml.ok().open("video_item").els("id", src.s("id"), "name", ep == null ? "" : ep.s("name"), "duration", ep == null ? "" : ep.s("duration"),
                    "needuptime", 0, "handle", 0, "sourceId", src.s("sourceId"), "requestCount", 1, "m3u8_smooth", b64(src.s("m3u8_smooth")),
                    "m3u8", b64(src.s("m3u8")), "m3u8_hd", b64(src.s("m3u8_hd")), "m3u8_shd", b64(src.s("m3u8_shd"))).close("video_item").reply();
        };
        s.route("/api/video2.0/video_play.action", play);
        s.route("/api/sport/video_play.action", play);
        s.route("/api/video2.0/video_relate.action", r -> {
            Data.Row v = videos.first("id", r.p("videoId"));
            if (v == null) return list(List.of(), null);
            // same channel; those sharing a category first, then by popularity
            List<Data.Row> rel = videos.where(o -> !o.s("id").equals(v.s("id")) && o.s("channelId").equals(v.s("channelId")));
            rel.sort(Comparator.comparing((Data.Row o) -> !(o.s("cateId").equals(v.s("cateId"))
                    || o.list("stbCates").stream().anyMatch(v.list("stbCates")::contains))).thenComparing(HOT));
            return list(rel.subList(0, Math.min(12, rel.size())), null);
        });
        Req.Handler hot = r -> {
            List<Data.Row> all = new ArrayList<>(videos.rows);
            all.sort(HOT);
            return list(all.subList(0, Math.min(12, all.size())), null);
        };
        s.route("/api/video2.0/video_recommend.action", hot);
        s.route("/api/video2.0/commonVideoRec.action", hot);
        s.route("/videoplus/hometv/video_hd.action", r -> {
            Xml x = Xml.ok().el("picBackgroundUrl", d.cfg("hd.background", ""));
            for (Data.Row v : videos.where("hd", "1")) item(x, v);
            return x.reply();
        });
        Data.Table subjects = d.table("subjects");
        Req.Handler subjectList = r -> {
            List<Data.Row> all = r.path.endsWith("subject_rank.action") ? subjects.where(t -> t.i("rank") > 0) : new ArrayList<>(subjects.rows);
            all.sort(Comparator.comparingInt((Data.Row t) -> r.path.endsWith("subject_rank.action") ? t.i("rank") : t.i("position")));
            Xml x = Xml.ok();
            for (Data.Row t : pageOf(r, all))
                x.open("subject").els("id", t.s("id"), "name", t.s("name"), "picCoverUrl", t.s("cover"), "picBackgroundUrl", t.s("bg"),
                        "playCount", t.s("playCount")).close("subject");
            return x.reply();
        };
        s.route("/api/video2.0/subject_rank.action", subjectList);
        s.route("/api/video2.0/subject_all.action", subjectList);
        s.route("/api/hometv2.0/listSubjectBlock.action", r -> {
            List<Data.Row> all = new ArrayList<>(d.table("subject_blocks").rows);
            all.sort(Comparator.comparingInt(b -> b.i("position")));
            Xml x = Xml.ok().open("list");
            for (Data.Row b : pageOf(r, all)) {
                Data.Row t = subjects.first("id", b.s("subjectId"));
                x.open("item").els("subjectId", b.s("subjectId"), "title", t == null ? b.s("title") : t.s("name"), "position", b.s("position"),
                        "img", t == null ? "" : t.s("cover"), "picBackgroundUrl", t == null ? "" : t.s("bg"), "subTitle", t == null ? "" : t.s("subTitle")).close("item");
            }
            return x.close("list").reply();
        });
        s.route("/api/hometv2.0/listVideoCategoryBlock.action", r -> {
            Xml x = Xml.ok().open("blocks");
            int position = 0;
            for (Data.Row b : d.table("video_blocks").rows) {
                x.open("block").els("id", b.s("id"), "title", b.s("title"), "position", ++position, "type", 1, "img", b.s("img"))
                        .open("intent").els("action", b.s("action"), "category", b.s("category")).open("extras");
                b.pairs("extras").forEach((k, v) -> x.open("extra").els("name", k, "value", v).close("extra"));
                x.close("extras").close("intent").close("block");
            }
            return x.close("blocks").reply();
        });
        s.route("/api/video2.0/subject_videos.action", r -> {
            Data.Row t = subjects.first("id", r.p("subjectId"));
            if (t == null) return Xml.status(1, "no such subject").reply();
            Xml x = Xml.ok().el("picBackgroundUrl", t.s("bg"));
            for (String id : t.list("videoIds")) {
                Data.Row v = videos.first("id", id);
                if (v != null) x.open("video").els("id", id, "name", v.s("name"), "duration", v.s("duration"), "picUrl", v.s("img"), "most", v.s("most")).close("video");
            }
            return x.reply();
        });
        s.route("/api/video2.0/listWeekHotVideo.action", r -> {
            Xml x = Xml.ok();
            for (Data.Row ch : d.table("vod_channels").rows) {
                List<Data.Row> top = videos.where("channelId", ch.s("channelId"));
                top.sort(HOT);
                x.open("channel").els("channelName", ch.s("name"), "channelId", ch.s("channelId"), "channelPic", ch.s("img"));
                for (Data.Row v : top.subList(0, Math.min(5, top.size()))) {
                    List<Data.Row> eps = episodes.where("videoId", v.s("id"));
                    x.open("video_item").els("id", v.s("id"), "item_name", v.s("name"), "duration", v.s("duration"), "smallImg", v.s("img"),
                            "most", v.s("most"), "isEpisode", v.s("isEpisode"), "episodeOrder", v.s("episodeOrder"), "description", v.s("annotation"));
                    for (Data.Row src : eps.isEmpty() ? List.<Data.Row>of() : sources.where("episodeId", eps.get(0).s("id")))
                        x.open("source").els("source_id", src.s("sourceId"), "videoMetaId", src.s("id"), "source_name", src.s("sourceName"),
                                "playpoint", src.i("playpoint"), "downloadpoint", src.i("playpoint"), "playPayStatus", src.i("playpoint") == 0 ? 1 : 0,
                                "downloadPayStatus", src.i("playpoint") == 0 ? 1 : 0, "meta_total", eps.size()).close("source");
                    x.close("video_item");
                }
                x.close("channel");
            }
            return x.reply();
        });
        s.route("/api/video2.0/service/video_fav_update_list.action", r -> {
            Xml x = Xml.ok().open("list");
            for (String pair : r.p("videos").split(",")) {
                String[] idCount = pair.split(":");
                if (idCount.length == 2 && idCount[1].trim().matches("\\d+") && episodes.where("videoId", idCount[0]).size() > Integer.parseInt(idCount[1].trim()))
                    x.el("id", idCount[0]);
            }
            return x.close("list").reply();
        });
    }
}
