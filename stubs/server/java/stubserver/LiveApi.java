package stubserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Live TV and replay: channels.tsv (its sources served as live playlists), live_types.tsv, live_cates.tsv, programmes.tsv (times of day, laid on today), daily.tsv, live_subjects.tsv. */
final class LiveApi {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private LiveApi() {
    }

    record Prog(String channelId, String id, String name, String icon, String start, String end, String cate, String img) {
        boolean onAir() {
            String now = StubServer.now().format(TIME);
            return start.compareTo(now) <= 0 && now.compareTo(end) < 0;
        }
    }

    record Bill(String channelId, String channelName, String channelImg, String programId, String videoInfoId, String title,
                String start, String end, String source, String url) {
    }

    /** "HH:mm" on a day; an end before its start falls on the next day. */
    private static String[] span(LocalDate day, String from, String to) {
        LocalDateTime s = day.atTime(java.time.LocalTime.parse(from)), e = day.atTime(java.time.LocalTime.parse(to));
        if (!e.isAfter(s)) e = e.plusDays(1);
        return new String[] {s.format(TIME), e.format(TIME)};
    }

    static List<Prog> programmes(Data d, String channelId, LocalDate day) {
        List<Prog> out = new ArrayList<>();
        for (Data.Row p : d.table("programmes").where("channelid", channelId)) {
            String[] t = span(day, p.s("start"), p.s("end"));
            out.add(new Prog(channelId, p.s("progid") + "-" + day.toString().replace("-", ""), p.s("name"), p.s("icon"), t[0], t[1], p.s("cate"), p.s("img")));
        }
        return out;
    }

    /** Replay programmes; column day is the offset from today (-1 = yesterday). */
    static List<Bill> bills(Data d, LocalDate today) {
        List<Bill> out = new ArrayList<>();
        for (Data.Row b : d.table("daily").rows) {
            String[] t = span(today.plusDays(b.i("day")), b.s("start"), b.s("end"));
            out.add(new Bill(b.s("channelid"), b.s("name"), b.s("img"), b.s("programId"), b.s("videoInfoId"), b.s("title"), t[0], t[1], b.s("source"), b.s("url")));
        }
        return out;
    }

    static Bill bill(Data d, String programId) {
        for (Bill b : bills(d, StubServer.now().toLocalDate())) if (b.programId().equals(programId)) return b;
        return null;
    }

    private static Map<String, List<Bill>> billsByChannel(Data d) {
        Map<String, List<Bill>> m = new LinkedHashMap<>();
        for (Bill b : bills(d, StubServer.now().toLocalDate())) m.computeIfAbsent(b.channelId(), k -> new ArrayList<>()).add(b);
        return m;
    }

    private static Xml progevents(Xml x, List<Prog> progs) {
        for (Prog p : progs)
            x.open("progevent").els("progid", p.id(), "iconid", p.icon(), "name", p.name(), "timestart", p.start(), "timeend", p.end(),
                    "procate", p.cate(), "img", p.img()).close("progevent");
        return x;
    }

    /** Channel, then its programmes on the days (ChannelProgramResult / ChannelSubjectResult). */
    private static void channelWithProgrammes(Data d, Xml x, Data.Row c, LocalDate... days) {
        x.open("item").els("channelid", c.s("channelid"), "name", c.s("name"), "channelImg", c.s("img"));
        for (LocalDate day : days) progevents(x, programmes(d, c.s("channelid"), day));
        x.close("item");
    }

    static void register(StubServer s) {
        Data d = s.data;
        Data.Table channels = d.table("channels"), cates = d.table("live_cates");
        s.route("/api/tvlive2.0/cate_channel_new.action", r -> {
            Xml x = Xml.ok().open("classes");
            for (Data.Row t : d.table("live_types").rows) x.open("class").els("name", t.s("name"), "type", t.s("type")).close("class");
            x.close("classes").open("tvclasses");
            for (Data.Row c : cates.rows) x.open("tvclass").els("id", c.s("id"), "name", c.s("name"), "type", c.s("type")).close("tvclass");
            x.close("tvclasses").open("channellist");
            for (Data.Row c : channels.rows) {
                x.open("item").els("channelid", c.s("channelid"), "name", c.s("name"), "channelImg", c.s("img"), "channelcate", c.s("cates"));
                for (Prog p : programmes(d, c.s("channelid"), StubServer.now().toLocalDate()))
                    x.open("progevent").els("progid", p.id(), "name", p.name(), "iconid", p.icon(), "timestart", p.start(), "timeend", p.end()).close("progevent");
                x.close("item");
            }
            x.close("channellist").open("vchannellist");
            for (List<Bill> bs : billsByChannel(d).values()) {
                Bill c = bs.get(0);
                x.open("item").els("channelid", c.channelId(), "name", c.channelName(), "channelImg", c.channelImg());
                for (Bill b : bs) x.open("bill").els("id", b.programId(), "name", b.title(), "timestart", b.start(), "timeend", b.end()).close("bill");
                x.close("item");
            }
            return x.close("vchannellist").reply();
        });
        s.route("/api/tvlive2.0/channel_detail.action", r -> {
            Data.Row c = channels.first("channelid", r.p("channelid"));
            if (c == null) return Xml.status(1, "no such channel").reply();
            Xml x = Xml.ok().open("item").els("channelid", c.s("channelid"), "name", c.s("name"), "chid", c.i("chid"), "onLineFlag", 1);
            int n = 0;
            for (String url : c.list("urls")) x.open("play").els("id", c.s("channelid") + "_" + ++n, "url", url, "urlType", 0, "playType", 0).close("play");
            for (Prog p : programmes(d, c.s("channelid"), StubServer.now().toLocalDate()))
                x.open("progevent").els("progid", p.id(), "name", p.name(), "timestart", p.start(), "timeend", p.end()).close("progevent");
            return x.close("item").reply();
        });
        s.route("/api/tvlive2.0/ott_catelist.action", r -> {
            List<Data.Row> list = r.p("type").isEmpty() ? cates.rows : cates.where("type", r.p("type"));
            if (list.isEmpty()) return Xml.status(1, "no categories").reply();
            Xml x = Xml.ok().open("list");
            for (Data.Row c : list) x.open("item").els("id", c.s("id"), "name", c.s("name"), "type", c.s("type")).close("item");
            return x.close("list").reply();
        });
        s.route("/api/tvlive2.0/cate_channel_type.action", r -> {
            Xml x = Xml.ok();
            for (Data.Row c : channels.rows) {
                boolean inType = r.p("classType").isEmpty();
                for (String id : c.list("cates")) {
                    Data.Row cate = cates.first("id", id);
                    inType |= cate != null && cate.s("type").equals(r.p("classType"));
                }
                if (inType)
                    x.open("item").els("channelid", c.s("channelid"), "name", c.s("name"), "channelcate", c.s("cates"), "chid", c.i("chid"),
                            "channelImg", c.s("img")).close("item");
            }
            return x.reply();
        });
        s.route("/api/tvlive2.0/ott_channel_cate.action", r -> {
            Xml x = Xml.ok();
            for (Data.Row c : channels.where(c -> c.list("cates").contains(r.p("classid")))) channelWithProgrammes(d, x, c, StubServer.now().toLocalDate());
            return x.reply();
        });
        s.route("/api/tvlive2.0/subject_channel_list.action", r -> {
            Data.Row sub = d.table("live_subjects").first("subjectId", r.p("subjectId"));
            if (sub == null) return Xml.status(1, "no such subject").reply();
            Xml x = Xml.ok().el("backpic", sub.s("backpic"));
            for (String id : sub.list("channelids")) {
                Data.Row c = channels.first("channelid", id);
                if (c != null) channelWithProgrammes(d, x, c, StubServer.now().toLocalDate(), StubServer.now().toLocalDate().plusDays(1)); // today's and tomorrow's, to book ahead
            }
            return x.reply();
        });
        for (Data.Row c : channels.rows) // the channels' own sources are live lists; replays and VOD keep their end
            for (String url : c.list("urls")) if (url.endsWith(".m3u8")) s.route(java.net.URI.create(url).getPath(), r -> Media.playlist(r.path, true));
        s.route("/tvguide/icon/progicon", r -> Media.reply("/tvguide/icon/" + r.p("iconid") + ".jpg"));
        s.route("/api/video2.0/list_vchannel_with_videoInfo.action", r -> {
            Xml x = Xml.ok();
            for (List<Bill> bs : billsByChannel(d).values()) {
                Bill c = bs.get(0);
                x.open("item").els("channelid", c.channelId(), "name", c.channelName(), "channelImg", c.channelImg());
                for (Bill b : bs)
                    x.open("bill").els("programId", b.programId(), "id", b.videoInfoId(), "name", b.title(), "timestart", b.start(),
                            "timeend", b.end(), "source", b.source()).close("bill");
                x.close("item");
            }
            return x.reply();
        });
    }
}
